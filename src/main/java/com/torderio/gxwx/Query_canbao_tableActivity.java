/*
 * Lists the insurance types a person is enrolled in and opens a detail screen for one of them when
 * it is tapped. onCreate finds the containers and calls query1, which sends the application's
 * person id to the URL in the cbxx string resource while a progress dialog is shown. On success,
 * the "items" array of the reply object becomes mData, and refresh_zccb turns each qualifying
 * entry into a tappable text view in zhengc. Tapping a view starts Query_canbaols with that
 * entry's aac001 and aae140.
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

public class Query_canbao_tableActivity extends BocopActivity {

	private MyApplication myapplication;
	private JSONArray mData = new JSONArray();
	private LinearLayout zhengc,zhant,zhongz;
	/**
	 * Holds the current entry while the loop runs; the click handlers use their own final copy,
	 * since this field moves on to the next entry.
	 */
	JSONObject jo;

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("参保信息");
	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.canbaoxx_demo1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myapplication = (MyApplication) getApplication();
		zhengc = (LinearLayout) findViewById(R.id.zhengc);
		zhant = (LinearLayout) findViewById(R.id.zt);
		zhongz = (LinearLayout) findViewById(R.id.zz);
		query1();

	}

	public void query1() {
		String personid = myapplication.getPersonid();
		RequestParams params = new RequestParams();
		params.put("personid", personid);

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
						// No message is shown on failure, and the list keeps whatever it already
						// held.
						dialog.dismiss();

						super.onFailure(statusCode, e, errorResponse);
					}

					@Override
					public void onSuccess(JSONObject response) {
						dialog.dismiss();
						try {
							// If "items" is missing, mData keeps its earlier value (empty at
							// first), and refresh_zccb redraws that.
							mData = response.getJSONArray("items");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(response);

						refresh_zccb();
					}

				});
	}

	public void refresh_zccb() {
		// Clearing first makes each call replace the list instead of appending to it.
		zhengc.removeAllViews();
		for (int i = 0; i < mData.length(); i++) {
			try {
				jo = mData.getJSONObject(i);
				// Held in final locals so each row's click handler keeps its own entry and type code.
				final JSONObject row = jo;
				final String aae140 = jo.getString("aae140");
				// only entries whose aac031 is "1" are listed
				if (jo.getString("aac031").equals("1")) {
				final	TextView tv = new TextView(this);
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Bundle mbundle = new Bundle();
							try {
								mbundle.putString("person",
										row.getString("aac001"));
								mbundle.putString("aae140",
										aae140);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent(
									Query_canbao_tableActivity.this,
									Query_canbaols.class);
							intent.putExtras(mbundle);
							startActivity(intent);
						}
					});

					// An empty type code adds no view at all. A code outside the eight below still
					// adds a tappable view, but its text stays empty.
					if (!aae140.equals("")) {
						if (aae140.equals("11")) {
							tv.setText("养老保险");
						}
						if (aae140.equals("16")) {
							tv.setText("机关养老保险");
						}
						if (aae140.equals("21")) {
							tv.setText("失业保险");
						}
						if (aae140.equals("31")) {
							tv.setText("医疗保险");
						}
						if (aae140.equals("32")) {
							tv.setText("大额医疗保险");
						}
						if (aae140.equals("33")) {
							tv.setText("公务员补助");
						}
						if (aae140.equals("41")) {
							tv.setText("工伤保险");
						}
						if (aae140.equals("51")) {
							tv.setText("生育保险");
						}

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// The 10-pixel top margin separates consecutive items.
					params.setMargins(0, 10, 0, 0);
					tv.setPadding(8, 8, 8, 8);
					tv.setTextColor(getResources().getColor(R.color.blue));
					tv.setBackgroundResource(R.drawable.tyback3);
					zhengc.addView(tv, params);
						
					}

				}					
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
