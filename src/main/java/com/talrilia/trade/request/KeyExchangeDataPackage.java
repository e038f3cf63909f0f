/*
 * Creates a random client key when the package is constructed and sends it in a POST body
 * alongside the request ID as "cmd". The key lives in the static TradeUtility.m_bClientKey, so
 * every instance shares it.
 */
package com.talrilia.trade.request;

import com.talrilia.trade.util.TradeUtility;

import java.security.SecureRandom;

import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.util.encoders.Hex;

/**
 * 密钥交换数据请求包
 */
public class KeyExchangeDataPackage extends DataPackage
{
	private MD5Digest m_digestMD5 = new MD5Digest();

	public KeyExchangeDataPackage(int requestID)
	{
		super(requestID);
		// Each new instance replaces the shared key, so a package sends whichever key was created
		// last.
		randomGetKey();
	}

	/**
	 * 生成客户端密钥
	 */
	public void randomGetKey(){
		int DefaultLen = 0;
		byte[] resBuf = new byte[m_digestMD5.getDigestSize()];// 大小为16字节
		String strData = "";
		// 使用安全随机数作为摘要输入
		byte[] input = new byte[16];
		// Sixteen random bytes feed MD5, whose 16-byte digest is hex-encoded into 32 ASCII
		// characters.
		new SecureRandom().nextBytes(input);
		m_digestMD5.update(input, DefaultLen, input.length);
		// 生成摘要
		m_digestMD5.doFinal(resBuf, 0);
		// 将byte数组转换成String
		byte[] bIn = (strData + new String(Hex.encode(resBuf))).getBytes();
		TradeUtility.m_bClientKey = bIn;
	}

	@Override
	public String splitBusinessBodyStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"").append("body").append("\":{");

		sb.append("\"").append("cmd").append("\":").append("\"").append(requestID).append("\"").append(",");
		// This reads the static key at build time, not a copy taken when this instance was made.
		sb.append("\"").append("key").append("\":").append("\"").append(new String((TradeUtility.m_bClientKey))).append("\"");

		sb.append("}");
		return sb.toString();
	}

	@Override
	public Object getRequestMethod() {
		return "POST";
	}

}
