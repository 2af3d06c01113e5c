/*
 * Stand-in for the app's backend (sign-in, school API, legacy API, object storage, update service),
 * which cannot be had here. Written from the contract the app's code sets out and its callers. It
 * answers every host name the app names: the test JVM maps them to the loopback (src/test/hosts)
 * and trusts the certificate that make-cert.sh writes to target/server/. Data:
 * stubs/server/standin-data.json, loaded at start and changed in memory by writes. Endpoints:
 * Api.java.
 *
 * Run: stubs/server/run.sh. Tests: StandInServer.start() (once per JVM), reset(), data().
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers the app's backend calls over HTTP on port 80 and HTTPS on port 443 from one JSON
 * document held in memory. start() binds both ports once per JVM. reset() reloads the document
 * from standin-data.json, and writes change only the in-memory copy, so nothing written outlives
 * reset() or the JVM. serve() runs each request under LOCK: GET and HEAD go to files and pages,
 * the /upload form goes to upload(), and every other request goes to Api.call. Uploaded files are
 * kept in a temporary directory. Sample pictures, reading clips and the app package are generated
 * bytes: a single-colour 64 by 64 image, frames with no coded audio, or a one-entry zip. An upload
 * form is accepted when its Signature field is one this server has handed out.
 */
public final class StandInServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String STORE_PASS = "changeit";
    static final Object LOCK = new Object();
    /** The data the server holds; every request runs under LOCK. */
    static JsonObject db;
    /** Upload signatures handed out; the storage POST must carry one of them. */
    static final Set<String> issued = new HashSet<>();
    private static Path project, uploads;
    private static byte[] appFile;
    private static boolean started;

    private StandInServer() {}

    public static void main(String[] args) {
        start();
        System.out.println("stand-in backend listening on the app's hosts, ports 80 and 443 (data: "
                + project.resolve("stubs/server/standin-data.json") + ")");
    }

    /** Starts the server once per JVM; later calls (from any class loader) do nothing. */
    public static void start() {
        if (home() != StandInServer.class) { call("start"); return; }
        synchronized (LOCK) {
            if (started) return;
            try {
                project = projectDir();
                uploads = Files.createTempDirectory("standin-uploads");
                reset();
                // Listens where the hosts setting points the app's host names (src/test/hosts),
                // else on the loopback.
                InetAddress lo;
                try {
                    lo = InetAddress.getByName("api.service.example");
                } catch (java.net.UnknownHostException e) {
                    lo = InetAddress.getLoopbackAddress();
                }
                HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 64);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 64);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                http.createContext("/", x -> serve(x, "http"));
                https.createContext("/", x -> serve(x, "https"));
                http.setExecutor(Executors.newCachedThreadPool(daemon()));
                https.setExecutor(Executors.newCachedThreadPool(daemon()));
                http.start();
                https.start();
                started = true;
            } catch (BindException e) {
                throw new IllegalStateException("ports 80/443 are taken (another stand-in running?)", e);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in backend failed to start", e);
            }
        }
    }

    /** Puts the data back to the file's state (sessions, SMS codes and uploads included). */
    public static void reset() {
        if (home() != StandInServer.class) { call("reset"); return; }
        synchronized (LOCK) {
            try {
                if (project == null) project = projectDir();
                db = JsonParser.parseString(Files.readString(project.resolve("stubs/server/standin-data.json"))).getAsJsonObject();
                appFile = zip("stand-in.txt", "stand-in app package " + Api.s(db.getAsJsonObject("app"), "version_name"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A copy of what the server holds now, for assertions. */
    public static JsonObject data() {
        return JsonParser.parseString(dataJson()).getAsJsonObject();
    }

    public static String dataJson() {
        if (home() != StandInServer.class) return (String) call("dataJson");
        synchronized (LOCK) { return GSON.toJson(db); }
    }

    // Robolectric loads test classes again in its own class loader; the one server lives in the
    // copy of the system class loader, and the other copies hand their calls to it.
    private static Class<?> home() {
        try {
            return Class.forName(StandInServer.class.getName(), false, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return StandInServer.class;
        }
    }

    private static Object call(String method) {
        try {
            return home().getMethod(method).invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return r -> { Thread t = new Thread(r, "standin-server"); t.setDaemon(true); return t; };
    }

    private static Path projectDir() {
        String p = System.getProperty("standin.project");
        if (p != null) return Paths.get(p);
        try {   // target/test-classes -> project
            Path classes = Paths.get(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path dir = classes.getParent().getParent();
            if (Files.exists(dir.resolve("stubs/server/standin-data.json"))) return dir;
        } catch (Exception ignored) {
        }
        return Paths.get("").toAbsolutePath();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(project.resolve("target/server/server.p12"))) {
            ks.load(in, STORE_PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- HTTP -------------------------------------------------------------------------------

    record Reply(int status, String type, byte[] body) {
        static Reply json(JsonElement e) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void serve(HttpExchange x, String scheme) throws IOException {
        try (x) {
            String host = x.getRequestHeaders().getFirst("Host");
            String base = scheme + "://" + (host == null ? "localhost" : host);
            String path = x.getRequestURI().getPath();
            byte[] body = x.getRequestBody().readAllBytes();
            Reply r;
            try {
                synchronized (LOCK) {
                    if ("GET".equals(x.getRequestMethod()) || "HEAD".equals(x.getRequestMethod())) r = get(path);
                    else if (path.equals("/upload")) r = upload(x.getRequestHeaders().getFirst("Content-Type"), body, base);
                    else r = Api.call(path, x.getRequestHeaders().getFirst("Authorization"), body, base);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            x.getResponseHeaders().set("Content-Type", r.type());
            boolean head = "HEAD".equals(x.getRequestMethod());
            x.sendResponseHeaders(r.status(), head ? -1 : r.body().length == 0 ? -1 : r.body().length);
            if (!head) x.getResponseBody().write(r.body());
        }
    }

    /**
     * GET: stored uploads and sample media under /files/, the app package, the board widgets' files
     * under /web/sitestatic/wkb/, plain pages elsewhere.
     */
    private static Reply get(String path) {
        try {
            if (path.startsWith(WKB)) return wkb(path.substring(WKB.length()));
            if (path.startsWith("/files/")) {
                String key = path.substring(7);
                Path f = uploads.resolve(key).normalize();
                if (f.startsWith(uploads) && Files.isRegularFile(f)) return new Reply(200, type(key), Files.readAllBytes(f));
                if (key.startsWith("sample/")) return new Reply(200, type(key), sample(key));
                if (key.equals("app/" + Api.s(db.getAsJsonObject("app"), "file"))) return new Reply(200, type(key), appFile);
                return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            if (path.lastIndexOf('.') > path.lastIndexOf('/')) return new Reply(404, "text/plain", new byte[0]);
            String page = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><p>" + path + "</p></body></html>";
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String appUrl(String base) {
        return base + "/files/app/" + Api.s(db.getAsJsonObject("app"), "file");
    }

    static int appSize() {
        return appFile.length;
    }

    /** The OSS-style form upload: stores the file under its key and answers both shapes the app reads. */
    private static Reply upload(String contentType, byte[] body, String base) {
        Map<String, Object[]> form = multipart(body, contentType == null ? "" : contentType);
        Object[] sig = form.get("Signature"), key = form.get("key"), file = form.get("file");
        if (sig == null || !issued.contains(text(sig)) || key == null || file == null)
            return new Reply(403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
        String k = text(key).replaceAll("\\.\\.+", ".").replaceAll("^/+", "");
        byte[] bytes = (byte[]) file[1];
        int w = 0, h = 0;
        try {
            Path f = uploads.resolve(k).normalize();
            if (!f.startsWith(uploads)) return new Reply(403, "text/plain", new byte[0]);
            Files.createDirectories(f.getParent());
            Files.write(f, bytes);
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
            if (img != null) { w = img.getWidth(); h = img.getHeight(); }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String url = base + "/files/" + k;
        int fileid = Api.nextId("uploads", "fileid");
        db.getAsJsonArray("uploads").add(Api.obj("fileid", fileid, "key", k, "url", url, "name", file[0],
                "width", w, "height", h, "length", bytes.length, "created", Api.now()));
        JsonObject res = Api.obj("code", 1, "msg", "ok", "message", "ok", "path", url,
                "data", Api.obj("path", url, "fileid", String.valueOf(fileid), "width", w, "height", h), "total", 0);
        return Reply.json(res);
    }

    private static String text(Object[] part) {
        return new String((byte[]) part[1], StandardCharsets.UTF_8);
    }

    /** name -> {filename, bytes} of a multipart/form-data body. */
    static Map<String, Object[]> multipart(byte[] body, String contentType) {
        Map<String, Object[]> out = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return out;
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, java.util.Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (at >= 0) {
            int start = at + delim.length - 2;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (n.find()) out.put(n.group(1), new Object[]{f.find() ? f.group(1) : null,
                    java.util.Arrays.copyOfRange(body, headEnd + 4, next)});
            at = next + 2;
        }
        return out;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "mp4" -> "video/mp4";
            case "mp3" -> "audio/mpeg";
            case "aac" -> "audio/aac";
            case "pdf" -> "application/pdf";
            case "apk" -> "application/vnd.android.package-archive";
            default -> "application/octet-stream";
        };
    }

    private static final String WKB = "/web/sitestatic/wkb/";

    /**
     * The widgets' reading clips the data file names ("wkbAudios", e.g. "pinyin/b"), each a short
     * silent MP3, and their files built from stubs/server/*.sql at build time (the dictionary).
     */
    private static Reply wkb(String key) throws IOException {
        if (key.startsWith("wkb_audios/") && key.endsWith(".mp3")
                && Api.strings(db, "wkbAudios").contains(key.substring(11, key.length() - 4))) {
            return new Reply(200, "audio/mpeg", silentMp3(20));
        }
        Path f = project.resolve("target/server").resolve(key.substring(key.indexOf('/') + 1)).normalize();
        if (key.startsWith("wkb_resources/") && f.startsWith(project.resolve("target/server")) && Files.isRegularFile(f)) {
            return new Reply(200, type(key), Files.readAllBytes(f));
        }
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** MPEG-1 Layer III, 44.1 kHz mono, 32 kbit/s: frames of silence (no coded bits), 1152 samples each. */
    private static byte[] silentMp3(int frames) {
        byte[] out = new byte[frames * 104];
        for (int i = 0; i < frames; i++) {
            out[i * 104] = (byte) 0xFF;
            out[i * 104 + 1] = (byte) 0xFB;
            out[i * 104 + 2] = (byte) 0x10;
            out[i * 104 + 3] = (byte) 0xC0;
        }
        return out;
    }

    /** Sample media named by the data file: a small coloured picture, or placeholder bytes. */
    private static byte[] sample(String key) throws IOException {
        String ext = key.substring(key.lastIndexOf('.') + 1).toLowerCase();
        if (!ext.equals("png") && !ext.equals("jpg")) return ("stand-in sample " + key).getBytes(StandardCharsets.UTF_8);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(key.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, ext, out);
        return out.toByteArray();
    }

    private static byte[] zip(String entry, String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry(entry));
            z.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
