/*
 * Home screen that lists every row of ENTRIES by title, opens the matching Activity when a row is
 * tapped, and shows the login state from MyApplication. The state is shown once in init and again
 * whenever a "refresh" broadcast arrives. The receiver registered in init is unregistered in
 * onDestroy.
 */
package com.torderio.gxwx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.LogDemoActivity;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.demo.ProcessManagerActivity;
import com.torderio.gxwx.demo.SharedPreferenceDemoActivity;
import com.torderio.gxwx.demo.ShowPhoneInfo;
import com.torderio.gxwx.demo.SlidToggerDemoActivity;
import com.torderio.gxwx.ui.bocopoauth.BocopOauthActivity;

/**
 * 首页：列出没有其他入口的页面，并显示登录状态
 */
public class HomeActivity extends BocopActivity {

	/**
	 * 标题和对应的页面
	 */
	static final Object[][] ENTRIES = {
		{ "系统说明", Guanyu.class },
		{ "登录", LoginActivity.class },
		{ "修改登录密码", Password.class },
		{ "住院费用查询", Query_yyxf_date.class },
		{ "住院情况（全部）", Query_yyxf_hh.class },
		{ "住院详情", Query_zyxq.class },
		{ "门诊（药店）费用查询", Query_mzfy_date.class },
		{ "缴费险种", Query_wdjf.class },
		{ "个人缴费信息查询", Query_jiaofeixinxi_tiaojian.class },
		{ "灵活就业人员缴费信息查询", Query_jfxx_tj.class },
		{ "参保信息", Canbaoxinxi.class },
		{ "参保信息（正常参保）", Query_canbao_tableActivity.class },
		{ "个人基本信息查询", Query_grxx.class },
		{ "个人工伤信息", Query_gongshangxx_Activity.class },
		{ "个人工伤待遇明细", Query_gongshangdy_Activity.class },
		{ "个人失业信息", Query_shiyexx_Activity.class },
		{ "个人失业待遇明细", Query_shiyedy_Activity.class },
		{ "个人生育信息", Query_shengyusxx_Activity.class },
		{ "个人生育待遇明细", Query_shengyudy_Activity.class },
		{ "个人养老信息", Query_yanglaoxx_Activity.class },
		{ "个人养老发放明细", Query_yanglaody_Activity.class },
		{ "个人养老待遇计算", YangLaody_Count_Activity.class },
		{ "个人医疗消费累计", GrylxfljActivity.class },
		{ "医院（药店）费用累计", Query_gryyxflj_Activity.class },
		{ "人员信息", Query1Activity.class },
		{ "药品（诊疗）查询", Query_drug.class },
		{ "医院（药店）查询", Query_hospital.class },
		{ "社会保障卡管理", Shebaoka.class },
		{ "生存（失业）认证", Shengcun_idcard.class },
		{ "缴费查询", Lhry_jf.class },
		{ "养老缴费对账单", Dzd_year.class },
		{ "个人权益单", Qyd_year.class },
		{ "日志演示", LogDemoActivity.class },
		{ "SharedPreferences演示", SharedPreferenceDemoActivity.class },
		{ "手机信息", ShowPhoneInfo.class },
		{ "滑动开关演示", SlidToggerDemoActivity.class },
		{ "进程管理", ProcessManagerActivity.class },
		{ "银行账户登录", BocopOauthActivity.class },
	};

	private TextView loginState;
	private ListView homeList;

	/**
	 * Created with the activity and registered in init; it only re-reads the login state.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showLoginState();
		}
	};

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.home);
	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle(getString(R.string.app_name));
		// Column 0 of each ENTRIES row is the title and column 1 the Activity class. Titles are
		// copied in row order, so a list position is also a row index.
		String[] titles = new String[ENTRIES.length];
		for (int i = 0; i < ENTRIES.length; i++) {
			titles[i] = (String) ENTRIES[i][0];
		}
		homeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		// Matches only the plain action "refresh"; code that changes the login state must send it
		// for this label to update.
		registerReceiver(refreshReceiver, new IntentFilter("refresh"));
		showLoginState();
	}

	private void showLoginState() {
		MyApplication application = (MyApplication) getApplication();
		// The cast requires the Application to be a MyApplication, otherwise it throws
		// ClassCastException.
		loginState.setText(application.isLogin() ? "已登录，个人编号：" + application.getPersonid() : "未登录");
	}

	public void homeListItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes ENTRIES directly, and title and target come from the same row, so
		// reordering rows keeps them aligned. A row whose second column is not a Class fails at
		// this cast.
		startActivity(new Intent(this, (Class<?>) ENTRIES[position][1]));
	}

	@Override
	protected void onDestroy() {
		// Paired with registerReceiver in init; unregistering a receiver that was never registered
		// throws, so init must have run.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
}
