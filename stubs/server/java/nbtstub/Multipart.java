// Stand-in for the app's backend (test/start-up helper, not part of the app): reads the
// multipart/form-data body of an upload (a "bucketName" text part and a "file" part).
package nbtstub;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

	static final class Part {
		String name;
		String fileName;
		String contentType;
		byte[] data;

		String text() {
			try {
				return new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private Multipart() {
	}

	static List<Part> parse(String contentType, byte[] body) {
		List<Part> parts = new ArrayList<Part>();
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
		if (!m.find()) {
			return parts;
		}
		byte[] delim = ("--" + m.group(1)).getBytes();
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipLine(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(), start);
			if (headEnd < 0 || headEnd > next) {
				pos = next;
				continue;
			}
			Part part = new Part();
			String head = new String(body, start, headEnd - start);
			for (String line : head.split("\r\n")) {
				String lower = line.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					part.name = attr(line, "name");
					part.fileName = attr(line, "filename");
				} else if (lower.startsWith("content-type:")) {
					part.contentType = line.substring(line.indexOf(':') + 1).trim();
				}
			}
			int dataEnd = next;
			if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
				dataEnd -= 2;
			}
			part.data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
			parts.add(part);
			pos = next;
		}
		return parts;
	}

	private static String attr(String line, String name) {
		Matcher m = Pattern.compile("(?i)[; ]" + name + "=\"([^\"]*)\"").matcher(line);
		return m.find() ? m.group(1) : null;
	}

	private static int skipLine(byte[] b, int from) {
		for (int i = from; i < b.length - 1; i++) {
			if (b[i] == '\r' && b[i + 1] == '\n') {
				return i + 2;
			}
		}
		return from;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
