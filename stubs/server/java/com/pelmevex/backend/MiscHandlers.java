/*
 * Stands in for the app's backend (test sources only): the rest of the stand-in server (version
 * check, cities and weather, reports, upload tokens and uploads, stored files, captcha and
 * placeholder pictures, share pages).
 */
package com.pelmevex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

import static com.pelmevex.backend.Views.o;

/**
 * Miscellaneous endpoints and the non-API paths. Uploads are kept in memory under their key and
 * served back at files/{key}.
 */
final class MiscHandlers {

    private MiscHandlers() {
    }

    static void register(Map<String, BackendServer.Handler> r) {
        r.put("CHECK_VERSION", MiscHandlers::checkVersion);
        r.put("SEARCH_BY_NAME", MiscHandlers::searchCity);
        r.put("FIND_BY_NAME", MiscHandlers::weather);
        for (int type = 1; type <= 3; type++) {
            final int belongType = type;
            r.put("REPORT_BELONG_TYPE_" + type, c -> report(c, belongType));
        }
        r.put("REPORT_WITH_BELONG_TYPE", c -> report(c, c.num("belong_type")));
        r.put("URL_BUCKET", c -> o("upload_token", uploadToken(c)));
        r.put("FETCH_UPLOAD_KEYS", c -> o("upload_token", uploadToken(c), "host", c.base + "files", "rename", 1, "secret", 0));
        r.put("UPLOAD_KEYS", MiscHandlers::privateUrls);
        for (String name : new String[]{"PIC_CODE", "VERIFY_IMAGE", "CAPTCHA_IMAGE", "VERIFY_CODE_IMAGE"}) {
            r.put(name, c -> png(c.store.issueCaptcha(), 120, 44, true));
        }
    }

    /** A newer version is announced only when the seed names one above the app's version code. */
    private static Object checkVersion(Call c) {
        JSONObject latest = c.store.config().getJSONObject("latest_version");
        if (latest.getIntValue("code") <= c.num("version_code_android")) {
            throw Call.fail("已是最新版本");
        }
        return o("url", latest.getString("url"), "content", latest.getString("content"), "version_name", latest.getString("name"));
    }

    private static Object searchCity(Call c) {
        JSONArray list = new JSONArray();
        String name = c.str("name");
        for (Object o : c.store.seed.getJSONArray("cities")) {
            JSONObject city = (JSONObject) o;
            if (!name.isEmpty() && (city.getString("city_name").contains(name) || city.getString("province").contains(name))) {
                list.add(o("city_id", city.getIntValue("city_id"), "city_name", city.getString("city_name"),
                        "province", city.getString("province")));
            }
        }
        return list;
    }

