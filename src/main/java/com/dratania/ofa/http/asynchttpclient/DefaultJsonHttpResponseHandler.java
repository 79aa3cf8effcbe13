package com.dratania.ofa.http.asynchttpclient;

import com.google.gson.Gson;

public abstract class DefaultJsonHttpResponseHandler<RESPONSE_BEAN_TYPE> extends BaseJsonHttpResponseHandler<RESPONSE_BEAN_TYPE>{

	private Class<RESPONSE_BEAN_TYPE> type;

    /**
     * Creates a handler that parses successful responses into the given type with Gson
     */
    public DefaultJsonHttpResponseHandler(Class<RESPONSE_BEAN_TYPE> type) {
        super();
        this.type = type;
    }
 
	@Override
	protected RESPONSE_BEAN_TYPE parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
		// Failure responses are never parsed and yield null; successful bodies map onto the
		// constructor's type.
		return isFailure ? null : new Gson().fromJson(rawJsonData, type);
	}

}
