/*
 * Shows a person's maternity benefit payment details (titled 个人生育待遇明细) fetched from the server.
 * onCreate looks up the table and the application object, then calls query. query sends the person
 * id from MyApplication to the URL in string resource shengyudy while a progress dialog is shown.
 * On success the handler stores the reply's items array in mData and calls refreshListView, which
 * clears the table and adds one block of rows per record. On failure a network error dialog is
 * shown instead.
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

public class Query_shengyudy_Activity extends BocopActivity {
	private TableLayout scroll;
	/**
	 * Holds the latest items array from the server. It starts empty, so the table is blank until a
	 * reply arrives, and each successful reply replaces it whole.
	 */
	private JSONArray mData=new JSONArray();
	private String personid;
	private MyApplication myapplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		scroll = (TableLayout) findViewById(R.id.shengyudy);
		myapplication = (MyApplication)getApplication();

		// Runs last because query and its response handler read myapplication and scroll, which
		// must already be assigned here.
		query();
	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.activity_query_shengyudy);
	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("个人生育待遇明细");
	}
	/**
	 * Rebuilds the whole table from mData. It removes every row first, so a second call does not
	 * duplicate records, and an empty mData leaves an empty table.
	 */
	public void refreshListView() {
		scroll.removeAllViews();
	for (int i =0;i<mData.length();i++) {
			JSONObject jo = null;
			try {
				// Each field is read with getString, which throws JSONException for a missing key.
				// Rows reach the table only after all reads succeed, so a record lacking any key
				// adds nothing and the loop goes on to the next record.
				jo = mData.getJSONObject(i);
				// The 15sp blank row ends each record, and the 5sp one below starts it, spacing
				// records apart.
				TableRow blank = new TableRow(this);
				TextView blank1 = new TextView(this);
				blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				blank1.setText(" ");
				blank.addView(blank1);

				TableRow blank3 = new TableRow(this);
				TextView blank4 = new TextView(this);
				blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
				blank4.setText(" ");
				blank3.addView(blank4);

				TableRow name = new TableRow(this);
				TextView name1 = new TextView(this);
				name1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				name1.setTextColor(getResources().getColor(R.color.blue));
				name.setBackgroundResource(R.drawable.tyback);
				name1.setText("姓名:"+ jo.getString("姓名"));
				// Fixes the name cell at 16 ems wide. Every row holds one cell in the table's
				// first column, so that column is at least this wide for all rows.
				name1.setEms(16);
				// The arguments are left, top, right, bottom. The 20px top gap opens each record,
				// while the other rows use 0 on top.
				name1.setPadding(6, 20, 0, 8);
				name.addView(name1);

				TableRow ffyh = new TableRow(this);
				TextView ffyh1 = new TextView(this);
				ffyh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				ffyh1.setTextColor(getResources().getColor(R.color.blue));
				ffyh.setBackgroundResource(R.drawable.tyback1);
				ffyh1.setText("发放银行:" + jo.getString("发放银行"));
				ffyh1.setPadding(6,0, 0, 8);
				ffyh.addView(ffyh1);

				TableRow ffzh = new TableRow(this);
				TextView ffzh1 = new TextView(this);
				ffzh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				ffzh1.setTextColor(getResources().getColor(R.color.blue));
				ffzh.setBackgroundResource(R.drawable.tyback1);
				ffzh1.setText("发放帐号:" + jo.getString("发放帐号"));
				ffzh1.setPadding(6,0, 0, 8);
				ffzh.addView(ffzh1);

				TableRow syj = new TableRow(this);
				TextView syj1 = new TextView(this);
				syj1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				syj1.setTextColor(getResources().getColor(R.color.blue));
				syj.setBackgroundResource(R.drawable.tyback1);
				syj1.setText("生育发生时间:" + jo.getString("生育发生时间"));
				syj1.setPadding(6,0, 0, 8);
				syj.addView(syj1);

				TableRow lx = new TableRow(this);
				TextView lx1 = new TextView(this);
				lx1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				lx1.setTextColor(getResources().getColor(R.color.blue));
				lx.setBackgroundResource(R.drawable.tyback1);
				lx1.setText("生育待遇类别:" + jo.getString("生育待遇类别"));
				lx1.setPadding(6,0, 0, 8);
				lx.addView(lx1);

				TableRow dy = new TableRow(this);
				TextView dy1 = new TextView(this);
				dy1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				dy1.setTextColor(getResources().getColor(R.color.blue));
				dy.setBackgroundResource(R.drawable.tyback1);
				// The unit is appended to the raw value, so an amount of 1200.5 displays as
				// 生育待遇金额:1200.5元.
				dy1.setText("生育待遇金额:" + jo.getString("生育待遇金额")+"元");
				dy1.setPadding(6,0, 0, 8);
				dy.addView(dy1);

				TableRow jsdate = new TableRow(this);
				TextView jsdate1 = new TextView(this);
				jsdate1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				jsdate1.setTextColor(getResources().getColor(R.color.blue));
				jsdate.setBackgroundResource(R.drawable.tyback1);
				jsdate1.setText("结算期:" + jo.getString("结算期"));
				jsdate1.setPadding(6,0, 0, 8);
				jsdate.addView(jsdate1);
				
				String personName=jo.getString("姓名");
				// A record with an empty name is not drawn. A no-records dialog appears instead,
				// once for each such record.
				if(personName.equals("")) {
					final BocopDialog dialog=new BocopDialog(Query_shengyudy_Activity.this, "提示", "该查询无信息记录！");
					dialog.hideNegativeButton();
					dialog.show();
				}else {
				// Display order follows these calls, not construction order, so the amount row
				// shows above the benefit category row.
				scroll.addView(blank3);
				scroll.addView(name);
				scroll.addView(ffyh);
				scroll.addView(ffzh);
				scroll.addView(syj);
				scroll.addView(dy);
				scroll.addView(lx);
				scroll.addView(jsdate);
				scroll.addView(blank);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
	public void query() {		
		 	String personid=myapplication.getPersonid();
			RequestParams params = new RequestParams();
			params.put("personid", personid);
			AsyncHttpClient client = new AsyncHttpClient();
			// The progress dialog is captured by the handler below, and both failure paths and the
			// success path dismiss it.
			final ProgressDialog dialog = ProgressDialog.show(this, "查询中", "请稍等...", true); 
			GetData.get(getString(R.string.shengyudy), params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Throwable e, String content) {
							// An error body that is not JSON comes here
							onFailure(statusCode, e, (JSONObject) null);
						}

						@Override
						public void onFailure(int statusCode, Throwable e,
								JSONObject errorResponse) {
							super.onFailure(statusCode, e, errorResponse);
							// This must come before the next line, which reuses the name dialog
							// for a BocopDialog and so hides the progress dialog from the rest of
							// this method.
							dialog.dismiss();
							final BocopDialog dialog=new BocopDialog(Query_shengyudy_Activity.this, "提示", "很抱歉，网络异常！");
							dialog.hideNegativeButton();
							dialog.show();
						}

						@Override
						public void onSuccess(JSONObject response) {
							dialog.dismiss();
							try {
								// If the reply has no items key, this throws, mData keeps its
								// previous contents and refreshListView is skipped.
								mData = response.getJSONArray("items");
								if(mData.length() == 0 || mData == null) {	
								final BocopDialog dialog=new BocopDialog(Query_shengyudy_Activity.this, "提示", "该查询无信息记录！");
								dialog.hideNegativeButton();
								dialog.show();
							}
								// Also runs when items is empty, which clears rows from an earlier
								// result while the no-records dialog is shown.
								refreshListView();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
	}

	/**
	 * Shows a message with a single confirm button whose click closes this activity.
	 */
	private void showDialog1(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setTitle("提示")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
