/*
 * Mutable bean with two string properties, both null until their setters run, used to hand the
 * encrypted password and encrypted session key to callers.
 */
package cfca.mobile.sip;

/**
 * 加密结果：口令密文和用公钥加密的会话密钥，均为Base64
 */
public class SipResult {

	private String encryptedPassword;
	private String encryptedSessionKey;

	public String getEncryptedPassword() {
		return encryptedPassword;
	}

	public void setEncryptedPassword(String encryptedPassword) {
		this.encryptedPassword = encryptedPassword;
	}

	public String getEncryptedSessionKey() {
		return encryptedSessionKey;
	}

	public void setEncryptedSessionKey(String encryptedSessionKey) {
		this.encryptedSessionKey = encryptedSessionKey;
	}
}
