/*
 * Stands in for the app's backend (test sources only): a small working replacement of the server
 * the app talks to, listening on 127.0.0.1. The paths are read at start-up from the app's own
 * ApiUrls.java, the signing keys and the upload URL from its strings.xml.
 */
package com.pelmevex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server: answers every ApiUrls path that has a handler, plus the upload URL, uploaded files,
 * captcha pictures, placeholder pictures, the share pages and the find-password page. Start with
 * {@code BackendServer.start(port)}; the app's sources are found under the system property
 * backend.src (default src/main/java).
 */
public class BackendServer {

    /** One API endpoint: returns the answer's data (or a Raw body), or throws Call.Fail. */
    interface Handler {
        Object handle(Call c) throws Exception;
    }

    /** A body that is not the JSON envelope (a picture, a page, a file). */
    static final class Raw {
        final String contentType;
        final byte[] bytes;
        final int status;

        Raw(String contentType, byte[] bytes) {
            this(contentType, bytes, 200);
        }

        Raw(String contentType, byte[] bytes, int status) {
            this.contentType = contentType;
            this.bytes = bytes;
            this.status = status;
        }

        static Raw html(String html) {
            return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer server;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final String signKey;
    /** Paths of the calls the app signs (all ApiUrls calls but the thread page and the pictures). */
    private final Set<String> signedPaths = new HashSet<>();
    private static final List<String> UNSIGNED = Arrays.asList(
            "URL_THREAD_DETAIL", "THREAD_DETAIL", "PIC_CODE", "VERIFY_IMAGE", "CAPTCHA_IMAGE", "VERIFY_CODE_IMAGE");

    private BackendServer(int port, File sources) throws IOException {
        Map<String, String> paths = readConstants(new File(sources, "com/pelmevex/app76899/callback/endpoints/ApiUrls.java"));
        Map<String, String> strings = readStrings(new File(sources.getParentFile(), "res/values/strings.xml"));
        signKey = hmacMd5(strings.get("forum_key"), strings.get("upload_key"));
        store = Store.load();
        store.paths.putAll(paths);
        store.strings.putAll(strings);

        Map<String, Handler> byName = new LinkedHashMap<>();
        UserHandlers.register(byName);
        ForumHandlers.register(byName);
        PaiHandlers.register(byName);
        HomeHandlers.register(byName);
        SocialHandlers.register(byName);
        WalletHandlers.register(byName);
        MiscHandlers.register(byName);
        for (Map.Entry<String, Handler> e : byName.entrySet()) {
            String path = paths.get(e.getKey());
            if (path == null) {
                throw new IllegalStateException("ApiUrls has no constant " + e.getKey());
            }
            if (path.endsWith("/")) {
                prefixRoutes.put(path, e.getValue());
            } else {
                routes.put(path, e.getValue());
            }
            if (!UNSIGNED.contains(e.getKey())) {
                signedPaths.add(path);
            }
        }
        routes.put(URI.create(strings.get("upload_img_url")).getPath().substring(1), MiscHandlers::attachmentUpload);
        routes.put("", MiscHandlers::formUpload);
        routes.put(URI.create(strings.get("find_password_url")).getPath().substring(1), UserHandlers::findPasswordPage);
        prefixRoutes.put("files/", MiscHandlers::file);
        prefixRoutes.put("img/", MiscHandlers::picture);
        prefixRoutes.put("web/", MiscHandlers::sharePage);
        prefixRoutes.put("web/wallet", WalletHandlers::walletPage);
        prefixRoutes.put("mkblk/", MiscHandlers::blockUpload);
        prefixRoutes.put("bput/", MiscHandlers::blockUpload);
        prefixRoutes.put("mkfile/", MiscHandlers::makeFile);
        prefixRoutes.put("geocoder/", MiscHandlers::geocoder);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, System.getProperty("backend.src", "src/main/java"));
    }

