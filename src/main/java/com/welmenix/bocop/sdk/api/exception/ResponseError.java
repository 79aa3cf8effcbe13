/*
 * Unchecked server rejection whose message joins code and text with a space, e.g. rtncode 1 and
 * rtnmsg busy give 1 busy; getRtnmsg returns the text alone.
 */
package com.welmenix.bocop.sdk.api.exception;

/**
 * 服务器拒绝请求：返回码和返回信息
 */
public class ResponseError extends Error {

	private static final long serialVersionUID = 1L;

	private final String rtnmsg;

	public ResponseError(String rtncode, String rtnmsg) {
		super(rtncode + " " + rtnmsg);
		this.rtnmsg = rtnmsg;
	}

	public String getRtnmsg() {
		return rtnmsg;
	}
}
