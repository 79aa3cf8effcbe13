/*
 * Wraps a caller's listener during authorization for a prebuy request. Once authorization
 * completes, it sends CFTProductRequest.prebuy again with the saved criteria. Cancel, error and
 * exception from authorization are routed directly to that listener.
 */
package com.welmenix.bocop.sdk.internal.callback;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;
import com.welmenix.bocop.sdk.api.bean.cftproduct.CFTProductPrebuyCriteria;
import com.welmenix.bocop.sdk.api.event.ResponseListener;

/**
 * 预购的授权回调，授权完成后重新发起预购请求
 *
 */
final class PrebuyCallback implements ResponseListener {

    private final CFTProductPrebuyCriteria criteria;
    private final ResponseListener listener;

    PrebuyCallback(CFTProductPrebuyCriteria criteria, ResponseListener listener) {
        this.criteria = criteria;
        this.listener = listener;
    }

    @Override
    public final void onComplete(ResponseBean response) {
        // The authorization response is discarded; the prebuy's own outcome reaches the caller
        // through listener.
        CFTProductRequest.prebuy(criteria, listener);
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
