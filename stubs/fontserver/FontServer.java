package fontserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's font server (not reachable here), on this machine. POST api.php with
 * action=getFonts answers status 1 and one data item (fontName, fontUrl, fileSize) per file in the
 * folder it serves; any other action answers status 0. GET files/NAME serves that file's bytes.
 * Run on its own: mvn -q compile exec:java -Dexec.mainClass=fontserver.FontServer -Dexec.arguments=FOLDER,PORT
 */
public class FontServer {
    private final File folder;
    private final HttpServer server;

    public FontServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        server.createContext("/api.php", this::api);
        server.createContext("/files/", this::file);
        server.start();
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if ("getFonts".equals(form.get("action"))) {
            List<Map<String, String>> data = new ArrayList<>();
            File[] files = folder.listFiles(File::isFile);
            for (File f : files == null ? new File[0] : files) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("fontName", f.getName());
                item.put("fontUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/"
                        + URLEncoder.encode(f.getName(), "UTF-8").replace("+", "%20"));
                item.put("fileSize", String.valueOf(f.length()));
                data.add(item);
            }
            answer.put("status", 1);
            answer.put("data", data);
        } else {
            answer.put("status", 0);
            answer.put("message", "unknown action");
        }
        send(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File f = new File(folder, name);
        if (name.contains("/") || !f.isFile()) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, Files.readAllBytes(f.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        FontServer server = new FontServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Font server at " + server.getUrl() + ", serving " + args[0]);
    }
}
