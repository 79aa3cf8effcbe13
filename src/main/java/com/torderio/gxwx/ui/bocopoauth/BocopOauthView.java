/*
 * Provides a login widget, inflated from XML, with a user-name field and a password field backed
 * by a SipBox. The constructor first reads the styled attributes into fields and then builds the
 * child views from them, so that order must be kept. The views nest as follows: this view holds
 * centerView, which holds inputUserPwdView. That holds userView with edtUser, the divider img, and
 * pwdView with edtPwd, in that vertical order. BocopOauthActivity reads the entered values through
 * the three getters.
 */
package com.torderio.gxwx.ui.bocopoauth;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cfca.mobile.sip.SipBox;

import com.welmenix.bocop.sdk.util.BOCOPEditPwdView;
import com.welmenix.bocop.sdk.util.BOCOPEditView;
import com.torderio.gxwx.R;

/**
 * 
 * 类描述： 通用登录组件 所以属性定义 <br>
 * 功能详细描述： 在布局文件中增加该View，则可应用在布局中 具备输入 用户名、密码 <br>
 */

public class BocopOauthView extends LinearLayout {

    /** 用户名名称 */
    private String userText;
    /**
     * Each colour defaults to 0 when its attribute is absent from the layout.
     */
    private int userTextColor;

    /** 用户名提示内容 */
    private String userHintText;
    private int userHintTextColor;

    /** 用户名 字体大小 */
    private float userTextSize;

    /** 用户名长度 */
    private float userEditSize;

    /** 用户名提示字体大小 */
    private float userHintTextSize;

    /** 密码名称 */
    private String pwdText;
    private int pwdTextColor;

    /** 密码提示内容 */
    private String pwdHintText;
    private int pwdHintTextColor;

    /** 密码字体大小 */
    private float pwdTextSize;

    /** 密码输入框长度 */
    private float pwdEditSize;

    /** 密码提示字体大小 */
    private float pwdHintTextSize;

    /** 整体区域背景 */

    private Drawable widgetBackground;
    /** 输入区域背景 */

    private Drawable widgetDivBackground;
    /** 用户名区域背景 */
    private Drawable userBackground;

    /** 密码区域背景 */

    private Drawable pwdBackground;

    /** 整个布局 */
    private LinearLayout centerView;
    /** 用户名编辑框区域 */
    private LinearLayout userView;
    /** 密码编辑框区域 */
    private LinearLayout pwdView;
    /** 用户名编辑框 */
    private BOCOPEditView edtUser;
    /** 密码编辑框 */
    private BOCOPEditPwdView edtPwd;

    /**
     * Full width, wrapped height, centred. It is used for the divider, centerView and this widget
     * itself.
     */
    private LayoutParams param = null;

    private LayoutParams paramTop = null;

    private LayoutParams paramBottom = null;

    /**
     * Adds 10 px above and below each edit box and each input row, because setMargins takes
     * pixels.
     */
    private LayoutParams paramView = null;

    private ImageView img = null;

