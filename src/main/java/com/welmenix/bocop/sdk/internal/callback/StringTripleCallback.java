package com.welmenix.bocop.sdk.internal.callback;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;
import com.welmenix.bocop.sdk.api.event.ResponseListener;

/**
 * 授权回调，授权完成后以三个字符串参数重新发起请求
 *
 */
final class StringTripleCallback implements ResponseListener {

    private final String str1, str2, str3;
    private final ResponseListener listener;

    StringTripleCallback(String str1, String str2, String str3, ResponseListener listener) {
        this.str1 = str1;
        this.str2 = str2;
        this.str3 = str3;
        this.listener = listener;
    }

    @Override
    public final void onComplete(ResponseBean response) {
        // After authorization, repeat queryProduct with the three strings in their captured order;
        // the authorization response is dropped.
        CFTProductRequest.queryProduct(str1, str2, str3, listener);
    }

    @Override
    public final void onCancel() {
        // Cancelling authorization means the query never runs, so the caller is told here.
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
