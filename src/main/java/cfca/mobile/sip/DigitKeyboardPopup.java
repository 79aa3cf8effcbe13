/*
 * Wraps the digit keyboard in a popup that PopupFactory builds with selector 0, and holds the
 * middle slice of the Base64 public-key text that SipBox.getValue() joins and decodes.
 */
package cfca.mobile.sip;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

final class DigitKeyboardPopup extends PopupWindow {

    DigitKeyboardPopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    static DigitKeyboardPopup create(Activity activity, SipBox sipBox) {
        PopupFactory factory = new PopupFactory(activity, sipBox);
        // SipBox calls this only when its keyBoardType is 0, and only once per box, since it keeps
        // the returned window.
        return (DigitKeyboardPopup) factory.createKeyboard(0);
    }

    // 公钥的中间片段，由SipBox.getValue()拼接使用
    static String encodedKey = "fGdJ7XMzhMCsTk9o+E4vGM1m4X9OnLmCTD/YqA+DzN7qduLxfm9kL";

}
