/*
 * Shows a year picker while asking the server for the signed-in person's records. onCreate first
 * starts query(), which shows a progress dialog and sends the person id from MyApplication to the
 * URL in R.string.qyd. The reply's "items" array is stored in mData, and a notice appears when
 * that array is empty or the reply cannot be parsed. The year list itself is built locally, from
 * the current year down to 1996. Tapping a year passes it as "year" to Query_Duizhangdan_Activity
 * and closes this screen.
 */
package com.torderio.gxwx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dzd_year extends Activity {

	int year_num;
	int currentYear;
	private MyApplication myapplication;
	/**
	 * Holds the "items" array from the last successful reply; it starts as an empty array before
	 * any reply arrives.
	 */
	private JSONArray mData = new JSONArray();

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myapplication = (MyApplication) getApplication();
		setContentView(R.layout.qyd_xuanzeniandu);
		// query() runs asynchronously, so the year list below appears without waiting for the
		// reply.
		query();
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
		String y = yearFormat.format(new Date());
		currentYear = Integer.parseInt(y);

		// One entry per year from the current year down to 1996 inclusive; a current year ten past
		// 1996 gives 11 entries.
		String[] arr = new String[currentYear - 1996 + 1];

		ListView list = (ListView) findViewById(R.id.list_year);
		for (int i = 0; i < currentYear - 1996 + 1; i++) {
			// Index 0 holds the current year, so the list reads newest first.
			String f = String.valueOf(currentYear - i);
			arr[i] = f;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.array_item, arr);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle extras = new Bundle();
				// The year is read back from the tapped row's years_list view rather than from
				// arr.
				TextView yearText = (TextView) view.findViewById(R.id.years_list);
				String year = yearText.getText().toString();
				extras.putString("year", year);
				Intent intent = new Intent();
				intent.putExtras(extras);
				intent.setClass(Dzd_year.this, Query_Duizhangdan_Activity.class);
				startActivity(intent);
				// finish() removes this picker, so going back from the next screen skips it.
				finish();
			}
		});
	}

	public void query() {
		String url = getString(R.string.qyd);
		String personid = myapplication.getPersonid();
		RequestParams params = new RequestParams();
		params.put("personid", personid);

		// 请求后台，获取数据
		final ProgressDialog dialog = ProgressDialog.show(this, "查询中",
				"请稍等...", true);
		// Both failure overloads end in the same dismissal and network-error notice; the string
		// overload forwards with a null JSON body.
		GetData.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Throwable e, String content) {
				// An error body that is not JSON comes here
				onFailure(statusCode, e, (JSONObject) null);
			}

			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				// The progress dialog is dismissed first on success and on failure alike, so it
				// does not stay on screen.
				dialog.dismiss();
				super.onFailure(statusCode, e, errorResponse);
				BocopDialog dialog = new BocopDialog(Dzd_year.this, "提示",
						"很抱歉，网络异常！");
				dialog.dismiss();
				dialog.hideNegativeButton();
				dialog.show();
			}

			@Override
			public void onSuccess(JSONObject response) {
				dialog.dismiss();
				
				try {
					// A reply without "items" throws JSONException and lands in the catch, which
					// shows the parse message.
					mData = response.getJSONArray("items");
					year_num = mData.length();
					if (mData.length() == 0 || mData == null) {
						BocopDialog dialog = new BocopDialog(Dzd_year.this, "提示",
								"查询失败，您没有个人权益单");
						dialog.dismiss();
						dialog.hideNegativeButton();
						dialog.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					BocopDialog notice = new BocopDialog(Dzd_year.this, "提示", "解析数据出现异常："+e.getMessage());
					notice.hideNegativeButton();
					notice.show();
				}

			}
		});

	}
}
