package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the FM back end, on the stations and daily schedules of stubs/data/fm.json:
 * GET fm/channels (stations), fm/program?channelId= (day keys "4" yesterday, "5" today, "6"
 * tomorrow, each programme with its duration in seconds), fm/jarversion and fm/libfm.jar (the
 * FM jar), fm/live?channelId= and fm/replay?channelId=&date=yyyy-MM-dd&start=HH:mm&end=HH:mm
 * (one second of silence as WAV, for a known station and programme).
 */
public class FmHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/fm/".length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject data;
        try (Reader reader = new InputStreamReader(new FileInputStream("stubs/data/fm.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonObject station = null;
        for (JsonElement element : data.getAsJsonArray("stations")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(query.get("channelId"))) {
                station = element.getAsJsonObject();
            }
        }
        if (path.equals("channels")) {
            JsonArray stations = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("stations")) {
                JsonObject copy = element.getAsJsonObject().deepCopy();
                copy.remove("days");
                stations.add(copy);
            }
            send(exchange, 200, "application/json", stations.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("program") && station != null) {
            JsonObject days = station.getAsJsonObject("days").deepCopy();
            for (String day : days.keySet()) {
                for (JsonElement programme : days.getAsJsonArray(day)) {
                    JsonObject p = programme.getAsJsonObject();
                    int durationMinutes = minutes(p.get("end_time").getAsString()) - minutes(p.get("start_time").getAsString());
                    p.addProperty("duration", String.valueOf(durationMinutes * 60));
                }
            }
            send(exchange, 200, "application/json", days.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("jarversion")) {
            JsonObject jar = data.getAsJsonObject("jar").deepCopy();
            jar.addProperty("downloadurl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/fm/libfm.jar");
            JsonObject answer = new JsonObject();
            answer.addProperty("rescode", 0);
            answer.addProperty("resmsg", "ok");
            answer.add("data", jar);
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("libfm.jar")) {
            send(exchange, 200, "application/java-archive", ("libfm " + data.getAsJsonObject("jar").get("versionname").getAsString()).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("live") && station != null || path.equals("replay") && hasProgramme(station, query)) {
            send(exchange, 200, "audio/wav", silence());
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Whether the station has a programme from start to end on date (yesterday, today or tomorrow). */
    private static boolean hasProgramme(JsonObject station, Map<String, String> query) {
        if (station == null || query.get("date") == null) {
            return false;
        }
        long offset = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(query.get("date")));
        JsonArray programmes = station.getAsJsonObject("days").getAsJsonArray(String.valueOf(5 + offset));
        if (programmes == null) {
            return false;
        }
        for (JsonElement element : programmes) {
            JsonObject p = element.getAsJsonObject();
            if (p.get("start_time").getAsString().equals(query.get("start")) && p.get("end_time").getAsString().equals(query.get("end"))) {
                return true;
            }
        }
        return false;
    }

    private static int minutes(String time) {
        String[] hourMinute = time.split(":");
        return Integer.parseInt(hourMinute[0]) * 60 + Integer.parseInt(hourMinute[1]);
    }

    /** One second of 8 kHz 8-bit mono silence as a WAV file. */
    private static byte[] silence() {
        int size = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        while (wav.hasRemaining()) {
            wav.put((byte) 0x80);
        }
        return wav.array();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
