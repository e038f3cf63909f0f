/*
 * Static pass-throughs to bouncycastle's Base64: encode returns the encoded bytes, and decode
 * takes the encoded text as a String.
 */
package com.talrilia.trade.util;

/**
 * 标准 Base64（无换行），交给 bouncycastle 编解码。
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return org.bouncycastle.util.encoders.Base64.encode(data);
	}

	public static byte[] decode(String data) {
		return org.bouncycastle.util.encoders.Base64.decode(data);
	}
}
