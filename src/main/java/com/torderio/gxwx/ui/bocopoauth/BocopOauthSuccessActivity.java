/*
 * Shows the stored user id and access token in the topText view, after a login or a hand-over from
 * BocopOauthActivity. Both static helpers read the token from AccessTokenKeeper on every call.
 * Each throws BOCOPException with code -1 when nothing is stored, and otherwise returns its field
 * trimmed.
 */
package com.torderio.gxwx.ui.bocopoauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.welmenix.bocop.sdk.api.exception.BOCOPException;
import com.welmenix.bocop.sdk.util.AccessTokenKeeper;
import com.welmenix.bocop.sdk.util.Oauth2AccessToken;
import com.torderio.gxwx.R;

public class BocopOauthSuccessActivity extends Activity{
	private TextView txtSuccess = null;
	private Context mContext = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success);
		mContext = this;
		
		txtSuccess = (TextView) findViewById(R.id.topText);
		String strUser = null;
		String strToken = null;
		// If getUserId throws, getAccessToken is never called. Both strings then stay null, and
		// the text shows "null" for each.
		try {
			strUser = getUserId(mContext);
			strToken = getAccessToken(mContext);
		} catch (BOCOPException e) {
			e.printStackTrace();
		}
		
		String txtSuccessTip = mContext.getString(R.string.successText)+"我的用户名是："+strUser+"我的Token是"+strToken;
		txtSuccess.setText(txtSuccessTip);
	}
	 /*  
     * 获得用户ID  
     * @param context Context instance  
     */  
    public static String getUserId(Context context) throws BOCOPException{   
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);   
        if(accessToken == null){   
            throw new BOCOPException("获取用户token失败", -1);   
        }   
          
        // Trimming removes stray whitespace, so " u01 " is shown as "u01".
        return accessToken.getUserId().trim();
    }
    
    /*  
     * 获得Token  
     * @param context Context instance  
     */  
    public static String getAccessToken(Context context) throws BOCOPException{   
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);   
        if(accessToken == null){   
            throw new BOCOPException("获取用户token失败", -1);   
        }   
          
        return accessToken.getToken().trim();   
    }   

}
