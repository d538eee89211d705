// Stand-in for the Google Drive server, which can't be had here: a small HTTP server on loopback
// that answers the Drive v3 REST calls the served Drive client (google-api-services-drive) makes
// for the app, keeping the files in a folder on disk: files.list by query and fields with page
// tokens, files.create of a folder, files.create with content through the client's resumable
// upload, files.delete and files.get with alt=media. Requests need a Bearer token (the sign-in
// stand-in's). The app's Drive client is pointed at getRootUrl() by the setting "drive_root_url".
package lib.drive;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class DriveServer implements Closeable {
    private static final String FILES = "/drive/v3/files";
    private static final String UPLOAD = "/upload/drive/v3/files";
    private static final String DEFAULT_FIELDS = "kind, id, name, mimeType";
    private static final Pattern EQUALS = Pattern.compile("\\s*(name|mimeType)\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)'\\s*");
    private static final Pattern IN_PARENTS = Pattern.compile("\\s*'((?:[^'\\\\]|\\\\.)*)'\\s+in\\s+parents\\s*");
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes (?:(\\d+)-(\\d+)|\\*)/(\\d+|\\*)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File dir;
    private final int pageSize;
    private final HttpServer server;
    private final Gson gson = new Gson();

    /** Serves the files kept in dir; a list answers at most pageSize files and a token for the rest. */
    public DriveServer(File dir, int pageSize) throws IOException {
        this.dir = dir;
        this.pageSize = pageSize;
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // Any Bearer token is let through here; Drive also rejects tokens that are invalid or
            // expired.
            if (auth == null || !auth.startsWith("Bearer ")) {
                error(exchange, 401, "Login Required");
                return;
            }
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();
            String id = path.startsWith(FILES + "/") ? path.substring(FILES.length() + 1) : null;
            if (path.equals(FILES) && method.equals("GET")) {
                list(exchange, params);
            } else if (path.equals(FILES) && method.equals("POST")) {
                json(exchange, 200, select(store(metadata(exchange), null), params.getOrDefault("fields", DEFAULT_FIELDS)));
            } else if (id != null && method.equals("DELETE") && meta(id).delete()) {
                data(id).delete();
                exchange.sendResponseHeaders(204, -1);
            } else if (id != null && method.equals("GET") && meta(id).isFile()) {
                if ("media".equals(params.get("alt"))) {
                    download(exchange, id);
                } else {
                    json(exchange, 200, select(read(meta(id)), params.getOrDefault("fields", DEFAULT_FIELDS)));
                }
            } else if (path.equals(UPLOAD) && "resumable".equals(params.get("uploadType"))) {
                upload(exchange, params);
            } else {
                error(exchange, 404, "File not found: " + path);
            }
        } catch (IOException | RuntimeException e) {
            error(exchange, 400, String.valueOf(e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    private void list(HttpExchange exchange, Map<String, String> params) throws IOException {
        List<String[]> clauses = parseQuery(params.get("q"));
        List<Map<String, Object>> matches = new ArrayList<>();
        File[] metas = dir.listFiles((d, name) -> name.endsWith(".json"));
        Arrays.sort(metas);
        for (File meta : metas) {
            Map<String, Object> file = read(meta);
            if (matchesAll(file, clauses)) {
                matches.add(file);
            }
        }
        // files are in id order and a page token is the last id given, so deleting listed files
        // between pages skips none
        int size = params.containsKey("pageSize") ? Integer.parseInt(params.get("pageSize")) : pageSize;
        int start = 0;
        while (params.containsKey("pageToken") && start < matches.size()
                && matches.get(start).get("id").toString().compareTo(params.get("pageToken")) <= 0) {
            start++;
        }
        // The size is used as given, while Drive caps pageSize at 1000 and may answer fewer files
        // than asked.
        int end = Math.min(start + size, matches.size());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("kind", "drive#fileList");
        if (end < matches.size()) {
            result.put("nextPageToken", matches.get(end - 1).get("id"));
        }
        result.put("files", matches.subList(start, end));
        // Drive's default answer also includes incompleteSearch, which this stub never sets.
        json(exchange, 200, select(result, params.getOrDefault("fields", "kind, nextPageToken, files(" + DEFAULT_FIELDS + ")")));
    }

    /**
     * The client's resumable upload: a POST with the file's metadata opens a session, whose URL is
     * given back as Location; PUTs there carry the content with a Content-Range, and the last one
     * creates the file (308 asks for the rest while bytes are missing).
     */
    private void upload(HttpExchange exchange, Map<String, String> params) throws IOException {
        String session = params.get("upload_id");
        if (session == null) {
            session = UUID.randomUUID().toString().replace("-", "");
            Files.write(new File(dir, session + ".upload").toPath(), gson.toJson(metadata(exchange)).getBytes(StandardCharsets.UTF_8));
            exchange.getResponseHeaders().set("Location", getRootUrl() + UPLOAD.substring(1) + "?uploadType=resumable&upload_id="
                    + session + (params.containsKey("fields") ? "&fields=" + params.get("fields") : ""));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        File pending = new File(dir, session + ".upload");
        File part = new File(dir, session + ".part");
        Matcher range = CONTENT_RANGE.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Range")));
        if (!pending.isFile() || !range.matches()) {
            error(exchange, 404, "No upload session " + session);
            return;
        }
        byte[] content = body(exchange);
        try (RandomAccessFile out = new RandomAccessFile(part, "rw")) {
            out.seek(range.group(1) == null ? out.length() : Long.parseLong(range.group(1)));
            out.write(content);
        }
        if (range.group(3).equals("*") || part.length() < Long.parseLong(range.group(3))) {
            exchange.getResponseHeaders().set("Range", "bytes=0-" + (part.length() - 1));
            exchange.sendResponseHeaders(308, -1);
            return;
        }
        Map<String, Object> file = store(read(pending), part);
        pending.delete();
        json(exchange, 200, select(file, params.getOrDefault("fields", DEFAULT_FIELDS)));
    }

    private void download(HttpExchange exchange, String id) throws IOException {
        byte[] content = Files.readAllBytes(data(id).toPath());
        Matcher range = RANGE.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        if (content.length > 0 && range.matches()) {
            int start = Integer.parseInt(range.group(1));
            int end = range.group(2).isEmpty() ? content.length - 1 : Math.min(Integer.parseInt(range.group(2)), content.length - 1);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + content.length);
            content = Arrays.copyOfRange(content, start, end + 1);
            exchange.sendResponseHeaders(206, content.length);
        } else {
            exchange.sendResponseHeaders(200, content.length == 0 ? -1 : content.length);
        }
        if (content.length > 0) {
            exchange.getResponseBody().write(content);
        }
    }

    /** Gives the file an id and keeps its metadata, and its content (moved from a file) if any. */
    private Map<String, Object> store(Map<String, Object> metadata, File content) throws IOException {
        String id = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("kind", "drive#file");
        file.put("id", id);
        file.put("name", metadata.getOrDefault("name", "Untitled"));
        file.put("mimeType", metadata.getOrDefault("mimeType", "application/octet-stream"));
        // A file created without parents has none here, so "'root' in parents" never finds it,
        // while Drive puts it in the root folder.
        if (metadata.get("parents") != null) {
            file.put("parents", metadata.get("parents"));
        }
        if (content == null) {
            new FileOutputStream(data(id)).close();
        } else if (!content.renameTo(data(id))) {
            throw new IOException("Cannot keep the content of " + id);
        }
        Files.write(meta(id).toPath(), gson.toJson(file).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private Map<String, Object> metadata(HttpExchange exchange) throws IOException {
        byte[] body = body(exchange);
        return body.length == 0 ? new LinkedHashMap<>() : parse(new String(body, StandardCharsets.UTF_8));
    }

    private Map<String, Object> read(File meta) throws IOException {
        return parse(new String(Files.readAllBytes(meta.toPath()), StandardCharsets.UTF_8));
    }

    private Map<String, Object> parse(String json) {
        return gson.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
    }

    private File data(String id) {
        return new File(dir, id);
    }

    private File meta(String id) {
        return new File(dir, id + ".json");
    }

    /** Supports "name = '..'", "mimeType = '..'" and "'<id>' in parents", joined by "and". */
    private static List<String[]> parseQuery(String q) throws IOException {
        List<String[]> clauses = new ArrayList<>();
        if (q == null || q.trim().isEmpty()) {
            return clauses;
        }
        for (String part : q.split("(?i)\\s+and\\s+")) {
            Matcher equals = EQUALS.matcher(part);
            Matcher in = IN_PARENTS.matcher(part);
            if (equals.matches()) {
                clauses.add(new String[] {equals.group(1), equals.group(2).replaceAll("\\\\(.)", "$1")});
            } else if (in.matches()) {
                clauses.add(new String[] {"parents", in.group(1).replaceAll("\\\\(.)", "$1")});
            } else {
                throw new IOException("Invalid Value: q=" + q);
            }
        }
        return clauses;
    }

    private static boolean matchesAll(Map<String, Object> file, List<String[]> clauses) {
        for (String[] clause : clauses) {
            Object value = file.get(clause[0]);
            if (clause[0].equals("parents") ? !(value instanceof List && ((List<?>) value).contains(clause[1]))
                    : !clause[1].equals(value)) {
                return false;
            }
        }
        return true;
    }

    /** Keeps only the fields named, as in "nextPageToken, files(id, name)"; a list's items each. */
    @SuppressWarnings("unchecked")
    private static Object select(Object value, String fields) {
        if (value instanceof List) {
            List<Object> items = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                items.add(select(item, fields));
            }
            return items;
        }
        if (!(value instanceof Map) || fields.trim().equals("*")) {
            return value;
        }
        Map<String, Object> selected = new LinkedHashMap<>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i <= fields.length(); i++) {
            char c = i < fields.length() ? fields.charAt(i) : ',';
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (c == ',' && depth == 0) {
                String field = fields.substring(start, i).trim();
                int open = field.indexOf('(');
                String name = open < 0 ? field : field.substring(0, open).trim();
                Object item = ((Map<String, Object>) value).get(name);
                if (item != null) {
                    selected.put(name, open < 0 ? item : select(item, field.substring(open + 1, field.length() - 1)));
                }
                start = i + 1;
            }
        }
        return selected;
    }

    private static Map<String, String> params(String rawQuery) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private void json(HttpExchange exchange, int code, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void error(HttpExchange exchange, int code, String message) throws IOException {
        Map<String, Object> error = new LinkedHashMap<>();
        // Drive errors also carry an errors array with a domain and reason for each; here there
        // are only code and message.
        error.put("code", code);
        error.put("message", message);
        json(exchange, code, java.util.Collections.singletonMap("error", error));
    }
}
