/*
 * Derives download paths from the app's external files dir and does the file work the downloads
 * need: writing a string, reading one back and deleting a tree. checkAlbum recognises a downloaded
 * album by its album detail json, and checkFile recognises a scenic by its unpacked folder.
 */
package com.bratetra.basecomponet.common.utils.data;

import com.bratetra.basecomponet.BaseComponetContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads live in the app's external files dir: fm albums in "fm/album<id>/" (album detail json
 * and a folder per audio), scenic packages unpacked in "scenics/<scenicId>/".
 */
public class FileUtil {

    private static File dir(String type) {
        return BaseComponetContext.getApplication().getExternalFilesDir(type);
    }

    public static String getAlbumPath(int albumId) {
        // Example: album 12 gives "<fm dir>/album12/" with a trailing separator, so callers append
        // a name directly.
        return dir("fm") + File.separator + "album" + albumId + File.separator;
    }

    public static String getAudioFolder(int albumId, int audioId) {
        // No trailing separator here, unlike getAlbumPath.
        return getAlbumPath(albumId) + audioId;
    }

    public static boolean checkAlbum(int albumId) {
        return new File(getAlbumPath(albumId) + "albumDetail" + albumId + ".json").exists();
    }

    public static boolean checkFile(int scenicId) {
        return new File(dir("scenics"), String.valueOf(scenicId)).isDirectory();
    }

    public static void writeFile(String folder, String name, String content) {
        // Creates missing folders first; its result is ignored, and a failure shows up as the
        // stream's IOException, which is only logged.
        new File(folder).mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            XLog.i("ycc", "writeFile " + e);
        }
    }

    /**
     * Null when the file can't be read.
     */
    public static String readString(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static void delete(File file) {
        // listFiles gives null for a plain file or an unreadable folder, which ends the recursion
        // there. Children are deleted first because File.delete removes a folder only once it is
        // empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
