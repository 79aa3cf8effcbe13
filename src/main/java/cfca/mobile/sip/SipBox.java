/*
 * An EditText that swaps the system soft keyboard for an in-app keyboard popup and holds the typed
 * password only as ciphertext. The keyboard calls insertLetter for each key or delete. Each call
 * decrypts the held value with a session key and IV made on first use, edits it, and encrypts it
 * again. Touch and focus listeners show or hide the popup and report to an optional
 * CFCASipDelegator. getValue checks the password's length and pattern, encrypts it (or its Base64
 * digest) under keys built from the server random factor and the session key, and returns that
 * together with the session key encrypted under a built-in public key.
 */
package cfca.mobile.sip;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import cfca.mobile.exception.CodeException;
import cfca.mobile.util.Base64;

import java.util.regex.Pattern;

public class SipBox extends EditText {

    /**
     * 16 random bytes made by getSessionKey on first use. They encrypt the held password, are cut
     * into parts in getValue, and are sent encrypted with the public key. clearText sets this to
     * null, so the next key press starts with a fresh key.
     */
    private byte[] sessionKey;

    /**
     * 8 random bytes made once per box. Unlike sessionKey, this is kept by clearText.
     */
    private byte[] ivBytes;

    /**
     * Last result of buildCipherKey: 4 bytes of the random factor followed by 4 bytes of the
     * session key.
     */
    private byte[] combinedKey;

    /**
     * The typed password encrypted under sessionKey and ivBytes. A null value stands for an empty
     * password.
     */
    private byte[] encryptedPassword;

    private Activity activity;

    private CFCASipDelegator sipDelegator;

    private PopupWindow popupWindow;

    /**
     * Inclusive bounds checked against the decrypted password in getValue. With 6 and 8, a
     * password of 5 or 9 characters throws code -7.
     */
    private int passwordMinLength = 6;

    private int passwordMaxLength = 8;

    private int outputValueType = 1;

    /**
     * Pattern.matches needs the whole password to match, not just part of it; the default ".*"
     * accepts any password.
     */
    private String passwordRegularExpression = ".*";

    /**
     * Server random factor as Base64 text. getValue throws while it is null or empty.
     */
    private String randomKey_S;

    /**
     * Decoded random factor. It must be at least 16 bytes long, because buildCipherKey reads
     * indexes 12 to 15.
     */
    private byte[] randomKeyBytes;

    /**
     * getValue overwrites this on every call with the key decoded from the built-in text, so the
     * result always uses that key.
     */
    private byte[] publicKey = null;

    /**
     * 0 picks the digit popup and any other value the letter popup. It is read only when the popup
     * is first built, so a later change does not affect a box that already has one.
     */
    private int keyBoardType = 0;

    /**
     * First part of the Base64 public-key text. getValue appends DigitKeyboardPopup.encodedKey and
     * a literal tail to it before decoding.
     */
    private String publicKeyPrefix = "MIGJAoGBALRegp5sozLBgWtW4VPHRMApW8pWC3i6cA";

    /**
     * The view uses the application context, while the Activity is kept for the window manager and
     * the input-method service.
     */
    public SipBox(Activity activity) {
        super(activity.getApplicationContext());
        this.activity = activity;
        this.setInputType(InputType.TYPE_CLASS_TEXT);
        this.setOnTouchListener(new SipBox.TouchListener());
        this.setOnFocusChangeListener(new SipBox.FocusListener());
        setLongClickable(false);
    }

    /**
     * Inflated boxes get the listeners only when the context is an Activity; with any other
     * context, touch and focus do not open the secure keyboard.
     */
    public SipBox(Context context,
                  AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            activity = (Activity) context;
            this.setInputType(InputType.TYPE_CLASS_TEXT);
            this.setOnTouchListener(new SipBox.TouchListener());
            this.setOnFocusChangeListener(new SipBox.FocusListener());
        }

