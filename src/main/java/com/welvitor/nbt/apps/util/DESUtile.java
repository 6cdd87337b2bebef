/*
 * Encrypts and decrypts byte arrays with DES in CBC mode with PKCS5 padding, building a fresh key
 * from the key string on each call through initkey and toKey. Both encrypt and decrypt read the
 * static iv1 as their IV, and decrypt reassigns it, so the IV that encrypt uses depends on whether
 * decrypt has already run in the process.
 */
package com.welvitor.nbt.apps.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密解密
 */
public class DESUtile {
    public static final String KEY_ALGORITHM = "DES";
    public static final String CIPHER_ALGORITHM = "DES/CBC/PKCS5Padding";
    private static final String NBT_TEST = "12345678";	//解密时使用的IV
    private static byte[] iv1 = { 0, 0, 0, 0, 0, 0, 0, 0 };	// CBC模式的初始向量，解密后被替换为NBT_TEST

    /**
     * Encodes as UTF-8, whereas initkey uses the platform default charset, so non-ASCII strings
     * may give different bytes.
     */
    public static byte[] initkeyi(String keyi) throws Exception {
		return keyi.getBytes("UTF-8");
	}
    
    public static byte[] initkey(String key) throws Exception {
		return key.getBytes();
	}
    
    public static byte[] encrypt(byte[] data, String key) throws Exception {
		Key k = toKey(initkey(key));
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		IvParameterSpec param = new IvParameterSpec(iv1);
		cipher.init(Cipher.ENCRYPT_MODE, k, param);
		return cipher.doFinal(data);
	}
    
    public static byte[] decrypt(byte[] data, String key) throws Exception {
		Key k = toKey(initkey(key));
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		iv1=initkeyi(NBT_TEST);
		IvParameterSpec param = new IvParameterSpec(iv1);
		cipher.init(Cipher.DECRYPT_MODE, k, param);
		return cipher.doFinal(data);
	}
    
    /**
     * DESKeySpec reads only the first 8 bytes; a key string that encodes to fewer than 8 bytes
     * throws InvalidKeyException.
     */
    private static Key toKey(byte[] key) throws Exception {
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
		SecretKey secretKey = keyFactory.generateSecret(dks);
		return secretKey;
	}
}
