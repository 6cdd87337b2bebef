/*
 * Tests that ProtocolSplitMaster decodes DES-coded replies with the key set through Config. coded
 * encrypts text with DES/CBC/PKCS5Padding under the given key and a fixed IV, Base64-encodes it
 * and wraps it in a JSON object under CRYPTOGRAPH. One test uses the matching key and expects
 * splitDuarTimeBusLive to return the DURAS array intact. The other codes with a different key and
 * expects splitDesData to return null.
 */
package com.welvitor.nbt.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.welvitor.nbt.apps.common.Config;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

@RunWith(RobolectricTestRunner.class)
/** The live-bus replies are DES-coded: CRYPTOGRAPH holds Base64 of DES/CBC with the key from getDESKey. */
public class ProtocolSplitMasterTest {

	private static String coded(String plain, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())),
				new IvParameterSpec("12345678".getBytes("UTF-8")));
		String body = Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.DEFAULT);
		return new JSONObject().put("CRYPTOGRAPH", body).toString();
	}

	@Test
	public void decodesArrivalTimesWithTheServersKey() throws Exception {
		// The same key string goes to Config and to coded, so decryption must give back the exact
		// JSON text.
		Config.setDESkey("k3y0f8ch");
		String reply = coded("{\"DURAS\":[{\"STATION_NAME\":\"鼓楼\",\"DURA\":\"120\"}]}", "k3y0f8ch");

		JSONArray duras = ProtocolSplitMaster.getInstance().splitDuarTimeBusLive(reply);

		assertEquals(1, duras.length());
		assertEquals("鼓楼", duras.getJSONObject(0).getString("STATION_NAME"));
		assertEquals("120", duras.getJSONObject(0).getString("DURA"));
	}

	@Test
	public void aReplyCodedWithAnotherKeyGivesNoText() throws Exception {
		Config.setDESkey("k3y0f8ch");
		// Decrypting under the wrong key gives either a padding error or meaningless bytes; the
		// test requires splitDesData to report that as null rather than throw.
		assertNull(ProtocolSplitMaster.getInstance().splitDesData(coded("{\"DURAS\":[]}", "otherkey")));
	}
}
