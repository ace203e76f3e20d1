// Stand-in for the Backendless REST API: an HTTP server on 127.0.0.1 that answers
// GET /<version>/data/Movie from Movie.json (a movie a line, "{server}" read as its own address)
// with where (column LIKE '%text%'), sortBy, offset and pageSize, and serves poster.png.
package backendless;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendlessServer {
    private static final Path DIR = Paths.get("stubs", "backendless");
    /**
     * Only one where form is parsed here: column LIKE '%text%', matched as a lower-case substring.
     * Backendless itself takes full SQL-like where clauses.
     */
    private static final Pattern WHERE = Pattern.compile("(\\w+) LIKE '%((?:[^']|'')*)%'");
    private static final Pattern SORT = Pattern.compile("(\\w+)( desc)?");

    /** How many data requests were answered. */
    public final AtomicInteger dataRequests = new AtomicInteger();
    private final HttpServer server;
    private final List<JsonObject> movies = new ArrayList<>();

    public BackendlessServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String line : Files.readAllLines(DIR.resolve("Movie.json"))) {
            movies.add(JsonParser.parseString(line.replace("{server}", url())).getAsJsonObject());
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        int status = 200;
        if (path.equals("/poster.png")) {
            body = Files.readAllBytes(DIR.resolve("poster.png"));
        } else if (exchange.getRequestHeaders().getFirst("application-id") == null
                || exchange.getRequestHeaders().getFirst("secret-key") == null) {
            status = 401;
        } else {
            dataRequests.incrementAndGet();
            body = page(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private String page(Map<String, String> query) {
        List<JsonObject> rows = new ArrayList<>();
        // A where or sortBy of another form throws, and the client gets no answer.
        Matcher where = WHERE.matcher(query.getOrDefault("where", ""));
        boolean filtered = where.matches() || query.containsKey("where");
        for (JsonObject movie : movies) {
            if (!filtered || text(movie, where.group(1)).contains(where.group(2).replace("''", "'").toLowerCase())) {
                rows.add(movie);
            }
        }
        if (query.containsKey("sortBy")) {
            Matcher sort = SORT.matcher(query.get("sortBy"));
            sort.matches();
            Comparator<JsonObject> order = Comparator.comparing(movie -> text(movie, sort.group(1)));
            rows.sort(sort.group(2) == null ? order : order.reversed());
        }
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "10"));
        JsonArray data = new JsonArray();
        rows.stream().skip(offset).limit(pageSize).forEach(data::add);
        JsonObject result = new JsonObject();
        result.addProperty("offset", offset);
        result.addProperty("totalObjects", rows.size());
        result.add("data", data);
        return result.toString();
    }

    private static String text(JsonObject movie, String column) {
        JsonElement value = movie.get(column);
        return value == null || value.isJsonNull() ? "" : value.getAsString().toLowerCase();
    }
}
