/*
 * Loads the current person's insurance enrollment records from a server and shows each one as a
 * tappable row, grouped by status. onCreate finds the three container layouts and then calls
 * query. query sends personid with GetData.get, and on success stores the response's "items" array
 * in mData and calls refresh. refresh adds one TextView per record to the zhengchang, zhanting or
 * zhongzhi container when aac031 is "1", "2" or "3". Tapping a row opens Query_canbaols with that
 * record's aac001 and aae140.
 */
package com.torderio.gxwx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 参保信息查询 */
public class Canbaoxinxi extends BocopActivity {

	/**
	 * refresh only appends rows to these three containers and never removes any, so running it
	 * again would show every record twice.
	 */
	private LinearLayout zhengchang;
	private LinearLayout zhanting;
	private LinearLayout zhongzhi;
	private MyApplication myapplication;
	/**
	 * Starts as an empty array, so refresh adds nothing until a successful response replaces it.
	 */
	private JSONArray mData = new JSONArray();
	/**
	 * Overwritten on each pass of the refresh loop, which is why the click handlers capture their
	 * own final copy instead of reading this field.
	 */
	JSONObject jo;

	@Override
	public void init() {

		startInject();
		getTitlebarView().setTitle("参保信息");
	}

	@Override
	public void setLayout() {

		setTitleContentView(R.layout.canbaoxinxi);

	}

