package com.norreza.android.security;

import android.content.Context;
import android.util.Base64;

import com.norreza.android.manager.ModelPrefs;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Transport encoding of sensitive form fields (passwords, security codes, accounts, OAuth data),
 * shared with the server, which undoes it:
 * <ul>
 * <li>plain = (serverTime + ttl) + ":" + text, as UTF-8 bytes; serverTime is the server clock in
 * seconds (m.php?do=gettime), so the value expires ttl seconds after it;</li>
 * <li>key = the 16 MD5 digest bytes of the uc key string (ModelPrefs.getUckey());</li>
 * <li>each byte i of plain is XORed with key[i % 16];</li>
 * <li>result = Base64 of those bytes (NO_WRAP).</li>
 * </ul>
 * The server decodes, splits at the first ':' and refuses the value when its clock (seconds) is
 * past the number before it.
 */
public class Crypto {

	private static Crypto instance;
	private Context context;

	private Crypto(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized Crypto getInstance(Context context) {
		if (instance == null) {
			instance = new Crypto(context);
		}
		return instance;
	}

	public String encrypt(String text, int ttl, long serverTime) throws Exception {
		Charset utf8 = Charset.forName("UTF-8");
		byte[] key = MessageDigest.getInstance("MD5").digest(
				ModelPrefs.getInstance(context).getUckey().getBytes(utf8));
		byte[] data = ((serverTime + ttl) + ":" + text).getBytes(utf8);
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
