/*
 * Base for request beans, carrying a public-key string and a ciphertext string next to the
 * subclass's own fields.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 请求实体基类：公钥与密文随每个请求发送
 */
public class BaseBean {

	private String publicKey;
	private String ciphertext;

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getCiphertext() {
		return ciphertext;
	}

	public void setCiphertext(String ciphertext) {
		this.ciphertext = ciphertext;
	}
}
