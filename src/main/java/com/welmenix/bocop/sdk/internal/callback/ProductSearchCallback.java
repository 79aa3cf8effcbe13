/*
 * Wraps a caller's listener during authorization for a product search. Once authorization
 * completes, it reruns CFTProductRequest.query with the stored criteria, while cancel, error and
 * exception from authorization are forwarded unchanged to that listener.
 */
package com.welmenix.bocop.sdk.internal.callback;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;
import com.welmenix.bocop.sdk.api.bean.cftproduct.CFTProductSearchCriteria;
import com.welmenix.bocop.sdk.api.event.ResponseListener;

/**
 * 产品查询的授权回调，授权完成后重新发起查询
 *
 */
final class ProductSearchCallback implements ResponseListener {

    private final CFTProductSearchCriteria criteria;
    private final ResponseListener listener;

    ProductSearchCallback(CFTProductSearchCriteria criteria, ResponseListener listener) {
        this.criteria = criteria;
        this.listener = listener;
    }

    @Override
    public final void onComplete(ResponseBean response) {
        // The original listener is passed on, so the search result goes to the caller rather than
        // back to this wrapper.
        CFTProductRequest.query(criteria, listener);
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
