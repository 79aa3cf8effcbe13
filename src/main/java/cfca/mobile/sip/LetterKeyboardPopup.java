/*
 * Wraps the letter keyboard in a popup that PopupFactory builds with selector 1; SipBox creates it
 * once, when its keyboard type is anything other than 0.
 */
package cfca.mobile.sip;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

final class LetterKeyboardPopup extends PopupWindow {

    LetterKeyboardPopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    static LetterKeyboardPopup create(Activity activity, SipBox sipBox) {
        PopupFactory factory = new PopupFactory(activity, sipBox);
        return (LetterKeyboardPopup) factory.createKeyboard(1);
    }
}
