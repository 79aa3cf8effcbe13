package com.welmenix.bocop.sdk.internal.callback;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;
import com.welmenix.bocop.sdk.api.event.ResponseListener;

/**
 * 取消紫金产品的授权回调，授权完成后重新发起取消
 *
 */
final class CancelCallback implements ResponseListener {

    private final String productCode, amount, cardId;
    private final ResponseListener listener;

    CancelCallback(String productCode, String amount, String cardId, ResponseListener listener) {
        this.productCode = productCode;
        this.amount = amount;
        this.cardId = cardId;
        this.listener = listener;
    }

    @Override
    public final void onComplete(ResponseBean response) {
        // After authorization, repeat the cancellation; the authorization response is dropped.
        CFTProductRequest.cancel(productCode, amount, cardId, listener);
    }

    @Override
    public final void onCancel() {
        // Cancelled authorization means the cancellation never runs, so the caller is told here.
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
