// Stand-in for the app's backend (test/start-up helper, not part of the app): JSON reading and
// writing for the stand-in server. Numbers keep their written form (1 stays 1, 1.0 stays 1.0),
// because the app compares some reply values as text.
package nbtstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.internal.LazilyParsedNumber;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

	private static final Gson GSON = new GsonBuilder()
			.setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
			.disableHtmlEscaping()
			.create();

	private Json() {
	}

	static Object parse(String text) {
		return copy(GSON.fromJson(text, Object.class));
	}

	static Object parse(Reader reader) throws IOException {
		return copy(GSON.fromJson(reader, Object.class));
	}

	static String write(Object value) {
		return GSON.toJson(value);
	}

	/** Deep copy into plain LinkedHashMap / ArrayList, so records can be changed freely. */
	@SuppressWarnings("unchecked")
	static Object copy(Object value) {
		if (value instanceof Map) {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
				out.put(e.getKey(), copy(e.getValue()));
			}
			return out;
		}
		if (value instanceof List) {
			List<Object> out = new ArrayList<Object>();
			for (Object o : (List<Object>) value) {
				out.add(copy(o));
			}
			return out;
		}
		return value;
	}

	/** A number with the given text, written without quotes and exactly as given. */
	static Number num(String text) {
		return new LazilyParsedNumber(text);
	}

	static Number num(long value) {
		return new LazilyParsedNumber(Long.toString(value));
	}

	static Number num(double value) {
		return new LazilyParsedNumber(BigDecimal.valueOf(value).toPlainString());
	}

	/** Text form of a value as a request field or a record field would compare it. */
	static String text(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Map || value instanceof List) {
			return write(value);
		}
		return value.toString();
	}

	/** Parses the text as a number; null when it is not one. */
	static BigDecimal decimal(Object value) {
		String s = text(value);
		if (s == null) {
			return null;
		}
		s = s.trim();
		if (s.isEmpty()) {
			return null;
		}
		try {
			return new BigDecimal(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Equality as the backend compares a request value with a stored one: numbers by value, text by text. */
	static boolean same(Object a, Object b) {
		String sa = text(a);
		String sb = text(b);
		if (sa == null || sb == null) {
			return sa == null && sb == null;
		}
		if (sa.equals(sb)) {
			return true;
		}
		BigDecimal da = decimal(sa);
		BigDecimal db = decimal(sb);
		return da != null && db != null && da.compareTo(db) == 0;
	}
}