    /** The seed's forecast of a city, dated from today on. */
    private static Object weather(Call c) {
        for (Object o : c.store.seed.getJSONArray("cities")) {
            JSONObject city = (JSONObject) o;
            if (city.getString("city_name").equals(c.str("name")) || city.getString("city_name").startsWith(c.str("name"))) {
                JSONArray days = new JSONArray();
                Calendar day = Calendar.getInstance();
                for (Object w : city.getJSONArray("weather")) {
                    JSONObject f = (JSONObject) w;
                    days.add(o("date", new SimpleDateFormat("MM-dd").format(day.getTime()),
                            "weather", f.getString("text"), "temp_min", f.getIntValue("low"),
                            "temp_max", f.getIntValue("high"), "weather_pic", c.picture(f.getString("text"))));
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                return days;
            }
        }
        throw Call.fail("暂无该城市的天气");
    }

    /** A report of what belongs to belongType (the endpoint's, or the field's on the shared one). */
    private static Object report(Call c, int belongType) {
        Store.User me = c.user();
        if (c.str("reason").isEmpty()) {
            throw Call.fail("请填写举报原因");
        }
        JSONObject report = o("id", c.store.id(), "uid", me.uid, "user_id", c.num("user_id"), "type", c.num("type"), "belong_type", belongType,
                "belong_id", c.num("belong_id"), "extend_id", c.num("extend_id"), "reason", c.str("reason"), "time", System.currentTimeMillis());
        c.store.reports.add(report);
        System.out.println("[backend] report: " + report);
        c.text = "举报成功，我们会尽快处理";
        return null;
    }

    /**
     * Stands in for Baidu's geocoder web API (geocoder/v2/?location=lat,lng&pois=1): the seed's
     * places, nearest first, in the answer's result.pois.
     */
    static Object geocoder(Call c) {
        // Only location is read here; pois is ignored and every place in the seed comes back as
        // just name and addr, sorted by distance. Baidu instead lists the places around the point
        // with their distance and point, beside formatted_address and addressComponent.
        String[] location = c.fields.getOrDefault("location", "").split(",");
        if (location.length != 2 || !location[0].matches("-?[\\d.]+") || !location[1].matches("-?[\\d.]+")) {
            return new BackendServer.Raw("application/json", "{\"status\":2,\"message\":\"location invalid\"}".getBytes(StandardCharsets.UTF_8));
        }
        double lat = Double.parseDouble(location[0]);
        double lng = Double.parseDouble(location[1]);
        List<JSONObject> places = new ArrayList<>();
        for (Object o : c.store.seed.getJSONArray("places")) {
            places.add((JSONObject) o);
        }
        places.sort(Comparator.comparingDouble(p -> UserHandlers.kilometres(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng"))));
        JSONArray pois = new JSONArray();
        for (JSONObject p : places) {
            pois.add(o("name", p.getString("name"), "addr", p.getString("addr")));
        }
        String body = JSON.toJSONString(o("status", 0, "result", o("pois", pois)));
        return new BackendServer.Raw("application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- uploads

    /** An upload token in the form the Qiniu SDK parses: name:sign:base64(policy). */
    private static String uploadToken(Call c) {
        c.user();
        // The deadline is written into the policy, but no upload handler in this stub reads it, so
        // a token keeps working for the whole run. Qiniu rejects an upload whose token has passed
        // its deadline.
        String policy = JSON.toJSONString(o("scope", c.store.config().getString("bucket"),
                "deadline", System.currentTimeMillis() / 1000 + 3600));
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        // The sign here is the URL-safe Base64 of BackendServer.md5 over the encoded policy plus a
        // random long, so it is never verified. Qiniu signs the encoded policy with HMAC-SHA1
        // under the secret key; this stub accepts a token only by finding it in uploadTokens.
        String sign = Base64.getUrlEncoder().encodeToString(BackendServer.md5(encoded + c.store.random.nextLong()).getBytes(StandardCharsets.UTF_8));
        String token = "backend:" + sign + ":" + encoded;
        c.store.uploadTokens.add(token);
        return token;
    }

    private static Object privateUrls(Call c) {
        JSONArray urls = new JSONArray();
        for (Object k : c.array("keys")) {
            String key = k instanceof JSONObject ? ((JSONObject) k).getString("key") : String.valueOf(k);
            if (!c.store.uploads.containsKey(key)) {
                throw Call.fail("文件不存在：" + key);
            }
            urls.add(c.url(key));
        }
        return o("urls", urls);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : n.endsWith(".mp4") ? "video/mp4"
                : n.endsWith(".amr") || n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
    }

    /** The Qiniu form upload (POST / with token, key and file), answered as Qiniu does. */
    static Object formUpload(Call c) {
        byte[] file = c.files.get("file");
        if (file == null || !c.store.uploadTokens.contains(c.fields.get("token"))) {
            return new BackendServer.Raw("application/json", "{\"error\":\"invalid upload\"}".getBytes(StandardCharsets.UTF_8), 401);
        }
        String key = c.fields.get("key");
        if (key == null || key.isEmpty()) {
            // With no key, this stub names the file by BackendServer.md5 of its bytes, each byte
            // read as one ISO-8859-1 char. Qiniu names such a file by its hash, which is a
            // SHA-1-based etag.
            key = BackendServer.md5(new String(file, StandardCharsets.ISO_8859_1));
        }
        c.store.uploads.put(key, new Store.Upload(file, contentType(key)));
        // Qiniu, given a policy without returnBody, answers only hash and key. This stub also
        // sends name and the picture's width under an empty field name, and its hash is the same
        // md5 value, not Qiniu's etag.
        String body = JSON.toJSONString(o("key", key, "name", key, "", pictureWidth(file),
                "hash", BackendServer.md5(new String(file, StandardCharsets.ISO_8859_1))));
        return new BackendServer.Raw("application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The width of an uploaded picture (0 for other files), which the app reads under "". */
    private static int pictureWidth(byte[] file) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
            return image == null ? 0 : image.getWidth();
        } catch (IOException e) {
            return 0;
        }
    }

    private static BackendServer.Raw qiniuAnswer(int status, JSONObject body) {
        return new BackendServer.Raw("application/json", JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8), status);
    }

    private static boolean upToken(Call c) {
        String auth = c.fields.get("Authorization");
        return auth != null && c.store.uploadTokens.contains(auth.replaceFirst("^UpToken\\s+", ""));
    }

    /**
     * Qiniu resumable upload of a large file: mkblk/{size} starts a block, bput/{ctx}/{offset}
     * adds a chunk to it; both answer the ctx and the chunk's CRC32, which the SDK checks.
     */
    static Object blockUpload(Call c) {
        byte[] chunk = c.files.get("body");
        if (!upToken(c) || chunk == null) {
            return qiniuAnswer(401, o("error", "invalid upload"));
        }
        String ctx;
        if (c.fields.get("path_rest").contains("/")) {
            ctx = c.fields.get("path_rest").split("/")[0];
            if (!c.store.blocks.containsKey(ctx)) {
                return qiniuAnswer(701, o("error", "no such block"));
            }
        } else {
            ctx = "ctx" + c.store.id();
            c.store.blocks.put(ctx, new ByteArrayOutputStream());
        }
        ByteArrayOutputStream block = c.store.blocks.get(ctx);
        block.write(chunk, 0, chunk.length);
        CRC32 crc = new CRC32();
        crc.update(chunk);
        // Only crc32 and offset are computed here, and checksum is always empty. Qiniu's mkblk and
        // bput answers carry a real checksum of the block and also name the host for the next
        // request.
        return qiniuAnswer(200, o("ctx", ctx, "checksum", "", "crc32", crc.getValue(), "offset", block.size()));
    }

    /** Qiniu mkfile/{size}/key/{base64 key}: joins the blocks named in the body into the file. */
    static Object makeFile(Call c) {
        byte[] body = c.files.get("body");
        if (!upToken(c) || body == null) {
            return qiniuAnswer(401, o("error", "invalid upload"));
        }
        String[] parts = c.fields.get("path_rest").split("/");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
            ByteArrayOutputStream block = c.store.blocks.remove(ctx.trim());
            if (block == null) {
                return qiniuAnswer(701, o("error", "no such block"));
            }
            file.write(block.toByteArray(), 0, block.size());
        }
        String key = null;
        for (int i = 1; i + 1 < parts.length; i++) {
            if ("key".equals(parts[i])) {
                key = new String(Base64.getUrlDecoder().decode(parts[i + 1]), StandardCharsets.UTF_8);
            }
        }
        byte[] bytes = file.toByteArray();
        // As in formUpload, this hash comes from BackendServer.md5 over the joined bytes, unlike
        // Qiniu's SHA-1-based etag, and it becomes the key when the path names none.
        String hash = BackendServer.md5(new String(bytes, StandardCharsets.ISO_8859_1));
        key = key == null ? hash : key;
        c.store.uploads.put(key, new Store.Upload(bytes, contentType(key)));
        return qiniuAnswer(200, o("key", key, "name", key, "", pictureWidth(bytes), "hash", hash));
    }

    /** R.string.upload_img_url: an attachment (field attachment_file) of a signed-in user; data.aid names it. */
    static Object attachmentUpload(Call c) {
        Integer uid = c.store.tokens.get(c.fields.get("token"));
        if (uid == null) {
            throw Call.fail(4, "请先登录");
        }
        byte[] file = c.files.get("attachment_file");
        if (file == null || file.length == 0) {
            throw Call.fail("没有文件");
        }
        String name = c.fields.getOrDefault("attachment_file.filename", "file");
        String key = "att/" + uid + "/" + c.store.id() + "_" + name.replaceAll("[^\\w.]", "");
        c.store.uploads.put(key, new Store.Upload(file, contentType(name)));
        String aid = String.valueOf(c.store.id());
        c.store.attachments.put(aid, key);
        return o("aid", aid, "url", c.url(key));
    }

    static Object file(Call c) throws IOException {
        Store.Upload u = c.store.uploads.get(URLDecoder.decode(c.fields.get("path_rest"), "UTF-8"));
        if (u == null) {
            return new BackendServer.Raw("text/plain", new byte[0], 404);
        }
        return new BackendServer.Raw(u.contentType, u.bytes);
    }

    // ---------------------------------------------------------------- pictures

    /** img/{label}.png: a placeholder picture, one solid colour that its label picks. */
    static Object picture(Call c) throws IOException {
        String label = URLDecoder.decode(c.fields.get("path_rest").replaceAll("\\.png$", ""), "UTF-8");
        return png(label, 160, 160, false);
    }

    static BackendServer.Raw png(String text, int w, int h, boolean noisy) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(noisy ? new Color(0xEEEEEE) : Color.getHSBColor((text.hashCode() & 0xFF) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, w, h);
        Random random = new Random(text.hashCode());
        if (noisy) {
            for (int i = 0; i < 6; i++) {
                g.setColor(new Color(random.nextInt(0xFFFFFF)));
                g.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h));
            }
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
            g.setColor(new Color(0x333333));
            int width = g.getFontMetrics().stringWidth(text);
            g.drawString(text, (w - width) / 2, h / 2 + g.getFontMetrics().getAscent() / 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new BackendServer.Raw("image/png", out.toByteArray());
    }

    // ---------------------------------------------------------------- share pages

    /** web/{pai,user,group,special}/{id}: small public pages behind the share links. */
    static Object sharePage(Call c) {
        String[] parts = c.fields.get("path_rest").split("/");
        int id = parts.length > 1 && parts[1].matches("\\d+") ? Integer.parseInt(parts[1]) : 0;
        String title = null;
        StringBuilder body = new StringBuilder();
        switch (parts[0]) {
            case "pai": {
                Store.Pai p = c.store.pais.get(id);
                if (p != null && !p.deleted) {
                    title = c.store.user(p.uid).username + "的动态";
                    body.append("<h1>").append(ForumHandlers.esc(title)).append("</h1><p>")
                            .append(ForumHandlers.esc(p.content)).append("</p>");
                    for (Object a : p.attaches) {
                        body.append("<img src=\"").append(ForumHandlers.esc(((JSONObject) a).getString("url"))).append("\"/>");
                    }
                }
                break;
            }
            case "user": {
                Store.User u = c.store.user(id);
                if (u != null) {
                    title = u.username;
                    body.append("<h1><img class=\"avatar\" src=\"").append(ForumHandlers.esc(Views.avatar(c, u))).append("\"/>")
                            .append(ForumHandlers.esc(u.username)).append("</h1><p>").append(ForumHandlers.esc(u.sign)).append("</p>");
                }
                break;
            }
            case "group": {
                Store.Group g = c.store.groups.get(id);
                if (g != null && !g.dissolved) {
                    title = g.name;
                    body.append("<h1>").append(ForumHandlers.esc(g.name)).append("</h1><p>").append(ForumHandlers.esc(g.desc))
                            .append("</p><p class=\"meta\">").append(g.members.size()).append("人</p>");
                }
                break;
            }
            case "special": {
                for (Object o : c.store.seed.getJSONArray("specials")) {
                    JSONObject sp = (JSONObject) o;
                    if (sp.getIntValue("sid") == id) {
                        title = sp.getString("name");
                        body.append("<h1>").append(ForumHandlers.esc(title)).append("</h1><p>").append(ForumHandlers.esc(sp.getString("desc"))).append("</p>");
                    }
                }
                break;
            }
            default:
                break;
        }
        if (title == null) {
            return new BackendServer.Raw("text/html; charset=utf-8",
                    ForumHandlers.page("不存在", "<p class=\"gone\">内容不存在</p>").getBytes(StandardCharsets.UTF_8), 404);
        }
        return BackendServer.Raw.html(ForumHandlers.page(title, body.toString()));
    }
}
