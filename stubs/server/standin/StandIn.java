package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers (news, quotes, accounts, push, statistics, trading). Every host the
 * app names is reached through the JVM proxy settings (http.proxyHost/https.proxyHost) pointed at this
 * loopback proxy: plain requests go to an HTTP server, CONNECT tunnels to an HTTPS server whose
 * certificate (made at build time with keytool) the run trusts. Each area of the app answers its own
 * requests from its own data and state.
 */
public final class StandIn {

    /** One area of the app's server traffic; answers null when a request is not its own. */
    public interface Area {
        Reply handle(Request request) throws Exception;
    }

    /** A request as the app sent it. */
    public static final class Request {
        public final String method, host, path, query;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        private final Map<String, String> params = new LinkedHashMap<>();
        private Charset charset = StandardCharsets.UTF_8;

        Request(String method, String host, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            parse(query);
            String type = header("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.ISO_8859_1));
            }
        }

        private void parse(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                params.putIfAbsent(name, eq < 0 ? "" : pair.substring(eq + 1));
            }
        }

        /** Decodes parameters as charset (the app sends some in GBK). */
        public Request charset(Charset charset) {
            this.charset = charset;
            return this;
        }

        /** The decoded query or form parameter, or null. */
        public String param(String name) {
            String raw = params.get(name);
            if (raw == null) {
                return null;
            }
            try {
                return URLDecoder.decode(raw, charset.name());
            } catch (Exception e) {
                return raw;
            }
        }

