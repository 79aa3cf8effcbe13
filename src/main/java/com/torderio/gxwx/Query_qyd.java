/*
 * Fetches the rights statement for the logged-in person and the year given in the "year" extra. It
 * then fills a TableLayout with one row per field of each returned item. A modal progress dialog
 * covers the request and is dismissed on success or failure. Failures and empty results show a
 * BocopDialog notice.
 */
package com.torderio.gxwx;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dratania.ofa.activity.BocopActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人权益单：所选年度的各险种权益，每项逐行显示
 */
public class Query_qyd extends BocopActivity {

	private TableLayout scroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The table must be found before query starts, because the callbacks write into it.
		scroll = (TableLayout) findViewById(R.id.qyd);
		query();
	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.query_qyd);
	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("个人权益单");
	}

	public void query() {
		RequestParams params = new RequestParams();
		// personid comes from MyApplication; the request URL is the string resource R.string.qyd.
		params.put("personid", ((MyApplication) getApplication()).getPersonid());
		params.put("year", getIntent().getStringExtra("year"));
		final ProgressDialog dialog = ProgressDialog.show(this, "查询中", "请稍等...", true);
		GetData.get(getString(R.string.qyd), params, new JsonHttpResponseHandler() {
			// Passes null to the JSONObject overload, so both failure paths show the same notice.
			@Override
			public void onFailure(int statusCode, Throwable e, String content) {
				// An error body that is not JSON comes here
				onFailure(statusCode, e, (JSONObject) null);
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				dialog.dismiss();
				BocopDialog notice = new BocopDialog(Query_qyd.this, "提示", "很抱歉，网络异常！");
				notice.hideNegativeButton();
				notice.show();
			}

			@Override
			public void onSuccess(JSONObject response) {
				dialog.dismiss();
				try {
					JSONArray items = response.getJSONArray("items");
					// An empty list shows the notice but the table is still cleared below.
					if (items.length() == 0) {
						BocopDialog notice = new BocopDialog(Query_qyd.this, "提示", "没有查询到数据！");
						notice.hideNegativeButton();
						notice.show();
					}
					// Removes rows from any earlier response before adding new ones.
					scroll.removeAllViews();
					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.getJSONObject(i);
						Iterator<String> keys = item.keys();
						// Within one item, the first field gets tyback, middle fields get tyback1
						// and the last gets tyback2. Keys a, b, c give tyback, tyback1, tyback2,
						// while a single-field item gets only tyback2.
						int background = R.drawable.tyback;
						while (keys.hasNext()) {
							String key = keys.next();
							addRow(key + ":" + item.getString(key), keys.hasNext() ? background : R.drawable.tyback2);
							background = R.drawable.tyback1;
						}
						// A blank row with background 0, meaning no drawable, separates items.
						addRow(" ", 0);
					}
				} catch (JSONException e) {
					// A parse error stops the filling; rows already added stay, and the dialog is
					// already dismissed.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Each row holds one 17sp blue TextView; the padding values are in pixels.
	 */
	private void addRow(String text, int background) {
		TableRow row = new TableRow(this);
		TextView view = new TextView(this);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		view.setTextColor(getResources().getColor(R.color.blue));
		view.setPadding(6, 8, 0, 8);
		view.setText(text);
		row.setBackgroundResource(background);
		row.addView(view);
		scroll.addView(row);
	}
}
