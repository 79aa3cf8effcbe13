/*
 * onError receives a ResponseError from JsonResponseListenerAdapterHandler; onException receives
 * transport and parse failures.
 */
package com.welmenix.bocop.sdk.api.event;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;

/**
 * 开放平台请求的结果：成功、取消、服务器拒绝（ResponseError）或通信异常
 */
public interface ResponseListener {

	void onComplete(ResponseBean response);

	void onCancel();

	void onError(Error error);

	void onException(Exception exception);
}
