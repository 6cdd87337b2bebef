// Stand-in for the app's backend (test/start-up helper, not part of the app): the records the
// stand-in server answers from. Tables are read from stubs/server/data/*.json (each file an
// object of table name -> list of records; tables of the same name in several files are joined)
// and kept in memory for one server run, so what the app saves it reads back. Uploaded files are
// kept here as well. "${SERVER}" in a record becomes the server's host:port when it is sent.
package nbtstub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

	final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
	/** Uploaded files by "bucket/name". */
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	@SuppressWarnings("unchecked")
	void load(File dataDir) throws IOException {
		File[] list = dataDir.listFiles();
		if (list == null) {
			throw new IOException("no data folder: " + dataDir);
		}
		Arrays.sort(list);
		for (File f : list) {
			if (!f.getName().endsWith(".json")) {
				continue;
			}
			Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8");
			try {
				Object o = Json.parse(dates(readText(r)));
				if (!(o instanceof Map)) {
					throw new IOException(f + ": expected an object of tables");
				}
				for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
					if (e.getKey().startsWith("_")) {
						continue; // comments
					}
					List<Map<String, Object>> t = table(e.getKey());
					for (Object rec : (List<Object>) e.getValue()) {
						t.add((Map<String, Object>) rec);
					}
				}
			} catch (RuntimeException e) {
				throw new IOException(f + ": " + e.getMessage(), e);
			} finally {
				r.close();
			}
		}
	}

	/**
	 * Dates in sample records are written relative to the day the server starts: ${TODAY},
	 * ${YESTERDAY}, ${TODAY_SLASH} (yyyy/MM/dd), ${NOW}, ${YEAR}, ${NEXT_YEAR}, ${NEXT_MONTH} (yyyy-MM).
	 */
	static String dates(String text) {
		Date now = new Date();
		java.util.Calendar next = java.util.Calendar.getInstance();
		next.add(java.util.Calendar.MONTH, 1);
		return text.replace("${YEAR}", new SimpleDateFormat("yyyy").format(now))
				.replace("${NEXT_YEAR}", Integer.toString(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1))
				.replace("${NEXT_MONTH}", new SimpleDateFormat("yyyy-MM").format(next.getTime()))
				.replace("${TODAY}", new SimpleDateFormat("yyyy-MM-dd").format(now))
				.replace("${YESTERDAY}", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now.getTime() - 86400000L)))
				.replace("${TODAY_SLASH}", new SimpleDateFormat("yyyy/MM/dd").format(now))
				.replace("${NOW}", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
	}

	private static String readText(Reader r) throws IOException {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[8192];
		int n;
		while ((n = r.read(buf)) > 0) {
			sb.append(buf, 0, n);
		}
		return sb.toString();
	}

	List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<Map<String, Object>>();
			tables.put(name, t);
		}
		return t;
	}

	/** The first record whose field equals the value, or null. */
	Map<String, Object> find(String table, String field, Object value) {
		for (Map<String, Object> rec : table(table)) {
			if (Json.same(rec.get(field), value)) {
				return rec;
			}
		}
		return null;
	}

	/** All records whose field equals the value. */
	List<Map<String, Object>> findAll(String table, String field, Object value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : table(table)) {
			if (Json.same(rec.get(field), value)) {
				out.add(rec);
			}
		}
		return out;
	}

	/**
	 * Next id for the field: one more than the largest number found in it (digits after any
	 * prefix), at least 1.
	 */
	long nextId(String table, String field) {
		long max = 0;
		for (Map<String, Object> rec : table(table)) {
			String s = Json.text(rec.get(field));
			if (s == null) {
				continue;
			}
			String digits = s.replaceAll("^\\D*", "");
			BigDecimal d = Json.decimal(digits);
			if (d != null && d.longValue() > max) {
				max = d.longValue();
			}
		}
		return max + 1;
	}
}
