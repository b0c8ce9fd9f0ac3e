// Stand-in for the JuXiYou app's shop server, not the real one: a small working replacement on
// 127.0.0.1:80 (com.sun.net.httpserver) for tests and the start command. It parses the requests, writes
// the JSON answers and serves the image and HTML paths; the state and the endpoint logic are in Shop.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShopServer {
	/** The seed file, relative to the working directory (the repository root). */
	public static final String DATA_FILE = "stubs/shop-data.txt";
	public static final String HOST = "127.0.0.1";
	public static final int PORT = 80;
	/** A plain light-blue 320x320 PNG, served for every image path that holds no upload. */
	public static final String PICTURE_FILE = "stubs/picture.png";
	private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\""),
			FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

	private static ShopServer running;
	private final HttpServer http;
	private final ExecutorService pool;
	private volatile Shop shop;
	private final byte[] picture;

	private ShopServer() throws IOException {
		shop = Shop.load(Paths.get(DATA_FILE));
		picture = Files.readAllBytes(Paths.get(PICTURE_FILE));
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		});
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 0);
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server once per JVM (later calls return the running one), seeded from {@link #DATA_FILE}. */
	public static synchronized ShopServer start() {
		if (running == null) {
			try {
				running = new ShopServer();
			} catch (IOException e) {
				throw new UncheckedIOException("shop server: cannot start on " + HOST + ":" + PORT, e);
			}
		}
		return running;
	}

	/** Reseeds all state from the data file; sessions, SMS codes and uploads are dropped. */
	public void reset() {
		try {
			shop = Shop.load(Paths.get(DATA_FILE));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The last SMS code "sent" to phone (also after it was used), or null. */
	public String lastCode(String phone) { return shop.lastCode(phone); }

	public void stop() {
		synchronized (ShopServer.class) {
			http.stop(0);
			pool.shutdownNow();
			if (running == this) running = null;
		}
	}

	public static void main(String[] args) {
		start();
		System.out.println("[shop-server] listening on http://" + HOST + ":" + PORT + " (seed " + DATA_FILE + ")");
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = decode(ex.getRequestURI().getRawPath());
			if (path.startsWith("/phone/")) {
				Shop.Req r = new Shop.Req();
				form(ex.getRequestURI().getRawQuery(), r);
				byte[] body = ex.getRequestBody().readAllBytes();
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) multipart(body, type, r);
				else form(new String(body, StandardCharsets.UTF_8), r);
				Map<String, Object> out;
				try {
					out = shop.call(path.substring(7), r);
				} catch (RuntimeException e) {
					e.printStackTrace();
					out = Shop.err("服务器内部错误");
				}
				send(ex, 200, "application/json;charset=UTF-8", json(out).getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith(".html")) {
				String html = shop.page(path);
				if (html == null) send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
			} else {
				Shop.Upload u = shop.file(path);
				if (u == null) send(ex, 200, "image/png", picture);
				else send(ex, 200, u.type.startsWith("image/") ? u.type : "image/" + (path.endsWith(".png") ? "png" : "jpeg"), u.data);
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
		ex.sendResponseHeaders(code, head ? -1 : data.length);
		if (!head) ex.getResponseBody().write(data);
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** Adds the fields of an application/x-www-form-urlencoded text (or a query string). */
	static void form(String text, Shop.Req r) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				r.p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				r.p.put(k, v);
			}
		}
	}

	/** Adds the text parts (UTF-8) and the file parts of a multipart/form-data body. */
	static void multipart(byte[] body, String type, Shop.Req r) {
		Matcher bm = Pattern.compile("(?i)boundary=(\"?)([^\";]+)\\1").matcher(type);
		if (!bm.find()) return;
		byte[] delim = ("\r\n--" + bm.group(2)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		int pos = indexOf(data, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
			while (start < data.length && data[start] != '\n') start++;
			start++;
			int next = indexOf(data, delim, start);
			int split = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || split < 0 || split > next) break;
			String headers = new String(data, start, split - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(data, split + 4, next);
			String disposition = "", ctype = "";
			for (String h : headers.split("\r\n")) {
				int c = h.indexOf(':');
				if (c < 0) continue;
				String name = h.substring(0, c).trim().toLowerCase(Locale.ROOT);
				if (name.equals("content-disposition")) disposition = h.substring(c + 1).trim();
				if (name.equals("content-type")) ctype = h.substring(c + 1).trim();
			}
			Matcher n = NAME.matcher(disposition), f = FILENAME.matcher(disposition);
			if (n.find()) {
				if (f.find()) {
					Shop.Upload u = new Shop.Upload();
					u.filename = f.group(1);
					u.type = ctype.toLowerCase(Locale.ROOT);
					u.data = content;
					r.files.put(n.group(1), u);
				} else r.p.put(n.group(1), new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pat, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- JSON writer

	static String json(Object v) {
		StringBuilder b = new StringBuilder();
		write(b, v);
		return b.toString();
	}

	private static void write(StringBuilder b, Object v) {
		if (v == null) b.append("null");
		else if (v instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				b.append(sep);
				sep = ",";
				write(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (v instanceof Collection) {
			b.append('[');
			String sep = "";
			for (Object o : (Collection<?>) v) {
				b.append(sep);
				sep = ",";
				write(b, o);
			}
			b.append(']');
		} else if (v instanceof BigDecimal) b.append(((BigDecimal) v).toPlainString());
		else if (v instanceof Number || v instanceof Boolean) b.append(v);
		else {
			String s = v.toString();
			b.append('"');
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '"' || c == '\\') b.append('\\').append(c);
				else if (c == '\n') b.append("\\n");
				else if (c == '\r') b.append("\\r");
				else if (c == '\t') b.append("\\t");
				else if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
				else b.append(c);
			}
			b.append('"');
		}
	}
}
