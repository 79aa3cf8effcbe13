package com.welmenix.bocop.sdk.util;

/**
 * 访问令牌：令牌、到期时间（毫秒）和用户
 */
public class Oauth2AccessToken {

	private String token;
	private long expiresTime;
	private String userId;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	/**
	 * @param expiresIn 从现在起的有效秒数
	 */
	public void setExpiresIn(String expiresIn) {
		this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 有令牌且未到期
	 */
	public boolean isSessionValid() {
		return null != token && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}
}