	/**
	 * The containers must be found before query is called, because the asynchronous success
	 * callback adds rows to them through refresh.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myapplication = (MyApplication) getApplication();
		zhengchang = (LinearLayout) findViewById(R.id.zhengchang);
		zhanting = (LinearLayout) findViewById(R.id.zhanting);
		zhongzhi = (LinearLayout) findViewById(R.id.zhongzhi);
		query();
	}

	public void query() {
		String personid = myapplication.getPersonid();
		RequestParams params = new RequestParams();
		params.put("personid", personid);
		// The fourth argument makes the spinner indeterminate; the dialog is final so that both
		// the success and the failure callbacks can dismiss it.
		final ProgressDialog dialog = ProgressDialog.show(this, "查询中",
				"请稍等...", true);
		GetData.get(getString(R.string.cbxx), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable e, String content) {
						// An error body that is not JSON comes here
						onFailure(statusCode, e, (JSONObject) null);
					}

					@Override
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
						// A failed request only closes the dialog; no message is shown and the
						// lists stay empty.
						dialog.dismiss();
					}

					@Override
					public void onSuccess(JSONObject response) {
						dialog.dismiss();
						// If "items" is missing or is not an array, the error is only logged and
						// mData keeps its earlier value, so refresh draws nothing new.
						try {
							mData = response.getJSONArray("items");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(response);

						refresh();
					}
				});

	}

	/* 更新表格 */
	public void refresh() {
		// The try sits inside the loop, so a record missing aac031 or aae140 is skipped alone and
		// the remaining records are still drawn.
		for (int i = 0; i < mData.length(); i++) {

			try {
				jo = mData.getJSONObject(i);
				// keep this row for the click handlers below
				final JSONObject row = jo;
				final String aae140 = jo.getString("aae140");

				String aac031 = jo.getString("aac031");
				// The three status branches match except for the target container and the
				// background drawable (tyback3, tyback4, tyback5).
				if (aac031.equals("1")) {
					LinearLayout ll = new LinearLayout(this);
					TextView tv = new TextView(this);
					tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bd = new Bundle();

							// 传个人编号
							try {
								// aac001 is read only when the row is tapped; if it is missing,
								// neither extra is put, but the next screen still opens with an
								// empty bundle.
								bd.putString("person", row.getString("aac001"));
								bd.putString("aae140", aae140);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent(Canbaoxinxi.this,
									Query_canbaols.class);
							intent.putExtras(bd);
							startActivity(intent);
						}
					});
					// When aae140 is empty, no row is added, even though a listener was already
					// attached to the TextView.
					if (!aae140.equals("")) {
						// Each code is checked separately and at most one can match: for example
						// "31" sets the medical insurance label. A code not in this list still
						// adds a row, but with no text.
						if (aae140.equals("11"))
							tv.setText("养老保险");
						if (aae140.equals("16"))
							tv.setText("机关养老保险");
						if (aae140.equals("21"))
							tv.setText("失业保险");
						if (aae140.equals("31"))
							tv.setText("医疗保险");
						if (aae140.equals("32"))
							tv.setText("大额医疗保险");
						if (aae140.equals("33"))
							tv.setText("公务员补助");
						if (aae140.equals("41"))
							tv.setText("工伤保险");
						if (aae140.equals("51"))
							tv.setText("生育保险");
						LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// Margins and padding are given in pixels, not dp.
						ll_params.setMargins(0, 10, 0, 0);
						tv.setPadding(8, 8, 8, 8);
						tv.setTextColor(getResources().getColor(R.color.blue));
						tv.setBackgroundResource(R.drawable.tyback3);
						ll.addView(tv);
						zhengchang.addView(ll, ll_params);
					}

				}
				// Status "2" rows go into zhanting.
				if (aac031.equals("2")) {
					LinearLayout ll = new LinearLayout(this);
					TextView tv = new TextView(this);
					tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bd = new Bundle();

							// 传个人编号
							try {
								bd.putString("person", row.getString("aac001"));
								bd.putString("aae140", aae140);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent(Canbaoxinxi.this,
									Query_canbaols.class);
							intent.putExtras(bd);
							startActivity(intent);
						}
					});
					if (!aae140.equals("")) {
						if (aae140.equals("11"))
							tv.setText("养老保险");
						if (aae140.equals("16"))
							tv.setText("机关养老保险");
						if (aae140.equals("21"))
							tv.setText("失业保险");
						if (aae140.equals("31"))
							tv.setText("医疗保险");
						if (aae140.equals("32"))
							tv.setText("大额医疗保险");
						if (aae140.equals("33"))
							tv.setText("公务员补助");
						if (aae140.equals("41"))
							tv.setText("工伤保险");
						if (aae140.equals("51"))
							tv.setText("生育保险");
						LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						ll_params.setMargins(0, 10, 0, 0);
						tv.setPadding(8, 8, 8, 8);
						tv.setTextColor(getResources().getColor(R.color.blue));
						tv.setBackgroundResource(R.drawable.tyback4);
						ll.addView(tv);
						zhanting.addView(ll, ll_params);
					}
				}
				// Status "3" rows go into zhongzhi.
				if (aac031.equals("3")) {
					TextView tv = new TextView(this);
					LinearLayout ll = new LinearLayout(this);
					tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bd = new Bundle();

							// 传个人编号
							try {
								bd.putString("person", row.getString("aac001"));
								bd.putString("aae140", aae140);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent(Canbaoxinxi.this,
									Query_canbaols.class);
							intent.putExtras(bd);
							startActivity(intent);
						}
					});
					if (!aae140.equals("")) {
						if (aae140.equals("11"))
							tv.setText("养老保险");
						if (aae140.equals("16"))
							tv.setText("机关养老保险");
						if (aae140.equals("21"))
							tv.setText("失业保险");
						if (aae140.equals("31"))
							tv.setText("医疗保险");
						if (aae140.equals("32"))
							tv.setText("大额医疗保险");
						if (aae140.equals("33"))
							tv.setText("公务员补助");
						if (aae140.equals("41"))
							tv.setText("工伤保险");
						if (aae140.equals("51"))
							tv.setText("生育保险");
						LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						ll_params.setMargins(0, 10, 0, 0);
						tv.setPadding(8, 8, 8, 8);
						tv.setTextColor(getResources().getColor(R.color.blue));
						tv.setBackgroundResource(R.drawable.tyback5);
						ll.addView(tv);
						zhongzhi.addView(ll, ll_params);
					}

				}
			} catch (JSONException e) {
				// Logs the error, and the loop moves on to the next record.
				e.printStackTrace();
			}
		}

	}

}
