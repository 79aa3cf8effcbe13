/*
 * Shows a login screen for BOCOP authorization, unless the launching Intent already carries an
 * access token. onCreate sets up the URL set and then calls isOauthToken. If an "accesstoken"
 * extra is present, it is stored through AccessTokenKeeper and BocopOauthSuccessActivity starts.
 * Otherwise the buttons are wired to the form in BocopOauthView. A login click sends the typed
 * user name, the password and the widget's SipBox to the SDK's no-dialog authorize call. Only a
 * completed response moves on to the success screen; every other callback just logs.
 */
package com.torderio.gxwx.ui.bocopoauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cfca.mobile.sip.SipBox;

import com.welmenix.bocop.sdk.BOCOPPayApi;
import com.welmenix.bocop.sdk.api.bean.ResponseBean;
import com.welmenix.bocop.sdk.api.bean.oauth.BOCOPOAuthInfo;
import com.welmenix.bocop.sdk.api.event.ResponseListener;
import com.welmenix.bocop.sdk.api.exception.ResponseError;
import com.welmenix.bocop.sdk.util.AccessTokenKeeper;
import com.welmenix.bocop.sdk.util.Oauth2AccessToken;
import com.dratania.ofa.log.Logger;
import com.torderio.gxwx.R;
import com.torderio.gxwx.common.ConstantsSet;
import com.torderio.gxwx.ui.animation.ActivityAnimator;

public class BocopOauthActivity extends Activity{
	/**
	 * These static fields hold the extras from the latest launching Intent, and every instance of
	 * this activity in the process shares them.
	 */
	private static String token = "";
	private static long expiresTime = 0;
	private static String user = "";
	private static Oauth2AccessToken accessToken = null;
	private Context mContext = null;
	private Button btnLogin = null;
	private Button btnCancel = null;
	
	/**
	 * Stays null unless initView runs, and the click listeners are attached only there, so the
	 * listeners never see a null widget.
	 */
	BocopOauthView  oauthWidget = null ;
	SipBox sipBox = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bocop_oauth);
		mContext = this;
		
		// The URL set is initialised before the token check, so it is in place whichever branch
		// isOauthToken takes.
		ConstantsSet.initUrlSet(mContext);
        isOauthToken(mContext);
	}
	
	/**
	 * Called only from the no-token branch of isOauthToken, so the buttons stay inert whenever a
	 * token was passed in.
	 */
	private void initView(){
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(oauthOnClick);
		
		btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(cancelOnClick);
        
        oauthWidget = (BocopOauthView) this.findViewById(R.id.oauth_widget);
	}
	
	/**
	 * The SDK reports the result asynchronously through the ResponseListener, and only onComplete
	 * leaves this screen. onException, onError and onCancel only log, so the user stays on the
	 * form and can retry.
	 */
	private final View.OnClickListener oauthOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	
        	String userName = oauthWidget.getUserName();
        	String pwd = oauthWidget.getPwd();
        	sipBox = oauthWidget.getSipBox();
        	
        	BOCOPPayApi bocopSDKApi = BOCOPPayApi.getInstance(mContext, "YOUR_APP_ID", "YOUR_APP_SECRET");
            bocopSDKApi.authorizeNoDialog(mContext, userName,pwd,sipBox,new ResponseListener() {
            	private BOCOPOAuthInfo info;

                @Override
              	public void onException(Exception exception) {
                	Logger.d("Exception ---->"+exception.getMessage());
                      
                }
                @Override
                  public void onError(Error error) {
                      
                    // Only a ResponseError carries a return message to log. Any other Error type
                    // passed here is not logged.
                    if (error instanceof ResponseError) {
              		  ResponseError responseError = (ResponseError) error;
              		  Logger.d("Error ---->"+responseError.getRtnmsg());
              	  }
                }
                @Override
                  public void onComplete(ResponseBean response) {
                      
                	Logger.d("testOAuth 测试成功");
                	if(response instanceof BOCOPOAuthInfo) {
			              info = (BOCOPOAuthInfo)response;
			          }
                    // tokens are kept out of the log
                    String fullInfo = "***"+info.getUserId();
                    Logger.d(fullInfo);
                    
                    Intent intentSuccess = new Intent();
                    intentSuccess.setClass(BocopOauthActivity.this, BocopOauthSuccessActivity.class);
                	startActivity(intentSuccess);
                	
                    // The flip animation is applied right after startActivity, so it plays on the
                    // transition to the success screen.
                    ActivityAnimator animator = new ActivityAnimator();
                    animator.flipHorizontalAnimation(BocopOauthActivity.this);
                }

                @Override
                public void onCancel() {
                    Logger.d("Oauth OnCancel ---->");
                }

            }
            );
        }
    };
    
    /**
     * Asks the SDK to cancel authorization without a dialog. This activity stays open afterwards.
     */
    private final View.OnClickListener cancelOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			BOCOPPayApi bocopSDKApi = BOCOPPayApi.getInstance(mContext, "YOUR_APP_ID", "YOUR_APP_SECRET");
            bocopSDKApi.cancelOauthNoDialog(mContext);
		}
    	
    };
    
	/**
	 * Decides between the two paths by whether the "accesstoken" extra is null. A missing
	 * "expiresTime" becomes 0, so the stored expiry string is "0". A value of 3600 would be stored
	 * as "3600".
	 */
	private void isOauthToken(final Context context) {
    	
	    token = getIntent().getStringExtra("accesstoken");
	    expiresTime = getIntent().getLongExtra("expiresTime", 0);
	    user = getIntent().getStringExtra("user");
		
			if (token != null) {
				accessToken = new Oauth2AccessToken();
				accessToken.setToken(token);
				accessToken.setExpiresIn(String.valueOf(expiresTime));
				accessToken.setUserId(user);
				// The token is kept before the success activity starts, because that activity
				// reads it back through AccessTokenKeeper.readAccessToken.
				AccessTokenKeeper.keepAccessToken(context, accessToken);
				Intent intentSuccess = new Intent();
				intentSuccess.setClass(context, BocopOauthSuccessActivity.class);
				startActivity(intentSuccess);
			} else {
				initView();
			}
	}

}
