package com.welmenix.bocop.sdk.internal.callback;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;
import com.welmenix.bocop.sdk.api.event.ResponseListener;

/**
 * 授权回调：授权完成后重新发起请求，取消、拒绝和异常交给原来的listener
 */
abstract class RetryCallback implements ResponseListener {

	final ResponseListener listener;

	RetryCallback(ResponseListener listener) {
		this.listener = listener;
	}

	abstract void retry();

	@Override
	public final void onComplete(ResponseBean response) {
		retry();
	}

	@Override
	public final void onCancel() {
		listener.onCancel();
	}

	@Override
	public final void onError(Error error) {
		listener.onError(error);
	}

	@Override
	public final void onException(Exception exception) {
		listener.onException(exception);
	}
}
