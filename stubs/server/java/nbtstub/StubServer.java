// Stand-in for the app's backend and the other hosts the app calls (its own servers and Baidu's
// LBS geosearch), for runs and tests on this machine only. One small HTTP server on loopback:
//   /ubossInterface/mcallremoteservice.do (and /mcallremoteservice.do)  SERVICE_NAME + method,
//        as form fields or inside a PG_Data JSON field; answered from the table in ops/*.json
//   /nbtweb/api/....json                           the V2 calls (same table, "path" entries)
//   /nbtweb/<page>, /congest/..., /wx/... ...       pages from www/
//   /ubossInterface/UploadMongoServlet (and UploadRoadServlet)  stores the uploaded file
//   /ubossInterface/ViwImgMongoServlet/bucket/<bucket>/<name>   gives it back
//   /ubossInterface/ViwAdImgServlet/<id>, ViwBusLineImgServlet/<id>, /img/<name>  pictures
//   /geosearch/v3/nearby, /geodata/v2/poi/list     Baidu LBS cloud search over table lbs_pois
// Records come from data/*.json and live in memory for one run (see Store, Ops).
// Start: java -cp <classes>:<gson> nbtstub.StubServer [port]   (port from nbt.server, else 28090)
// From tests: StubServer.start(0) returns the port; set nbt.server=127.0.0.1:<port> before the
// app's Config class loads.
package nbtstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StubServer {

	private static HttpServer server;
	private static ExecutorService pool;
	private static Store store;
	private static Ops ops;
	private static File home;
	private static final Object LOCK = new Object();
	private static long uploadSeq;

	private StubServer() {
	}

	public static void main(String[] args) throws IOException {
		int port = 28090;
		String setting = System.getProperty("nbt.server");
		if (args.length > 0) {
			port = Integer.parseInt(args[0]);
		} else if (setting != null && setting.lastIndexOf(':') > 0) {
			port = Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1));
		}
		int bound = start(port);
		System.out.println("nbtstub: backend stand-in on http://127.0.0.1:" + bound + " (data " + home + ")");
	}

	/**
	 * Starts the server on 127.0.0.1 (port 0 picks a free one) and returns its port. When it is
	 * already running, returns the running port.
	 */
	public static int start(int port) throws IOException {
		synchronized (LOCK) {
			if (server != null) {
				return server.getAddress().getPort();
			}
			home = findHome();
			load();
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
			s.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					serve(ex);
				}
			});
			pool = Executors.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "nbtstub");
					t.setDaemon(true);
					return t;
				}
			});
			s.setExecutor(pool);
			s.start();
			server = s;
			return s.getAddress().getPort();
		}
	}

	/** host:port of the running server, as nbt.server is written. */
	public static String address() {
		synchronized (LOCK) {
			return server == null ? null : "127.0.0.1:" + server.getAddress().getPort();
		}
	}

	public static void stop() {
		synchronized (LOCK) {
			if (server != null) {
				server.stop(0);
				pool.shutdownNow();
				server = null;
			}
		}
	}

	/** Forgets every change and upload of this run: the records are read again from data/. */
	public static void reset() throws IOException {
		synchronized (LOCK) {
			load();
		}
	}

	/** The live records of a table, for a test that sets a state the app cannot (e.g. a paid order). */
	public static List<Map<String, Object>> table(String name) {
		synchronized (LOCK) {
			return store.table(name);
		}
	}

	private static void load() throws IOException {
		Store s = new Store();
		s.load(new File(home, "data"));
		Ops o = new Ops();
		o.load(new File(home, "ops"));
		store = s;
		ops = o;
	}

	private static File findHome() throws IOException {
		String prop = System.getProperty("nbtstub.home");
		if (prop != null) {
			return new File(prop).getAbsoluteFile();
		}
		for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			File candidate = new File(dir, "stubs/server");
			if (new File(candidate, "ops").isDirectory()) {
				return candidate;
			}
		}
		throw new IOException("stubs/server not found from " + new File("").getAbsolutePath()
				+ "; set -Dnbtstub.home=<path to stubs/server>");
	}

	// ------------------------------------------------------------------ requests

	private static void serve(HttpExchange ex) throws IOException {
		try {
			Req req = new Req(ex);
			String path = URLDecoder.decode(req.path, "UTF-8").replaceAll("/{2,}", "/");
			log(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + brief(req));
			synchronized (LOCK) {
				route(ex, req, path);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			send(ex, 500, "application/json;charset=UTF-8", ("{\"RESULT\":\"fail\",\"message\":\"" + t + "\"}").getBytes("UTF-8"));
		} finally {
			ex.close();
		}
	}

	private static void route(HttpExchange ex, Req req, String path) throws IOException {
		if (path.endsWith("/mcallremoteservice.do")) {
			String key = req.str("SERVICE_NAME") + "." + req.str("method");
			answer(ex, req, ops.find(key), key);
			return;
		}
		if (path.startsWith("/nbtweb/")) {
			Map<String, Object> op = ops.find("V2:" + path.substring("/nbtweb/".length()));
			if (op != null || path.endsWith(".json")) {
				answer(ex, req, op, path);
				return;
			}
		}
		if (path.endsWith("/UploadMongoServlet") || path.endsWith("/UploadRoadServlet")) {
			upload(ex, req);
			return;
		}
		String img = after(path, "/ubossInterface/ViwImgMongoServlet/bucket/");
		if (img != null) {
			picture(ex, img);
			return;
		}
		img = after(path, "/ubossInterface/ViwAdImgServlet/");
		if (img != null) {
			picture(ex, "ad/" + img);
			return;
		}
		img = after(path, "/ubossInterface/ViwBusLineImgServlet/");
		if (img != null) {
			picture(ex, "busline/" + img);
			return;
		}
		img = after(path, "/img/");
		if (img != null) {
			picture(ex, "img/" + img);
			return;
		}
		Map<String, Object> op = ops.find("HTTP:" + path);
		if (op != null) {
			answer(ex, req, op, path);
			return;
		}
		staticFile(ex, path);
	}

	private static String after(String path, String prefix) {
		return path.startsWith(prefix) ? path.substring(prefix.length()) : null;
	}

	private static void answer(HttpExchange ex, Req req, Map<String, Object> op, String key) throws IOException {
		if (op == null) {
			System.err.println("nbtstub: no operation for " + key + " " + brief(req));
			sendJson(ex, 404, "{\"RESULT\":\"fail\",\"message\":\"no operation " + key + "\"}");
			return;
		}
		Object reply = Ops.run(op, req, store);
		String text = reply instanceof String ? (String) reply : Json.write(reply);
		sendJson(ex, 200, text);
	}

	private static void sendJson(HttpExchange ex, int status, String text) throws IOException {
		String out = text.replace("${SERVER}", address());
		log("  -> " + (out.length() > 300 ? out.substring(0, 300) + "..." : out));
		send(ex, status, "application/json;charset=UTF-8", out.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	// ------------------------------------------------------------------ files

	/**
	 * Keeps the "file" part under its bucket ("bucketName" part) with a new name, and a copy as
	 * the small picture; answers the names as the app's upload callers read them.
	 */
	private static void upload(HttpExchange ex, Req req) throws IOException {
		Multipart.Part file = null;
		for (Multipart.Part p : req.parts) {
			if (p.fileName != null) {
				file = p;
			}
		}
		String bucket = req.val("bucketName");
		if (file == null || bucket == null) {
			sendJson(ex, 200, "{\"RETURN_STR\":\"fail\"}");
			return;
		}
		String ext = file.fileName.lastIndexOf('.') >= 0 ? file.fileName.substring(file.fileName.lastIndexOf('.')) : "";
		String name = System.currentTimeMillis() + "_" + (++uploadSeq) + ext;
		String small = "small_" + name;
		store.files.put(bucket + "/" + name, file.data);
		store.files.put(bucket + "/" + small, file.data);
		Map<String, Object> rec = new LinkedHashMap<String, Object>();
		rec.put("BUCKET_NAME", bucket);
		rec.put("NEW_NAME", name);
		rec.put("NEW_NAME_SMALL", small);
		rec.put("FILE_NAME", file.fileName);
		rec.put("SIZE", Json.num(file.data.length));
		rec.put("CREATE_DATE", Ops.now());
		store.table("uploads").add(rec);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("RETURN_STR", "success");
		reply.put("BUCKET_NAME_STR", bucket);
		reply.put("NEW_NAME", name);
		reply.put("NEW_NAME_SMALL", small);
		sendJson(ex, 200, Json.write(reply));
	}

	private static void picture(HttpExchange ex, String key) throws IOException {
		byte[] data = store.files.get(key);
		if (data != null) {
			send(ex, 200, contentType(key), data);
			return;
		}
		File f = new File(new File(home, "www"), key);
		if (f.isFile()) {
			send(ex, 200, contentType(key), Req.readAll(new FileInputStream(f)));
			return;
		}
		send(ex, 200, "image/png", Png.placeholder(key, 320, 180));
	}

	private static void staticFile(HttpExchange ex, String path) throws IOException {
		File www = new File(home, "www");
		File f = new File(www, path);
		if (f.isDirectory()) {
			f = new File(f, "index.html");
		}
		if (!f.isFile() && path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
			send(ex, 200, "image/png", Png.placeholder(path, 320, 180));
			return;
		}
		if (!f.getCanonicalPath().startsWith(www.getCanonicalPath()) || !f.isFile()) {
			System.err.println("nbtstub: nothing at " + path);
			send(ex, 404, "text/html;charset=UTF-8", "<html><body>404</body></html>".getBytes("UTF-8"));
			return;
		}
		FileInputStream in = new FileInputStream(f);
		byte[] data;
		try {
			data = Req.readAll(in);
		} finally {
			in.close();
		}
		String type = contentType(f.getName());
		if (type.startsWith("text/")) {
			data = new String(data, "UTF-8").replace("${SERVER}", address()).getBytes("UTF-8");
		}
		send(ex, 200, type, data);
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".html") || n.endsWith(".htm") || n.endsWith(".jsp")) {
			return "text/html;charset=UTF-8";
		}
		if (n.endsWith(".json")) {
			return "application/json;charset=UTF-8";
		}
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (n.endsWith(".png")) {
			return "image/png";
		}
		if (n.endsWith(".pdf")) {
			return "application/pdf";
		}
		if (n.endsWith(".amr")) {
			return "audio/amr";
		}
		if (n.endsWith(".mp3")) {
			return "audio/mpeg";
		}
		if (n.endsWith(".txt")) {
			return "text/plain;charset=UTF-8";
		}
		return "application/octet-stream";
	}

	// ------------------------------------------------------------------ log

	private static void log(String line) {
		if (Boolean.getBoolean("nbtstub.log")) {
			System.err.println("nbtstub: " + line);
		}
	}

	private static String brief(Req req) {
		Map<String, Object> m = new LinkedHashMap<String, Object>(req.params);
		m.remove("PG_Data");
		String s = Json.write(m);
		return s.length() > 300 ? s.substring(0, 300) + "..." : s;
	}
}
