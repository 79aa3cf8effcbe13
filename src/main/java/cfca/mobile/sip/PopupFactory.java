/*
 * Builds the secure keyboard popup in code from fixed key tables, one button per key, laid out in
 * equal-width rows. Each button gets a KeyListener that forwards the key to the SipBox given at
 * construction. Letter and digit keys are passed to insertLetter, while the SipBox's own text only
 * ever receives '*'. The delete and done labels double as commands. The Activity supplies the
 * screen density and width used to size the popup.
 */
package cfca.mobile.sip;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 在代码中建安全键盘：0为数字键盘，1为字母键盘。按键只交给SipBox加密保存，输入框里显示掩码
 */
class PopupFactory {

	private static final String DELETE = "删除";
	private static final String DONE = "完成";
	/**
	 * Rows are drawn top to bottom; DELETE and DONE are recognised by their label text in
	 * KeyListener, so changing a label changes what the key does.
	 */
	private static final String[][] DIGIT_KEYS = { { "1", "2", "3" }, { "4", "5", "6" }, { "7", "8", "9" }, { DELETE, "0", DONE } };
	private static final String[][] LETTER_KEYS = { { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" },
			{ "q", "w", "e", "r", "t", "y", "u", "i", "o", "p" }, { "a", "s", "d", "f", "g", "h", "j", "k", "l" },
			{ "z", "x", "c", "v", "b", "n", "m" }, { DELETE, DONE } };

	private final Activity activity;
	private final SipBox sipBox;

	PopupFactory(Activity activity, SipBox sipBox) {
		this.activity = activity;
		this.sipBox = sipBox;
	}

	PopupWindow createKeyboard(int type) {
		String[][] keys = type == 0 ? DIGIT_KEYS : LETTER_KEYS;
		// Converts 48dp to pixels, e.g. density 2.0 gives 96 px per key row.
		int keyHeight = (int) (48 * activity.getResources().getDisplayMetrics().density);
		LinearLayout keyboard = new LinearLayout(activity);
		keyboard.setOrientation(LinearLayout.VERTICAL);
		keyboard.setBackgroundColor(0xFFE0E0E0);
		for (String[] row : keys) {
			LinearLayout line = new LinearLayout(activity);
			for (String key : row) {
				Button button = new Button(activity);
				button.setText(key);
				button.setOnClickListener(new KeyListener(key));
				// A width of 0 with weight 1 shares each row evenly, so a 10-key row gives each
				// key a tenth of the width and the 7-key row gets wider keys.
				line.addView(button, new LinearLayout.LayoutParams(0, keyHeight, 1));
			}
			keyboard.addView(line);
		}
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// The popup height is rows times key height, e.g. the 4-row digit board at 96 px per row
		// is 384 px.
		int height = keyHeight * keys.length;
		// Only type 0 gives the digit popup; every other value gives the letter popup, the same
		// choice made for the key table above.
		return type == 0 ? new DigitKeyboardPopup(keyboard, width, height) : new LetterKeyboardPopup(keyboard, width, height);
	}

	private class KeyListener implements View.OnClickListener {

		private final String key;

		KeyListener(String key) {
			this.key = key;
		}

		@Override
		public void onClick(View v) {
			// The length is read before acting, so it serves both as the delete range and as the
			// max-length check.
			int length = sipBox.getText().length();
			if (DONE.equals(key)) {
				// The done callback runs before the keyboard is hidden.
				sipBox.clickDoneButton();
				sipBox.hideSecurityKeyBoard();
			} else if (DELETE.equals(key)) {
				if (length > 0) {
					// SipBox is told to drop its last stored key before the mask is shortened;
					// both happen only when length > 0, so the stored keys and the '*' mask stay
					// equal in count.
					sipBox.insertLetter(true, "");
					sipBox.getText().delete(length - 1, length);
				}
			} else if (length < sipBox.getPasswordMaxLength()) {
				sipBox.insertLetter(false, key);
				// The real key goes only to insertLetter; the visible text gains a '*' for each
				// accepted key.
				sipBox.getText().append('*');
			}
		}
	}
}
