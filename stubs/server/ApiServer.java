// Stand-in for the parish API, which can't be had here: a small HTTP server on the JDK's
// com.sun.net.httpserver that answers the app's three endpoints from a data folder and serves the
// files that its answers name. Start: java ApiServer.java PORT DATA_FOLDER
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ApiServer {
    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
    private static final Pattern LIMIT = Pattern.compile("(^|&)limit=(\\d+)");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        // Banner images are stored as "/files/..." and answered as addresses on this server.
        server.createContext("/api/banners/v3/", exchange -> sendJson(exchange,
                Files.readString(data.resolve("banners.json")).replace("\"/files/",
                        "\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/")));
        server.createContext("/api/news/v1/", exchange ->
                sendJson(exchange, Files.readString(data.resolve("news.json"))));
        server.createContext("/api/bulletins/v2/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            Matcher limit = LIMIT.matcher(query == null ? "" : query);
            sendJson(exchange, bulletins(data.resolve("bulletins"),
                    limit.find() ? Integer.parseInt(limit.group(2)) : Integer.MAX_VALUE));
        });
        server.createContext("/files/", exchange -> {
            Path file = data.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
            if (!file.startsWith(data) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, Files.probeContentType(file), Files.readAllBytes(file));
            }
        });
        server.start();
        System.out.println("API stand-in on port " + port + ", data from " + data);
    }

    /**
     * The bulletin files named with a yyyy-MM-dd date, newest first, each with the preview image of
     * the same name in previews/.
     */
    private static String bulletins(Path folder, int limit) throws IOException {
        List<String> names;
        try (Stream<Path> files = Files.list(folder)) {
            names = files.filter(Files::isRegularFile).map(file -> file.getFileName().toString())
                    .filter(name -> DATE.matcher(name).find())
                    .sorted(Comparator.comparing(ApiServer::date).reversed())
                    .limit(limit).collect(Collectors.toList());
        }
        return "{\"path\": \"/files/bulletins/\", \"files\": [" + names.stream()
                .map(name -> "{\"file\": \"" + name + "\", \"preview\": \"previews/"
                        + name.replaceFirst("\\.[^.]*$", "") + ".png\"}")
                .collect(Collectors.joining(", ")) + "]}";
    }

    private static String date(String name) {
        Matcher matcher = DATE.matcher(name);
        matcher.find();
        return matcher.group();
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
