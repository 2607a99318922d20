/*
 * Stand-in for the app's face-ageing server (an outside server that can't be had here):
 * answers POST /upload_file (multipart/form-data with a picture part "img" and a text field "age")
 * with {"0":"<Base64 JPEG>"}, the same picture with its colours turned towards grey in proportion
 * to the age (age 100 or more = fully grey). Plain JDK only.
 * Start it with: java stubs/server/AgeingServer.java [port]   (default port 5300, bound to 127.0.0.1)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgeingServer {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=(\"([^\"]+)\"|[^;\\s]+)");
    private static final Pattern NAME = Pattern.compile("(?i)content-disposition:[^\\r\\n]*?\\bname=\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5300;
        HttpServer server = start(port);
        System.out.println("Ageing server stand-in listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port) and returns the running server. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/upload_file", AgeingServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) {
        try {
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain; charset=utf-8", "Only POST is allowed");
                return;
            }
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Matcher m = BOUNDARY.matcher(contentType);
            if (!contentType.toLowerCase().startsWith("multipart/form-data") || !m.find()) {
                send(exchange, 400, "text/plain; charset=utf-8", "Expected multipart/form-data with a boundary");
                return;
            }
            String boundary = m.group(2) != null ? m.group(2) : m.group(1);
            Map<String, byte[]> parts = parseMultipart(exchange.getRequestBody().readAllBytes(), boundary);
            byte[] img = parts.get("img");
            BufferedImage picture = img == null ? null : ImageIO.read(new ByteArrayInputStream(img));
            if (picture == null) {
                send(exchange, 400, "text/plain; charset=utf-8", "Missing or unreadable picture part 'img'");
                return;
            }
            int age;
            try {
                age = Integer.parseInt(new String(parts.get("age"), StandardCharsets.UTF_8).trim());
            } catch (RuntimeException e) {
                send(exchange, 400, "text/plain; charset=utf-8", "Missing or non-integer field 'age'");
                return;
            }
            String jpeg = Base64.getEncoder().encodeToString(toJpeg(age(picture, age)));
            send(exchange, 200, "application/json", "{\"0\":\"" + jpeg + "\"}");
        } catch (Exception e) {
            try {
                send(exchange, 500, "text/plain; charset=utf-8", "Server error: " + e);
            } catch (IOException ignored) { // response already started; nothing more to do
            }
        } finally {
            exchange.close();
        }
    }

    /** Splits a multipart/form-data body (as bytes) into its parts, keyed by their form field name. */
    static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersAt = indexOf(body, headerEnd, start);
            if (headersAt >= 0 && headersAt < next) {
                String headers = new String(body, start, headersAt - start, StandardCharsets.UTF_8);
                boolean crlf = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n';
                int end = crlf ? next - 2 : next; // the CRLF belongs to the following delimiter
                Matcher name = NAME.matcher(headers);
                if (name.find()) {
                    parts.put(name.group(1), Arrays.copyOfRange(body, headersAt + 4, Math.max(end, headersAt + 4)));
                }
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Turns every pixel towards its grey value by age/100 (clamped to 0..1), as an RGB image. */
    static BufferedImage age(BufferedImage source, int age) {
        double f = Math.max(0.0, Math.min(1.0, age / 100.0));
        BufferedImage out = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                int rgb = source.getRGB(x, y);
                int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
                long grey = Math.round(0.299 * r + 0.587 * g + 0.114 * b);
                out.setRGB(x, y, (mix(r, grey, f) << 16) | (mix(g, grey, f) << 8) | mix(b, grey, f));
            }
        }
        return out;
    }

    private static int mix(int c, long grey, double f) {
        return (int) Math.round(c + (grey - c) * f);
    }

    private static byte[] toJpeg(BufferedImage image) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(0.95f);
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            writer.dispose();
        }
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
