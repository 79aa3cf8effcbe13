/*
 * Shows how the logging utility is used on a screen. setLayout sets the content view and title,
 * then binds the views. init then writes sample messages at the debug, error, info, verbose and
 * warn levels, using each call form in turn. Last, it writes repeated messages under two tags to
 * exercise how log files are stored.
 */
package com.torderio.gxwx.demo;

import android.util.Log;
import android.widget.TextView;

import com.dratania.ofa.log.Logger;
import com.torderio.gxwx.R;

public class LogDemoActivity extends GestureParentActivity {
    /**
     * Never assigned in this class; the view binding started in setLayout fills it, so setLayout
     * must run before init uses it.
     */
    private TextView showText;

    @Override
    public void setLayout() {
        setTitleContentView(R.layout.activity_log_demo);
        getTitlebarView().setTitle(R.string.gestureTitle);
        // 绑定该Activity中的View
        startInject();
    }

    @Override
    public void init() {
        showText.setText(R.string.logDescription);
        // Each level is written four ways: with an explicit tag, with only a message, with the
        // activity as the first argument, and through println with an android.util.Log priority
        // constant, so the outputs of each form can be compared.
        Logger.d("debug", "111111111111");
        Logger.d("111111111111");
        Logger.d(this, "111111111111");
        Logger.println(Log.DEBUG, "debug", "aaaaaaaaaaaa");
        Logger.e("error", "222222222222");
        Logger.e("222222222222");
        Logger.e(this, "222222222222");
        Logger.println(Log.ERROR, "error", "aaaaaaaaaaaa");
        Logger.i("info", "333333333333");
        Logger.i("333333333333");
        Logger.i(this, "333333333333");
        Logger.println(Log.INFO, "info", "aaaaaaaaaaaa");
        Logger.v("verbose", "44444444444");
        Logger.v("44444444444");
        Logger.v(this, "44444444444");
        Logger.println(Log.VERBOSE, "verbose", "aaaaaaaaaaaa");
        Logger.w("warn", "5555555555");
        Logger.w("5555555555");
        Logger.w(this, "5555555555");
        Logger.println(Log.WARN, "warn", "aaaaaaaaaaaa");

        // Writes the path of the file the Logger last used, at error level, so the storage
        // location appears in the log itself.
        Logger.e("filePath", Logger.getLastFile().getPath());
        /**  ------------------以下是测试log文件的存储-------------------- **/
        Logger.d("bbb", "22222222222");
        Logger.i("bbb", "22222222222");
        Logger.e("bbb", "22222222222");
        // warn
        Logger.w("bbb", "22222222222");
        // Error
        Logger.e("bbb", "22222222222");
        Logger.e("bbb", "22222222222");
        Logger.e("bbb", "22222222222");
        // warn
        Logger.w("bbb", "22222222222");
        Logger.w("bbb", "22222222222");
        Logger.w("bbb", "22222222222");
        // Debug
        Logger.d("bbb", "22222222222");
        Logger.d("bbb", "22222222222");
        Logger.d("bbb", "22222222222");
        Logger.d("bbb", "22222222222");

        // Repeats the bbb sequence under a second tag so stored entries from two tags can be told
        // apart.
        Logger.d("ccc", "333333333333");
        Logger.i("ccc", "333333333333");
        Logger.e("ccc", "333333333333");
        // warn
        Logger.w("ccc", "333333333333");
        // Error
        Logger.e("ccc", "333333333333");
        Logger.e("ccc", "333333333333");
        Logger.e("ccc", "333333333333");
        // warn
        Logger.w("ccc", "333333333333");
        Logger.w("ccc", "333333333333");
        Logger.w("ccc", "333333333333");
        // Debug
        Logger.d("ccc", "333333333333");
        Logger.d("ccc", "333333333333");
        Logger.d("ccc", "333333333333");
        Logger.d("ccc", "333333333333");
        /**  ------------------以上是测试log文件的存储-------------------- **/
    }
}
