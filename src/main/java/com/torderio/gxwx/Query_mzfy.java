/*
 * Fetches outpatient and pharmacy expense records for the logged-in person over a date range
 * passed in the launching Intent, and shows them as styled rows in a TableLayout, ten records at a
 * time. onCreate calls query. Its JSON handler stores the "items" array in mData and renders the
 * first page. Pulling the scroll view runs GetDataTask, which after a short pause appends the next
 * page and advances count. mData and count are shared between the network callback and the paging
 * task, and both touch them on the main thread. Each record's details button opens Query_xfxq with
 * that record's clinic number.
 */
package com.torderio.gxwx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.torderio.gxwx.ui.pulltorefresh.PullToRefreshBase;
import com.torderio.gxwx.ui.pulltorefresh.PullToRefreshScrollView;
import com.dratania.ofa.http.asynchttpclient.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Query_mzfy extends BocopActivity {

	/**
	 * Container that every record's rows are appended to; nothing here clears it, so successive
	 * pages accumulate below earlier ones.
	 */
	private TableLayout scroll;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	String menzhen, date1, date2;
	/**
	 * Starts empty, so a pull before the response arrives sees length 0 and only shows the
	 * no-more-data toast.
	 */
	private JSONArray mData = new JSONArray();
	/**
	 * Index of the next record to render; it starts at 10 because the success handler renders
	 * indexes 0 to 9 itself.
	 */
	int count = 10;
	private boolean ttyy = false;
	private MyApplication myapplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		myapplication = (MyApplication) getApplication();

		scroll = (TableLayout) findViewById(R.id.menzhen1);
		query();
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.mz);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						new GetDataTask().execute();
					}
				});

	}

	@Override
	public void setLayout() {

		setTitleContentView(R.layout.menzhen);

	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("门诊（药店）费用查询");

	}

	/**
	 * Builds the rows for records in the half-open range from..to and appends them to the table.
	 * An index past the end of mData throws JSONException inside the per-item try, so that index
	 * is skipped and the loop goes on; a range that overruns the data just renders the records
	 * that exist. A record missing any looked-up key is dropped as a whole, because the exception
	 * fires before anything is added.
	 */
	public void refreshListView(int from, int to) {

		for (int i = from; i < to; i++) {

			try {
				JSONObject jo = mData.getJSONObject(i);
				TableRow blank = new TableRow(this);
				TextView blank1 = new TextView(this);
				blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				blank1.setText(" ");

				blank.addView(blank1);
				TableRow blank3 = new TableRow(this);
				TextView blank4 = new TextView(this);
				blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
				blank4.setText(" ");

				blank3.addView(blank4);
				TableRow name = new TableRow(this);
				TextView name1 = new TextView(this);
				name1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				name1.setTextColor(getResources().getColor(R.color.blue));
				name.setBackgroundResource(R.drawable.tyback);
				name1.setText("姓名:" + jo.getString("姓名"));
				name1.setEms(16);
				name1.setPadding(6, 20, 0, 8);

				name.addView(name1);
				TableRow leixing = new TableRow(this);
				TextView jzlx = new TextView(this);
				jzlx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				jzlx.setTextColor(getResources().getColor(R.color.blue));
				leixing.setBackgroundResource(R.drawable.tyback1);
				jzlx.setText("就诊类型:" + jo.getString("就诊类型"));
				jzlx.setPadding(6, 0, 0, 8);

				leixing.addView(jzlx);
				TableRow yyname = new TableRow(this);
				LinearLayout yy = new LinearLayout(this);
				TextView yyn = new TextView(this);
				yyn.setText("医院（药店）:");
				TextView yyname1 = new TextView(this);
				yyname1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				yyname1.setTextColor(getResources().getColor(R.color.blue));
				yyn.setTextColor(getResources().getColor(R.color.blue));
				yyn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				yyname.setBackgroundResource(R.drawable.tyback1);
				yyname1.setText(jo.getString("医院名称"));
				yyname1.setPadding(0, 0, 6, 8);
				yyn.setPadding(6, 0, 0, 8);

				yy.addView(yyn);
				yy.addView(yyname1);
				yyname.addView(yy);

				TableRow intime = new TableRow(this);
				TextView intime1 = new TextView(this);
				intime1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				intime.setBackgroundResource(R.drawable.tyback1);
				intime1.setText("就诊入院时间:" + jo.getString("就诊入院时间"));
				intime1.setPadding(6, 0, 0, 8);

				intime.addView(intime1);
				TableRow outtime = new TableRow(this);
				TextView outtime1 = new TextView(this);
				outtime1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				outtime.setBackgroundResource(R.drawable.tyback1);
				outtime1.setText("就诊出院时间:" + jo.getString("就诊出院时间"));
				outtime1.setPadding(6, 0, 0, 8);

				outtime.addView(outtime1);
				TableRow day = new TableRow(this);
				TextView day1 = new TextView(this);
				day1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				day.setBackgroundResource(R.drawable.tyback1);
				day1.setPadding(6, 0, 0, 8);
				day1.setText("天数:" + jo.getString("天数"));
				day.addView(day1);
				TableRow grpay = new TableRow(this);
				TextView pay1 = new TextView(this);
				pay1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				pay1.setTextColor(getResources().getColor(R.color.blue));
				grpay.setBackgroundResource(R.drawable.tyback1);
				pay1.setText("个人账户支付:" + jo.getString("个人账户支付") + "元");
				pay1.setPadding(6, 0, 0, 8);

				grpay.addView(pay1);
				TableRow mzh = new TableRow(this);
				TextView mzh1 = new TextView(this);
				mzh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				mzh.setBackgroundResource(R.drawable.tyback1);
				mzh1.setText("住院门诊号:" + jo.getString("住院门诊号"));
				mzh1.setPadding(6, 0, 0, 8);

				mzh.addView(mzh1);
				TableRow jssj = new TableRow(this);
				TextView jssj1 = new TextView(this);
				jssj1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				jssj1.setTextColor(getResources().getColor(R.color.blue));
				jssj.setBackgroundResource(R.drawable.tyback1);
				jssj1.setText("结算时间:" + jo.getString("结算时间"));
				jssj1.setPadding(6, 0, 0, 8);

				jssj.addView(jssj1);
				TableRow zf = new TableRow(this);
				TextView zf1 = new TextView(this);
				zf1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				zf1.setTextColor(getResources().getColor(R.color.blue));
				zf.setBackgroundResource(R.drawable.tyback1);
				zf1.setText("现金支付:" + jo.getString("现金支付") + "元");
				zf1.setPadding(6, 0, 0, 8);

				zf.addView(zf1);
				TableRow tczf = new TableRow(this);
				TextView tczf1 = new TextView(this);
				tczf1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				tczf1.setTextColor(getResources().getColor(R.color.blue));
				tczf.setBackgroundResource(R.drawable.tyback1);
				tczf1.setText("统筹支付:" + jo.getString("统筹支付") + "元");
				tczf1.setPadding(6, 0, 0, 8);

				tczf.addView(tczf1);
				TableRow allpay = new TableRow(this);
				TextView allpay1 = new TextView(this);
				allpay1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				allpay1.setTextColor(getResources().getColor(R.color.red));
				allpay.setBackgroundResource(R.drawable.tyback1);
				allpay1.setText("总费用:" + jo.getString("总费用") + "元");
				allpay1.setPadding(6, 0, 0, 8);

				allpay.addView(allpay1);
				LinearLayout Btn1 = new LinearLayout(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				Button Btn_1 = new Button(this);
				Btn_1.setText("详情");

				Btn_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				Btn_1.setGravity(Gravity.CENTER);
				Btn1.setBackgroundResource(R.drawable.tyback2);

				Btn_1.setBackgroundResource(R.drawable.btn1);

				Btn1.setPadding(6, 0, 6, 20);
				Btn1.addView(Btn_1, lp);
				// The listener captures this iteration's jo, so each button opens the details for
				// its own record rather than the last one built.
				Btn_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Query_mzfy.this,
								Query_xfxq.class);
						Bundle bundle = new Bundle();
						try {
							// If the record lacks the clinic number, the exception is only logged
							// and the details screen still starts without a "codeid" extra.
							bundle.putString("codeid",
									jo.getString("住院门诊号"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				String personName = jo.getString("姓名");
				// A record with an empty name shows the no-data dialog instead of adding rows,
				// once per such record in the range.
				if (personName.equals("")) {
					BocopDialog dialog = new BocopDialog(this, "提示", "很抱歉，没有查询到数据！");
					dialog.hideNegativeButton();
					dialog.show();
				} else {

					// The display order comes from these calls, not from the order the rows were
					// built in.
					scroll.addView(blank3);
					scroll.addView(name);
					scroll.addView(leixing);
					scroll.addView(yyname);
					scroll.addView(grpay);
					scroll.addView(zf);
					scroll.addView(tczf);
					scroll.addView(allpay);
					scroll.addView(jssj);
					scroll.addView(Btn1);
					scroll.addView(blank);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Sends the person id from the application object and the two date extras set by
	 * Query_mzfy_date to the endpoint in R.string.mzfy, with "leixing" fixed to "menzhen". The
	 * response replaces mData.
	 */
	public void query() {
		String personid = myapplication.getPersonid();
		RequestParams params = new RequestParams();
		Intent intent = getIntent();
		String date1 = intent.getStringExtra("date1");
		String date2 = intent.getStringExtra("date2");
		params.put("personid", personid);
		params.put("datebegin", date1);
		params.put("dateend", date2);
		params.put("leixing", "menzhen");

		new AsyncHttpClient();
		// Modal spinner shown until either the success or the failure callback dismisses it.
		final ProgressDialog dialog = ProgressDialog.show(this, "查询中", "请稍等...",true);
		GetData.get(getString(R.string.mzfy), params,new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable e, String content) {
						// An error body that is not JSON comes here
						onFailure(statusCode, e, (JSONObject) null);
					}

					@Override
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
						dialog.dismiss();
						super.onFailure(statusCode, e, errorResponse);
						// This local name shadows the spinner only from here on, so the dismiss
						// call above still closes the progress dialog.
						BocopDialog dialog = new BocopDialog(Query_mzfy.this,
								"提示", "很抱歉，网络异常！");
						dialog.hideNegativeButton();
						dialog.show();

					}

					@Override
					public void onSuccess(JSONObject jo) {
						dialog.dismiss();
						try {
							// If "items" is absent, JSONException skips the rest, so mData keeps
							// its previous contents and nothing new is rendered.
							mData = jo.getJSONArray("items");
							if (mData.length() == 0 || mData == null) {
								BocopDialog dialog = new BocopDialog(
										Query_mzfy.this, "提示", "很抱歉，没有查询到数据！");
								dialog.hideNegativeButton();
								dialog.show();
							}
							// Runs even after the no-data dialog. With 0 items, every index 0 to 9
							// throws and is skipped, so no rows appear. With 4 items, indexes 0 to
							// 3 render and 4 to 9 are skipped.
							refreshListView(0, 10);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Its background work only sleeps 500 ms and returns null; the paging itself runs in
	 * onPostExecute on the main thread after the pause.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// With 25 records, the first pull renders 10 to 19 and count becomes 20. The second
			// renders 20 to 24, skipping 25 to 29, and count becomes 30. The third shows the
			// toast.
			if (count < mData.length()) {
				refreshListView(count, count + 10);
				count += 10;
			} else {
				Toast.makeText(getApplicationContext(), "没有更多数据！",
						Toast.LENGTH_SHORT).show();
			}
			// Called in both branches, so the pull indicator always resets whether or not rows
			// were added.
			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
