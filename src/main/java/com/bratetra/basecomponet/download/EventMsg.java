/*
 * Turns download task callbacks into DownloadEvent objects posted on the default EventBus, with a
 * fixed status per callback: 2 for progress, 5 for completed, 3 for paused, 20 for delete and 4
 * for cancel. On failure the status is the failure code itself. Progress is handled differently by
 * file type: fm uses the bean's own percentage, while other types compute it from the byte counts.
 * A failure also moves the task's entry between two static maps of SmdownloadService.
 */
package com.bratetra.basecomponet.download;

import com.google.gson.Gson;
import com.bratetra.basecomponet.common.utils.data.XLog;
import com.bratetra.basecomponet.download.bean.ScenicZipInfo;
import com.bratetra.basecomponet.download.core.DownloadTask;
import com.bratetra.basecomponet.download.core.SmdownloadService;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class EventMsg implements DownloadTask.OnDownloadListener {
    @Override
    public void onDownloadProgress(ScenicZipInfo info) {
        if(info.getFileType().equals("fm")){
            XLog.i("ycc", "edddtypua=ing8989" );
            DownloadEvent downloadEvent = new DownloadEvent();
            downloadEvent.setScenicName(info.getScenicName());
            downloadEvent.setId(info.getScenicId());
            downloadEvent.setUrl(info.getUrl());
            downloadEvent.setPid(info.getCityId());
            downloadEvent.setCid(info.getCountryId());
            downloadEvent.setFileId(info.getFileId());
            downloadEvent.setFileType(info.getFileType());
            downloadEvent.setLoadedFileLength(info.getLoadedFileLength());
            // fm progress comes from the bean. The ".0" pattern keeps one decimal, e.g. 37.46
            // becomes "37.5", with a point in every locale so that parseFloat reads it. Values
            // below 1 lose the leading zero (0.37 becomes ".4"), which parseFloat still reads.
            DecimalFormat df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
            String progress = df.format(info.getProgress());
            downloadEvent.setProgress(Float.parseFloat(progress));
            downloadEvent.setStatus(2);
            EventBus.getDefault().post(downloadEvent);
        }else{
            XLog.i("ycc", "edddteevva=ing8989" );
            DownloadEvent downloadEvent = new DownloadEvent();
            downloadEvent.setScenicName(info.getScenicName());
            downloadEvent.setId(info.getScenicId());
            downloadEvent.setUrl(info.getUrl());
            downloadEvent.setPid(info.getCityId());
            downloadEvent.setCid(info.getCountryId());
            downloadEvent.setFileId(info.getFileId());
            downloadEvent.setFileType(info.getFileType());
            downloadEvent.setLoadedFileLength(info.getLoadedFileLength());
            DecimalFormat df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
            // Other types derive the percentage from bytes: 512000 loaded of 2048000 gives 25.0.
            // The float multiply keeps the fraction before one decimal is kept.
            float number = info.getLoadedFileLength()*100f/info.getOriginalFileLength();
            XLog.i("ycc", "geap89sg=="+number );
            String progress = df.format(number);
            downloadEvent.setProgress(Float.parseFloat(progress));

            downloadEvent.setStatus(2);
            EventBus.getDefault().post(downloadEvent);
            XLog.i("ycc", "geapoossg=="+new Gson().toJson(downloadEvent) );
        }
    }

    @Override
    public void onDownloadCompleted(ScenicZipInfo info) {
        XLog.i("ycc", "gwogedd==ccc=="+new Gson().toJson(info));
        XLog.i("ycc", "gwogedd==fff==");
        DownloadEvent downloadEvent = new DownloadEvent();
        downloadEvent.setScenicName(info.getScenicName());

        downloadEvent.setId(info.getScenicId());
        downloadEvent.setUrl(info.getUrl());
        downloadEvent.setFileId(info.getFileId());
        downloadEvent.setFileType(info.getFileType());
        downloadEvent.setPid(info.getCityId());
        downloadEvent.setCid(info.getCountryId());
        // Completion always reports 100 regardless of the loaded length.
        downloadEvent.setProgress(100);
        downloadEvent.setLoadedFileLength(info.getLoadedFileLength());
        downloadEvent.setStatus(5);
        EventBus.getDefault().post(downloadEvent);
    }

    @Override
    public void onDownloadPaused(ScenicZipInfo info) {
        XLog.i("ycc", "edddtypua=pause" );
        DownloadEvent downloadEvent = new DownloadEvent();
        // Uses info.getId(), not the scenic id, and sends only id, progress and status. Long
        // arithmetic truncates, e.g. 1023 of 2048 bytes gives 102300 / 2048 = 49.
        downloadEvent.setId(info.getId());
        downloadEvent.setProgress((int) (info.getLoadedFileLength() * 100L / info.getOriginalFileLength()));
        downloadEvent.setStatus(3);
        EventBus.getDefault().post(downloadEvent);
    }
    @Override
    public void onDownloadDelete(String fileType) {
        XLog.i("ycc", "edddtypua=pause" );
        DownloadEvent downloadEvent = new DownloadEvent();
        // Carries only the file type and status 20, with no id.
        downloadEvent.setFileType(fileType);
        downloadEvent.setStatus(20);
        EventBus.getDefault().post(downloadEvent);
    }
    @Override
    public void onDownloadCanceled(ScenicZipInfo info) {
        XLog.i("ycc", "edddtypua=cancel" );
        XLog.i("mark","下载取消");
        DownloadEvent downloadEvent = new DownloadEvent();
        downloadEvent.setScenicName(info.getScenicName());
        downloadEvent.setId(info.getScenicId());
        downloadEvent.setUrl(info.getUrl());
        downloadEvent.setCid(info.getCountryId());
        downloadEvent.setPid(info.getCityId());
        // Identifies the download by scenic, city and country ids and URL only, with no file id or
        // progress.
        downloadEvent.setStatus(4);
        EventBus.getDefault().post(downloadEvent);
    }

    @Override
    public void onDownloadFailed(int code, final ScenicZipInfo info) {
        XLog.i("ycc", "edddtypua=fail" );
        // The map key is the URL's hashCode as a string. If that key is present, the entry moves
        // to autoPauseDownloaderMap; otherwise neither map changes.
        String id = String.valueOf((info.getUrl()).hashCode());
        if (SmdownloadService.mDownloaderMap.containsKey(id)) {
            SmdownloadService.autoPauseDownloaderMap.put(id, SmdownloadService.mDownloaderMap.remove(id));
        }
        DownloadEvent downloadEvent = new DownloadEvent();
        downloadEvent.setScenicName(info.getScenicName());
        downloadEvent.setId(info.getScenicId());
        downloadEvent.setUrl(info.getUrl());
        downloadEvent.setPid(info.getCityId());
        downloadEvent.setCid(info.getCountryId());
        downloadEvent.setLoadedFileLength(info.getLoadedFileLength());
        downloadEvent.setProgress((int) (info.getLoadedFileLength() * 100L / info.getOriginalFileLength()));
        // The failure code is used as the event status and is also repeated as a string error code
        // next to the task's message.
        downloadEvent.setStatus(code);
        downloadEvent.setErrorCode(code + "");
        downloadEvent.setErrorMsg(info.getErrorMsg());
        EventBus.getDefault().post(downloadEvent);
    }
}