    public static BackendServer start(int port, String sources) throws IOException {
        return new BackendServer(port, new File(sources).getAbsoluteFile());
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Arguments: [port (default 18899)] [path of the app's java sources (default src/main/java)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18899;
        String sources = args.length > 1 ? args[1] : System.getProperty("backend.src", "src/main/java");
        BackendServer server = start(port, sources);
        System.out.println("[backend] listening on http://127.0.0.1:" + server.port() + "/");
    }

    // ---------------------------------------------------------------- serving

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath().substring(1);
            Map<String, String> fields = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseQuery(uri.getRawQuery(), fields);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, fields, files);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), fields);
            } else if (body.length > 0) {
                files.put("body", body);
            }
            String authorization = ex.getRequestHeaders().getFirst("Authorization");
            if (authorization != null) {
                fields.put("Authorization", authorization);
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                fields.put("Cookie", cookie);
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                String longest = "";
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (path.startsWith(e.getKey()) && e.getKey().length() > longest.length()) {
                        longest = e.getKey();
                        handler = e.getValue();
                    }
                }
                fields.put("path_rest", path.substring(longest.length()));
            }
            if (handler == null) {
                send(ex, new Raw("text/plain", ("no such path: /" + path).getBytes(StandardCharsets.UTF_8), 404));
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            send(ex, answer(handler, signedPaths.contains(path), fields, files, base));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, new Raw("text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), 500));
        }
    }

    private Raw answer(Handler handler, boolean signed, Map<String, String> fields, Map<String, byte[]> files, String base)
            throws Exception {
        JSONObject envelope = new JSONObject(true);
        synchronized (store) {
            try {
                if (signed || fields.containsKey("codeSign")) {
                    checkSign(fields);
                }
                Call call;
                try {
                    call = new Call(store, fields, files, base);
                } catch (JSONException e) {
                    throw Call.fail("参数错误");
                }
                Object data = handler.handle(call);
                if (data instanceof Raw) {
                    return (Raw) data;
                }
                envelope.put("ret", 0);
                envelope.put("text", call.text);
                if (data != null) {
                    envelope.put("data", data);
                }
            } catch (Call.Fail f) {
                envelope.put("ret", f.ret);
                envelope.put("text", f.getMessage());
            }
        }
        String json = JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect);
        return new Raw("application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The app's rule (util/Signer): codeSign = UPPER(MD5(data + nonce + key + timestamp [+ user_id]))
     * with key = lower-hex HMAC-MD5 of R.string.forum_key keyed by R.string.upload_key (as
     * util/ResourceUtil.encryptWith). The thread page, uploads and pictures are not signed by the app.
     */
    private void checkSign(Map<String, String> fields) {
        String sign = fields.get("codeSign");
        if (sign == null) {
            throw Call.fail("签名错误");
        }
        String userId = fields.get("user_id");
        String text = fields.get("data") + fields.get("nonce") + signKey + fields.get("timestamp")
                + (userId == null ? "" : userId);
        if (!md5(text).toUpperCase().equals(sign)) {
            throw Call.fail("签名错误");
        }
        if (!store.nonces.add(fields.get("nonce"))) {
            throw Call.fail("请求重复");
        }
    }

    private static void send(HttpExchange ex, Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.contentType);
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    // ---------------------------------------------------------------- parsing

    private static Map<String, String> readConstants(File apiUrls) throws IOException {
        Map<String, String> paths = new HashMap<>();
        String src = new String(Files.readAllBytes(apiUrls.toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("static\\s+final\\s+String\\s+(\\w+)\\s*=\\s*\"([^\"]*)\"\\s*;").matcher(src);
        while (m.find()) {
            paths.put(m.group(1), m.group(2));
        }
        return paths;
    }

    private static Map<String, String> readStrings(File stringsXml) throws IOException {
        Map<String, String> strings = new HashMap<>();
        String src = new String(Files.readAllBytes(stringsXml.toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<string name=\"(\\w+)\"[^>]*>([^<]*)</string>").matcher(src);
        while (m.find()) {
            strings.put(m.group(1), m.group(2));
        }
        return strings;
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart/form-data body into text fields and files (by field name). */
    private static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, byte[]> files) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] marker = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, marker, 0);
        while (pos >= 0) {
            int start = pos + marker.length + 2;
            int next = indexOf(body, marker, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[next - 2 - (headerEnd + 4)];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    files.put(name.group(1), content);
                    Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                    if (fileName.find()) {
                        fields.put(name.group(1) + ".filename", fileName.group(1));
                    }
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hmacMd5(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
