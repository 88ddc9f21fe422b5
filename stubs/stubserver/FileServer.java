/*
 * Stand-in for the app's servers, which cannot be had here: a small HTTP server on this machine
 * that serves the files of one folder. GET and HEAD answer with the file and an ETag made from its
 * content; a POST to a path answers with that path's file (so an API call gets the reply stored
 * for it); a missing file is a 404. Runs point the app at it through the server.url setting.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileServer {
    private final HttpServer server;
    private final File root;
    /** Paths of the requests received, as "METHOD /path". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private FileServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server for the files under root, on a free port of this machine. */
    public static FileServer start(File root) throws IOException {
        return new FileServer(root);
    }

    /** The server's base address, ending in "/". */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        requests.add(method + " " + path);
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
        File file = new File(root, path);
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("ETag", "\"" + etag(body) + "\"");
        if ("HEAD".equals(method)) {
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static String etag(byte[] body) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(body)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
