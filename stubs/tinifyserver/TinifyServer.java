/*
 * Stand-in for the compression web API (Tinify protocol) that the online compressor calls.
 * Listens on 127.0.0.1 only. HTTP basic auth with user "api" and one of the keys given at start
 * (else 401). POST /shrink with image bytes compresses for real (PNG to an 8-bit palette image,
 * JPEG re-encoded at a lower quality) and answers 201 with Location and Compression-Count; an
 * empty body answers 400, a non-image 415, past 500 compressions a month for the key 429. The
 * output URL (GET, or POST with a JSON body) returns the compressed bytes.
 */
package tinifyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;

public class TinifyServer implements HttpHandler {
    public static final int MONTHLY_LIMIT = 500;

    private final Set<String> keys;
    /** compressions per "month key" */
    private final Map<String, Integer> counts = new HashMap<>();
    /** output id to {type, bytes} */
    private final Map<String, Object[]> outputs = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;

    public TinifyServer(String... keys) {
        this.keys = new HashSet<>(Arrays.asList(keys));
    }

    /** Starts on a free loopback port and returns the base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** Sets the key's compression count for this month. */
    public synchronized void setCount(String key, int count) {
        counts.put(YearMonth.now() + " " + key, count);
    }

    private synchronized int increment(String key) {
        setCount(key, getCount(key) + 1);
        return getCount(key);
    }

    public synchronized int getCount(String key) {
        Integer count = counts.get(YearMonth.now() + " " + key);
        return count == null ? 0 : count;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String key = key(exchange.getRequestHeaders().getFirst("Authorization"));
            if (key == null) {
                error(exchange, 401, "Unauthorized", "Credentials are invalid");
                return;
            }
            exchange.getResponseHeaders().set("Compression-Count", String.valueOf(getCount(key)));
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Object[] output = path.startsWith("/output/") ? outputs.get(path.substring(8)) : null;
            // A POST to an output URL returns the same bytes whatever its JSON asks, where the
            // real API resizes the image, stores it or keeps its metadata as the body says.
            if (output != null && (method.equals("GET") || method.equals("POST"))) {
                send(exchange, 200, (String) output[0], (byte[]) output[1]);
            } else if (path.equals("/shrink") && method.equals("POST")) {
                shrink(exchange, key, body);
            } else {
                error(exchange, 404, "NotFound", "No such resource");
            }
        } catch (RuntimeException e) {
            error(exchange, 500, "InternalServerError", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void shrink(HttpExchange exchange, String key, byte[] input) throws IOException {
        if (getCount(key) >= MONTHLY_LIMIT) {
            error(exchange, 429, "TooManyRequests", "Your monthly limit has been exceeded");
            return;
        }
        if (input.length == 0) {
            error(exchange, 400, "InputMissing", "Input file is empty");
            return;
        }
        // The body is read only as raw image bytes, so two kinds of input that the real API
        // accepts answer 415 here: a JSON body naming a source URL, which that API fetches, and
        // WebP input, which it compresses.
        boolean png = input.length > 8 && (input[0] & 0xff) == 0x89 && input[1] == 'P' && input[2] == 'N' && input[3] == 'G';
        boolean jpeg = input.length > 3 && (input[0] & 0xff) == 0xff && (input[1] & 0xff) == 0xd8;
        BufferedImage image = null;
        try {
            image = png || jpeg ? ImageIO.read(new ByteArrayInputStream(input)) : null;
        } catch (IOException ignored) {
            // undecodable: answered as unsupported below
        }
        if (image == null) {
            error(exchange, 415, "Unsupported", "File type is not supported");
            return;
        }
        String type = png ? "image/png" : "image/jpeg";
        byte[] compressed = png ? toPalettePng(image) : toJpeg(image);
        String id = UUID.randomUUID().toString().replace("-", "");
        outputs.put(id, new Object[]{type, compressed});
        int count = increment(key);
        String url = base + "/output/" + id;
        exchange.getResponseHeaders().set("Compression-Count", String.valueOf(count));
        exchange.getResponseHeaders().set("Location", url);
        send(exchange, 201, "application/json", String.format(Locale.ROOT,
                "{\"input\":{\"size\":%d,\"type\":\"%s\"},\"output\":{\"size\":%d,\"type\":\"%s\",\"width\":%d,"
                        + "\"height\":%d,\"ratio\":%.4f,\"url\":\"%s\"}}", input.length, type, compressed.length,
                type, image.getWidth(), image.getHeight(), compressed.length / (double) input.length, url)
                .getBytes(StandardCharsets.UTF_8));
    }

    /** Quantizes to a 6x6x6 colour cube plus one transparent entry and writes an indexed PNG. */
    static byte[] toPalettePng(BufferedImage image) throws IOException {
        byte[] r = new byte[217], g = new byte[217], b = new byte[217], a = new byte[217];
        for (int i = 0; i < 216; i++) {
            r[i] = (byte) (i / 36 * 51);
            g[i] = (byte) (i / 6 % 6 * 51);
            b[i] = (byte) (i % 6 * 51);
            a[i] = (byte) 255;
        }
        int w = image.getWidth(), h = image.getHeight();
        int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
        byte[] indexes = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            indexes[i] = (byte) ((p >>> 24) < 128 ? 216
                    : ((p >> 16 & 0xff) + 25) / 51 * 36 + ((p >> 8 & 0xff) + 25) / 51 * 6 + ((p & 0xff) + 25) / 51);
        }
        BufferedImage indexed = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED,
                new IndexColorModel(8, 217, r, g, b, a));
        indexed.getRaster().setDataElements(0, 0, w, h, indexes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(indexed, "png", out);
        return out.toByteArray();
    }

    static byte[] toJpeg(BufferedImage image) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(0.6f);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writer.setOutput(ImageIO.createImageOutputStream(out));
        writer.write(null, new IIOImage(image, null, null), param);
        writer.dispose();
        return out.toByteArray();
    }

    /** The key of a "Basic" header with user "api", when it is one of the accepted keys. */
    private String key(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        try {
            String credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
            return credentials.startsWith("api:") && keys.contains(credentials.substring(4)) ? credentials.substring(4) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void error(HttpExchange exchange, int status, String error, String message) throws IOException {
        send(exchange, status, "application/json", ("{\"error\":\"" + error + "\",\"message\":\""
                + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
