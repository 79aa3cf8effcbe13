/*
 * Request params that, when there are no stream or file parts, send all plain parameters as one
 * JSON object in the request body. When streams or files are present they fall back to the
 * parent's entity.
 */
package com.dratania.ofa.http.asynchttpclient;

import java.io.IOException;
import java.util.Map;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class JsonRequestParams extends RequestParams {

	public JsonRequestParams() {
		// The cast selects the Map constructor, since a bare null would be ambiguous with the
		// varargs constructor.
		this((Map<String, String>)null);
	}

    public JsonRequestParams(Map<String, String> source) {
    	super(source);
    }

    public JsonRequestParams(String key, String value) {
    	super(key, value);
    }

    public JsonRequestParams(Object... keysAndValues) {
    	super(keysAndValues);
    }
    
    @Override
	public HttpEntity getEntity(ResponseHandlerInterface progressHandler) throws IOException {
        // Only pure key/value params take the JSON path; any stream or file needs the parent's
        // multipart entity.
        if (streamParams.isEmpty() && fileParams.isEmpty()) {
            return createFormEntity();
        } else {
            return super.getEntity(progressHandler);
        }
    }

	private HttpEntity createFormEntity() {
		
		HttpEntity entity = null;
		
		try{
			JSONObject json = new JSONObject();
			
			for (BasicNameValuePair nameValuePair : getParamsList()) {
				String value = nameValuePair.getValue();
				// Null values become empty strings, so the key still appears in the JSON.
				if (value == null){
					value = "";
				}
				json.put(nameValuePair.getName(), value);
			}
			
			// With no params the result is a null entity, meaning no body is sent.
			if (json.length() > 0){
				StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
				stringEntity.setContentType("application/x-www-form-urlencoded");
				entity = stringEntity;
			}
		}catch(Exception e){
			entity = null;
		}
		
		return entity;
	}
    
}
