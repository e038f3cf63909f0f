/*
 * Encrypts a string with Blowfish in CBC mode through Bouncy Castle, first zero-padding it to
 * whole 8-byte blocks.
 */
package com.talrilia.trade.util;

import android.util.Log;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class BlowfishUtil {

	public static byte[] encrypt_cbc(String plain,byte[]key, byte[] iv) {
		
		byte[] cipherText=null;
		try {
			StringBuffer buffer=new StringBuffer();
			for(int i=0;i<iv.length;i++){
				buffer.append(iv[i]);
			}
			
			 CBCBlockCipher cipher = new CBCBlockCipher(new BlowfishEngine()); 
			
			
			 // A new cipher is made on each call, so chaining restarts at iv. An iv that is not 8
			 // bytes long makes init throw, and the method returns null.
			 CipherParameters ps = new ParametersWithIV(new KeyParameter(key), iv); 
			//生成密钥
			
			cipher.init(true, ps);
			
			 // Text is encoded with the platform default charset, and the zero fill cannot be told
			 // apart from zero bytes at the end of the text.
			 byte[] plainTextb = Padding(plain.getBytes(), 8);
			 cipherText =new byte[plainTextb.length];
			 int size=plainTextb.length/8;
			
			 
			 for(int i=0;i<size;i++){
				 cipher.processBlock(plainTextb, i*8, cipherText, i*8);
			 }
			return cipherText;
			
		}  catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
			Log.d("---crypto","--1"+e.getMessage());
			return null;
			
		}
	}

	
	private static byte[] Padding(byte[] plainTextb, int blockSize) {
		byte[] plainTextbc;
		int i;
		i = plainTextb.length % blockSize;
		if (i != 0) {
			
			// Rounds the length up to a multiple of the block size: 13 bytes gives 13 + 8 - 5 =
			// 16, two blocks. Input that is already aligned, including empty input, is returned as
			// is.
			plainTextbc = new byte[plainTextb.length + blockSize - i];
			System.arraycopy(plainTextb, 0, plainTextbc, 0, plainTextb.length);
			for (int k = plainTextb.length; k < plainTextbc.length; k++) {
				plainTextbc[k] = 0;
			}
		} else {
			plainTextbc = plainTextb;
		}
		return plainTextbc;
	}

	

}
