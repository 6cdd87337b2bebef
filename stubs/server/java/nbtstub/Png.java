// Stand-in for the app's backend (test/start-up helper, not part of the app): a placeholder
// picture for image URLs that have no stored upload (ads, custom-bus line pictures, seeded
// photos). A plain PNG with a border, its colour taken from the name so pictures tell apart.
package nbtstub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {

	private Png() {
	}

	static byte[] placeholder(String name, int w, int h) {
		int hash = name == null ? 0 : name.hashCode();
		int r = 90 + ((hash >> 16) & 0x7f);
		int g = 90 + ((hash >> 8) & 0x7f);
		int b = 90 + (hash & 0x7f);
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < h; y++) {
				raw.write(0);
				for (int x = 0; x < w; x++) {
					boolean edge = x < 3 || y < 3 || x >= w - 3 || y >= h - 3;
					raw.write(edge ? r / 2 : r);
					raw.write(edge ? g / 2 : g);
					raw.write(edge ? b / 2 : b);
				}
			}
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			DeflaterOutputStream dz = new DeflaterOutputStream(z);
			dz.write(raw.toByteArray());
			dz.close();

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(ihdr);
			d.writeInt(w);
			d.writeInt(h);
			d.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
