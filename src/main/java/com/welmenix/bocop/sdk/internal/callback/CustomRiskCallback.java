/*
 * Holds the caller's listener while authorization runs for a customer risk-level query, then
 * reissues CFTProductRequest.searchCustomRisk with it once authorization completes. Cancel, error
 * and exception from authorization are passed straight through, so the caller sees either the
 * retried query's outcome or the authorization failure.
 */
package com.welmenix.bocop.sdk.internal.callback;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;
import com.welmenix.bocop.sdk.api.event.ResponseListener;

/**
 * 查询客户风险等级的授权回调，授权完成后重新发起查询
 *
 */
final class CustomRiskCallback implements ResponseListener {

    private final ResponseListener listener;

    CustomRiskCallback(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onComplete(ResponseBean response) {
        // searchCustomRisk takes no arguments, so only the listener is kept for the retry after
        // authorization.
        CFTProductRequest.searchCustomRisk(listener);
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
