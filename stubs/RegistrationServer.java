/*
 * STAND-IN for the product's registration (licence) server, which cannot be had here.
 * It reads the form that RegisterMe posts and ALWAYS refuses: the answer names the user and
 * email it received and says that no licence is issued. It never makes a licence.
 *
 * Start: java stubs/RegistrationServer.java PORT
 * Then type http://localhost:PORT/ into the registration dialog's server field.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RegistrationServer {
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", RegistrationServer::refuse);
        server.start();
        System.out.println("Registration stand-in listening on http://localhost:" + port + "/");
    }

    static void refuse(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> form = parseForm(body);
        String answer = "Registration refused for " + form.getOrDefault("txtName", "(no name)")
                + " <" + form.getOrDefault("txtEmail", "(no email)") + ">.\n"
                + "This registration server is a stand-in: no licence is issued.";
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }
}
