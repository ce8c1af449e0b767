/*
 * Stand-in for the app's server, which can't be had here. It listens on 127.0.0.1 (a free port),
 * takes every call to the relative path "m/" (GET query or POST form), reads the operation name
 * ("api") and the JSON parameters ("data") that ParamsManager puts into the map, and dispatches on
 * the name to the operations the area classes register. The operations work for real on the data
 * held in memory, seeded from the JSON files in stubs/data (what other programs would have made).
 * Every answer has the HttpResult shape: {"result": {"code", "message", "data"}}, code "200" on
 * success. Files uploaded to "upload/" are stored and served back under "files/", beside the seed
 * pictures of stubs/data/files that the seed data names.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One operation of the server: its answer's payload, or a Refusal. */
    public interface Operation {
        Object handle(Call call);
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final File DATA_DIR = new File(System.getProperty("stubs.data", "stubs/data"));
    private static StandInServer sInstance;

    private final HttpServer mHttp;
    private final Map<String, Operation> mOperations = new HashMap<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private JsonObject mData;

    private StandInServer() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mHttp.createContext("/m/", this::serveCall);
        mHttp.createContext("/upload/", this::serveUpload);
        mHttp.createContext("/files/", this::serveFile);
        mHttp.createContext("/files/share", this::serveShare);
        mHttp.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        reset();
        AccountOperations.register(this);
        StoreOperations.register(this);
        BankOperations.register(this);
        ShopOperations.register(this);
        ProductEditOperations.register(this);
        ProductOperations.register(this);
        BuyerOperations.register(this);
        SalesOperations.register(this);
        BillOperations.register(this);
        mHttp.start();
    }

    /** The server of this JVM, started on first use. */
    public static synchronized StandInServer get() {
        if (sInstance == null) {
            try {
                sInstance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    /** The base address the app's API_URL setting must name. */
    public String url() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/";
    }

    /** Drops every change and reloads the seed data. */
    public synchronized void reset() {
        JsonObject data = new JsonObject();
        File[] files = DATA_DIR.listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        // A collection named in several files holds the elements of all of them.
                        if (e.getValue().isJsonArray() && data.has(e.getKey())) {
                            data.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                        } else {
                            data.add(e.getKey(), e.getValue());
                        }
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("Seed data unreadable: " + file, e);
                }
            }
        }
        mData = data;
        mFiles.clear();
        File[] seedFiles = new File(DATA_DIR, "files").listFiles();
        for (File file : seedFiles == null ? new File[0] : seedFiles) {
            try {
                mFiles.put(file.getName(), Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                throw new IllegalStateException("Seed file unreadable: " + file, e);
            }
        }
    }

    /** All data the server holds; operations read and change it under the server's lock. */
    public JsonObject data() {
        return mData;
    }

    public void register(String api, Operation operation) {
        mOperations.put(api, operation);
    }

    /** The operation registered under the name so far, or null. */
    public Operation operation(String api) {
        return mOperations.get(api);
    }

    /** Runs one operation as the app would call it; used by the HTTP handler. */
    public synchronized JsonObject dispatch(Map<String, String> params) {
        Call call = new Call(this, params);
        JsonObject result = new JsonObject();
        Operation operation = mOperations.get(call.api());
        try {
            if (operation == null) {
                throw new Refusal("unknown_api", "未知的接口：" + call.api());
            }
            result.addProperty("code", "200");
            result.addProperty("message", "");
            result.add("data", GSON.toJsonTree(operation.handle(call)));
        } catch (Refusal refusal) {
            result.addProperty("code", refusal.getCode());
            result.addProperty("message", refusal.getMessage());
        }
        JsonObject body = new JsonObject();
        body.add("result", result);
        return body;
    }

    private void serveCall(HttpExchange exchange) throws IOException {
        String query = "POST".equals(exchange.getRequestMethod())
                ? new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        send(exchange, 200, "application/json", GSON.toJson(dispatch(parseQuery(query))).getBytes(StandardCharsets.UTF_8));
    }

    /** Stores the request body as a file and answers with the address it is served at. */
    private void serveUpload(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/upload/".length());
        byte[] body = readAll(exchange.getRequestBody());
        String key;
        synchronized (this) {
            key = (mFiles.size() + 1) + "-" + name;
            mFiles.put(key, body);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("url", url() + "files/" + key);
        send(exchange, 200, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        byte[] file;
        synchronized (this) {
            file = mFiles.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        }
        sendFile(exchange, file);
    }

    /** A bill's share link ("files/share?img=...&pdf=..."): the picture or the PDF it names. */
    private void serveShare(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String img = query.getOrDefault("img", "");
        byte[] file = file(img.isEmpty() ? query.getOrDefault("pdf", "") : img);
        sendFile(exchange, file);
    }

    /** A stored file by the address it is served at, or null. */
    public synchronized byte[] file(String address) {
        String prefix = url() + "files/";
        return address.startsWith(prefix) ? mFiles.get(address.substring(prefix.length())) : null;
    }

    /** Keeps a file the server made itself (a picture it renders), served under the given key. */
    public synchronized String putFile(String key, byte[] content) {
        mFiles.put(key, content);
        return url() + "files/" + key;
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The file, or 404 when there is none. */
    private static void sendFile(HttpExchange exchange, byte[] file) throws IOException {
        if (file == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/octet-stream", file);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
