// Stands in for the app's backend: a loopback HTTP/1.1 server (JDK sockets + org.json) answering every call the app makes.
// (The JDK's com.sun.net.httpserver rejects request targets starting with "//", which is what the app sends, hence plain sockets.)
package server;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend {
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    private final ServerSocket server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    Store store;
    private Accounts accounts;
    private Works works;
    private Exams exams;
    private Assoc assoc;

    /** A parsed request: form/query parameters and multipart files. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            Matcher m = Pattern.compile("^-?\\d+").matcher(p(k));
            return m.find() ? Integer.parseInt(m.group()) : def;
        }
    }

    /** A non-JSON reply. */
    static class Resp {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private Backend(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        try {
            reset();
        } catch (IOException e) {
            server.close();
            throw e;
        }
        pool.execute(this::acceptLoop);
    }

    /** Back to the seed: the data as it was when the server started. */
    public synchronized void reset() throws IOException {
        try {
            store = new Store(readSeed(), "http://127.0.0.1:" + server.getLocalPort() + "/");
        } catch (Exception e) {
            throw new IOException("bad seed.json: " + e.getMessage(), e);
        }
        accounts = new Accounts(store);
        works = new Works(store);
        exams = new Exams(store);
        assoc = new Assoc(store, works);
    }

    /** The rows of a table as the server holds them now (copies). */
    public synchronized List<JSONObject> rows(String table) throws Exception {
        List<JSONObject> copies = new ArrayList<>();
        for (JSONObject o : store.t(table)) copies.add(Store.copy(o));
        return copies;
    }

    /** Seed file: system property backend.seed, else server/seed.json on the classpath, else stubs/server/seed.json. */
    private static String readSeed() throws IOException {
        String f = System.getProperty("backend.seed");
        if (f != null) return new String(Files.readAllBytes(new File(f).toPath()), StandardCharsets.UTF_8);
        InputStream in = Backend.class.getResourceAsStream("/server/seed.json");
        if (in != null) try (InputStream i = in) {
            return new String(i.readAllBytes(), StandardCharsets.UTF_8);
        }
        return new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8);
    }

    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public String url() {
        return store.base;
    }

    public void stop() {
        try {
            server.close();
            for (Socket so : open) so.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /** The last SMS code "sent" to a mobile number, or null. */
    public static String lastSmsCode(String mobile) {
        return SMS.get(mobile);
    }

    static void sendSms(String mobile) {
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        SMS.put(mobile, code);
        System.out.println("SMS to " + mobile + ": code " + code);
    }

    static boolean checkSms(String mobile, String code) {
        return !code.isEmpty() && code.equals(SMS.get(mobile));
    }

    static void useSms(String mobile) {
        SMS.remove(mobile);
    }

    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + b.url());
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket so = server.accept();
                open.add(so);
                pool.execute(() -> serve(so));
            } catch (IOException ignored) {
            }
        }
    }

    /** One connection: requests with Content-Length or chunked bodies, kept alive until the client closes. */
    private void serve(Socket so) {
        try (Socket c = so) {
            c.setSoTimeout(120000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = new BufferedOutputStream(c.getOutputStream());
            for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
                String[] rl = new String(line.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).split(" ");
                Map<String, String> h = new HashMap<>();
                for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) {
                    int i = l.indexOf(':');
                    if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
                }
                byte[] body = "chunked".equalsIgnoreCase(h.get("transfer-encoding")) ? chunked(in)
                        : in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0")));
                Resp resp = answer(rl[0], rl.length > 1 ? rl[1] : "/", h.get("content-type"), body);
                StringBuilder sb = new StringBuilder("HTTP/1.1 " + resp.status + (resp.status == 200 ? " OK" : " Error"));
                sb.append("\r\nContent-Type: ").append(resp.type).append("\r\nContent-Length: ").append(resp.body.length);
                for (Map.Entry<String, String> e : resp.headers.entrySet()) sb.append("\r\n").append(e.getKey()).append(": ").append(e.getValue());
                out.write(sb.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
                if (!rl[0].equals("HEAD")) out.write(resp.body);
                out.flush();
                if ("close".equalsIgnoreCase(h.get("connection"))) break;
            }
        } catch (IOException | RuntimeException ignored) {
        } finally {
            open.remove(so);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') b.write(c);
        return c < 0 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] chunked(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) b.write(in.readNBytes(n));
        while (!readLine(in).isEmpty()) ;
        return b.toByteArray();
    }

    private Resp answer(String method, String target, String ct, byte[] body) {
        Object out;
        try {
            int q = target.indexOf('?');
            String path = URLDecoder.decode(q < 0 ? target : target.substring(0, q), StandardCharsets.UTF_8).replaceAll("/+", "/").replaceFirst("^/", "");
            Req r = new Req();
            form(q < 0 ? null : target.substring(q + 1), r);
            if (String.valueOf(ct).startsWith("multipart/")) multipart(body, ct, r);
            else form(new String(body, StandardCharsets.UTF_8), r);
            synchronized (this) {
                out = route(method, path, r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = new Resp(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        return out instanceof Resp ? (Resp) out : new Resp(out == null ? 404 : 200, "application/json; charset=utf-8",
                String.valueOf(out == null ? "{\"code\":\"404\",\"data\":\"not found\",\"msg\":\"not found\"}" : out).getBytes(StandardCharsets.UTF_8));
    }

    private Object route(String method, String path, Req r) throws Exception {
        if (path.startsWith("hua10_api_")) {
            Object o = accounts.handle(path.substring(10), r);
            if (o == null) o = works.handle(path.substring(10), r);
            if (o == null) o = exams.handle(path.substring(10), r);
            return o;
        }
        if (path.startsWith("hua_interface/interface/")) return exams.weike(path.substring(24), r);
        if (path.startsWith("act/")) return actPage(path.substring(4));
        if (path.startsWith("association/")) return assoc.handle(path.substring(12), r);
        if (path.equals("hua10_upload_pic") || path.equals("hua10_upload_headimg")) return accounts.upload(path, r);
        // Qiniu takes form uploads on its own upload host. Here any POST to the root path of this
        // same loopback port counts as one.
        if (path.isEmpty() && method.equals("POST")) return assoc.qiniuUpload(r);
        if (path.startsWith("upload/") || path.startsWith("qiniu/")) {
            byte[] b = store.files.get(path);
            return b == null ? null : new Resp(200, mime(path), b);
        }
        if (path.startsWith("img/")) return png(path, r);
        if (path.startsWith("download/"))
            return new Resp(200, mime(path), ("stand-in file " + path + "\n").getBytes(StandardCharsets.UTF_8));
        if (path.equals("app/version_android.xml")) {
            JSONObject c = store.config;
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update><version>" + esc(c.optString("version"))
                    + "</version><url>" + esc(c.optString("versionUrl")) + "</url><description>"
                    + esc(c.optString("versionDescription")) + "</description></update>\n";
            return new Resp(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals("cjd") || path.equals("hua10_cjd")) return exams.scoreSheet(r);
        return null;
    }

    /** GET act/N : the page of activity N, from its row. */
    private Resp actPage(String id) {
        JSONObject a = store.one("acts", "id", id);
        if (a == null) return null;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>活动" + a.optInt("seqid") + "</title></head><body>"
                + "<img src=\"" + esc(a.optString("pic")) + "\" width=\"100%\"><p>开始：" + String.format("%tF", a.optLong("start_time") * 1000) + "</p></body></html>";
        return new Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String mime(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** GET img/RRGGBB.png?w=&h= : a solid-colour placeholder PNG. */
    private static Resp png(String path, Req r) throws IOException {
        Matcher m = Pattern.compile("img/([0-9a-fA-F]{6})\\.png").matcher(path);
        if (!m.matches()) return null;
        int w = Math.min(2000, Math.max(1, r.i("w", 400))), h = Math.min(2000, Math.max(1, r.i("h", 400)));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Integer.parseInt(m.group(1), 16)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return new Resp(200, "image/png", bo.toByteArray());
    }

    private static void form(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            try {
                r.p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                r.p.put(k, v);
            }
        }
    }

    private static void multipart(byte[] body, String ct, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + bm.group(1);
        int pos = all.indexOf(sep);
        while (pos >= 0) {
            int start = pos + sep.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf(sep, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            int hEnd = part.indexOf("\r\n\r\n");
            if (hEnd > 0) {
                String head = part.substring(0, hEnd);
                String data = part.substring(hEnd + 4, Math.max(hEnd + 4, part.length() - 2));
                Matcher n = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"").matcher(head);
                Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (n.find()) {
                    byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                    if (f.find()) {
                        r.files.put(n.group(1), bytes);
                        r.fileNames.put(n.group(1), f.group(1));
                    } else {
                        r.p.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }
}
