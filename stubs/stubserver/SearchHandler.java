package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the video search back end. GET /search/program (精品: items flagged "program") and
 * /search/video (综合: all items) with query, page_no (1-based) and platform (empty = all) answer
 * a JSON array of at most 10 catalog items whose name_cid or description contains the query;
 * a blank query matches nothing.
 * The catalog is stubs/data/catalog.json.
 */
public class SearchHandler implements HttpHandler {
    private static final int PAGE_SIZE = 10;
    private final Gson gson = new Gson();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean program = path.endsWith("/program");
        if (!program && !path.endsWith("/video")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        String query = params.getOrDefault("query", "");
        String platform = params.getOrDefault("platform", "");
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page_no", "1")));

        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> item : catalog()) {
            if ((program && !Boolean.TRUE.equals(item.get("program")))
                    || (!platform.isEmpty() && !platform.equals(item.get("platform")))) {
                continue;
            }
            if (!query.trim().isEmpty() && (String.valueOf(item.get("name_cid")).contains(query) || String.valueOf(item.get("description")).contains(query))) {
                hits.add(item);
            }
        }
        int from = Math.min((page - 1) * PAGE_SIZE, hits.size());
        byte[] body = gson.toJson(hits.subList(from, Math.min(from + PAGE_SIZE, hits.size()))).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private List<Map<String, Object>> catalog() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/data/catalog.json"), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        }
    }

    private static Map<String, String> params(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }
}
