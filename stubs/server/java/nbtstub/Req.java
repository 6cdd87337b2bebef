// Stand-in for the app's backend (test/start-up helper, not part of the app): one HTTP request as
// the stand-in server sees it. Form fields, query fields and the fields of a PG_Data JSON object
// are merged into one map, so an operation reads "PUB_USER_ID" the same way whichever protocol
// the app used.
package nbtstub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

	final String method;
	final String path;
	final String contentType;
	final byte[] body;
	/** Query, form and PG_Data fields; a PG_Data field wins over a form field of the same name. */
	final Map<String, Object> params = new LinkedHashMap<String, Object>();
	/** Multipart parts (uploads), empty otherwise. */
	final List<Multipart.Part> parts;

	Req(HttpExchange ex) throws IOException {
		method = ex.getRequestMethod();
		path = ex.getRequestURI().getRawPath();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		contentType = ct == null ? "" : ct;
		body = readAll(ex.getRequestBody());
		parseForm(utf8(ex.getRequestURI().getRawQuery()));
		if (contentType.toLowerCase().startsWith("multipart/")) {
			parts = Multipart.parse(contentType, body);
			for (Multipart.Part part : parts) {
				if (part.fileName == null) {
					params.put(part.name, part.text());
				}
			}
		} else {
			parts = java.util.Collections.emptyList();
			parseForm(new String(body, "UTF-8"));
		}
		Object pg = params.get("PG_Data");
		if (pg != null) {
			Object data = null;
			try {
				data = Json.parse(pg.toString());
			} catch (RuntimeException e) {
				data = null;
			}
			if (data instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<String, Object> m = (Map<String, Object>) data;
				params.putAll(m);
			}
		}
	}

	/** For tests of the table: a request made of the given fields. */
	Req(String path, Map<String, Object> fields) {
		method = "POST";
		this.path = path;
		contentType = "";
		body = new byte[0];
		params.putAll(fields);
		parts = java.util.Collections.emptyList();
	}

	/**
	 * A query the client sent with raw UTF-8 bytes (a URL written with Chinese words and not
	 * encoded) reaches here read as ISO-8859-1; this reads it back as UTF-8.
	 */
	private static String utf8(String raw) throws UnsupportedEncodingException {
		if (raw == null) {
			return null;
		}
		for (int i = 0; i < raw.length(); i++) {
			if (raw.charAt(i) > 0x7f) {
				return raw.charAt(i) > 0xff ? raw : new String(raw.getBytes("ISO-8859-1"), "UTF-8");
			}
		}
		return raw;
	}

	private void parseForm(String form) throws UnsupportedEncodingException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** A field by name; "A.B" reads field B of the object in field A. */
	Object get(String name) {
		if (params.containsKey(name)) {
			return params.get(name);
		}
		int dot = name.indexOf('.');
		if (dot > 0) {
			Object outer = params.get(name.substring(0, dot));
			if (outer instanceof Map) {
				return ((Map<?, ?>) outer).get(name.substring(dot + 1));
			}
		}
		return null;
	}

	/** The field as text; null when absent. */
	String str(String name) {
		return Json.text(get(name));
	}

	/** The field as text; null when absent or empty. */
	String val(String name) {
		String s = str(name);
		return s == null || s.trim().isEmpty() || "null".equals(s) ? null : s;
	}

	int integer(String name, int def) {
		java.math.BigDecimal d = Json.decimal(get(name));
		return d == null ? def : d.intValue();
	}

	double dbl(String name, double def) {
		java.math.BigDecimal d = Json.decimal(get(name));
		return d == null ? def : d.doubleValue();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
