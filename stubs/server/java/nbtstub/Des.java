// Stand-in for the app's backend (test/start-up helper, not part of the app): the DES coding of
// the CRYPTOGRAPH replies, the reverse of what the app's DESUtile.decrypt and
// ProtocolSplitMaster.splitDesData do (DES/CBC/PKCS5Padding, IV "12345678", Base64).
package nbtstub;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class Des {

	private Des() {
	}

	static String encode(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())),
					new IvParameterSpec("12345678".getBytes("UTF-8")));
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
