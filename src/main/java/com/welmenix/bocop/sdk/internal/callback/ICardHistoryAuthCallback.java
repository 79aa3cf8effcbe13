/*
 * Defers a date-ranged, paged IC card history query until authorization finishes.
 * ICardRequests.checkHistorySession installs it as the authorize callback, and onComplete reruns
 * ICardRequests.queryHistory with the saved criteria and listener. Authorization cancel, error and
 * exception are forwarded unchanged to the caller's listener.
 */
package com.welmenix.bocop.sdk.internal.callback;

import android.content.Context;

import com.welmenix.bocop.sdk.api.bean.ResponseBean;
import com.welmenix.bocop.sdk.api.bean.iccard.ICardCriteria;
import com.welmenix.bocop.sdk.api.event.ResponseListener;

/**
 * 按日期分页查询IC卡记录的授权回调
 *
 */
final class ICardHistoryAuthCallback implements ResponseListener {

    private final Context context;
    private final ICardCriteria criteria;
    private final ResponseListener listener;

    ICardHistoryAuthCallback(Context context, ICardCriteria criteria, ResponseListener listener) {
        this.context = context;
        this.criteria = criteria;
        this.listener = listener;
    }

    @Override
    public final void onComplete(ResponseBean response) {
        // The same criteria object is reused, so any change made to it before authorization
        // completes is sent with the retry.
        ICardRequests.queryHistory(criteria, listener);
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
