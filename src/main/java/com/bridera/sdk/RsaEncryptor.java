/*
 * Encrypts text with an RSA public key under PKCS#1 v1.5 padding. It splits the UTF-8 bytes into
 * chunks that each fit one RSA block and Base64-encodes the joined ciphertext. The constructor
 * decodes the key from a Base64 X.509 encoding and fixes the sizes, and encrypt reuses the one
 * Cipher, initialising it on each call.
 */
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
		publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64Codec
				.decode("")));
		blockSize = 128;
		// PKCS#1 v1.5 padding takes at least 11 bytes of each 128-byte block, leaving 117
		// plaintext bytes per chunk.
		maxChunkSize = blockSize - 11;
	}

	public final String encrypt(String text)
			throws IOException, InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException{
		byte[] bytes = text.getBytes("utf-8");
		// Ceiling division: 300 bytes gives 300/117 = 2 with remainder 66, so 3 chunks and a 3*128
		// = 384 byte buffer.
		int chunkCount = bytes.length / this.maxChunkSize;
		//最后一段不够maxChunkSize也要单独创建空间加密
		if (bytes.length % this.maxChunkSize != 0)
			++chunkCount;
		//分段加密数据
		ByteArrayOutputStream out = new ByteArrayOutputStream(
				chunkCount * this.blockSize);

		try {
			this.cipher.init(Cipher.ENCRYPT_MODE, this.publicKey);
			for (int j = 0; j < bytes.length; j = j
					+ this.maxChunkSize) {
				// For 300 bytes j runs 0, 117, 234, and the last chunk is 300-234 = 66 bytes;
				// empty text skips the loop and encodes an empty array.
				int chunkLength = bytes.length - j;
				if (chunkLength > this.maxChunkSize)
					chunkLength = this.maxChunkSize;
				out.write(this.cipher.doFinal(bytes, j, chunkLength));
			}
			out.flush();
			return Base64Codec.encode(out.toByteArray());
		} finally {
			out.close();
		}
	}
}
