// Stand-in for the app's backend (test/start-up helper, not part of the app): the table of
// operations and the generic way each one runs.
//
// The table is read from stubs/server/ops/*.json, one file per area, each a list of operations:
//   "key":  "SERVICE_NAME.method"   (calls to mcallremoteservice.do, form fields or PG_Data)
//   "path": "api/x/y.json"          (calls to the V2 base, .../nbtweb/ + path)
//   "http": "/some/path"            (any other path on the server)
// and what it does:
//   "op": "query"   filter "table" by "where", sort by "sort", page by "page", answer "reply"
//         "get"     first matching record ("empty" when none)
//         "insert"  add a record built by "set"/"setAll"/"id" ("exists" when "unique" fields match)
//         "upsert"  update the records matching "where", or insert when none
//         "update"  change the matching records by "set"/"inc" ("empty" when none)
//         "delete"  remove the matching records ("empty" when none)
//         "reply"   only answer the "reply" template
//   "handler": "Class.method"  a static method (Req, Store, Map op) -> reply, for the few
//         operations that join tables or compute (class in package nbtstub, one per area); it may
//         run the entry's own "op" too (CoachOps.savePeople).
// "where" maps a record field to a request field:
//   "F"            equal to field F (an absent F matches only records where the value is empty)
//   "?F"           equal to F when F is given
//   "~F"           contains F when given (case ignored)
//   "^F"           equal to F ignoring case (F must be given)
//   "%F"           one text contains the other when F is given (city names with or without 市)
//   "in:F"         one of the comma-separated values of F when given
//   "ends:F"       ends with F when given (case ignored)
//   "between:A,B"  from field A to field B, each bound when given (dates compared to the bound's length)
//   "=text"        equal to the text;  "@a,b" one of the listed texts
// "or": [where, ...] needs one of them to match; "unique" (insert) is a where of clashing records.
// "distinct": "F" keeps the first record of each value of F.
// "set" maps a record field to "F" (request field, left out when absent), "F:int"/"F:num" (as a
// number), "=text", "$now", "$today", "$id", "$uid" (a new unique number), or an object/list of
// these; "defaults" fills fields a new record lacks; "inc" adds to numbers; "id" (+ "idPrefix")
// numbers a new record; "setAll" copies every request field.
// "page": {"index": F, "size": F, "base": 0|1}; "sort": "F" or "-F" (descending), or a list.
// "fields": {"OUT": "IN"} projects the rows; "*": "*" keeps all fields.
// Replies are JSON templates: "$rows", "$row", "$total", "$count", "$id", "$now", "$today",
// "$req.F", "$row.F" are replaced; an object entry "$spread": "$row" copies the row's fields in.
// "des": true sends the reply DES-coded in {"CRYPTOGRAPH": ...} (with the key of table des_keys),
// "plain": template adds clear fields beside it.
package nbtstub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Ops {

	final Map<String, Map<String, Object>> byKey = new LinkedHashMap<String, Map<String, Object>>();

	@SuppressWarnings("unchecked")
	void load(File opsDir) throws IOException {
		File[] list = opsDir.listFiles();
		if (list == null) {
			throw new IOException("no ops folder: " + opsDir);
		}
		Arrays.sort(list);
		for (File f : list) {
			if (!f.getName().endsWith(".json")) {
				continue;
			}
			Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8");
			try {
				for (Object o : (List<Object>) Json.parse(r)) {
					Map<String, Object> op = (Map<String, Object>) o;
					String key = keyOf(op);
					if (key == null) {
						continue; // comment entries
					}
					op.put("_file", f.getName());
					if (byKey.containsKey(key)) {
						throw new IOException(f + ": " + key + " is already in " + byKey.get(key).get("_file"));
					}
					byKey.put(key, op);
				}
			} catch (RuntimeException e) {
				throw new IOException(f + ": " + e.getMessage(), e);
			} finally {
				r.close();
			}
		}
	}

	static String keyOf(Map<String, Object> op) {
		if (op.get("key") != null) {
			return op.get("key").toString();
		}
		if (op.get("path") != null) {
			return "V2:" + op.get("path");
		}
		if (op.get("http") != null) {
			return "HTTP:" + op.get("http");
		}
		return null;
	}

	Map<String, Object> find(String key) {
		return byKey.get(key);
	}

	// ------------------------------------------------------------------ running an operation

	@SuppressWarnings("unchecked")
	static Object run(Map<String, Object> op, Req req, Store store) {
		Object reply;
		if (op.get("handler") != null) {
			reply = callHandler(op.get("handler").toString(), req, store, op);
		} else {
			String kind = op.get("op") == null ? "reply" : op.get("op").toString();
			Ctx ctx = new Ctx(req);
			String tname = (String) op.get("table");
			if ("query".equals(kind)) {
				List<Map<String, Object>> rows = select(store.table(tname), op, req);
				sort(rows, op.get("sort"));
				rows = distinct(rows, op.get("distinct"));
				ctx.total = rows.size();
				rows = page(rows, (Map<String, Object>) op.get("page"), req);
				ctx.rows = project(rows, (Map<String, Object>) op.get("fields"));
				ctx.row = ctx.rows.isEmpty() ? null : ctx.rows.get(0);
				reply = render(op.containsKey("reply") ? op.get("reply") : defaultQueryReply(), ctx);
				if (ctx.rows.isEmpty() && op.containsKey("empty")) {
					reply = render(op.get("empty"), ctx);
				}
			} else if ("get".equals(kind)) {
				List<Map<String, Object>> rows = select(store.table(tname), op, req);
				sort(rows, op.get("sort"));
				if (rows.isEmpty()) {
					reply = render(op.containsKey("empty") ? op.get("empty") : op.get("reply"), ctx);
				} else {
					ctx.rows = project(rows, (Map<String, Object>) op.get("fields"));
					ctx.row = ctx.rows.get(0);
					ctx.total = rows.size();
					reply = render(op.get("reply"), ctx);
				}
			} else if ("insert".equals(kind) || "upsert".equals(kind)) {
				List<Map<String, Object>> table = store.table(tname);
				List<Map<String, Object>> same = "upsert".equals(kind) ? select(table, op, req) : uniqueClash(table, op, req);
				if (!same.isEmpty() && "insert".equals(kind)) {
					ctx.row = same.get(0);
					reply = render(op.containsKey("exists") ? op.get("exists") : op.get("reply"), ctx);
				} else if (!same.isEmpty()) {
					for (Map<String, Object> rec : same) {
						apply(rec, op, req, ctx, store, tname, false);
					}
					ctx.row = same.get(0);
					ctx.rows = same;
					reply = render(op.get("reply"), ctx);
				} else {
					Map<String, Object> rec = new LinkedHashMap<String, Object>();
					apply(rec, op, req, ctx, store, tname, true);
					table.add(rec);
					ctx.row = rec;
					ctx.rows = Collections.singletonList(rec);
					reply = render(op.get("reply"), ctx);
				}
			} else if ("update".equals(kind)) {
				List<Map<String, Object>> rows = select(store.table(tname), op, req);
				if (rows.isEmpty() && op.containsKey("empty")) {
					reply = render(op.get("empty"), ctx);
				} else {
					for (Map<String, Object> rec : rows) {
						apply(rec, op, req, ctx, store, tname, false);
					}
					ctx.rows = rows;
					ctx.row = rows.isEmpty() ? null : rows.get(0);
					ctx.total = rows.size();
					reply = render(op.get("reply"), ctx);
				}
			} else if ("delete".equals(kind)) {
				List<Map<String, Object>> table = store.table(tname);
				List<Map<String, Object>> rows = select(table, op, req);
				if (rows.isEmpty() && op.containsKey("empty")) {
					reply = render(op.get("empty"), ctx);
				} else {
					for (Iterator<Map<String, Object>> it = table.iterator(); it.hasNext();) {
						Map<String, Object> rec = it.next();
						for (Map<String, Object> r : rows) {
							if (r == rec) {
								it.remove();
								break;
							}
						}
					}
					ctx.rows = rows;
					ctx.row = rows.isEmpty() ? null : rows.get(0);
					ctx.total = rows.size();
					reply = render(op.get("reply"), ctx);
				}
			} else if ("reply".equals(kind)) {
				reply = render(op.get("reply"), ctx);
			} else {
				throw new IllegalArgumentException("unknown op " + kind);
			}
		}
		if (Boolean.TRUE.equals(op.get("des"))) {
			Map<String, Object> wrapped = new LinkedHashMap<String, Object>();
			if (op.get("plain") != null) {
				Object plain = render(op.get("plain"), new Ctx(req));
				if (plain instanceof Map) {
					wrapped.putAll((Map<String, Object>) plain);
				}
			}
			wrapped.put("CRYPTOGRAPH", Des.encode(Json.write(reply), desKey(store)));
			reply = wrapped;
		}
		return reply;
	}

	private static Map<String, Object> defaultQueryReply() {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("DATALIST", "$rows");
		return m;
	}

	static String desKey(Store store) {
		List<Map<String, Object>> keys = store.table("des_keys");
		return keys.isEmpty() ? "nbt2015k" : Json.text(keys.get(0).get("KEY"));
	}

	private static Object callHandler(String name, Req req, Store store, Map<String, Object> op) {
		int dot = name.lastIndexOf('.');
		try {
			Class<?> c = Class.forName("nbtstub." + name.substring(0, dot));
			Method m = c.getDeclaredMethod(name.substring(dot + 1), Req.class, Store.class, Map.class);
			m.setAccessible(true);
			return m.invoke(null, req, store, op);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			throw new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("handler " + name + ": " + e, e);
		}
	}

	// ------------------------------------------------------------------ filtering

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> select(List<Map<String, Object>> table, Map<String, Object> op, Req req) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		Map<String, Object> where = (Map<String, Object>) op.get("where");
		List<Object> or = (List<Object>) op.get("or");
		for (Map<String, Object> rec : table) {
			if (!matches(rec, where, req)) {
				continue;
			}
			if (or != null) {
				boolean any = false;
				for (Object w : or) {
					if (matches(rec, (Map<String, Object>) w, req)) {
						any = true;
						break;
					}
				}
				if (!any) {
					continue;
				}
			}
			out.add(rec);
		}
		return out;
	}

	static boolean matches(Map<String, Object> rec, Map<String, Object> where, Req req) {
		if (where == null) {
			return true;
		}
		for (Map.Entry<String, Object> e : where.entrySet()) {
			if (!matchOne(rec.get(e.getKey()), e.getValue(), req)) {
				return false;
			}
		}
		return true;
	}

	private static boolean matchOne(Object value, Object spec, Req req) {
		if (!(spec instanceof String)) {
			return Json.same(value, spec);
		}
		String s = (String) spec;
		if (s.startsWith("=")) {
			return Json.same(value, s.substring(1));
		}
		if (s.startsWith("@")) {
			for (String one : s.substring(1).split(",")) {
				if (Json.same(value, one)) {
					return true;
				}
			}
			return false;
		}
		if (s.startsWith("^")) {
			String want = req.val(s.substring(1));
			String have = Json.text(value);
			return want != null && have != null && have.equalsIgnoreCase(want);
		}
		if (s.startsWith("%")) {
			String want = req.val(s.substring(1));
			String have = Json.text(value);
			return want == null || (have != null && !have.isEmpty() && (have.contains(want.trim()) || want.contains(have)));
		}
		if (s.startsWith("?")) {
			String want = req.val(s.substring(1));
			return want == null || Json.same(value, want);
		}
		if (s.startsWith("~")) {
			String want = req.val(s.substring(1));
			String have = Json.text(value);
			return want == null || (have != null && have.toLowerCase().contains(want.trim().toLowerCase()));
		}
		if (s.startsWith("ends:")) {
			String want = req.val(s.substring(5));
			String have = Json.text(value);
			return want == null || (have != null && have.toUpperCase().endsWith(want.trim().toUpperCase()));
		}
		if (s.startsWith("between:")) {
			String[] fields = s.substring(8).split(",");
			String low = req.val(fields[0]);
			String high = fields.length > 1 ? req.val(fields[1]) : null;
			String have = Json.text(value);
			if (have == null) {
				return low == null && high == null;
			}
			if (low != null && compareValues(have.length() > low.length() ? have.substring(0, low.length()) : have, low) < 0) {
				return false;
			}
			return high == null || compareValues(have.length() > high.length() ? have.substring(0, high.length()) : have, high) <= 0;
		}
		if (s.startsWith("in:")) {
			String want = req.val(s.substring(3));
			if (want == null) {
				return true;
			}
			for (String one : want.split(",")) {
				if (!one.trim().isEmpty() && Json.same(value, one.trim())) {
					return true;
				}
			}
			return false;
		}
		String want = req.val(s);
		if (want == null) {
			String have = Json.text(value);
			return have == null || have.trim().isEmpty();
		}
		return Json.same(value, want);
	}

	private static List<Map<String, Object>> uniqueClash(List<Map<String, Object>> table, Map<String, Object> op, Req req) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		Object unique = op.get("unique");
		if (!(unique instanceof Map)) {
			return out;
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> where = (Map<String, Object>) unique;
		for (Map<String, Object> rec : table) {
			if (matches(rec, where, req)) {
				out.add(rec);
			}
		}
		return out;
	}

	// ------------------------------------------------------------------ sorting and paging

	@SuppressWarnings("unchecked")
	static void sort(List<Map<String, Object>> rows, Object spec) {
		if (spec == null) {
			return;
		}
		final List<Object> keys = spec instanceof List ? (List<Object>) spec : Collections.singletonList(spec);
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				for (Object k : keys) {
					String key = k.toString();
					boolean desc = key.startsWith("-");
					if (desc) {
						key = key.substring(1);
					}
					int c = compareValues(a.get(key), b.get(key));
					if (c != 0) {
						return desc ? -c : c;
					}
				}
				return 0;
			}
		});
	}

	static int compareValues(Object a, Object b) {
		BigDecimal da = Json.decimal(a);
		BigDecimal db = Json.decimal(b);
		if (da != null && db != null) {
			return da.compareTo(db);
		}
		String sa = Json.text(a);
		String sb = Json.text(b);
		if (sa == null) {
			return sb == null ? 0 : -1;
		}
		return sb == null ? 1 : sa.compareTo(sb);
	}

	static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, Object> page, Req req) {
		if (page == null) {
			return rows;
		}
		int size = req.integer(page.get("size").toString(), -1);
		if (size <= 0) {
			return rows;
		}
		int base = page.get("base") == null ? 1 : Json.decimal(page.get("base")).intValue();
		int index = req.integer(page.get("index").toString(), base) - base;
		int from = Math.max(0, index) * size;
		if (from >= rows.size()) {
			return new ArrayList<Map<String, Object>>();
		}
		return new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** Keeps the first record of each value of the field. */
	static List<Map<String, Object>> distinct(List<Map<String, Object>> rows, Object field) {
		if (field == null) {
			return rows;
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		java.util.Set<String> seen = new java.util.HashSet<String>();
		for (Map<String, Object> rec : rows) {
			if (seen.add(String.valueOf(Json.text(rec.get(field.toString()))))) {
				out.add(rec);
			}
		}
		return out;
	}

	static List<Map<String, Object>> project(List<Map<String, Object>> rows, Map<String, Object> fields) {
		if (fields == null) {
			return rows;
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rec : rows) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			if (fields.containsKey("*")) {
				m.putAll(rec);
			}
			for (Map.Entry<String, Object> e : fields.entrySet()) {
				if (!"*".equals(e.getKey())) {
					String from = e.getValue().toString();
					m.put(e.getKey(), from.startsWith("=") ? from.substring(1) : rec.get(from));
				}
			}
			out.add(m);
		}
		return out;
	}

	// ------------------------------------------------------------------ writing records

	private static final List<String> NOT_STORED = Arrays.asList("SERVICE_NAME", "method", "PG_Data", "ROW_SET_FORMATTER");

	@SuppressWarnings("unchecked")
	private static void apply(Map<String, Object> rec, Map<String, Object> op, Req req, Ctx ctx, Store store,
			String table, boolean fresh) {
		if (fresh && op.get("id") != null) {
			String field = op.get("id").toString();
			long id = store.nextId(table, field);
			Object prefix = op.get("idPrefix");
			ctx.id = prefix == null ? Json.num(id) : prefix + Long.toString(id);
			rec.put(field, ctx.id);
		}
		if (Boolean.TRUE.equals(op.get("setAll"))) {
			for (Map.Entry<String, Object> e : req.params.entrySet()) {
				if (!NOT_STORED.contains(e.getKey())) {
					rec.put(e.getKey(), e.getValue());
				}
			}
		}
		Map<String, Object> set = (Map<String, Object>) op.get("set");
		if (set != null) {
			for (Map.Entry<String, Object> e : set.entrySet()) {
				Object v = setValue(e.getValue(), req, ctx);
				if (v != ABSENT) {
					rec.put(e.getKey(), v);
				}
			}
		}
		if (fresh && op.get("defaults") instanceof Map) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) op.get("defaults")).entrySet()) {
				Object v = setValue(e.getValue(), req, ctx);
				if (rec.get(e.getKey()) == null && v != ABSENT) {
					rec.put(e.getKey(), v);
				}
			}
		}
		Map<String, Object> inc = (Map<String, Object>) op.get("inc");
		if (inc != null) {
			for (Map.Entry<String, Object> e : inc.entrySet()) {
				BigDecimal have = Json.decimal(rec.get(e.getKey()));
				BigDecimal by = Json.decimal(e.getValue());
				rec.put(e.getKey(), Json.num((have == null ? BigDecimal.ZERO : have).add(by).toPlainString()));
			}
		}
	}

	private static final Object ABSENT = new Object();

	@SuppressWarnings("unchecked")
	private static Object setValue(Object spec, Req req, Ctx ctx) {
		if (spec instanceof Map) {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> e : ((Map<String, Object>) spec).entrySet()) {
				Object v = setValue(e.getValue(), req, ctx);
				if (v != ABSENT) {
					out.put(e.getKey(), v);
				}
			}
			return out;
		}
		if (spec instanceof List) {
			List<Object> out = new ArrayList<Object>();
			for (Object o : (List<Object>) spec) {
				Object v = setValue(o, req, ctx);
				out.add(v == ABSENT ? null : v);
			}
			return out;
		}
		if (!(spec instanceof String)) {
			return spec;
		}
		String s = (String) spec;
		if (s.startsWith("=")) {
			return s.substring(1);
		}
		if (s.startsWith("$")) {
			return special(s, ctx);
		}
		String type = null;
		int colon = s.lastIndexOf(':');
		if (colon > 0) {
			type = s.substring(colon + 1);
			s = s.substring(0, colon);
		}
		if (!req.params.containsKey(s) && req.get(s) == null) {
			return ABSENT;
		}
		Object v = req.get(s);
		if (type != null && v != null) {
			BigDecimal d = Json.decimal(v);
			if (d == null) {
				return v;
			}
			return "int".equals(type) ? Json.num(d.longValue()) : Json.num(d.toPlainString());
		}
		return v;
	}

	// ------------------------------------------------------------------ reply templates

	static final class Ctx {
		final Req req;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Map<String, Object> row;
		int total;
		Object id;

		Ctx(Req req) {
			this.req = req;
		}
	}

	private static int uidSeq;

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static Object special(String s, Ctx ctx) {
		if ("$rows".equals(s)) {
			return ctx.rows;
		}
		if ("$row".equals(s)) {
			return ctx.row;
		}
		if ("$total".equals(s)) {
			return Json.num(ctx.total);
		}
		if ("$count".equals(s)) {
			return Json.num(ctx.rows.size());
		}
		if ("$id".equals(s)) {
			return ctx.id;
		}
		if ("$now".equals(s)) {
			return now();
		}
		if ("$today".equals(s)) {
			return today();
		}
		if ("$uid".equals(s)) {
			return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++uidSeq % 10000);
		}
		if (s.startsWith("$req.")) {
			return ctx.req.get(s.substring(5));
		}
		if (s.startsWith("$row.")) {
			return ctx.row == null ? null : ctx.row.get(s.substring(5));
		}
		return s;
	}

	@SuppressWarnings("unchecked")
	static Object render(Object template, Ctx ctx) {
		if (template instanceof String) {
			String s = (String) template;
			return s.startsWith("$") ? special(s, ctx) : s;
		}
		if (template instanceof Map) {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> e : ((Map<String, Object>) template).entrySet()) {
				if ("$spread".equals(e.getKey())) {
					Object v = render(e.getValue(), ctx);
					if (v instanceof Map) {
						out.putAll((Map<String, Object>) v);
					}
				} else {
					Object v = render(e.getValue(), ctx);
					if (v != null) {
						out.put(e.getKey(), v);
					}
				}
			}
			return out;
		}
		if (template instanceof List) {
			List<Object> out = new ArrayList<Object>();
			for (Object o : (List<Object>) template) {
				out.add(render(o, ctx));
			}
			return out;
		}
		return template;
	}

	/** Renders a template for a handler with its own rows. */
	static Object render(Object template, Req req, List<Map<String, Object>> rows, int total) {
		Ctx ctx = new Ctx(req);
		ctx.rows = rows;
		ctx.row = rows.isEmpty() ? null : rows.get(0);
		ctx.total = total;
		return render(template, ctx);
	}
}
