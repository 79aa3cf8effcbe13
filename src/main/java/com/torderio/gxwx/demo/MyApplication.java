/*
 * Application subclass that, at startup, keeps a static reference to itself and installs one title
 * bar configuration shared by all screens. It also registers a crash listener and a receiver for
 * the system-dialogs-closed broadcast. Login, pass and person id state is kept in memory on the
 * instance, and other code reaches it through getInstance. On a crash the listener writes the
 * report to logcat. It then starts a thread with its own Looper that logs through Logger and shows
 * a Toast.
 */
package com.torderio.gxwx.demo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.dratania.ofa.application.BaseApplication;
import com.dratania.ofa.log.Logger;
import com.dratania.ofa.ui.TitlebarView;
import com.dratania.ofa.utils.BocopCrashHandler;
import com.dratania.ofa.utils.DimensionPixelUtil;
import com.torderio.gxwx.R;
import com.torderio.gxwx.ui.gesturepassword.homekey.HomeKeyEventBroadCastReceiver;

public class MyApplication extends BaseApplication {
    /**
     * Set in onCreate; getInstance only builds its own instance if it is called before onCreate
     * has run.
     */
    private static MyApplication myApplicationInstance;
    private static final String TAG = MyApplication.class.getSimpleName();
    /**
     * These flags and personid live only in memory, so they return to their defaults whenever the
     * process restarts.
     */
    private boolean isLogin = false;
    private boolean isPass = false;
    private String personid;


    @Override
    public void onCreate() {
        super.onCreate();
        myApplicationInstance = this;
        configTitlebarView();
        initCrashHandler(getApplicationContext(), crashedListener);
        initHomeKeyEvent();
    }

    /**
     * After onCreate this returns the instance the system created. Before that, it constructs a
     * plain one with no base context attached.
     */
    public static MyApplication getInstance() {
        if(myApplicationInstance == null) {
            myApplicationInstance = new MyApplication();
        }
        return myApplicationInstance;
    }
    private void configTitlebarView() {
        TitlebarView.TitlebarConfig titlebarConfig = new TitlebarView.TitlebarConfig();
        titlebarConfig.setLayoutId(R.layout.ui_titlebar);
        titlebarConfig.setLeftBtnId(R.id.titlebar_btn_left);
        titlebarConfig.setRightBtnId(R.id.titlebar_btn_right);
        titlebarConfig.setTextViewId(R.id.titlebar_title_text);
        // The height is 50 dp converted to pixels for the device density; for example, at density
        // 2 it becomes 100 px after the int cast.
        titlebarConfig.setTitleHeight((int) DimensionPixelUtil.dip2px(this, 50));
        TitlebarView.loadConfig(titlebarConfig);
    }
    private void initHomeKeyEvent(){
        //当应用运行在当前手机内存中时，按了home键，使用广播接收器实现
        HomeKeyEventBroadCastReceiver homeKeyEvent = new HomeKeyEventBroadCastReceiver();
        //创建意图过滤器
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        //注册广播监听
        registerReceiver(homeKeyEvent, intentFilter);
    }

    private BocopCrashHandler.OnCrashedListener crashedListener = new BocopCrashHandler.OnCrashedListener() {
        @Override
        public void onCrashed(final Context context, final String crashInfo) {
            Log.e(TAG, "crash info : " + crashInfo);
            // The logging and Toast run on a new thread rather than on the thread that reported
            // the crash.
            new Thread() {
                @Override
                public void run() {
                    // A non-main thread needs its own Looper before Toast.makeText can be called.
                    // Looper.loop then keeps this thread running so the toast can be shown, and
                    // the call does not return here.
                    Looper.prepare();
                    Logger.e(context, Logger.getLastFile().getPath());
                    Logger.e(context, crashInfo);
                    Toast.makeText(context, "crashed data uploading...",
                            Toast.LENGTH_LONG).show();
                    Looper.loop();
                }

            }.start();
        }
    };

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isPass() {
        return isPass;
    }

    public void setPass(boolean isPass) {
        this.isPass = isPass;
    }

    public String getPersonid() {
        return personid;
    }

    public void setPersonid(String personid) {
        this.personid = personid;
    }
}