        public int intParam(String name, int otherwise) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (Exception e) {
                return otherwise;
            }
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** A cookie the app sent, or null. */
        public String cookie(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() == null || !e.getKey().equalsIgnoreCase("Cookie")) {
                    continue;
                }
                for (String line : e.getValue()) {
                    for (String part : line.split(";")) {
                        int eq = part.indexOf('=');
                        if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(name)) {
                            return part.substring(eq + 1).trim();
                        }
                    }
                }
            }
            return null;
        }

        public boolean is(String hostSuffix, String pathSuffix) {
            return host.endsWith(hostSuffix) && path.endsWith(pathSuffix);
        }
    }

    /** What the stand-in answers. */
    public static final class Reply {
        public int status = 200;
        public String type = "text/plain; charset=utf-8";
        public byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public static Reply text(String text) {
            return bytes(text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        }

        public static Reply text(String text, Charset charset) {
            return bytes(text.getBytes(charset), "text/plain; charset=" + charset.name());
        }

        public static Reply xml(String xml) {
            return bytes(xml.getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
        }

        public static Reply bytes(byte[] body, String type) {
            Reply r = new Reply();
            r.body = body;
            r.type = type;
            return r;
        }

        public static Reply status(int status) {
            Reply r = text("");
            r.status = status;
            return r;
        }

        /** The header ints the app's packages read before the body (headerSize 2: length, state). */
        public static Reply withHeader(byte[] body, int... ints) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int v : ints) {
                out.write(v >>> 24);
                out.write(v >>> 16);
                out.write(v >>> 8);
                out.write(v);
            }
            out.write(body, 0, body.length);
            return bytes(out.toByteArray(), "application/octet-stream");
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static StandIn running;

    private final List<Area> areas = new ArrayList<>();
    private final List<Request> seen = new ArrayList<>();
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket proxy;

    private StandIn() {
        areas.add(new CoreArea());
        areas.add(new NewsArea());
        areas.add(new SearchMagazineArea());
        areas.add(new MediaArea());
        areas.add(new QuoteArea());
        areas.add(new MyStockArea());
        areas.add(new StockScreensArea());
        areas.add(new AccountArea());
        areas.add(new PushStatsArea());
        areas.add(new TradeArea());
    }

    /** Starts the stand-in once per JVM, on -Dstandin.port or the http.proxyPort the run is given. */
    public static synchronized StandIn start() throws Exception {
        if (running == null) {
            StandIn s = new StandIn();
            int port = Integer.getInteger("standin.port", Integer.getInteger("http.proxyPort", 18080));
            s.listen(port, System.getProperty("standin.keystore", System.getProperty("javax.net.ssl.trustStore")));
            running = s;
        }
        return running;
    }

    /** The requests received so far, oldest first. */
    public synchronized List<Request> requests() {
        return new ArrayList<>(seen);
    }

    /** The last request whose host and path end as given, or null. */
    public synchronized Request last(String hostSuffix, String pathSuffix) {
        for (int i = seen.size() - 1; i >= 0; i--) {
            if (seen.get(i).is(hostSuffix, pathSuffix)) {
                return seen.get(i);
            }
        }
        return null;
    }

    public <T extends Area> T area(Class<T> type) {
        for (Area a : areas) {
            if (type.isInstance(a)) {
                return type.cast(a);
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    private void listen(int port, String keystore) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
        http.createContext("/", this::serve);
        http.start();
        if (keystore != null) {
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(loopback, 0), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::serve);
            https.start();
        }
        proxy = new ServerSocket(port, 50, loopback);
        Thread t = new Thread(this::acceptLoop, "stand-in proxy");
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket client = proxy.accept();
                Thread t = new Thread(() -> tunnel(client), "stand-in tunnel");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the request line: CONNECT goes to the HTTPS server, anything else to the HTTP server. */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                head.write(b);
                if (b == '\n') {
                    break;
                }
            }
            String line = head.toString(StandardCharsets.ISO_8859_1.name());
            boolean connect = line.startsWith("CONNECT ");
            // A CONNECT is answered with 200 at once, and the tunnel always goes to the local
            // HTTPS server, whatever host and port the request line names. A proxy as the HTTP
            // standard describes it opens the tunnel to the named host and port, and reports an
            // error if it cannot reach them.
            if (connect) {
                int last = -1;
                int cur;
                while ((cur = in.read()) != -1) { // rest of the CONNECT head, up to the blank line
                    if (cur == '\n' && last == '\n') {
                        break;
                    }
                    if (cur != '\r') {
                        last = cur;
                    }
                }
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                c.getOutputStream().flush();
            }
            // Plain requests likewise always go to the local HTTP server, never to the host in
            // their absolute URI as a forwarding proxy would send them. serve then takes that host
            // from the URI or the Host header, and uses it only to choose an answer.
            int target = (connect ? https : http).getAddress().getPort();
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), target)) {
                if (!connect) {
                    // one request a connection, so that each request line passes requestLine
                    server.getOutputStream().write((requestLine(line) + "Connection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
                }
                Thread up = new Thread(() -> pipe(in, server), "stand-in up");
                up.setDaemon(true);
                up.start();
                pipe(server.getInputStream(), c);
            }
        } catch (IOException ignored) {
            // the app closed its connection
        }
    }

    /**
     * The request line with the characters that servers take in a query but java.net.URI (and so the
     * JDK's HTTP server) refuses percent-encoded, e.g. the "|" of the widgets' statistics.
     */
    private static String requestLine(String line) {
        StringBuilder b = new StringBuilder();
        for (char ch : line.toCharArray()) {
            b.append("|^{}\\\"`<>".indexOf(ch) >= 0 ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
        }
        return b.toString();
    }

    private static void pipe(InputStream in, Socket to) {
        byte[] buf = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other side closed
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            if (host != null && host.indexOf(':') > 0) {
                host = host.substring(0, host.indexOf(':'));
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Request req = new Request(ex.getRequestMethod(), host == null ? "" : host, uri.getRawPath(),
                    uri.getRawQuery(), ex.getRequestHeaders(), body);
            synchronized (this) {
                seen.add(req);
            }
            Reply reply = null;
            for (Area area : areas) {
                reply = area.handle(req);
                if (reply != null) {
                    break;
                }
            }
            if (reply == null) {
                reply = Reply.status(404);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                ex.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                ex.getResponseBody().write(reply.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }
}
