// Stand-in for the app's servers, which can't be had here: one small server (the JDK's
// com.sun.net.httpserver) on 127.0.0.1 at Conf.PORT, run in-process by the tests and by the start class.
// It serves the JSON gate (Conf.GATE_URL), the menu gateway (Conf.MENU_GATEWAY_URL, MM0001), the push server
// (Conf.PUSH_URL, PS0002) and the web pages that BizBrowser opens. State is in memory (State); every answer is
// computed from the request and that state (Services, Pages). This class holds the transports:
//   gate: POST form field JSONData = URL-encoded JSON {SVC_CD or API_KEY, PTL_STS, SECR_KEY, REQ_DATA}; the
//         answer {RSLT_CD, RSLT_MSG, RESP_DATA:[{...}]} goes back URL-encoded (the app decodes it first).
//   menu: GET ?master_id=A_BS_G_1; the answer {RSLT_CD, RSLT_MSG, RESP_DATA:{_tran_res_data:[{...}]}}, URL-encoded.
//   push: POST JSON {TR_CD, REQ_DATA}; the answer {RSLT_CD, RSLT_MSG, RESP_DATA} as plain JSON.
package com.selrora.schedule.standin;

import com.selrora.schedule.comm.conf.Conf;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class StandInServer {

    // Robolectric may load these classes again in another sandbox; the running server's stop action is kept
    // JVM-wide, so that a start from another sandbox first frees the port.
    private static final String RUNNING = "com.selrora.schedule.standin.running";

    private static StandInServer current;

    private final HttpServer http;
    private final Runnable stopAction = this::halt;
    private final State state = new State();
    private final Services services = new Services(state);

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", Conf.PORT), 0);
        http.createContext(path(Conf.GATE_URL), guarded(this::gate));
        http.createContext(path(Conf.MENU_GATEWAY_URL), guarded(this::menu));
        http.createContext(path(Conf.PUSH_URL), guarded(this::push));
        http.createContext("/", guarded(new Pages(state)));
        http.start();
    }

    /** Starts the server if it is not running; the state is kept while it runs. */
    public static synchronized void start() {
        if (current != null) {
            return;
        }
        Object other = System.getProperties().get(RUNNING);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        try {
            current = new StandInServer();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot serve on port " + Conf.PORT, e);
        }
        System.getProperties().put(RUNNING, current.stopAction);
    }

    public static synchronized void stop() {
        if (current != null) {
            current.halt();
        }
    }

    /** The running server's state. */
    public static synchronized State state() {
        if (current == null) {
            throw new IllegalStateException("StandInServer.start() first");
        }
        return current.state;
    }

    private void halt() {
        synchronized (StandInServer.class) {
            if (current == this) {
                current = null;
            }
        }
        System.getProperties().remove(RUNNING, stopAction);
        http.stop(0);
    }

    // ---- transports

    private void gate(HttpExchange exchange) throws IOException {
        Map<String, Object> env;
        try {
            String jsonData = form(read(exchange)).get("JSONData");
            if (jsonData == null) {
                throw new IllegalArgumentException("no JSONData");
            }
            Map<String, Object> msg = asMap(Json.parse(URLDecoder.decode(jsonData, StandardCharsets.UTF_8)));
            String code = msg.get("SVC_CD") != null ? Services.text(msg, "SVC_CD") : Services.text(msg, "API_KEY");
            env = services.answer(code, asMap(msg.get("REQ_DATA")), session(exchange));
        } catch (IllegalArgumentException | ClassCastException e) {
            env = Services.badRequest();
        }
        send(exchange, "text/plain", URLEncoder.encode(Json.write(env), StandardCharsets.UTF_8));
    }

    private void menu(HttpExchange exchange) throws IOException {
        Map<String, Object> req = new LinkedHashMap<>(form(exchange.getRequestURI().getRawQuery()));
        Map<String, Object> env = services.answer("MM0001", req, session(exchange));
        Map<String, Object> respData = null;
        if (Services.OK.equals(env.get("RSLT_CD"))) {
            respData = new LinkedHashMap<>();
            respData.put("_tran_res_data", env.get("RESP_DATA"));
        }
        env.put("RESP_DATA", respData);
        send(exchange, "text/plain", URLEncoder.encode(Json.write(env), StandardCharsets.UTF_8));
    }

    private void push(HttpExchange exchange) throws IOException {
        Map<String, Object> env;
        try {
            Map<String, Object> msg = asMap(Json.parse(read(exchange)));
            env = services.answer(Services.text(msg, "TR_CD"), asMap(msg.get("REQ_DATA")), session(exchange));
        } catch (IllegalArgumentException | ClassCastException e) {
            env = Services.badRequest();
        }
        send(exchange, "application/json", Json.write(env));
    }

    // ---- plumbing

    /** The request's SID cookie; a request without one gets a new one (the app's CookieManager keeps it). */
    private static String session(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && "SID".equals(pair[0])) {
                    return pair[1];
                }
            }
        }
        String sid = UUID.randomUUID().toString();
        exchange.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
        return sid;
    }

    /** A handler whose own faults answer HTTP 500 (the app shows HTTP500) and are printed. */
    private static HttpHandler guarded(HttpHandler handler) {
        return exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                byte[] body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } finally {
                exchange.close();
            }
        };
    }

    private static String path(String url) {
        return URI.create(url).getPath();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object json) {
        return (Map<String, Object>) json;
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** name=value&... (a form body or a query), each part URL-decoded once. */
    private static Map<String, String> form(String raw) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return fields;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
