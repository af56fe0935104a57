/*
 * Encrypts text before it is sent, such as the saved login that SplashActivity sends.
 */
package com.fennovel.app.common;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** DES/ECB/PKCS5Padding with the first 8 bytes of the key; Base64 text. */
public class Des {
	private final SecretKeySpec mKey;

	public Des(String key) throws Exception {
		// Copies the key bytes into an array of exactly 8, the DES key length: a longer key keeps
		// only its first 8 bytes and a shorter one is padded with zeros.
		mKey = new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 8), "DES");
	}

	public String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, mKey);
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
