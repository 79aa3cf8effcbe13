/*
 * Builds and sends the IC card alias and history requests, and gates each behind a session check.
 * The check reads the stored OAuth2 token. If the token is missing or expired, the check starts
 * authorization with a callback that calls the matching query method afterwards, and returns false
 * so the caller does not send the request now. Each query packs criteria fields into an ordered
 * form map and hands an ApiRequest with standard headers to a new RequestTask.
 */
package com.welmenix.bocop.sdk.internal.callback;

import android.content.Context;

import com.welmenix.bocop.sdk.BOCOPPayApi;
import com.welmenix.bocop.sdk.config.ApiUrls;
import com.welmenix.bocop.sdk.api.bean.AppInfo;
import com.welmenix.bocop.sdk.api.bean.iccard.ICardCriteria;
import com.welmenix.bocop.sdk.api.event.ResponseListener;
import com.welmenix.bocop.sdk.internal.ApiRequest;
import com.welmenix.bocop.sdk.internal.RequestHelper;
import com.welmenix.bocop.sdk.util.AccessTokenKeeper;
import com.welmenix.bocop.sdk.util.Oauth2AccessToken;

import java.util.LinkedHashMap;

/**
 * IC卡相关的请求
 *
 */
public final class ICardRequests extends RequestHelper {

    public static void queryAlias(ICardCriteria criteria, ResponseListener listener) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("alias", criteria.alias);
        new RequestTask(new ICardRequests()).execute(new ApiRequest(ApiUrls.ICARD_ALIAS, "POST", buildHeaders(), params, 1, listener));
    }

    /**
     * Returns true only when a stored token exists and its session is valid. On false,
     * authorization has already been started and ICardAliasAuthCallback will run queryAlias later.
     */
    public static boolean checkSession(Context context, ICardCriteria criteria, ResponseListener listener) {
        boolean sessionValid = false;
        // The token is read with the SDK's global context; the context argument is only used to
        // get the API instance and is passed to authorize.
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(BOCOPPayApi.getContext());
        if (accessToken != null && accessToken.isSessionValid()) {
            sessionValid = true;
        } else {
            BOCOPPayApi payApi = BOCOPPayApi.getInstance(context, AppInfo.getAppKeyValue(),
                    AppInfo.getAppSecretValue());
            payApi.authorize(context, new ICardAliasAuthCallback(context, criteria, listener));
        }
        return sessionValid;
    }

    public static void queryHistory(ICardCriteria criteria, ResponseListener listener) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("alias", criteria.alias);
        params.put("stdate", criteria.stdate);
        params.put("endate", criteria.endate);
        // LinkedHashMap keeps insertion order, so the form fields go out as alias, stdate, endate,
        // pagnum, recdno.
        params.put("pagnum", criteria.pagnum);
        params.put("recdno", criteria.recdno);
        new RequestTask(new ICardRequests()).execute(new ApiRequest(ApiUrls.ICARD_HISTORY, "POST", buildHeaders(), params, 2, listener));
    }

    public static boolean checkHistorySession(Context context, ICardCriteria criteria, ResponseListener listener) {
        boolean sessionValid = false;
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(BOCOPPayApi.getContext());
        if (accessToken != null && accessToken.isSessionValid()) {
            sessionValid = true;
        } else {
            BOCOPPayApi payApi = BOCOPPayApi.getInstance(context, AppInfo.getAppKeyValue(),
                    AppInfo.getAppSecretValue());
            payApi.authorize(context, new ICardHistoryAuthCallback(context, criteria, listener));
        }
        return sessionValid;
    }

}
