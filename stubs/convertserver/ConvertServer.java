/*
 * Stand-in for the app's conversion server (AccountConstants.HOST), which can't be had here: a
 * small HTTP server on a port of this machine. It signs users in by their sign-in code, keeps
 * uploaded files with a work record per user, and lists those records. It converts nothing (a
 * conversion engine is not rebuilt), so a record keeps its first status.
 *
 * Start: java -cp target/classes:<gson jar> convertserver.ConvertServer [port] [storage folder],
 * then point the app at the address it prints with the system property convert.host.
 */
package convertserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConvertServer {
    private static final int START_SCORE = 100;
    private final HttpServer server;
    private final File storage;
    private final Gson gson = new Gson();
    /** Users by unionid, and the records of each user, oldest first. */
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final Map<String, List<Map<String, String>>> works = new HashMap<>();
    private int lastWorkId;

    public ConvertServer(int port, File storage) throws IOException {
        this.storage = storage;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        File storage = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("convert-server").toFile();
        ConvertServer server = new ConvertServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089, storage);
        server.start();
        System.out.println("conversion server stand-in on " + server.url() + ", files in " + storage);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's address, for the setting convert.host. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        readParams(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else {
            readParams(new String(body, StandardCharsets.UTF_8), params);
        }
        Object answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/app_login.php":
                answer = login(params.get("code"));
                break;
            case "/FileHelper.php":
                answer = upload(params, files.get("file"));
                break;
            case "/work.php":
                answer = workList(params.get("user_account"));
                break;
            default:
                answer = result("404", "no such page", null);
        }
        byte[] json = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    /** The user for a sign-in code: the same code always gives the same user, made at its first login. */
    private Object login(String code) {
        if (code == null || code.isEmpty()) {
            return result("1", "缺少登录code", null);
        }
        String unionid = UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString();
        Map<String, Object> user = users.get(unionid);
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("unionid", unionid);
            user.put("nickName", "用户" + unionid.substring(0, 6));
            user.put("score", START_SCORE);
            user.put("headImg", "");
            users.put(unionid, user);
        }
        user.put("access_token", UUID.randomUUID().toString());
        return user;
    }

    private Object upload(Map<String, String> params, byte[] file) throws IOException {
        String account = params.get("user_account");
        if (account == null || file == null) {
            return result("1", "缺少user_account或file", null);
        }
        if (!users.containsKey(account)) {
            return result("2", "用户未登录", null);
        }
        String workId = String.valueOf(++lastWorkId);
        String fileName = new File(URLDecoder.decode(params.get("file"), "UTF-8")).getName();
        File folder = new File(storage, account);
        folder.mkdirs();
        Files.write(new File(folder, workId + "_" + fileName).toPath(), file);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, String> record = new LinkedHashMap<>();
        record.put("file_name", fileName);
        record.put("create_date", now);
        record.put("work_id", workId);
        record.put("work_type_id", params.get("work_type_id"));
        record.put("status", "1");
        record.put("file_size", String.valueOf(file.length));
        record.put("consume_score", "0");
        record.put("is_send_email", params.get("is_send_email"));
        record.put("remake", "");
        record.put("download_file_path", "");
        record.put("last_update", now);
        works.computeIfAbsent(account, k -> new ArrayList<>()).add(record);
        return result("0", "上传成功", null);
    }

    /** The user's records, newest first. */
    private Object workList(String account) {
        if (account == null || !users.containsKey(account)) {
            return result("2", "用户未登录", null);
        }
        List<Map<String, String>> records = new ArrayList<>(works.getOrDefault(account, Collections.emptyList()));
        Collections.reverse(records);
        return result("0", "ok", records);
    }

    private static Map<String, Object> result(String code, String msg, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        if (data != null) {
            result.put("data", data);
        }
        return result;
    }

    private static void readParams(String raw, Map<String, String> params) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /**
     * Splits a multipart/form-data body at its boundary. A part with a filename goes to files under
     * its name, and its filename to params; any other part's text goes to params.
     */
    private static void readMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        Pattern filename = Pattern.compile("filename=\"([^\"]*)\"");
        // The first boundary has no CRLF before it; skip past it.
        int start = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            int end = indexOf(body, delimiter, partStart);
            int contentStart = indexOf(body, headerEnd, partStart);
            if (end < 0 || contentStart < 0 || contentStart > end) {
                return;
            }
            String headers = new String(body, partStart, contentStart - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, contentStart + headerEnd.length, end);
            Matcher n = name.matcher(headers);
            Matcher f = filename.matcher(headers);
            if (n.find()) {
                if (f.find()) {
                    files.put(n.group(1), content);
                    params.put(n.group(1), f.group(1));
                } else {
                    params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = end + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
