package com.welmenix.bocop.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;

/**
 * 带名称的安全口令输入框：口令只能用安全键盘输入；键盘会挡住输入框时把登录区域上移
 */
public class BOCOPEditPwdView extends BOCOPEditView implements CFCASipDelegator {

	/** 可打印的ASCII字符：字母、数字和符号 */
	private static final String PASSWORD_PATTERN = "[\\x21-\\x7E]*";

	private int windowHeight;
	private LinearLayout layoutLogin;

	public BOCOPEditPwdView(Context context, String labelText, String hintText, int minLength, int maxLength) {
		super(context, labelText, hintText, context instanceof Activity ? new SipBox((Activity) context) : new SipBox(context, null));
		SipBox sipBox = getSipBox();
		sipBox.setPasswordMinLength(minLength);
		sipBox.setPasswordMaxLength(maxLength);
		sipBox.setPasswordRegularExpression(PASSWORD_PATTERN);
		sipBox.setSipDelegator(this);
	}

	public SipBox getSipBox() {
		return (SipBox) getEditView();
	}

	/**
	 * 窗口高度，像素
	 */
	public void setWindowHeight(int windowHeight) {
		this.windowHeight = windowHeight;
	}

	/**
	 * 键盘显示时需要上移的登录区域
	 */
	public void setLayoutLogin(LinearLayout layoutLogin) {
		this.layoutLogin = layoutLogin;
	}

	@Override
	public void beforeKeyboardShow(SipBox sipBox, int keyboardHeight) {
		int[] location = new int[2];
		sipBox.getLocationOnScreen(location);
		int covered = location[1] + sipBox.getHeight() - (windowHeight - keyboardHeight);
		if (null != layoutLogin && covered > 0) {
			layoutLogin.setTranslationY(-covered);
		}
	}

	@Override
	public void afterKeyboardHidden(SipBox sipBox, int keyboardHeight) {
		if (null != layoutLogin) {
			layoutLogin.setTranslationY(0);
		}
	}

	@Override
	public void afterClickDown(SipBox sipBox) {
	}
}
