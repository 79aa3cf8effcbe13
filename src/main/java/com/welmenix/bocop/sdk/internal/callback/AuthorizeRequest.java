/*
 * authorize builds a login dialog in code. On login it hands the typed name and the secure
 * keyboard box to authorizeNoDialog, which encrypts the password with a fresh random key and posts
 * the fields as JSON to OAUTH_TOKEN_URL. A successful reply is stored through AccessTokenKeeper
 * before the caller's onComplete runs, and other outcomes pass through unchanged. pendingDialog
 * lets cancelOauth close a dialog still on screen.
 */
package com.welmenix.bocop.sdk.internal.callback;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import cfca.mobile.exception.CodeException;
import cfca.mobile.sip.SIPUtil;
import cfca.mobile.sip.SipBox;
import cfca.mobile.sip.SipResult;
import cfca.mobile.util.Base64;

import com.welmenix.bocop.sdk.BOCOPPayApi;
import com.welmenix.bocop.sdk.api.bean.AppInfo;
import com.welmenix.bocop.sdk.api.bean.ResponseBean;
import com.welmenix.bocop.sdk.api.bean.oauth.BOCOPOAuthInfo;
import com.welmenix.bocop.sdk.api.event.ResponseListener;
import com.welmenix.bocop.sdk.config.ApiUrls;
import com.welmenix.bocop.sdk.http.AsyncHttpClient;
import com.welmenix.bocop.sdk.http.JsonResponseListenerAdapterHandler;
import com.welmenix.bocop.sdk.internal.RequestHelper;
import com.welmenix.bocop.sdk.util.AccessTokenKeeper;
import com.welmenix.bocop.sdk.util.BOCOPEditPwdView;
import com.welmenix.bocop.sdk.util.BOCOPEditView;
import com.welmenix.bocop.sdk.util.Oauth2AccessToken;

import java.util.LinkedHashMap;

/**
 * OAuth2.0授权：用户名和安全控件加密的口令换取访问令牌，成功后保存令牌并交给onComplete
 */
public final class AuthorizeRequest {

	/** authorize显示中的登录框 */
	private static Dialog pendingDialog;

	/**
	 * 显示登录框，用户确定后授权，取消时为onCancel
	 */
	public static void authorize(final Context context, final ResponseListener listener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		// 与银行账户登录的表单一样的浅色底，标签和掩码才看得清
		layout.setBackgroundColor(Color.WHITE);
		final BOCOPEditView user = new BOCOPEditView(context, "用户名", "请输入用户名", 200);
		final BOCOPEditPwdView password = new BOCOPEditPwdView(context, "密码", "请输入密码", 6, 16);
		password.setLayoutLogin(layout);
		password.setWindowHeight(context.getResources().getDisplayMetrics().heightPixels);
		layout.addView(user);
		layout.addView(password);
		LinearLayout buttons = new LinearLayout(context);
		Button login = new Button(context);
		login.setText("登录");
		Button cancel = new Button(context);
		cancel.setText("取消");
		buttons.addView(login, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		dialog.setContentView(layout);
		// Fires for the cancel button, which calls dialog.cancel(), and for the back key, but not
		// for the dismiss() used by login.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				listener.onCancel();
			}
		});
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SipBox sipBox = password.getSipBox();
				// The secure keyboard is hidden before the dialog closes, on either button.
				sipBox.hideSecurityKeyBoard();
				dialog.dismiss();
				// The user name is trimmed; the password itself is read from sipBox inside
				// authorizeNoDialog.
				authorizeNoDialog(context, user.getEditView().getText().toString().trim(), sipBox.getText().toString(), sipBox, listener);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				password.getSipBox().hideSecurityKeyBoard();
				dialog.cancel();
			}
		});
		// Kept so cancelOauth can cancel it; it holds only the latest dialog shown.
		pendingDialog = dialog;
		dialog.show();
	}

	/**
	 * 不显示界面的授权
	 *
	 * @param userName 用户名
	 * @param pwdText 安全控件里显示的掩码，口令取自sipBox的密文
	 */
	public static void authorizeNoDialog(final Context context, String userName, String pwdText, SipBox sipBox,
			final ResponseListener listener) {
		// Takes 16 random bytes in Base64, sets them on the box before getValue, and sends them as
		// the random field with the result.
		String random = new String(Base64.encode(SIPUtil.getRandomBytes(16)));
		sipBox.setRandomKey_S(random);
		SipResult cipher;
		try {
			// An encryption failure reaches onException, and no request is sent.
			cipher = sipBox.getValue();
		} catch (CodeException e) {
			listener.onException(e);
			return;
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("username", userName);
		params.put("password", cipher.getEncryptedPassword());
		params.put("sessionkey", cipher.getEncryptedSessionKey());
		params.put("random", random);
		params.put("clientsecret", AppInfo.getAppSecretValue());
		// The parameter map is sent as a JSON object body, not a form, with headers from
		// buildHeaders, which carry any previously stored token.
		new AsyncHttpClient().post(ApiUrls.OAUTH_TOKEN_URL, RequestHelper.buildHeaders(), params,
				new JsonResponseListenerAdapterHandler(BOCOPOAuthInfo.class, new ResponseListener() {
					@Override
					public void onComplete(ResponseBean response) {
						BOCOPOAuthInfo info = (BOCOPOAuthInfo) response;
						Oauth2AccessToken token = new Oauth2AccessToken();
						token.setToken(info.getAccessToken());
						token.setExpiresIn(info.getExpiresIn());
						token.setUserId(info.getUserId());
						// The token is stored before listener.onComplete, so a retry started there
						// reads the new token.
						AccessTokenKeeper.keepAccessToken(context, token);
						listener.onComplete(info);
					}

					@Override
					public void onCancel() {
						listener.onCancel();
					}

					@Override
					public void onError(Error error) {
						listener.onError(error);
					}

					@Override
					public void onException(Exception exception) {
						listener.onException(exception);
					}
				}));
	}

	/**
	 * 取消授权：删除保存的令牌
	 */
	public static void deleteOauth(Context context) {
		AccessTokenKeeper.clear(context);
	}

	/**
	 * 取消正在进行的授权并删除保存的令牌
	 */
	public static void cancelOauth() {
		if (null != pendingDialog && pendingDialog.isShowing()) {
			// Cancelling fires the dialog's cancel listener, so the pending authorize caller gets
			// onCancel.
			pendingDialog.cancel();
		}
		// Clears using BOCOPPayApi's stored context rather than one from a caller.
		AccessTokenKeeper.clear(BOCOPPayApi.getContext());
	}
}
