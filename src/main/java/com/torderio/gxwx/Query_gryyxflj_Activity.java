/*
 * Fetches the hospital and pharmacy expense totals for the person id stored in the application
 * object and renders each returned record as a stack of labelled rows in a table. query() shows a
 * progress dialog and sends the request. A successful response replaces mData with its "items"
 * array and calls refreshListView(), which rebuilds the table. Failures dismiss the progress
 * dialog and show a network notice. Parse errors are only logged.
 */
package com.torderio.gxwx;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.dratania.ofa.http.asynchttpclient.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Query_gryyxflj_Activity extends BocopActivity {

	private String personid;
	/**
	 * Holds the records of the last successful response; onSuccess replaces it and refreshListView
	 * reads it.
	 */
	private JSONArray mData = new JSONArray();
	private MyApplication myapplication;
	private TableLayout scroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myapplication = (MyApplication) getApplication();

		scroll = (TableLayout) findViewById(R.id.gryyxflj);
		query();

	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.activity_query_gryyxflj);
	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("医院（药店）费用累计");
	}

	/**
	 * Clears the table, then adds nine rows per record, but only for records whose name is not
	 * empty.
	 */
	public void refreshListView() {
		scroll.removeAllViews();
		for (int i = 0; i < mData.length(); i++) {
			try {
				JSONObject jo = mData.getJSONObject(i);

				TableRow blank = new TableRow(this);//底部的空行
				TextView blank1 = new TextView(this);
				blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				blank1.setText(" ");
				blank.addView(blank1);

				TableRow blank3 = new TableRow(this);//顶部的空行
				TextView blank4 = new TextView(this);
				blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
				blank4.setText(" ");
				blank3.addView(blank4);

				TableRow name = new TableRow(this);//姓名
				TextView name1 = new TextView(this);
				name1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				name1.setTextColor(getResources().getColor(R.color.blue));
				name.setBackgroundResource(R.drawable.tyback);
				name1.setText("姓名:" + jo.getString("姓名"));
				name1.setEms(16);
				name1.setPadding(6, 20, 0, 8);//left,top,right,bottom
				name.addView(name1);

				TableRow ffxh = new TableRow(this);
				TextView ffxh1 = new TextView(this);
				ffxh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				ffxh1.setTextColor(getResources().getColor(R.color.blue));
				ffxh.setBackgroundResource(R.drawable.tyback1);
				ffxh1.setText("年度:" + jo.getString("年度"));
				ffxh1.setPadding(6, 0, 0, 8);
				ffxh.addView(ffxh1);

				TableRow ffzh = new TableRow(this);
				TextView ffzh1 = new TextView(this);
				ffzh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				ffzh1.setTextColor(getResources().getColor(R.color.blue));
				ffzh.setBackgroundResource(R.drawable.tyback1);
				ffzh1.setText("上年医疗个人账户总支出:" + jo.getString("上年个人账户总支出") + "元");
				ffzh1.setPadding(6, 0, 6, 8);
				ffzh.addView(ffzh1);

				TableRow de = new TableRow(this);
				TextView de1 = new TextView(this);
				de1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				de1.setTextColor(getResources().getColor(R.color.blue));
				de.setBackgroundResource(R.drawable.tyback1);
				de1.setText("本年住院次数:" + jo.getString("本年住院次数"));
				de1.setPadding(6, 0, 6, 8);
				de.addView(de1);

				TableRow syj = new TableRow(this);
				TextView syj1 = new TextView(this);
				syj1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				syj1.setTextColor(getResources().getColor(R.color.blue));
				syj.setBackgroundResource(R.drawable.tyback1);
				syj1.setText("本年医疗个人账户累计支出:" + jo.getString("本年医疗个人账户累计支出") + "元");
				syj1.setPadding(6, 0, 0, 8);
				syj.addView(syj1);

				TableRow jsdate = new TableRow(this);
				TextView jsdate1 = new TextView(this);
				jsdate1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				jsdate1.setTextColor(getResources().getColor(R.color.blue));
				jsdate.setBackgroundResource(R.drawable.tyback1);
				// The label shown on screen differs from the JSON key it reads. When renaming a
				// label, keep the key as it is.
				jsdate1.setText("基本医疗实际累计支出:" + jo.getString("统筹实际累计支出") + "元");
				jsdate1.setPadding(6, 0, 0, 8);
				jsdate.addView(jsdate1);

				TableRow idcard = new TableRow(this);
				TextView idcard1 = new TextView(this);
				idcard1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				idcard1.setTextColor(getResources().getColor(R.color.blue));
				idcard.setBackgroundResource(R.drawable.tyback1);
				idcard1.setText("大额医疗累计支出金额:" + jo.getString("进入大额金额") + "元");
				idcard1.setPadding(6, 0, 0, 8);
				idcard.addView(idcard1);

				// A record with an empty name gets a no-record notice instead of rows. Its views
				// are still built above, and each such record opens its own notice.
				String personName = jo.getString("姓名");//姓名为空时提示无记录

				if (personName.equals("")) {
					BocopDialog dialog = new BocopDialog(Query_gryyxflj_Activity.this,
							"提示", "该查询无信息记录！");
					dialog.hideNegativeButton();
					dialog.show();
				}
				else {
					// The order of these calls is the on-screen order: a top spacer, the tyback
					// name row, the tyback1 value rows, then the bottom spacer.
					scroll.addView(blank3);//scroll是滑动区的初始布局
					scroll.addView(name);
					scroll.addView(ffxh);
					scroll.addView(ffzh);
					scroll.addView(de);
					scroll.addView(syj);
					scroll.addView(jsdate);
					scroll.addView(idcard);

					scroll.addView(blank);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void query() {
		String personid = myapplication.getPersonid();
		RequestParams params = new RequestParams();
		params.put("personid", personid);

		AsyncHttpClient client = new AsyncHttpClient();
		// The progress dialog stays up until a callback dismisses it. The failure handler and the
		// success handler both dismiss it first.
		final ProgressDialog dialog = ProgressDialog.show(this, "查询中", "请稍等...", true);

		GetData.get(getString(R.string.gryyxflj), params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Throwable e, String content) {
				// An error body that is not JSON comes here
				onFailure(statusCode, e, (JSONObject) null);
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				dialog.dismiss();
				BocopDialog dialog1 = new BocopDialog(Query_gryyxflj_Activity.this, "提示",
						"很抱歉，网络异常！");
				dialog1.hideNegativeButton();
				dialog1.show();

				super.onFailure(statusCode, e, errorResponse);

			}

			public void onSuccess(JSONObject response) {
				dialog.dismiss();
				try {
					mData = response.getJSONArray("items");

					// An empty array shows a notice, and the refresh that follows clears any rows
					// left from an earlier response.
					if (mData.length() == 0 || mData == null) {
						BocopDialog dialog = new BocopDialog(Query_gryyxflj_Activity.this,
								"提示", "该查询无信息记录！");
						dialog.hideNegativeButton();
						dialog.show();
					}
					refreshListView();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};

		});

	}
}
