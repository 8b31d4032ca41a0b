package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Stands for the tip back end: GET /ds/ranking answers the tips of stubs/data/ranking.json,
 * largest amount first.
 */
public class RankingHandler implements HttpHandler {

    static class Tip {
        String name;
        int amount;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"/ds/ranking".equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Gson gson = new Gson();
        Tip[] tips = gson.fromJson(new String(Files.readAllBytes(Paths.get("stubs/data/ranking.json")),
                StandardCharsets.UTF_8), Tip[].class);
        Arrays.sort(tips, (a, b) -> Integer.compare(b.amount, a.amount));
        byte[] body = gson.toJson(tips).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
