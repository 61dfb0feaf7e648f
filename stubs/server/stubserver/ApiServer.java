/*
 * Stand-in for the app's API server: a JDK program serving the four endpoints that the app calls,
 * on 127.0.0.1, for the member in a data file. Run: java ApiServer.java PORT member.txt
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    private static final Pattern PART_NAME = Pattern.compile("; name=\"([^\"]*)\"");

    /** The lines printed, one a request. */
    public final List<String> log = new ArrayList<>();
    /** Endpoints that a test has refused. */
    public final Set<String> refused = new HashSet<>();
    private final String token;
    private final List<String[]> memberships = new ArrayList<>();
    /** Each record: start, end, and its JSON. */
    private final List<String[]> records = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private String device;
    private HttpServer http;

    public ApiServer(Path data) throws IOException {
        List<String> lines = Files.readAllLines(data);
        lines.removeIf(line -> line.isBlank() || line.startsWith("#"));
        token = lines.remove(0).trim();
        lines.forEach(line -> memberships.add(line.split(",")));
    }

    public static void main(String[] args) throws IOException {
        new ApiServer(Path.of(args[1])).start(Integer.parseInt(args[0]));
    }

    public ApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, List<String>> query = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), query);
        Map<String, List<String>> fields = new LinkedHashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        readBody(exchange, fields, files);
        String endpoint = first(query, "c") + "/" + first(query, "m");
        String line = endpoint + " User-Agent=" + exchange.getRequestHeaders().getFirst("User-Agent")
                + " " + fields + " files=" + files.keySet();
        log.add(line);
        System.out.println(line);

        String user = first(fields, "user_token");
        String uuid = first(fields, "device_uuid");
        if (user != null && !user.equals(token)) {
            answer(exchange, 490, "Invalid user token, please log in again", "null");
            return;
        }
        if (user != null && uuid != null && !uuid.equals(device == null ? device = uuid : device)) {
            answer(exchange, 401, "Logged in on another device", "null");
            return;
        }
        if (refused.contains(endpoint)) {
            answer(exchange, 1, "Refused", "null");
            return;
        }
        List<String> found = new ArrayList<>();
        switch (endpoint) {
            case "user/getLeaveList":
                for (String[] record : records) {
                    if (record[0].compareTo(first(fields, "end_day")) <= 0
                            && record[1].compareTo(first(fields, "start_day")) >= 0) {
                        found.add(record[2]);
                    }
                }
                answer(exchange, 0, "", found.toString());
                return;
            case "user/getMembershipList":
                for (String[] m : memberships) {
                    boolean expired = LocalDate.parse(m[5]).isBefore(LocalDate.now());
                    if (!expired || !"0".equals(first(fields, "is_expired"))) {
                        found.add(String.format("{\"id\":%s,\"name\":%s,\"type\":\"%s\",\"canSuspend\":%s,"
                                + "\"effectiveDate\":\"%s\",\"expired\":%s}", m[0], quote(m[1]), m[2], m[3], m[4], expired));
                    }
                }
                answer(exchange, 0, "", found.toString());
                return;
            case "archive/upload":
                if (files.get("files") == null) {
                    answer(exchange, 1, "No file was uploaded", "null");
                } else {
                    uploads.put(String.valueOf(uploads.size() + 1), files.get("files"));
                    answer(exchange, 0, "", "{\"id\":" + uploads.size() + "}");
                }
                return;
            case "user/doLeave":
                String refusal = doLeave(fields);
                answer(exchange, refusal == null ? 0 : 1, refusal == null ? "" : refusal, "null");
                return;
            default:
                answer(exchange, 404, "Unknown endpoint " + endpoint, "null");
        }
    }

    /** Stores a leave request; gives the failed check, or null. */
    private String doLeave(Map<String, List<String>> fields) {
        LocalDate start;
        LocalDate end;
        try {
            start = LocalDate.parse(first(fields, "start_day"));
            end = LocalDate.parse(first(fields, "end_day"));
        } catch (RuntimeException e) {
            return "Dates must be yyyy-MM-dd";
        }
        if (end.isBefore(start)) {
            return "The end date is before the start date";
        }
        List<String> ids = fields.getOrDefault("membership_ids[]", List.of());
        for (String id : ids) {
            if (memberships.stream().noneMatch(m -> m[0].equals(id))) {
                return "Membership " + id + " is not the member's";
            }
        }
        String fileId = first(fields, "file_id");
        if (fileId != null && !uploads.containsKey(fileId)) {
            return "File " + fileId + " was not uploaded";
        }
        records.add(new String[] {start.toString(), end.toString(), String.format(
                "{\"startDate\":\"%s\",\"endDate\":\"%s\",\"reason\":%s,\"fileId\":%s,\"membershipIds\":%s}",
                start, end, quote(first(fields, "reason")), fileId, ids.toString().replace(" ", ""))});
        return null;
    }

    private static void answer(HttpExchange exchange, int code, String message, String data) throws IOException {
        byte[] body = String.format("{\"errorCode\":%d,\"message\":%s,\"data\":%s}", code, quote(message), data)
                .getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code == 401 ? 401 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void readBody(HttpExchange exchange, Map<String, List<String>> fields,
                                 Map<String, byte[]> files) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (!type.startsWith("multipart/")) {
            decode(new String(body, UTF_8), fields);
            return;
        }
        // ISO-8859-1 keeps each byte as one char, so a file's bytes come back unchanged.
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (split < 0 || !name.find()) {
                continue;
            }
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (part.substring(0, split).contains("filename=")) {
                files.put(name.group(1), value);
            } else {
                fields.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(new String(value, UTF_8));
            }
        }
    }

    private static void decode(String form, Map<String, List<String>> into) {
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.computeIfAbsent(URLDecoder.decode(kv[0], UTF_8), k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
    }

    private static String first(Map<String, List<String>> values, String key) {
        List<String> list = values.get(key);
        return list == null ? null : list.get(0);
    }
}
