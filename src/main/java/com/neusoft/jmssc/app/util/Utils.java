/*
 * Static helpers: RSA encryption with a public key supplied by the server, the app's version code,
 * and the page size.
 */
package com.neusoft.jmssc.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 通用工具：RSA加密、版本号、分页大小
 */
public class Utils {

	/** 每页条数 */
	public static int DEFAULT_PAGE_SIZE = 10;

	/**
	 * 用服务器下发的公钥（Base64编码的X.509）对明文做RSA加密，返回Base64密文
	 */
	public static String encrypt(String key, String plain) throws Exception {
		// The key is Base64 without line breaks and encodes an X.509 SubjectPublicKeyInfo. A
		// malformed key throws from decode or generatePublic.
		PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
		// PKCS#1 padding limits the plaintext to the key size in bytes minus 11, for example 117
		// bytes for a 1024-bit key.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns 1 when the package manager does not know the package.
			return 1;
		}
	}
}
