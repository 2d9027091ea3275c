package com.alvivex.it.stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's two servers, on 127.0.0.1: the API server behind
 * APIClient.APIService (under {@link #apiUrl()}, answered by StandInApi) and the image server
 * behind APIClient.BASE_URL_IMAGE_SERVER that S3Client and ImageDownloader use (under
 * {@link #imageUrl()}: GET {ns}/{name}, GET {ns}/thumb/{name}, PUT {ns}/{name}). Seed data comes
 * from stubs/server/seed.json. Start it with {@link #start()} (tests, the app's start) or
 * {@link #main(String[])}, and point the app at it with {@link #setSystemProperties()}.
 */
public final class StandInServer {
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService workers;
    private final ImageStore images = new ImageStore();
    private final StandInApi api;

    private StandInServer(int port) throws IOException {
        Path seed = Path.of(System.getProperty("basedir", ""), "stubs", "server", "seed.json");
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            api = new StandInApi(images, reader);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/api", this::answerApi);
        http.createContext("/images", this::answerImage);
        workers = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(workers);
        http.start();
    }

    /** Starts a server on a free port. */
    public static StandInServer start() throws IOException {
        return start(0);
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** The API base URL, the value for alvivex.api.url. */
    public String apiUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
    }

    /** The image base URL, the value for alvivex.image.url. */
    public String imageUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/images";
    }

    /** Points the app at this server: sets alvivex.api.url and alvivex.image.url. */
    public StandInServer setSystemProperties() {
        System.setProperty("alvivex.api.url", apiUrl());
        System.setProperty("alvivex.image.url", imageUrl());
        return this;
    }

    /** The mails the server was asked to send, as "kind email lang" (kind: certify or password). */
    public List<String> mails() {
        return api.mails();
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
    }

    /** Runs the server alone: java ... StandInServer [port]; 0 or nothing takes a free port. */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("alvivex.api.url=" + server.apiUrl());
        System.out.println("alvivex.image.url=" + server.imageUrl());
    }

    private void answerApi(HttpExchange exchange) throws IOException {
        try {
            Map<String, List<String>> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body, params);
            int status = 200;
            Object reply;
            try {
                reply = api.dispatch(exchange.getRequestMethod(), exchange.getRequestURI().getPath().substring("/api".length()),
                        exchange.getRequestHeaders().getFirst("Authorization"), params, body);
            } catch (StandInApi.ApiError error) {
                status = error.status();
                reply = StandInApi.obj("code", error.code, "message", error.getMessage());
            } catch (RuntimeException failure) {
                failure.printStackTrace();
                status = 500;
                reply = StandInApi.obj("code", 50000, "message", String.valueOf(failure));
            }
            send(exchange, status, reply == null ? null : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
        } finally {
            exchange.close();
        }
    }

    private void answerImage(HttpExchange exchange) throws IOException {
        try {
            String[] parts = exchange.getRequestURI().getPath().replaceFirst("^/images/?", "").split("/");
            String method = exchange.getRequestMethod();
            if (method.equals("PUT") && parts.length == 2) {
                boolean stored = images.put(parts[0], parts[1], exchange.getRequestBody().readAllBytes());
                send(exchange, stored ? 200 : 404, null, null);
            } else if (method.equals("GET") && (parts.length == 2 || parts.length == 3 && parts[1].equals("thumb"))) {
                byte[] image = images.get(parts[0], parts[parts.length - 1], parts.length == 3);
                send(exchange, image == null ? 404 : 200, image, "image/jpeg");
            } else {
                send(exchange, 404, null, null);
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    /** Adds the pairs of a query string or a form body; a name may repeat (Retrofit sends lists so). */
    private static void parse(String encoded, Map<String, List<String>> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(name, n -> new ArrayList<>()).add(value);
        }
    }
}