    /**
     * Needed for XML inflation. initAttr must run first, because initWidgetView reads the fields
     * it fills.
     */
    public BocopOauthView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttr(context, attrs);
        initWidgetView(context);
    }

    /**
     * 方法描述：初始化 自定义 属性 <br>
     * 
     * @param context
     * @param attrs
     */
    private void initAttr(Context context, AttributeSet attrs) {
        // Values are read by index from the BocopOauthView styleable array. An absent string gives
        // null. An absent dimension returns its default unchanged, such as 14 for text sizes or 20
        // for edit widths.
        TypedArray ta =
                context.obtainStyledAttributes(attrs, R.styleable.BocopOauthView);
        userText = ta.getString(4);
        userHintText = ta.getString(5);
        userTextColor = ta.getColor(6, 0);
        userHintTextColor = ta.getColor(7, 0);
        userTextSize = ta.getDimension(0, 14);
        userEditSize = ta.getDimension(12, 20);
        userHintTextSize = ta.getDimension(2, 14);

        pwdText =
                ta.getString(8);
        pwdHintText =
                ta.getString(9);
        pwdTextColor =
                ta.getColor(10, 0);
        pwdHintTextColor =
                ta.getColor(11, 0);
        pwdTextSize =
                ta.getDimension(1, 14);
        pwdEditSize =
                ta.getDimension(13, 20);
        pwdHintTextSize =
                ta.getDimension(3, 14);

        widgetBackground =
                ta.getDrawable(14);
        widgetDivBackground =
                ta.getDrawable(15);
        userBackground =
                ta.getDrawable(16);
        pwdBackground =
                ta.getDrawable(17);
        // The TypedArray is released once all values are copied into fields, and it must not be
        // read after this point.
        ta.recycle();
    }

    /**
     * 方法描述：初始化组件View <br>
     * 
     * @param context
     */
    private void initWidgetView(Context context) {
        // The WindowManager is used only to get the display height for the password view.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        this.setOrientation(LinearLayout.VERTICAL);

        // 用户密码输入区域
        LinearLayout inputUserPwdView = new LinearLayout(getContext());
        inputUserPwdView.setOrientation(LinearLayout.VERTICAL);

        // 分隔线
        img = new ImageView(getContext());
        img.setBackgroundDrawable(widgetDivBackground);

        userView = new LinearLayout(getContext());
        userView.setOrientation(LinearLayout.VERTICAL);

        pwdView = new LinearLayout(getContext());
        pwdView.setOrientation(LinearLayout.VERTICAL);

        // 用户名
        edtUser = new BOCOPEditView(context, userText, userHintText, 200);

        edtUser.setText(userText);
        edtUser.setTextColor(userTextColor);
        edtUser.setTextSize(userTextSize);
        edtUser.setHint(userHintText);
        edtUser.setHintTextColor(userHintTextColor);
        edtUser.setHintTextSize(userHintTextSize);
        // The cast truncates the dimension, so a width of 20.7 becomes 20.
        edtUser.setEditWidth((int) userEditSize);

        // 密码输入框
        edtPwd =
                new BOCOPEditPwdView(context, pwdText, pwdHintText, 6,
                        16);
        // The height is in pixels and is handed to the password view before it is given its
        // container.
        int height = wm.getDefaultDisplay().getHeight();
        edtPwd.setWindowHeight(height);

        edtPwd.setLayoutLogin(inputUserPwdView);
        edtPwd.setText(pwdText);
        edtPwd.setTextColor(pwdTextColor);
        edtPwd.setTextSize(pwdTextSize);
        edtPwd.setHint(pwdHintText);
        edtPwd.setHintTextColor(pwdHintTextColor);
        edtPwd.setHintTextSize(pwdHintTextSize);
        edtPwd.setEditWidth((int) pwdEditSize);

        // 整体区域 居中显示
        param =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;

        paramTop = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        paramTop.gravity = Gravity.CENTER;
        paramTop.setMargins(0, 10, 0, 5);

        paramBottom = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        paramBottom.gravity = Gravity.CENTER;
        paramBottom.setMargins(0, 5, 0, 10);

        paramView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        paramView.gravity = Gravity.CENTER;
        paramView.setMargins(0, 10, 0, 10);

        // addView
        userView.addView(edtUser, paramView);

        pwdView.addView(edtPwd, paramView);

        // 设置背景
        edtUser.getEditView().setBackgroundDrawable(userBackground);
        edtPwd.getSipBox().setBackgroundDrawable(pwdBackground);

        // The order of these addView calls sets the on-screen order: user name, then divider, then
        // password.
        inputUserPwdView.addView(userView, paramView);
        inputUserPwdView.addView(img, param);
        inputUserPwdView.addView(pwdView, paramView);

        centerView = new LinearLayout(getContext());
        centerView.setOrientation(LinearLayout.VERTICAL);
        centerView.setLayoutParams(param);

        // addView
        centerView.addView(inputUserPwdView, param);

        this.setLayoutParams(param);
        // The overall widget background applies to this view, behind centerView.
        this.setBackgroundDrawable(widgetBackground);

        this.addView(centerView, param);
    }

    /**
     * This is the same SipBox that holds the password text, and BocopOauthActivity passes it to
     * the SDK's authorize call.
     */
    public SipBox getSipBox() {
        return edtPwd.getSipBox();
    }

    public String getUserName(){
    	// Leading and trailing spaces are removed, so " bob " becomes "bob".
    	return edtUser.getEditView().getText().toString().trim();
    }
    
    public String getPwd(){
    	// The password is read as text from the SipBox and trimmed the same way as the user name.
    	return edtPwd.getSipBox().getText().toString().trim();
    }
}
