/*
 * Shows a person's pension account summary as one card per record. onCreate caches the
 * MyApplication instance and the person id, finds the TableLayout, and calls query(). query()
 * sends the id to a server URL while a modal progress dialog is open. On success the "items" array
 * replaces mData and refreshListView() rebuilds the table from it. A failure, including an error
 * body that is not JSON, ends in a network-error dialog.
 */
package com.torderio.gxwx;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.torderio.gxwx.ui.pulltorefresh.PullToRefreshScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Query_yanglaoxx_Activity extends BocopActivity {

	private TableLayout scroll;
	private MyApplication myapplication;
	/**
	 * Set once in onCreate. query() reads the id again into a local of the same name, so changing
	 * this field does not change the request.
	 */
	private String personid;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	/**
	 * Replaced wholesale by each successful response; it starts empty, so nothing is drawn before
	 * the first reply.
	 */
	private JSONArray mData = new JSONArray();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		myapplication = ((MyApplication) getApplication());
		personid = myapplication.getPersonid();
		scroll = (TableLayout) findViewById(R.id.yanglaoxx);
		// Called last, after myapplication and scroll are set, since the request uses the first
		// and the callbacks draw into the second.
		query();
	}

	
	@Override
	public void setLayout() {
		setTitleContentView(R.layout.activity_query_yanglaoxx);

	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("个人养老信息");
	}


	
	/**
	 * Removes all rows first so that repeated calls do not stack cards. For each record it builds
	 * seventeen rows in this order: a 5sp top spacer, fifteen field rows and a 17sp bottom spacer.
	 */
	public void refreshListView(){
		scroll.removeAllViews();
		for (int i = 0; i < mData.length(); i++) {
			try {
				JSONObject jo = mData.getJSONObject(i);

				@SuppressWarnings("deprecation")
				TableRow blank = new TableRow(this);
				TextView blank1 = new TextView(this);
				blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 17.0);
				blank1.setText(" ");
				blank.addView(blank1);

				@SuppressWarnings("deprecation")
				TableRow blank3 = new TableRow(this);
				TextView blank4 = new TextView(this);
				blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 5.0);
				blank4.setText(" ");
				blank3.addView(blank4);

				@SuppressWarnings("deprecation")
				TableRow name = new TableRow(this);
				TextView name1 = new TextView(this);
				name1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 17.0);
				name1.setTextColor(getResources().getColor(R.color.blue));
				// The name row uses tyback with 20px top padding and the closing time row uses
				// tyback2 with 20px bottom padding. Every row between them uses tyback1, so
				// together the rows frame one record.
				name.setBackgroundResource(R.drawable.tyback);
				name1.setText("姓名:" + jo.getString("姓名"));
				// Fixes the width of the name view at 16 ems.
				name1.setEms(16);
				name1.setPadding(6, 20, 0, 8);
				name.addView(name1);

				@SuppressWarnings("deprecation")
				TableRow ffzh = new TableRow(this);
				TextView ffzh1 = new TextView(this);
				ffzh1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 17.0);
				ffzh1.setTextColor(getResources().getColor(R.color.blue));
				ffzh.setBackgroundResource(R.drawable.tyback1);
				// This value is not trimmed, so any spaces the server sends are shown; it gets 6px
				// right padding as well.
				ffzh1.setText("发放帐号:" + jo.getString("发放帐号"));
				ffzh1.setPadding(6, 0, 6, 8);
				ffzh.addView(ffzh1);

				@SuppressWarnings("deprecation")
				TableRow ffyh = new TableRow(this);
				// Label and bank name sit in one LinearLayout, which is horizontal by default, so
				// they fill a single table cell side by side. Only the value gets bottom padding.
				LinearLayout tt = new LinearLayout(this);
				TextView dw = new TextView(this);
				dw.setText("发放银行:");
				dw.setTextColor(getResources().getColor(R.color.blue));
				TextView dyks2 = new TextView(this);
				dw.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 17);
				dyks2.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 17);
				dyks2.setTextColor(getResources().getColor(R.color.blue));
				ffyh.setBackgroundResource(R.drawable.tyback1);
				dyks2.setText(jo.getString("发放银行"));
				dw.setPadding(6, 0, 0, 0);
				dyks2.setPadding(6, 0, 0, 8);
				tt.addView(dw);
				tt.addView(dyks2);
				ffyh.addView(tt);

				@SuppressWarnings("deprecation")
				TableRow ylst = new TableRow(this);
				TextView ylst1 = new TextView(this);
				ylst1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 17.0);
				ylst1.setTextColor(getResources().getColor(R.color.blue));
				ylst.setBackgroundResource(R.drawable.tyback1);
				ylst1.setText("养老视同中断月数:" + jo.getString("养老视同中断月数"));
				ylst1.setPadding(6, 0, 0, 8);
				ylst.addView(ylst1);

				@SuppressWarnings("deprecation")
				TableRow zhqzd = new TableRow(this);
				TextView zhqzd1 = new TextView(this);
				zhqzd1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 17.0);
				zhqzd1.setTextColor(getResources().getColor(R.color.blue));
				zhqzd.setBackgroundResource(R.drawable.tyback1);
				zhqzd1.setPadding(6, 0, 0, 8);
				zhqzd1.setText("帐户前中断年限:" + jo.getString("帐户前中断年限"));
				zhqzd.addView(zhqzd1);

				@SuppressWarnings("deprecation")
				TableRow zhqjfys = new TableRow(this);
				TextView zhqjfys1 = new TextView(this);
				zhqjfys1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 17.0);
				zhqjfys1.setTextColor(getResources().getColor(R.color.blue));
				zhqjfys.setBackgroundResource(R.drawable.tyback1);
				zhqjfys1.setText("帐户前缴费月数:" + jo.getString("帐户前缴费月数"));
				zhqjfys1.setPadding(6, 0, 0, 8);
				zhqjfys.addView(zhqjfys1);

				@SuppressWarnings("deprecation")
				TableRow zhhzd = new TableRow(this);
				TextView zhhzd1 = new TextView(this);
				zhhzd1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 17.0);
				zhhzd1.setTextColor(getResources().getColor(R.color.blue));
				zhhzd.setBackgroundResource(R.drawable.tyback1);
				zhhzd1.setText("帐户后中断年限:" + jo.getString("帐户后中断年限"));
				zhhzd1.setPadding(6, 0, 0, 8);
				zhhzd.addView(zhhzd1);

				@SuppressWarnings("deprecation")
				TableRow zhh = new TableRow(this);
				TextView zhh1 = new TextView(this);
				zhh1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 17.0);
				zhh1.setTextColor(getResources().getColor(R.color.blue));
				zhh.setBackgroundResource(R.drawable.tyback1);
				zhh1.setText("帐户后缴费月数:" + jo.getString("帐户后缴费月数"));
				zhh1.setPadding(6, 0, 0, 8);
				zhh.addView(zhh1);

				@SuppressWarnings("deprecation")
				TableRow dqylj = new TableRow(this);
				TextView dqylj1 = new TextView(this);
				dqylj1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 17.0);
				// The current pension is the only field drawn in red. Like the two totals below
				// it, it shows the raw string with 元 appended.
				dqylj1.setTextColor(getResources().getColor(R.color.red));
				dqylj.setBackgroundResource(R.drawable.tyback1);
				dqylj1.setText("当前养老金:" + jo.getString("当前养老金") + "元");
				dqylj1.setPadding(6, 0, 0, 8);
				dqylj.addView(dqylj1);

				@SuppressWarnings("deprecation")
				TableRow dyks = new TableRow(this);
				TextView dyks1 = new TextView(this);
				dyks1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 17.0);
				dyks1.setTextColor(getResources().getColor(R.color.blue));
				dyks.setBackgroundResource(R.drawable.tyback1);
				dyks1.setText("待遇享受开始年月:" + jo.getString("待遇享受开始年月"));
				dyks1.setPadding(6, 0, 0, 8);
				dyks.addView(dyks1);

				@SuppressWarnings("deprecation")
				TableRow lxzh = new TableRow(this);
				TextView lxzh1 = new TextView(this);
				lxzh1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 17.0);
				lxzh1.setTextColor(getResources().getColor(R.color.blue));
				lxzh.setBackgroundResource(R.drawable.tyback1);
				// The value is joined as received, with no numeric formatting, so a server string
				// of "1234.5" is displayed as 1234.5元.
				lxzh1.setText("离退休时帐户总金额:" + jo.getString("离退休时帐户总金额")
						+ "元");
				lxzh1.setPadding(6, 0, 0, 8);
				lxzh.addView(lxzh1);

				@SuppressWarnings("deprecation")
				TableRow lxlb = new TableRow(this);
				TextView lxlb1 = new TextView(this);
				lxlb1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 17.0);
				lxlb1.setTextColor(getResources().getColor(R.color.blue));
				lxlb.setBackgroundResource(R.drawable.tyback1);
				lxlb1.setText("离退休类别:" + jo.getString("离退休类别"));
				lxlb1.setPadding(6, 0, 0, 8);
				lxlb.addView(lxlb1);

				@SuppressWarnings("deprecation")
				TableRow ljylj = new TableRow(this);
				TextView ljylj1 = new TextView(this);
				ljylj1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 17.0);
				ljylj1.setTextColor(getResources().getColor(R.color.blue));
				ljylj.setBackgroundResource(R.drawable.tyback1);
				ljylj1.setText("累计领取养老金金额:" + jo.getString("累计领取养老金金额")
						+ "元");
				ljylj1.setPadding(6, 0, 0, 8);
				ljylj.addView(ljylj1);

				@SuppressWarnings("deprecation")
				TableRow stys = new TableRow(this);
				TextView stys1 = new TextView(this);
				stys1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 17.0);
				stys1.setTextColor(getResources().getColor(R.color.blue));
				stys.setBackgroundResource(R.drawable.tyback1);
				stys1.setText("视同月数:" + jo.getString("视同月数"));
				stys1.setPadding(6, 0, 0, 8);
				stys.addView(stys1);


				@SuppressWarnings("deprecation")
				TableRow txsj = new TableRow(this);
				TextView txsj1 = new TextView(this);
				txsj1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 17.0);
				txsj1.setTextColor(getResources().getColor(R.color.blue));
				txsj.setBackgroundResource(R.drawable.tyback2);
				txsj1.setText("退休时间:" + jo.getString("退休时间"));
				txsj1.setPadding(6, 0, 0, 20);
				txsj.addView(txsj1);

				// Rows are attached only after every getString call above has succeeded. A record
				// missing any key is logged by the catch and skipped whole, and the loop goes on
				// to the next record.
				String personName = jo.getString("姓名");
				// An empty name shows a no-record notice for that record and adds none of its
				// rows.
				if (personName.equals("")) {
					BocopDialog dialog = new BocopDialog(this, "提示",
							"该查询无信息记录！");
					dialog.hideNegativeButton();
					dialog.show();
				} else {

					scroll.addView(blank3);
					scroll.addView(name);
					scroll.addView(ffzh);
					scroll.addView(ffyh);
					scroll.addView(ylst);
					scroll.addView(zhqzd);
					scroll.addView(zhqjfys);
					scroll.addView(zhhzd);
					scroll.addView(zhh);
					scroll.addView(dqylj);
					scroll.addView(dyks);
					scroll.addView(lxzh);
					scroll.addView(lxlb);
					scroll.addView(ljylj);
					scroll.addView(stys);
					scroll.addView(txsj);
					scroll.addView(blank);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the request from the person id before opening an indeterminate progress dialog that
	 * both callbacks dismiss. The URL comes from R.string.yanglaoxx.
	 */
	public void query() {
		String personid = myapplication.getPersonid();
		RequestParams params = new RequestParams();
		params.put("personid", personid); 
		final ProgressDialog dialog = ProgressDialog.show(this, "查询中",
				"请稍等...", true);

		GetData.get(getString(R.string.yanglaoxx), params,
				new JsonHttpResponseHandler() {
					// Forwards to the JSONObject overload with null, so an error body that is not
					// JSON gets the same dismissal and error dialog.
					@Override
					public void onFailure(int statusCode, Throwable e, String content) {
						// An error body that is not JSON comes here
						onFailure(statusCode, e, (JSONObject) null);
					}

					// 请求失败时调用的方法
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
						// dialog here still refers to the ProgressDialog, because the BocopDialog
						// local is declared only on the next line.
						dialog.dismiss();
						BocopDialog dialog = new BocopDialog(
								Query_yanglaoxx_Activity.this,
								"提示", "很抱歉，网络异常！");
						dialog.hideNegativeButton();
						dialog.show();
						super.onFailure(statusCode, e, errorResponse);
					}

					// 请求成功调用
					public void onSuccess(JSONObject response) {
						dialog.dismiss();
						try {
							// Throws if "items" is missing or is not an array; the catch only
							// logs, so the previous rows stay on screen.
							mData = response.getJSONArray("items");
							// An empty array shows the no-record notice, and refreshListView()
							// then runs and clears the table.
							if(mData.length()==0 || mData==null){
								
								BocopDialog dialog = new BocopDialog(
										Query_yanglaoxx_Activity.this,
										"提示", "该查询无信息记录！");
								dialog.hideNegativeButton();
								dialog.show();
							}
							refreshListView();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * Shows a one-button alert; its confirm button finishes this activity.
	 */
	private void showDialog1(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
				.setTitle("提示")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
