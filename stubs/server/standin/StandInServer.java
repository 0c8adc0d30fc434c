package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backends, on 127.0.0.1: the classifieds XML API (CAPI), the
 * notification-centre JSON API, the OAuth token endpoint, P2P payments, the PayFlow form post,
 * the chat SDK's picture upload, a few PAPI JSON calls with no CAPI twin, and plain web pages.
 * Every answer is computed from the request and an in-memory store seeded from seed.xml.
 * Orders and payments are never paid, unless a test's own call to setPaymentsPaid(true) says so.
 * Its port answers plain http and, for the https picture links the app makes, TLS with the
 * certificate in standin.p12 beside it (127.0.0.1; the test run trusts it, see pom.xml).
 *
 * <p>Tests: {@code StandInServer s = StandInServer.start(0); s.url(); ... s.takeRequest("ads"); s.stop();}
 * By itself: {@code java standin.StandInServer 8080}.
 *
 * <p>Errors (4xx/5xx) of the XML API carry
 * {@code <types:api-base-error http-status-code="401"><types:api-errors><types:api-error>
 * <types:message>..</types:message><types:error-code>..</types:error-code></types:api-error>
 * </types:api-errors></types:api-base-error>}; the JSON hosts answer {@code {"message","errorCode",...}}.
 */
public final class StandInServer {
    /** One request the stand-in received. */
    public static final class Recorded {
        public final String method;
        /** Path and query as sent, e.g. "/ads?q=bike&page=0". */
        public final String path;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        boolean taken;

        Recorded(String method, String path, Headers headers, byte[] body) {
            this.method = method;
            this.path = path;
            Map<String, List<String>> h = new LinkedHashMap<>();
            headers.forEach((k, v) -> h.put(k, new ArrayList<>(v)));
            this.headers = Collections.unmodifiableMap(h);
            this.body = body;
        }

