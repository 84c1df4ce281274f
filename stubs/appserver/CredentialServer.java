// Stand-in for the app server's COS credential endpoint (the app server can't be had here): on
// loopback, GET .../app/cos/file/credential with "Authorization: Bearer <token>" answers fresh
// random temporary credentials for a non-blank token and a non-zero code for a blank one.
// Run: java -cp target/classes appserver.CredentialServer PORT
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class CredentialServer {
    /** Seconds that issued credentials stay valid. */
    static final long LIFETIME = 600;

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", CredentialServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer") ? auth.substring("Bearer".length()).trim() : "";
        if (!exchange.getRequestURI().getPath().endsWith("/app/cos/file/credential")) {
            status = 404;
            body = "{\"code\":404,\"msg\":\"not found\"}";
        } else if (token.isEmpty()) {
            body = "{\"code\":401,\"msg\":\"token required\"}";
        } else {
            long now = System.currentTimeMillis() / 1000;
            body = String.format("{\"code\":0,\"data\":{\"tmpSecretId\":\"%s\",\"tmpSecretKey\":\"%s\","
                            + "\"sessionToken\":\"%s\",\"startTime\":%d,\"expiredTime\":%d}}",
                    random(), random(), random(), now, now + LIFETIME);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("credential server on 127.0.0.1:" + args[0]);
    }
}