        setLongClickable(false);
    }

    public int getOutputValueType() {
        return outputValueType;
    }

    public int getOutPutValueType() {
        return outputValueType;
    }

    /**
     * 设置最终输出值的格式 默认值为1 1:BASE64口令的密文（默认） 2:口令的密文
     */
    public void setOutputValueType(int outputValueType) {
        this.outputValueType = outputValueType;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * 获取设置口令的最小长度 用法：<code>SipBox.getPasswordMinLength()</code>
     *
     * @return 最小长度
     */

    public int getPasswordMinLength() {
        return passwordMinLength;
    }

    /**
     * 设置口令最小长度 用法：<code>SipBox.setPasswordMinLength(6)</code>此方法可不设置
     *
     * @param minLength
     */
    public void setPasswordMinLength(int minLength) {
        this.passwordMinLength = minLength;
    }

    /**
     * 获取设置口令的最大长度 用法：<code>SipBox.getPasswordMaxLength()</code>
     *
     * @return 最大长度
     */

    public int getPasswordMaxLength() {
        return passwordMaxLength;
    }

    /**
     * 设置口令最大长度 用法：<code>SipBox.setPasswordMaxLength(8)</code>此方法可不设置
     *
     * @param maxLength
     */
    public void setPasswordMaxLength(int maxLength) {
        this.passwordMaxLength = maxLength;
        // Also caps the visible text at maxLength, replacing any filters set earlier.
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public int getKeyBoardType() {
        return keyBoardType;
    }

    public void setKeyBoardType(int keyBoardType) {
        this.keyBoardType = keyBoardType;
    }

    /**
     * 获取口令的正则表达式 用法：<code>SipBox.getPasswordRegularExpression()</code>
     *
     * @return 正则表达式
     */
    public String getPasswordRegularExpression() {
        return passwordRegularExpression;
    }

    /**
     * 设置口令的正则表达式 用法：<code>SipBox.setPasswordRegularExpression(
     * "[a-z]*[A-Z]*[0-9]*[!@#$%^&()+|\\\_~-]*")</code>
     *
     * @param expression 设置的正则表达式
     */
    public void setPasswordRegularExpression(String expression) {
        this.passwordRegularExpression = expression;
    }

    /**
     * 获取设置的密钥随机因子
     *
     * @return 随机数
     */
    public String getRandomKey_S() {
        return randomKey_S;
    }

    /**
     * 设置加密原始密钥随机因子（Base64编码），获取密文前必须设置
     *
     * @param randomKey
     */
    public void setRandomKey_S(String randomKey) {
        this.randomKey_S = randomKey;
        // Decoded at once and kept, so getValue works on the bytes without decoding the text
        // again.
        randomKeyBytes = Base64.decode(randomKey_S);

    }

    /**
     * SIP控件版本号
     *
     * @return 控件版本号
     */
    public static String getVersion() {
        return "1.8.1.1";
    }

    public CFCASipDelegator getSipDelegator() {
        return sipDelegator;
    }

    public void setSipDelegator(CFCASipDelegator sipDelegator) {
        this.sipDelegator = sipDelegator;
    }

    private final class TouchListener implements View.OnTouchListener {

        public final boolean onTouch(final View v,
                                     MotionEvent event) {
            // The touch is always consumed. While the type is TYPE_NULL the popup opens and the
            // event moves the cursor; then the cursor is pushed to the end and the text type comes
            // back.
            setInputType(InputType.TYPE_NULL);
            showSecurityKeyBoard();
            onTouchEvent(event);
            setSelection(getText().length());
            setInputType(InputType.TYPE_CLASS_TEXT);
            return true;
        }
    }

    private final class FocusListener implements View.OnFocusChangeListener {

        /**
         * Ties the popup to focus: losing focus hides it through the delegate callback, and
         * gaining focus shows it.
         */
        public final void onFocusChange(final View v,
                                        boolean hasFocus) {
            if (!hasFocus) {
                hideSecurityKeyBoard();
            } else {
                showSecurityKeyBoard();
            }

        }
    }

    /**
     * 清空输入框并清空缓存
     */
    public void clearText() {
        Editable edit = this.getText();
        int length = this.getText().toString().length();
        // The ciphertext and session key are dropped along with the visible text, so the next
        // insertLetter starts from an empty password under a new key; ivBytes stays.
        this.encryptedPassword = null;
        this.sessionKey = null;

        if (edit.length() > 0) {
            edit.delete(0, length);
        }
    }

    /**
     * The normal connection is still returned, but each time one is created the input-method
     * service is asked to hide the system keyboard.
     */
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
        return connection;
    }

    /**
     * Does nothing and returns false while the popup is showing. Otherwise it builds the popup
     * once, shows it at the bottom of the root view, tells the delegate its height, and starts a
     * thread that keeps the cursor visible until the popup closes.
     */
    private boolean showSecurityKeyBoard() {
        if (popupWindow == null || !popupWindow.isShowing()) {
            this.requestFocus();
            this.setCursorVisible(true);
            // Dismisses any earlier popup, which fires afterKeyboardHidden if a delegate is set,
            // before showing again.
            this.hideSecurityKeyBoard();

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(this.getWindowToken(), 0);

            if (this.popupWindow == null) {

                if (keyBoardType == 0) {
                    this.popupWindow = DigitKeyboardPopup.create(activity, this);
                } else {
                    this.popupWindow = LetterKeyboardPopup.create(activity, this);
                }

            }

            int[] view_location = new int[2];
            this.getRootView().getLocationOnScreen(view_location);
            // Works out root top plus root height minus display height. A root at 0 that is 1920
            // tall on a 1920 display gives 0; one at 0 that is 1820 tall gives -100.
            int y = view_location[1] + this.getRootView().getHeight() - activity.getWindowManager().getDefaultDisplay().getHeight();


            // 开始显示键盘之前的处理
            if (sipDelegator != null && this.getRootView().getWindowToken() != null) {
                // Both the delegate call and the show are skipped while the root view has no
                // window token.
                sipDelegator.beforeKeyboardShow(this, this.popupWindow.getHeight());
            }

            // 最后显示
            if (this.getRootView().getWindowToken() != null)
                this.popupWindow.showAtLocation(this.getRootView(),
                        Gravity.BOTTOM, 0, y);

            // 先隐藏游标
            this.setCursorVisible(false);
            // 开启一个线程，通过cursorHandler重新显示游标，直到键盘隐藏
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Every 200 ms the loop posts message 1 through cursorHandler, so
                    // setCursorVisible runs on the handler's thread. The loop ends after the first
                    // check that finds the popup no longer showing.
                    while (true) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = SipBox.this;
                        cursorHandler.sendMessage(message);
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (!popupWindow.isShowing()) {
                            break;
                        }
                    }
                }
            }).start();
            return true;
        }
        return false;
    }

    /**
     * A static Handler bound to the Looper of the thread that loads the class. Message 1 carries a
     * SipBox in obj and shows its cursor; other codes only reach the base handler.
     */
    static Handler cursorHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    SipBox et = (SipBox) msg.obj;
                    et.setCursorVisible(true);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 隐藏控件软键盘
     */
    public void hideSecurityKeyBoard() {
        // Acts only if a popup was ever built. The delegate gets the height before dismissal, even
        // if the popup was not showing.
        if (popupWindow != null) {
            if (sipDelegator != null)
                sipDelegator.afterKeyboardHidden(this, popupWindow.getHeight());
            popupWindow.dismiss();
        }
    }

    public void clickDoneButton() {
        // Forwards the keyboard's done key to the delegate's afterClickDown; with no delegate,
        // nothing happens.
        if (sipDelegator != null)
            sipDelegator.afterClickDown(this);
    }

    final void insertLetter(boolean bDelete,
                            String text) {
        try {
            // Each key rebuilds the whole value. "ab" plus "3" gives "ab3", and delete on "a"
            // gives an empty string, which sets the ciphertext to null. If decryption fails, the
            // error is logged and the held value is left as it was.
            String currentValue = this.decryptPassword();

            if (bDelete) {
                if (currentValue != null && currentValue.length() > 0)
                    text = currentValue.substring(0, currentValue.length() - 1);
                else
                    text = currentValue;
            } else {
                // When nothing is held yet, the typed text alone becomes the new value.
                if (currentValue != null)
                    text = currentValue + text;
            }

            if (text == null || text.length() == 0)
                this.encryptedPassword = null;
            else {
                this.encryptedPassword = SIPUtil.encrypt(this.getSessionKey(), this.getIvBytes(), text.getBytes());
            }
        } catch (CodeException e) {
            Log.e("cfca_sip", "解密密码出错" + "insertLetterToPassword()" + e.getMessage(), e);
        }
    }

    private byte[] getSessionKey() {
        // Made on first use and kept, so the key that encrypted the value can still decrypt it
        // until clearText resets it.
        if (sessionKey == null) {
            sessionKey = SIPUtil.getRandomBytes(16);
        }
        return sessionKey;
    }

    private byte[] getIvBytes() {
        if (ivBytes == null) {
            ivBytes = SIPUtil.getRandomBytes(8);
        }
        return ivBytes;
    }

    private byte[] buildCipherKey() {
        // Reads sessionKey directly, so getSessionKey must have run first, which getValue does.
        // The 8-byte result goes where insertLetter passes ivBytes.
        byte[] sessionKeyTail = new byte[]{sessionKey[12], sessionKey[13], sessionKey[14], sessionKey[15]};
        byte[] randomKeyTail = new byte[]{randomKeyBytes[12], randomKeyBytes[13], randomKeyBytes[14], randomKeyBytes[15]};

        combinedKey = SIPUtil.concat(randomKeyTail, sessionKeyTail);
        return combinedKey;
    }

    private String decryptPassword() throws CodeException {
        String originDataStr = null;
        // Gives null when nothing is held. The String uses the platform charset, the same one
        // getBytes uses in insertLetter.
        if (encryptedPassword != null && encryptedPassword.length > 0) {
            byte[] originData = SIPUtil.decrypt(this.getSessionKey(), this.getIvBytes(), encryptedPassword);
            originDataStr = new String(originData);
        }
        return originDataStr;

    }

    public SipResult getValue() throws CodeException {
        //用于获取组件加密产生的密文。用于后续接口加密使用。
        Editable text = this.getText();
        String inputValue = text.toString();

        // Checks run in order (random factor set, visible text present, decrypted length in
        // bounds, pattern match), and each failure throws code -7.
        if (randomKey_S == null || randomKey_S.length() <= 0)
            throw new CodeException("-7", "随机参数不合法");

        if (inputValue == null || inputValue.length() <= 0)
            throw new CodeException("-7", "口令参数不合法");

        // Only the decrypted value is checked and encrypted; the visible text counts just for the
        // empty check.
        String password = this.decryptPassword();

        // With bounds 6 and 8, "abc123" passes and "abc12" throws. A null value, meaning nothing
        // was typed through the keyboard, also throws.
        if (password == null || password.length() < passwordMinLength || password.length() > passwordMaxLength)
            throw new CodeException("-7", "口令长度应在" + passwordMinLength + "到" + passwordMaxLength + "之间");


        if (!Pattern.matches(passwordRegularExpression, password)) {
            throw new CodeException("-7", "口令不符合正则表达式");
        }

        byte[] sessionKeyHead = SIPUtil.subBytes(this.getSessionKey(), 12);

        publicKey = Base64.decode(publicKeyPrefix + DigitKeyboardPopup.encodedKey + "X5HIdsn2Q0a7vlSF3DRBqPjaI/qgdTzq9rIsSQxtkqVzW36rvpaN5iBs3IqREEOdfGFAvDAi2Cm4jeI6GrmCjAgMBAAE=");

        String finalPasswordValue = "";
        byte[] randomKeyHead = SIPUtil.subBytes(randomKeyBytes, 12);
        if (outputValueType == 1) {
            byte[] digest = Base64.encode(SIPUtil.digest(password));
            // The encryption key joins the subBytes parts of the random factor and the session
            // key, random part first, with buildCipherKey's 8 bytes in second place. Type 1
            // encrypts the Base64 digest text, type 2 the raw password bytes.
            byte[] encrypt = SIPUtil.encrypt(SIPUtil.concat(randomKeyHead, sessionKeyHead), buildCipherKey(), digest);
            finalPasswordValue = new String(Base64.encode(encrypt));

        } else if (outputValueType == 2) {
            byte[] encrypt = SIPUtil.encrypt(SIPUtil.concat(randomKeyHead, sessionKeyHead), buildCipherKey(), password.getBytes());
            finalPasswordValue = new String(Base64.encode(encrypt));

        } else {
            throw new CodeException("-7", "口令输出格式错误");
        }
        // Both result fields are Base64 text: the password ciphertext and the session key
        // encrypted under the decoded public key.
        byte[] encryptedSessionKey = SIPUtil.encryptWithPublicKey(publicKey, this.getSessionKey());
        String pub = new String(Base64.encode(encryptedSessionKey));

        SipResult sipResult = new SipResult();
        sipResult.setEncryptedPassword(finalPasswordValue);
        sipResult.setEncryptedSessionKey(pub);
        return sipResult;
    }

    /**
     * Maps each byte to the char of its unsigned value, 0 to 255, so byte -1 becomes char 255. A
     * null array throws NullPointerException.
     */
    public String bytesToString(byte[] b) {
        StringBuffer buffer = new StringBuffer("");
        for (int i = 0; i < b.length; i++) {
            buffer.append((char) (b[i] & 0xFF));
        }
        return buffer.toString();
    }

    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        // Back closes a showing popup and consumes the key; every other case goes to EditText.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.popupWindow != null && this.popupWindow.isShowing()) {
            this.hideSecurityKeyBoard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
