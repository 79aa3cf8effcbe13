/*
 * Fetches one person's unemployment-benefit payment records and renders each record as a block of
 * table rows. onCreate reads the person id from the application object, finds the TableLayout and
 * starts query(), which shows a progress dialog while GetData sends the request. On success the
 * handler stores the "items" array in mData and calls refreshListView, which rebuilds the whole
 * table from mData. Network failures, parse failures and empty results show a notice dialog.
 */
package com.torderio.gxwx;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

public class Query_shiyedy_Activity extends BocopActivity {
	private MyApplication myapplication;
	private String personid;
	private TableLayout scroll;
	/**
	 * Holds the last "items" array received. It starts empty, so calling refreshListView before
	 * any response only clears the table.
	 */
	private JSONArray mData = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myapplication = (MyApplication) getApplication();
		personid = myapplication.getPersonid();
		scroll = (TableLayout) findViewById(R.id.shiyetableRow);
		// The request starts as soon as the activity is created. The table is filled later, from
		// the response callback.
		query();

	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.activity_query_shiyedy);

	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("个人失业待遇明细");

	}

	/**
	 * Clears the table, then appends one block of ten rows per record. For example, three items
	 * where the second lacks "结算期" leave the table with twenty rows.
	 */
	public void refreshListView() {

		scroll.removeAllViews();
		for (int i = 0; i < mData.length(); i++) {
			try {

				// A missing key on this or any later getString throws JSONException. That record
				// is skipped, and the rows already built for it are discarded, but the loop goes
				// on to the next record.
				JSONObject jo = (JSONObject) mData.getJSONObject(i);

				// A 15sp blank row is added last, as the gap after each record.
				TableRow blank = new TableRow(this);
				TextView blank1 = new TextView(this);
				blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				blank1.setText(" ");
				
				blank.addView(blank1);
			
				// A 5sp blank row is added first, above the name row.
				TableRow blank3 = new TableRow(this);
				TextView blank4 = new TextView(this);
				blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
				blank4.setText(" ");
				blank3.addView(blank4);
				
				
				// Only the name row uses the tyback background and extra top padding, which marks
				// the start of each record.
				TableRow name = new TableRow(this);
				TextView name1 = new TextView(this);
				name1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				name1.setTextColor(getResources().getColor(R.color.blue));
				name.setBackgroundResource(R.drawable.tyback);
				name1.setText("姓名:" + jo.getString("姓名"));
				name1.setEms(16);
				name1.setPadding(6, 20, 0, 8);
				name.addView(name1);
				
				TableRow ffxh = new TableRow(this);
				TextView ffxh1 = new TextView(this);
				ffxh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				ffxh1.setTextColor(getResources().getColor(R.color.blue));
				ffxh.setBackgroundResource(R.drawable.tyback1);
				ffxh1.setText("发放银行:" + jo.getString("发放银行"));
				ffxh1.setPadding(6, 0, 0, 8);
				ffxh.addView(ffxh1);
				
				TableRow ffzh = new TableRow(this);
				TextView ffzh1 = new TextView(this);
				ffzh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				ffzh1.setTextColor(getResources().getColor(R.color.blue));
				ffzh.setBackgroundResource(R.drawable.tyback1);
				ffzh1.setText("发放帐号:" + jo.getString("发放帐号"));
				ffzh1.setPadding(6, 0, 6, 8);
				ffzh.addView(ffzh1);

				TableRow jb = new TableRow(this);
				TextView jb1 = new TextView(this);
				jb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				jb1.setTextColor(getResources().getColor(R.color.blue));
				jb.setBackgroundResource(R.drawable.tyback1);
				jb1.setText("基本医疗保险费:" + jo.getString("基本医疗保险费") + "元");
				jb1.setPadding(6, 0, 6, 8);
				jb.addView(jb1);

				TableRow de = new TableRow(this);
				TextView de1 = new TextView(this);
				de1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				de1.setTextColor(getResources().getColor(R.color.blue));
				de.setBackgroundResource(R.drawable.tyback1);
				de1.setText("大额医疗保险费:" + jo.getString("大额医疗保险费") + "元");
				de1.setPadding(6, 0, 6, 8);
				de.addView(de1);

				TableRow syj = new TableRow(this);
				TextView syj1 = new TextView(this);
				syj1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				// Only the payment amount is shown in red.
				syj1.setTextColor(getResources().getColor(R.color.red));
				syj.setBackgroundResource(R.drawable.tyback1);
				syj1.setText("本月发放失业金:" + jo.getString("本月发放失业金") + "元");
				syj1.setPadding(6, 0, 0, 8);
				syj.addView(syj1);

				TableRow sf = new TableRow(this);
				TextView sf1 = new TextView(this);
				sf1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				sf1.setTextColor(getResources().getColor(R.color.blue));
				sf.setBackgroundResource(R.drawable.tyback1);
				sf1.setText("实付年月:" + jo.getString("实付年月"));
				sf1.setPadding(6, 0, 0, 8);
				sf.addView(sf1);

				TableRow jsdate = new TableRow(this);
				TextView jsdate1 = new TextView(this);
				jsdate1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				jsdate1.setTextColor(getResources().getColor(R.color.blue));
				jsdate.setBackgroundResource(R.drawable.tyback1);
				jsdate1.setText("结算日期:" + jo.getString("结算期"));
				jsdate1.setPadding(6, 0, 0, 8);
				jsdate.addView(jsdate1);

				String personName = jo.getString("姓名");

				// A record with an empty name adds no rows and opens its own notice dialog.
				// Several such records open several dialogs.
				if (personName.equals("")) {
					BocopDialog dialog = new BocopDialog(this, "提示", "该查询无信息记录！");
					dialog.hideNegativeButton();
					dialog.show();
				} else {
					// The rows are added in a different order from the one they were built in:
					// 实付年月 comes before the payment amount.
					scroll.addView(blank3);
					scroll.addView(name);
					scroll.addView(ffxh);
					scroll.addView(ffzh);
					scroll.addView(jb);
					scroll.addView(de);
					scroll.addView(sf);
					scroll.addView(syj);
					scroll.addView(jsdate);
					scroll.addView(blank);

				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

	}

	public void query() {
		// Reads the id from the application again, so each query uses the current value rather
		// than the field set in onCreate.
		String personid = myapplication.getPersonid();
		RequestParams params = new RequestParams();
		params.put("personid", personid);
		AsyncHttpClient client = new AsyncHttpClient();
		// The dialog is indeterminate. It is dismissed in both the failure and success callbacks.
		final ProgressDialog dialog = ProgressDialog.show(this, "查询中", "请稍等...",
				true);

		GetData.get(getString(R.string.shiyedy), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable e, String content) {
						// An error body that is not JSON comes here
						onFailure(statusCode, e, (JSONObject) null);
					}


					@Override
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
						dialog.dismiss();
						BocopDialog dialog = new BocopDialog(Query_shiyedy_Activity.this, "提示",
								"很抱歉，网络异常！");
						dialog.hideNegativeButton();
						dialog.show();
						// Passes the failure on to the library's default handling after the notice
						// is shown.
						super.onFailure(statusCode, e, errorResponse);

					}

					@Override
					public void onSuccess(JSONObject response) {
						// The progress dialog is dismissed before parsing, so it closes even if
						// parsing fails.
						dialog.dismiss();

						try {
							// A response without "items" throws here, so mData and the table keep
							// their previous contents and the error is shown.
							mData = response.getJSONArray("items");
							// An empty array still reaches refreshListView after this notice,
							// which clears any rows left from an earlier query.
							if (mData.length() == 0 || mData == null) {
								BocopDialog dialog = new BocopDialog(Query_shiyedy_Activity.this, "提示",
										"该查询无信息记录！");
								dialog.hideNegativeButton();
								dialog.show();
								
							}
							refreshListView();
						} catch (JSONException e) {
							e.printStackTrace();
							// The exception message is appended to the notice, so the user sees
							// why parsing failed.
							BocopDialog notice = new BocopDialog(Query_shiyedy_Activity.this, "提示", "解析数据出现异常："+e.getMessage());
							notice.hideNegativeButton();
							notice.show();
						}
					}
				});
	}

	/**
	 * Builds a one-button alert whose confirm action calls finish(), which closes this activity
	 * once the message is acknowledged.
	 */
	private void showDialog1(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(msg).setTitle("提示")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// 确定按钮的响应事件
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();

					}
				});

		AlertDialog alert = builder.create();// 获取dialog
		alert.show();// 显示dialog

	}
}
