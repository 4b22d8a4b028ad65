// Stands in for the app's backend API (not to be had): an HTTP server on 127.0.0.1 whose answers
// are computed from a JSON catalogue (countries, albums, scenics, sales packages, wallet).
package com.jalvino.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StubServer {

    private final Set<Integer> paid = ConcurrentHashMap.newKeySet();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    private final Map<String, List<Map<String, String>>> posts = new ConcurrentHashMap<>();
    private final JsonObject cat;
    private final String base;

    private StubServer(int port, String cataloguePath) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(cataloguePath), StandardCharsets.UTF_8)) {
            cat = JsonParser.parseReader(in).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Serves until killed. Arguments: port (0 = a free one), catalogue path. */
    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : "stubs/catalogue.json");
        System.out.println("stub API server at " + s.base());
    }

    public static StubServer start(int port, String cataloguePath) throws IOException {
        return new StubServer(port, cataloguePath);
    }

    public String base() {
        return base;
    }

    public void markPaid(int scenicId) {
        paid.add(scenicId);
    }

    /** Requests of this path (e.g. "files/audio/101.mp3") answer HTTP 500. */
    public void failFile(String path) {
        failing.add(path);
    }

    public List<Map<String, String>> posts(String path) {
        return posts.getOrDefault(path, new ArrayList<>());
    }

    public void reset() {
        paid.clear();
        failing.clear();
        posts.clear();
    }

    private static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            q.putAll(form(new String(bytes(ex.getRequestBody()), StandardCharsets.UTF_8)));
            if (failing.contains(path)) {
                send(ex, 500, "text/plain", "failed".getBytes());
            } else if (path.startsWith("files/")) {
                file(ex, path);
            } else {
                JsonObject r = json(0, "ok");
                r.add("result", answer(path, q));
                send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Refused e) {
            send(ex, 200, "application/json; charset=utf-8", json(1, e.getMessage()).toString().getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchElementException | NumberFormatException e) {
            send(ex, 404, "application/json; charset=utf-8", json(404, "not found").toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(String path, Map<String, String> q) throws IOException {
        JsonObject r = new JsonObject();
        switch (path) {
            case "fm/main": {
                JsonArray ads = new JsonArray(), albums = new JsonArray(), audios = new JsonArray(), recent = new JsonArray();
                for (JsonObject ad : objs(cat, "ad_info")) {
                    JsonObject a = ad.deepCopy();
                    a.addProperty("img_url", base + "files/img/ad" + a.get("id") + ".png");
                    ads.add(a);
                }
                for (JsonObject a : objs(cat, "albums")) {
                    if (flag(a, "promote")) {
                        albums.add(album(a, false));
                    }
                    for (JsonElement u : audios(a)) {
                        JsonObject raw = find(a.getAsJsonArray("audios"), u.getAsJsonObject().get("id").getAsInt());
                        if (flag(raw, "promote")) {
                            audios.add(u);
                        }
                        if (flag(raw, "recent")) {
                            recent.add(u);
                        }
                    }
                }
                r.add("ad_info", ads);
                r.add("menu_list", cat.get("countries"));
                r.add("vote_info", cat.get("vote_info"));
                r.add("promote_album_list", items(albums));
                r.add("promote_audio_list", items(audios));
                r.add("recently_audio_list", items(recent));
                return r;
            }
            case "fm/albums": {
                int country = num(q, "country_id", 0), page = num(q, "page", 1), size = num(q, "page_size", 2);
                String keyword = q.getOrDefault("keyword", "");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject a : objs(cat, "albums")) {
                    if ((country == 0 || country == a.get("country_id").getAsInt())
                            && (a.get("title").getAsString().contains(keyword) || a.get("brief").getAsString().contains(keyword))) {
                        found.add(a);
                    }
                }
                JsonArray items = new JsonArray();
                for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, found.size()); i++) {
                    items.add(album(found.get(i), false));
                }
                JsonObject p = new JsonObject();
                p.addProperty("page", page);
                p.addProperty("page_size", size);
                p.addProperty("total", found.size());
                p.addProperty("total_pages", (found.size() + size - 1) / size);
                r.add("pagination", p);
                r.add("items", items);
                r.add("menu_list", cat.get("countries"));
                return r;
            }
            case "fm/album":
                return album(find(cat.getAsJsonArray("albums"), num(q, "id", 0)), true);
            case "fm/audio": {
                int id = num(q, "id", 0);
                for (JsonObject a : objs(cat, "albums")) {
                    for (JsonElement u : audios(a)) {
                        JsonObject d = u.getAsJsonObject();
                        if (d.get("id").getAsInt() != id) {
                            continue;
                        }
                        JsonArray related = new JsonArray(), info = new JsonArray();
                        for (JsonObject b : objs(cat, "albums")) {
                            if (b != a && b.get("country_id").equals(a.get("country_id"))) {
                                for (JsonElement x : audios(b)) {
                                    if (related.size() < 6) {
                                        related.add(x);
                                    }
                                }
                            }
                        }
                        info.add(album(a, true));
                        d.add("relative_list", related);
                        d.add("album_info", info);
                        JsonObject detail = new JsonObject();
                        detail.add("data", d);
                        r.add("audio_detail", detail);
                        r.add("vote_info", cat.get("vote_info"));
                        return r;
                    }
                }
                throw new NoSuchElementException();
            }
            case "fm/feedback":
            case "scenic/comment":
                if (q.getOrDefault("content", "").trim().isEmpty()) {
                    throw new Refused("内容不能为空");
                }
            case "fm/share":
            case "pay/activate":
                posts.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(q);
                if (path.equals("pay/activate")) {
                    throw new Refused("激活码无效");
                }
                return r;
            case "scenic/detail":
                return scenic(find(cat.getAsJsonArray("scenics"), num(q, "id", 0)));
            case "scenic/zip": {
                JsonObject s = find(cat.getAsJsonArray("scenics"), num(q, "id", 0));
                r.add("scenicId", s.get("id"));
                r.add("cityId", s.get("city_id"));
                r.add("countryId", s.get("country_id"));
                r.add("scenicName", s.get("name"));
                r.add("versionId", s.get("version"));
                r.addProperty("zpiHttpsHost", base);
                r.addProperty("dataUrl", "files/scenic/" + s.get("id") + ".zip");
                r.addProperty("zipSize", zip(s).length);
                return r;
            }
            case "pay/check": {
                JsonObject s = find(cat.getAsJsonArray("scenics"), num(q, "scenic_id", 0));
                r.addProperty("pay_status", paid.contains(s.get("id").getAsInt()) ? 1 : 0);
                r.add("price", s.get("price"));
                return r;
            }
            case "pay/goods": {
                JsonObject s = find(cat.getAsJsonArray("scenics"), num(q, "scenic_id", 0));
                JsonArray city = new JsonArray(), country = new JsonArray();
                for (JsonObject p : objs(cat, "packages")) {
                    if (s.get("city_id").equals(p.get("city_id"))) {
                        city.add(p);
                    } else if (!p.has("city_id") && s.get("country_id").equals(p.get("country_id"))) {
                        country.add(p);
                    }
                }
                r.add("city_package", city);
                r.add("country_package", country);
                return r;
            }
            case "user/purse": {
                JsonObject w = cat.getAsJsonObject("wallet"), max = null;
                for (JsonObject o : objs(w, "offers")) {
                    if (max == null || o.get("excharge").getAsDouble() > max.get("excharge").getAsDouble()) {
                        max = o;
                    }
                }
                r.addProperty("has_rechare", w.get("recharge_money").getAsDouble() > 0 ? "1" : "0");
                r.add("recharge_money", w.get("recharge_money"));
                r.add("give_money", w.get("give_money"));
                r.add("max_purse_recharge", max);
                return r;
            }
            default:
                throw new NoSuchElementException();
        }
    }

    /** The fields albums and audios share; kind is "album" or "audio". */
    private JsonObject common(String kind, int id, String title, String desc, JsonObject album) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty(kind + "_id", id);
        o.addProperty("title", title);
        o.add("country_id", album.get("country_id"));
        o.add("country_name", find(cat.getAsJsonArray("countries"), album.get("country_id").getAsInt()).get("name"));
        String img = base + "files/img/" + kind + id + ".png";
        JsonObject i = new JsonObject();
        i.addProperty("id", id);
        i.addProperty("title", title);
        i.addProperty("img_url", img);
        i.addProperty("obj_id", id);
        JsonArray imgs = new JsonArray();
        imgs.add(i);
        o.add("imgs", imgs);
        o.add("editors_script", names(album.get("script").getAsString()));
        o.add("editors_voice", names(album.get("voice").getAsString()));
        JsonObject share = new JsonObject();
        share.addProperty("title", title);
        share.addProperty("url", base + "share/" + kind + "/" + id);
        share.addProperty("description", desc);
        share.addProperty("image", img);
        o.add("share_info", share);
        return o;
    }

    private JsonObject album(JsonObject a, boolean withAudios) throws IOException {
        JsonObject o = common("album", a.get("id").getAsInt(), a.get("title").getAsString(), a.get("brief").getAsString(), a);
        o.add("brief", a.get("brief"));
        JsonArray editors = names(a.get("script").getAsString());
        editors.addAll(names(a.get("voice").getAsString()));
        o.add("editors", editors);
        o.add("vote_info", cat.get("vote_info"));
        if (withAudios) {
            o.add("audios", audios(a));
        }
        return o;
    }

    private JsonArray audios(JsonObject a) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonObject u : objs(a, "audios")) {
            int id = u.get("id").getAsInt();
            String brief = u.get("brief").getAsString();
            JsonObject o = common("audio", id, u.get("title").getAsString(), brief.replaceAll("<[^>]*>", ""), a);
            o.add("album_id", a.get("id"));
            o.addProperty("idx", list.size() + 1);
            o.addProperty("brief", URLEncoder.encode(brief, "UTF-8"));
            o.addProperty("audio_url", base + "files/audio/" + id + ".mp3");
            o.add("audio_size", u.get("audio_size"));
            o.add("duration", u.get("duration"));
            JsonArray tags = new JsonArray();
            for (JsonElement t : u.getAsJsonArray("tags")) {
                JsonObject tag = new JsonObject();
                tag.add("tag", t);
                tags.add(tag);
            }
            o.add("tags", tags);
            list.add(o);
        }
        return list;
    }

    private JsonObject scenic(JsonObject s) {
        JsonObject o = s.deepCopy();
        for (JsonObject b : objs(o, "audio_beans")) {
            b.addProperty("audio_url", base + "files/scenic-audio/" + b.get("id") + ".mp3");
            b.addProperty("image", base + "files/img/scenic-audio" + b.get("id") + ".png");
        }
        return o;
    }

    /** A zip holding <id>/scenic.json: the scenic as scenic/detail gives it. */
    private byte[] zip(JsonObject s) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry e = new ZipEntry(s.get("id") + "/scenic.json");
            e.setTime(0);
            zip.putNextEntry(e);
            zip.write(scenic(s).toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private void file(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        String name = parts[2].substring(0, parts[2].lastIndexOf('.'));
        byte[] data;
        String type = "audio/mpeg";
        switch (parts[1]) {
            case "audio":
            case "scenic-audio":
                JsonObject audio = findIn(parts[1].equals("audio") ? "albums" : "scenics",
                        parts[1].equals("audio") ? "audios" : "audio_beans", Integer.parseInt(name));
                data = new byte[audio.get("audio_size").getAsInt()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) (i * 31 + Integer.parseInt(name));
                }
                break;
            case "img":
                BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < 64; i++) {
                    img.setRGB(i % 8, i / 8, name.hashCode() & 0xffffff);
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                data = png.toByteArray();
                type = "image/png";
                break;
            case "scenic":
                data = zip(find(cat.getAsJsonArray("scenics"), Integer.parseInt(name)));
                type = "application/zip";
                break;
            default:
                throw new NoSuchElementException();
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, type, data);
            return;
        }
        int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        if (from >= data.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        send(ex, 206, type, Arrays.copyOfRange(data, from, data.length));
    }

    private JsonObject findIn(String list, String inner, int id) {
        for (JsonObject o : objs(cat, list)) {
            for (JsonObject x : objs(o, inner)) {
                if (x.get("id").getAsInt() == id) {
                    return x;
                }
            }
        }
        throw new NoSuchElementException();
    }

    private static JsonObject find(JsonArray list, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new NoSuchElementException();
    }

    private static List<JsonObject> objs(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static JsonArray names(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("nick_name", name);
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonObject items(JsonArray items) {
        JsonObject data = new JsonObject(), list = new JsonObject();
        data.add("items", items);
        list.addProperty("code", 0);
        list.addProperty("success", true);
        list.add("data", data);
        return list;
    }

    private static JsonObject json(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static int num(Map<String, String> q, String key, int dflt) {
        String v = q.get(key);
        return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
