// Stand-in for the analytics collection server (the real one can't be had here): a single-file
// server that takes the JSON arrays that AnalyticsDataAPI.flush posts and prints each event.
// Run: java stubs/AnalyticsCollector.java [port]   (the manifest's SA_SERVER_URL uses port 8106)

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AnalyticsCollector {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8106;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String batch = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("batch from " + exchange.getRemoteAddress() + " to " + exchange.getRequestURI());
            printEvents(batch);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("collecting on http://localhost:" + port + "/");
    }

    // Prints each top-level element of a JSON array on a line of its own.
    static void printEvents(String batch) {
        int depth = 0, start = -1;
        boolean inString = false;
        for (int i = 0; i < batch.length(); i++) {
            char c = batch.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                if (depth++ == 1) {
                    start = i;
                }
            } else if ((c == '}' || c == ']') && --depth == 1) {
                System.out.println("  event " + batch.substring(start, i + 1));
            }
        }
    }
}
