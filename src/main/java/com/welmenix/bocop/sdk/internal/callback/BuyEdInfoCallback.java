/*
 * Wraps a caller's listener while authorization runs for a purchased-info query. When
 * authorization completes, it reissues CFTProductRequest.queryBuyEdInfo with the saved criteria
 * and the original listener. Cancel, error and exception go straight to that listener.
 */
package com.welmenix.bocop.sdk.internal.callback;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;
import com.welmenix.bocop.sdk.api.bean.cftproduct.CFTProductBuyEdInfoCriteria;
import com.welmenix.bocop.sdk.api.event.ResponseListener;

/**
 * 已购信息查询的授权回调，授权完成后重新发起查询
 *
 */
final class BuyEdInfoCallback implements ResponseListener {

    private final CFTProductBuyEdInfoCriteria criteria;
    private final ResponseListener listener;

    BuyEdInfoCallback(CFTProductBuyEdInfoCriteria criteria, ResponseListener listener) {
        this.criteria = criteria;
        this.listener = listener;
    }

    @Override
    public final void onComplete(ResponseBean response) {
        // The authorization response is not used; the retried query's own result reaches the
        // caller through listener.
        CFTProductRequest.queryBuyEdInfo(criteria, listener);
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
