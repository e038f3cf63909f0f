/*
 * Encrypts and decrypts strings with AES-128 in ECB mode with PKCS5 padding. The key is the first
 * 16 bytes of the seed's SHA-256 hash, and ciphertext travels as a hex string.
 */
package com.talrilia.trade.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;

/**
 * 本地保存的敏感信息（手机号、用户名）的 AES 加解密；密钥由种子导出，同一种子每次得到同一密钥。
 */
public class SimpleCrypto {

	public static String encrypt(String seed, String cleartext) throws Exception {
		return Hex.toHexString(cipher(Cipher.ENCRYPT_MODE, seed).doFinal(cleartext.getBytes("UTF-8")));
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		// A wrong seed or altered hex usually makes doFinal throw, and the exception goes to the
		// caller.
		return new String(cipher(Cipher.DECRYPT_MODE, seed).doFinal(Hex.decode(encrypted)), "UTF-8");
	}

	private static Cipher cipher(int mode, String seed) throws Exception {
		byte[] key = new byte[16];
		System.arraycopy(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")), 0, key, 0, 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}
}
