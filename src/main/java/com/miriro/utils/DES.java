package com.miriro.utils;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 参数加密：DES/ECB/PKCS5Padding，密钥为 KEY 的 UTF-8 字节（8 字节），明文按 UTF-8 编码，
 * 密文做 Base64（NO_WRAP，标准字母表），再按 UTF-8 做 URL 编码后直接拼入查询串。
 * 服务端解密：URL 解码 → Base64 解码 → 用同一密钥 DES/ECB/PKCS5Padding 解密 → UTF-8 文本。
 */
public class DES {

	/**
	 * Must stay byte-identical to the key the server decrypts with. DESKeySpec uses only the first
	 * 8 bytes and throws if there are fewer.
	 */
	private static final String KEY = "jmzhrs16";

	public static String encryptDESwithUrlEncode(String text) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
			byte[] data = cipher.doFinal(text.getBytes("UTF-8"));
			return URLEncoder.encode(Base64.encodeToString(data, Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			// Any cipher or encoding failure is rethrown unchecked, so callers need no try block.
			throw new RuntimeException(e);
		}
	}
}
