// Stand-in for the app's API server (Constants.API_ENDPOINT), which can't be had here: it answers
// POST /setvars as the app sends it, checks the key by the rule of SecurityUtils.generateToken,
// keeps the latest values for each uuid and prints them. JDK only.
// Run: java stubs/ApiServer.java [port]   (port 0 picks a free one; it prints the one it took)
// Point the app at it with the system property api.endpoint=http://127.0.0.1:<port>/

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    static final Map<String, Map<String, String>> latestByUuid = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/setvars", ApiServer::setVars);
        server.start();
        System.out.println("listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    static void setVars(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405);
            return;
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String expected = key(form.getOrDefault("token", ""), form.getOrDefault("company", ""));
        if (!expected.equals(form.get("key"))) {
            System.out.println("refused uuid=" + form.get("uuid") + ": wrong key");
            answer(exchange, 403);
            return;
        }
        latestByUuid.put(form.getOrDefault("uuid", ""), form);
        System.out.println("setvars " + form);
        answer(exchange, 200);
    }

    /** The rule of the app's SecurityUtils.generateToken. */
    static String key(String pushId, String companyName) {
        String key = pushId + "-/-" + companyName + "-/-appmaker-/-app";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(key.getBytes(StandardCharsets.UTF_8), 0, key.length());
            return new BigInteger(1, md5.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            return key;
        }
    }

    static void answer(HttpExchange exchange, int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
