// Plain stand-in for the promotion server (AppPromotion's PromoServlet and ClickServlet), which cannot be had:
// it lists the apps of a data file, serves their icons and records each click report. Nothing else.
package com.promo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens on 127.0.0.1. POST /AppPromotion/PromoServlet answers dir/promo-apps.json, each relative "iconUrl"
 * prefixed with this server's base; GET /icons/NAME serves dir/NAME (404 when missing); POST
 * /AppPromotion/ClickServlet records its decoded form fields and prints them.
 */
public class PromoServer {
    private final File dir;
    private final HttpServer server;
    private final List<Map<String, String>> clicks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<String> iconRequests = Collections.synchronizedList(new ArrayList<String>());

    /** Starts serving dir (promo-apps.json and the icons) on port; 0 takes any free port. */
    public PromoServer(File dir, int port) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/AppPromotion/PromoServlet", this::list);
        server.createContext("/AppPromotion/ClickServlet", this::click);
        server.createContext("/icons/", this::icon);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for -Dpromo.server, e.g. http://127.0.0.1:8090. */
    public String getBase() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The form fields of each ClickServlet post, in order. */
    public List<Map<String, String>> getClicks() {
        return clicks;
    }

    /** The name of each icon asked for, added once its answer has been sent. */
    public List<String> getIconRequests() {
        return iconRequests;
    }

    public void stop() {
        server.stop(0);
    }

    private void list(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String json = new String(Files.readAllBytes(new File(dir, "promo-apps.json").toPath()), StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        answer(ex, 200, json.replaceAll("(\"iconUrl\"\\s*:\\s*\")", "$1" + getBase() + "/")
                .getBytes(StandardCharsets.UTF_8));
    }

    private void click(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        clicks.add(form);
        System.out.println("click report: " + form);
        answer(ex, 200, new byte[0]);
    }

    private void icon(HttpExchange ex) throws IOException {
        String name = new File(ex.getRequestURI().getPath()).getName();
        File f = new File(dir, name);
        if (f.isFile())
            answer(ex, 200, Files.readAllBytes(f.toPath()));
        else
            answer(ex, 404, new byte[0]);
        iconRequests.add(name);
    }

    private static void answer(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Usage: PromoServer [port [dir]]; port 8090 and dir stubs/promo unless given. Runs until killed. */
    public static void main(String[] args) throws IOException {
        PromoServer s = new PromoServer(new File(args.length > 1 ? args[1] : "stubs/promo"),
                args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Promotion server stand-in at " + s.getBase() + " (run with -Dpromo.server=" + s.getBase() + ")");
    }
}