        /** A header's first value, any case, or null. */
        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return method + " " + path;
        }
    }

    interface Handler {
        Resp handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;
        final boolean json;

        Route(String method, String pattern, Handler handler, boolean json) {
            this.method = method;
            this.parts = pattern.isEmpty() ? new String[0] : pattern.split("/");
            this.handler = handler;
            this.json = json;
        }

        boolean matches(String m, String[] path, List<String> params) {
            if (!method.equals(m) || parts.length != path.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("{}")) params.add(path[i]);
                else if (!parts[i].equals(path[i])) return false;
            }
            return true;
        }
    }

    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final List<Recorded> recorded = new ArrayList<>();
    private final Map<String, int[]> failures = new LinkedHashMap<>();
    private volatile boolean paymentsPaid;
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket front;
    private ExecutorService pool;

    private StandInServer() {
        Capi.routes(this);
        Users.routes(this);
        Commerce.routes(this);
        Others.routes(this);
    }

    /** Starts a fresh stand-in on a free port of 127.0.0.1. */
    public static StandInServer start() throws IOException {
        return start(0);
    }

    /** Starts a fresh stand-in (fresh seed data) on 127.0.0.1; port 0 picks a free port. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        s.http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        s.https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        s.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        s.front = new ServerSocket(port, 50, loopback);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        for (HttpServer server : new HttpServer[]{s.http, s.https}) {
            server.setExecutor(s.pool);
            server.createContext("/", s::exchange);
            server.start();
        }
        s.pool.execute(s::accept);
        return s;
    }

    /**
     * The TLS side's key and certificate, standin.p12 beside this file, made with: keytool
     * -genkeypair -alias standin -keyalg EC -groupname secp256r1 -dname CN=127.0.0.1
     * -ext SAN=ip:127.0.0.1 -startdate 2000/01/01 -validity 36500 -storetype PKCS12
     * -keystore standin.p12 -storepass standin
     */
    private static SSLContext tls() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("standin.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "standin".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "standin".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Takes the port's connections: a TLS one (first byte 0x16, a handshake) goes on to the HTTPS server, any other to the HTTP one. */
    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> relay(client));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void relay(Socket client) {
        try {
            int first = client.getInputStream().read();
            if (first < 0) throw new IOException("closed");
            Socket back = new Socket(front.getInetAddress(), (first == 0x16 ? https : http).getAddress().getPort());
            back.getOutputStream().write(first);
            pool.execute(() -> copy(back, client));
            copy(client, back);
        } catch (IOException e) {
            close(client);
        }
    }

    /** Copies until either side ends, then closes both. */
    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // the other side closed
        }
        close(from);
        close(to);
    }

    private static void close(Closeable s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    /** "http://127.0.0.1:<port>/" */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        close(front);
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    /** The data behind the answers; tests may read it or add to it. */
    public Store store() {
        return store;
    }

    /** A login token for a user (id or e-mail), as POST users/login hands out; requests may carry it. */
    public String tokenFor(String user) {
        synchronized (store) {
            Store.User u = store.findUser(user);
            if (u == null) throw new IllegalArgumentException("no user " + user);
            return store.issueToken(u);
        }
    }

    /** An OAuth access token (unsigned JWT, sub "f:za:<user id>") for a user, usable as Bearer. */
    public String accessTokenFor(String user) {
        synchronized (store) {
            Store.User u = store.findUser(user);
            if (u == null) throw new IllegalArgumentException("no user " + user);
            return (String) Others.tokens(store, url(), u, "za", "app", "openid").get("access_token");
        }
    }

    /** Every request received so far, oldest first. */
    public List<Recorded> requests() {
        synchronized (recorded) {
            return new ArrayList<>(recorded);
        }
    }

    /**
     * The oldest request not yet taken whose path (leading "/" optional) starts with pathPrefix;
     * waits up to 15 seconds for it. Null when none came.
     */
    public Recorded takeRequest(String pathPrefix) throws InterruptedException {
        return takeRequest(null, pathPrefix);
    }

    /** As takeRequest(pathPrefix), for one method only (null: any). */
    public Recorded takeRequest(String method, String pathPrefix) throws InterruptedException {
        String prefix = strip(pathPrefix);
        long end = Store.now() + 15000;
        synchronized (recorded) {
            while (true) {
                for (Recorded r : recorded) {
                    if (!r.taken && strip(r.path).startsWith(prefix) && (method == null || method.equalsIgnoreCase(r.method))) {
                        r.taken = true;
                        return r;
                    }
                }
                long left = end - Store.now();
                if (left <= 0) return null;
                recorded.wait(left);
            }
        }
    }

    /** Forgets the requests received so far. */
    public void clearRequests() {
        synchronized (recorded) {
            recorded.clear();
        }
    }

    /** The next request whose path starts with pathPrefix fails with this HTTP status. */
    public void failNext(String pathPrefix, int status) {
        failNext(pathPrefix, status, 1);
    }

    /** The next `times` requests whose path starts with pathPrefix fail with this HTTP status. */
    public void failNext(String pathPrefix, int status, int times) {
        synchronized (failures) {
            failures.put(strip(pathPrefix), new int[]{status, times});
        }
    }

    /** Test-only switch: orders, payments and P2P requests come back paid. Off by default. */
    public void setPaymentsPaid(boolean paid) {
        paymentsPaid = paid;
    }

    boolean paymentsPaid() {
        return paymentsPaid;
    }

    void on(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, h, false));
    }

    void onJson(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, h, true));
    }

    private static String strip(String p) {
        return p.startsWith("/") ? p.substring(1) : p;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod().toUpperCase();
            String rawPath = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (recorded) {
                recorded.add(new Recorded(method, rawPath + (rawQuery == null ? "" : "?" + rawQuery), ex.getRequestHeaders(), body));
                recorded.notifyAll();
            }
            List<String> segs = new ArrayList<>();
            for (String s : rawPath.split("/")) if (!s.isEmpty()) segs.add(Req.dec(s));
            String path = String.join("/", segs);
            Req req = new Req(method, path, rawQuery, ex.getRequestHeaders(), body, this);
            Route route = null;
            for (Route r : routes) {
                req.params.clear();
                if (r.matches(method, segs.toArray(new String[0]), req.params)) {
                    route = r;
                    break;
                }
            }
            Resp resp;
            boolean json = route != null ? route.json : Others.isJsonPath(path);
            try {
                Integer forced = forcedFailure(path);
                if (forced != null) throw new Fail(forced, "FORCED_FAILURE", "Failure set by the test for /" + path);
                if (route == null) {
                    resp = Others.fallback(req);
                } else {
                    synchronized (store) {
                        resp = route.handler.handle(req);
                    }
                }
            } catch (Fail f) {
                resp = json ? Resp.json(f.status, Json.obj("message", f.getMessage(), "errorCode", f.code,
                        "source", "platform", "error", f.code, "error_description", f.getMessage())) : error(f);
            } catch (Exception e) {
                resp = error(new Fail(500, "INTERNAL_ERROR", String.valueOf(e)));
            }
            send(ex, resp);
        }
    }

    private Integer forcedFailure(String path) {
        synchronized (failures) {
            for (Map.Entry<String, int[]> f : failures.entrySet()) {
                if (path.startsWith(f.getKey()) && f.getValue()[1] > 0) {
                    if (--f.getValue()[1] == 0) failures.remove(f.getKey());
                    return f.getValue()[0];
                }
            }
        }
        return null;
    }

    /** The XML API's error body. */
    static Resp error(Fail f) {
        return Resp.xml(f.status, new Xml().open("types:api-base-error", "http-status-code", f.status)
                .open("types:api-errors").open("types:api-error").el("types:message", f.getMessage())
                .el("types:error-code", f.code).close().close()
                .open("types:api-debug-errors").close());
    }

    private static void send(HttpExchange ex, Resp resp) throws IOException {
        Headers h = ex.getResponseHeaders();
        if (resp.type != null) h.set("Content-Type", resp.type);
        resp.headers.forEach(h::set);
        boolean noBody = resp.body.length == 0 || resp.status == 204 || resp.status == 304 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(resp.status, noBody ? -1 : resp.body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        }
    }

    /** Runs the stand-in by itself: {@code java standin.StandInServer [port]} (default 8080). */
    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server: " + s.url());
    }
}
