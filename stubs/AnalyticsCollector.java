// Stand-in for the analytics collection server (the real one can't be had here): a single-file
// server that prints every batch of events (a JSON array) that AnalyticsDataAPI.flush posts.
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
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + batch);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("collecting on http://localhost:" + port + "/");
    }
}
