package com.bridera.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 *
 * RSA加密工具类
 *
 */
public final class RsaEncryptor {
	private KeyFactory keyFactory;
	private Cipher cipher;
	private PublicKey publicKey;
	private int blockSize;
	private int maxChunkSize;
	
	public RsaEncryptor() throws NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException{
		keyFactory = KeyFactory.getInstance("RSA");
		cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(a
				.a("")));
		blockSize = 128;
		maxChunkSize = blockSize - 11;
	}

	public final String encrypt(String paramString)
			throws IOException, InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException{
		byte[] arrayOfByte1 = paramString.getBytes("utf-8");
		int i = arrayOfByte1.length / this.maxChunkSize;
		//最后一段不够maxChunkSize也要单独创建空间加密
		if (arrayOfByte1.length % this.maxChunkSize != 0)
			++i;
		//分段加密数据
		ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream(
				i * this.blockSize);

		try {
			this.cipher.init(1, this.publicKey);
			for (int j = 0; j < arrayOfByte1.length; j = j
					+ this.maxChunkSize) {
				int k = arrayOfByte1.length - j;
				if (k > this.maxChunkSize)
					k = this.maxChunkSize;
				byte[] arrayOfByte3 = this.cipher.doFinal(arrayOfByte1, j, k);
				localByteArrayOutputStream.write(arrayOfByte3);
			}
			localByteArrayOutputStream.flush();
			return a.a(localByteArrayOutputStream.toByteArray());
		} finally {
			localByteArrayOutputStream.close();
		}
	}
}
