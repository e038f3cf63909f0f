/*
 * Encrypts strings with AES in ECB mode with PKCS5 padding and encodes the output as lowercase
 * hex; decrypt reverses both steps. The key is the first 16 bytes of the SHA-256 digest of the
 * seed, so one seed always gives the same key.
 */
package com.talrilia.news.activity.basic;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存的账号信息的AES加解密，密钥由种子字符串导出，密文为十六进制字符串
 */
public class SimpleCrypto {

	public static String encrypt(String seed, String cleartext) throws Exception {
		return toHex(cipher(Cipher.ENCRYPT_MODE, seed).doFinal(cleartext.getBytes("UTF-8")));
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, seed).doFinal(toByte(encrypted)), "UTF-8");
	}

	private static Cipher cipher(int mode, String seed) throws Exception {
		byte[] key = new byte[16];
		System.arraycopy(MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8")), 0, key, 0, 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}

	private static byte[] toByte(String hexString) {
		// Two hex digits make one byte: "0aff" becomes {0x0a, 0xff}; halving the length drops an
		// odd trailing digit.
		byte[] result = new byte[hexString.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}

	private static String toHex(byte[] buf) {
		StringBuilder result = new StringBuilder(2 * buf.length);
		for (byte b : buf) {
			// Masking with 0xff stops negative bytes from printing sign-extended, so -1 becomes
			// "ff".
			result.append(String.format("%02x", b & 0xff));
		}
		return result.toString();
	}
}
