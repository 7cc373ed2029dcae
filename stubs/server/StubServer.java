// Stand-in HTTP server for the app's stats, feedback, crash-upload and update requests (JDK only, not
// on the app's classpath). The app reaches it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=PORT), so requests carry absolute URIs; it routes on host + path, records what it
// receives in the data folder (stats.log, feedback.log, uploads/) and serves the update files from it.
// Run: java StubServer.java <port> <data folder>; tests: StubServer.start(0, dir).port / .stop().

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {
    private static final byte[] CRLF2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
    private final ServerSocket socket;
    private final File dir;
    private final AtomicInteger uploads = new AtomicInteger();
    public final int port;

    private StubServer(int port, File dir) throws IOException {
        this.dir = dir;
        dir.mkdirs();
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.port = socket.getLocalPort();
        Thread t = new Thread(this::acceptLoop, "StubServer-" + this.port);
        t.setDaemon(true);
        t.start();
    }

    /** Starts in-process on 127.0.0.1 (port 0 = ephemeral); the bound port is in {@code port}. */
    public static StubServer start(int port, File dir) throws IOException {
        return new StubServer(port, dir);
    }

    public void stop() {
        try { socket.close(); } catch (IOException ignored) { }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("StubServer listening on 127.0.0.1:" + s.port + ", data " + s.dir.getAbsolutePath());
        Thread.currentThread().join(); // the accept thread is a daemon; keep the JVM up
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                new Thread(() -> handle(c)).start();
            } catch (IOException e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    private void handle(Socket c) {
        try (c; InputStream in = new BufferedInputStream(c.getInputStream());
             OutputStream out = new BufferedOutputStream(c.getOutputStream())) {
            // Header block as ISO-8859-1, so raw (not URL-encoded) bytes pass through unchanged
            String[] lines = new String(readUntil(in, CRLF2), StandardCharsets.ISO_8859_1).split("\r\n");
            String line = lines[0];
            int sp = line.indexOf(' '), end = line.lastIndexOf(" HTTP/");
            if (sp < 0) return;
            String method = line.substring(0, sp), uri = line.substring(sp + 1, end > sp ? end : line.length());
            Map<String, String> headers = new HashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int k = lines[i].indexOf(':');
                if (k > 0) headers.put(lines[i].substring(0, k).trim().toLowerCase(Locale.ROOT), lines[i].substring(k + 1).trim());
            }
            String host = headers.getOrDefault("host", "");
            if (uri.startsWith("http://")) {
                int slash = uri.indexOf('/', 7);
                host = uri.substring(7, slash < 0 ? uri.length() : slash);
                uri = slash < 0 ? "/" : uri.substring(slash);
            }
            host = host.replaceFirst(":\\d+$", "");
            int q = uri.indexOf('?');
            String path = q < 0 ? uri : uri.substring(0, q), query = q < 0 ? "" : uri.substring(q + 1);
            byte[] body = readBody(in, headers);
            String route = host + path;
            if (route.equals("stats.example/sj/data.gif")) {
                append("stats.log", query);
                reply(out, 200, new byte[0]);
            } else if (route.equals("report.example/spdc/")) {
                append("feedback.log", query);
                reply(out, 200, new byte[0]);
            } else if (route.equals("reports.example/report/debug/upload") && method.equals("POST")) {
                storeUpload(body, headers.getOrDefault("content-type", ""));
                reply(out, 200, "0\n".getBytes(StandardCharsets.US_ASCII));
            } else if (route.equals("updates.example/ys/up/apkversion.ini") || route.equals("updates.example/ys/mPrivacy.apk")) {
                File f = new File(dir, path.substring(path.lastIndexOf('/') + 1));
                if (f.isFile()) {
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + f.length()
                            + "\r\nContent-Type: application/octet-stream\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    Files.copy(f.toPath(), out);
                } else {
                    reply(out, 404, new byte[0]);
                }
            } else {
                reply(out, 404, new byte[0]);
            }
            out.flush();
        } catch (IOException e) {
            // client went away (e.g. the app read only the Content-Length)
        }
    }

    private static void reply(OutputStream out, int code, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Length: " + body.length
                + "\r\nContent-Type: text/plain\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
    }

    /** Reads up to and including the marker (or EOF); returns the bytes before it. */
    private static byte[] readUntil(InputStream in, byte[] marker) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int matched = 0, b;
        while (matched < marker.length && (b = in.read()) >= 0) {
            buf.write(b);
            matched = b == marker[matched] ? matched + 1 : (b == marker[0] ? 1 : 0);
        }
        byte[] all = buf.toByteArray();
        return Arrays.copyOf(all, all.length - matched);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] nl = {'\r', '\n'};
            int size;
            while ((size = Integer.parseInt(new String(readUntil(in, nl), StandardCharsets.US_ASCII).split(";")[0].trim(), 16)) > 0) {
                buf.write(in.readNBytes(size));
                readUntil(in, nl);
            }
            readUntil(in, nl);
            return buf.toByteArray();
        }
        return in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
    }

    private synchronized void append(String name, String text) throws IOException {
        try (FileOutputStream f = new FileOutputStream(new File(dir, name), true)) {
            f.write((text + "\n").getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    /** Keeps the raw multipart body, and the file part of it under its form filename. */
    private void storeUpload(byte[] body, String contentType) throws IOException {
        File up = new File(dir, "uploads");
        up.mkdirs();
        int n = uploads.incrementAndGet();
        Files.write(new File(up, "upload-" + n + ".multipart").toPath(), body);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = contentType.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        int head = text.indexOf("\r\n\r\n"), tail = text.lastIndexOf("\r\n--" + boundary);
        if (head < 0 || tail < head) return;
        String field = text.substring(0, head).replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
        String name = text.substring(0, head).replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1").replaceAll("[^\\w.-]", "_");
        Files.write(new File(up, n + "-" + name + ".part").toPath(), Arrays.copyOfRange(body, head + 4, tail));
        append("uploads.log", n + " field=" + field + " filename=" + name + " bytes=" + (tail - head - 4));
    }
}
