/*
 * Callback interface that a SipBox owner implements to hear when the keyboard is shown, hidden or
 * its done key is pressed.
 */
package cfca.mobile.sip;

/**
 * 安全键盘显示、隐藏和点击完成时的回调
 */
public interface CFCASipDelegator {

	void beforeKeyboardShow(SipBox sipBox, int keyboardHeight);

	void afterKeyboardHidden(SipBox sipBox, int keyboardHeight);

	void afterClickDown(SipBox sipBox);
}
