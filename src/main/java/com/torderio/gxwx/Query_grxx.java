/*
 * Fetches one person's basic record from the server and renders each record in the response as a
 * stack of labelled rows in a table. query() sends the person id from the application object and
 * shows a progress dialog while it waits. On success the "items" array replaces mData, and
 * refreshListView() rebuilds the table from it. Any network failure or parse error dismisses the
 * progress dialog and shows a one-button notice instead. The table is only ever rebuilt inside the
 * success callback, after a response has arrived.
 */
package com.torderio.gxwx;

import android.app.ProgressDialog;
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

public class Query_grxx extends BocopActivity {
	/**
	 * Records from the last successful response, written by onSuccess and read by refreshListView;
	 * it starts empty, so a refresh before any response draws nothing.
	 */
	private JSONArray mData = new JSONArray();
	private MyApplication myapplication;

	private String personid;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	private TableLayout scroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		myapplication = (MyApplication) getApplication();
		personid = myapplication.getPersonid();
		// findViewById only finds R.id.grxx if the content view holding it is already in place
		// when super.onCreate returns; otherwise scroll is null and refreshListView fails.
		scroll = (TableLayout) findViewById(R.id.grxx);
		// The request is asynchronous, so the table stays empty here and is filled later from the
		// success callback.
		query();

	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.query_grxx);
	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("个人基本信息查询");
	}

	/**
	 * Clears the table first, so repeated calls replace the rows instead of stacking them, then
	 * adds 22 rows per record in a fixed order. With two records the table holds 44 rows.
	 */
	public void refreshListView() {
		scroll.removeAllViews();
		for (int i = 0; i < mData.length(); i++) {
			// Every view for a record is built before any addView call, so a missing key makes
			// getString throw before that record adds a single row; records already added stay on
			// screen.
			try {
				JSONObject jo = mData.getJSONObject(i);

				// Built first but added last, this 17sp blank row is the spacer under each record.
				TableRow blank = new TableRow(this);
				TextView blank1 = new TextView(this);
				blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				blank1.setText(" ");
				blank.addView(blank1);

				// This 5sp blank row is added first, as a thin gap above each record.
				TableRow blank3 = new TableRow(this);
				TextView blank4 = new TextView(this);
				blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
				blank4.setText(" ");
				blank3.addView(blank4);

				TableRow name = new TableRow(this);
				TextView name1 = new TextView(this);
				name1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				name1.setTextColor(getResources().getColor(R.color.blue));
				// Only the name row uses tyback and a 20px top padding, so it starts each record's
				// block; the middle rows use tyback1.
				name.setBackgroundResource(R.drawable.tyback);
				name1.setText("姓名:" + jo.getString("aac003"));
				// Fixes the text width at 16 ems, which sets the width of the whole table column.
				name1.setEms(16);
				name1.setPadding(6, 20, 0, 8);//left,top,right,bottom

				name.addView(name1);

				TableRow cbjg = new TableRow(this);
				TextView cbjg1 = new TextView(this);
				cbjg1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				cbjg1.setTextColor(getResources().getColor(R.color.blue));
				cbjg.setBackgroundResource(R.drawable.tyback1);
				cbjg1.setText("参保机构:" + jo.getString("aab034"));
				cbjg1.setPadding(6, 0, 0, 8);//left,top,right,bottom
				cbjg.addView(cbjg1);

				TableRow grbh = new TableRow(this);
				TextView grbh1 = new TextView(this);
				grbh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				grbh1.setTextColor(getResources().getColor(R.color.blue));
				grbh.setBackgroundResource(R.drawable.tyback1);
				grbh1.setText("个人编号:" + jo.getString("aac001"));
				grbh1.setPadding(6, 0, 6, 8);//left,top,right,bottom
				grbh.addView(grbh1);

				TableRow sfz = new TableRow(this);
				TextView sfz1 = new TextView(this);
				sfz1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				sfz1.setTextColor(getResources().getColor(R.color.blue));
				sfz.setBackgroundResource(R.drawable.tyback1);
				sfz1.setText("身份证:" + jo.getString("aac002"));
				sfz1.setPadding(6, 0, 6, 8);//left,top,right,bottom
				sfz.addView(sfz1);

				TableRow ffzh = new TableRow(this);
				TextView ffzh1 = new TextView(this);
				ffzh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				ffzh1.setTextColor(getResources().getColor(R.color.blue));
				ffzh.setBackgroundResource(R.drawable.tyback1);
				ffzh1.setText("性别:" + jo.getString("aac004"));
				ffzh1.setPadding(6, 0, 6, 8);//left,top,right,bottom
				ffzh.addView(ffzh1);

				TableRow ffyh = new TableRow(this);
				TextView ffyh1 = new TextView(this);
				ffyh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				ffyh1.setTextColor(getResources().getColor(R.color.blue));
				ffyh.setBackgroundResource(R.drawable.tyback1);
				ffyh1.setText("民族:" + jo.getString("aac005"));
				ffyh1.setPadding(6, 0, 0, 8);//left,top,right,bottom
				ffyh.addView(ffyh1);

				TableRow ylst = new TableRow(this);
				TextView ylst1 = new TextView(this);
				ylst1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				ylst1.setTextColor(getResources().getColor(R.color.blue));
				ylst.setBackgroundResource(R.drawable.tyback1);
				ylst1.setText("出生年月日:" + jo.getString("aac006"));
				ylst1.setPadding(6, 0, 0, 8);//left,top,right,bottom
				ylst.addView(ylst1);

				TableRow zhqzd = new TableRow(this);
				TextView zhqzd1 = new TextView(this);
				zhqzd1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				zhqzd1.setTextColor(getResources().getColor(R.color.blue));
				zhqzd.setBackgroundResource(R.drawable.tyback1);
				zhqzd1.setPadding(6, 0, 0, 8);//left,top,right,bottom

				// a start year of 1900 marks an unset work start date
				String aac007 = jo.getString("aac007");
				// A date such as "1900-01-01" splits into ["1900","01","01"] and shows the label
				// with no value, while "2005-07-01" shows in full; an empty string splits into
				// [""] and shows an empty value.
				String[] aacstrArray = aac007.split("-");
				if (aacstrArray[0].equals("1900")) {
					zhqzd1.setText("参加工作时间:");
				}
				else {
					zhqzd1.setText("参加工作时间:" + jo.getString("aac007"));
				}

				zhqzd.addView(zhqzd1);

				TableRow yanglao = new TableRow(this);
				TextView yanglao1 = new TextView(this);
				yanglao1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				yanglao1.setTextColor(getResources().getColor(R.color.blue));
				yanglao.setBackgroundResource(R.drawable.tyback1);
				// These keys are the Chinese labels themselves rather than coded keys, so they
				// must match the response exactly or the record is skipped.
				yanglao1.setText("养老首次参保年月:" + jo.getString("养老首次参保年月"));
				yanglao1.setPadding(6, 0, 0, 8);//left,top,right,bottom
				yanglao.addView(yanglao1);

				TableRow yiliao = new TableRow(this);
				TextView yiliao1 = new TextView(this);
				yiliao1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				yiliao1.setTextColor(getResources().getColor(R.color.blue));
				yiliao.setBackgroundResource(R.drawable.tyback1);
				yiliao1.setText("医疗首次参保年月:" + jo.getString("医疗首次参保年月"));
				yiliao1.setPadding(6, 0, 0, 8);//left,top,right,bottom
				yiliao.addView(yiliao1);

				TableRow shiye = new TableRow(this);
				TextView shiye1 = new TextView(this);
				shiye1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				shiye1.setTextColor(getResources().getColor(R.color.blue));
				shiye.setBackgroundResource(R.drawable.tyback1);
				shiye1.setText("失业首次参保年月:" + jo.getString("失业首次参保年月"));
				shiye1.setPadding(6, 0, 0, 8);//left,top,right,bottom
				shiye.addView(shiye1);

				TableRow gongshang = new TableRow(this);
				TextView gongshang1 = new TextView(this);
				gongshang1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				gongshang1.setTextColor(getResources().getColor(R.color.blue));
				gongshang.setBackgroundResource(R.drawable.tyback1);
				gongshang1.setText("工伤首次参保年月:" + jo.getString("工伤首次参保年月"));
				gongshang1.setPadding(6, 0, 0, 8);//left,top,right,bottom
				gongshang.addView(gongshang1);

				TableRow shengyu = new TableRow(this);
				TextView shengyu1 = new TextView(this);
				shengyu1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				shengyu1.setTextColor(getResources().getColor(R.color.blue));
				shengyu.setBackgroundResource(R.drawable.tyback1);
				shengyu1.setText("生育首次参保年月:" + jo.getString("生育首次参保年月"));
				shengyu1.setPadding(6, 0, 0, 8);//left,top,right,bottom
				shengyu.addView(shengyu1);

				TableRow zhhzd = new TableRow(this);
				TextView zhhzd1 = new TextView(this);
				zhhzd1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				zhhzd1.setTextColor(getResources().getColor(R.color.blue));
				zhhzd.setBackgroundResource(R.drawable.tyback1);
				zhhzd1.setText("户口所在地:" + jo.getString("aac010"));
				zhhzd1.setPadding(6, 0, 0, 8);//left,top,right,bottom
				zhhzd.addView(zhhzd1);

				TableRow zhh = new TableRow(this);
				TextView zhh1 = new TextView(this);
				zhh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				zhh1.setTextColor(getResources().getColor(R.color.blue));
				zhh.setBackgroundResource(R.drawable.tyback1);
				zhh1.setText("个人身份:" + jo.getString("aac012"));
				zhh1.setPadding(6, 0, 0, 8);//left,top,right,bottom
				zhh.addView(zhh1);

				TableRow dqylj = new TableRow(this);
				TextView dqylj1 = new TextView(this);
				dqylj1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				dqylj1.setTextColor(getResources().getColor(R.color.blue));
				dqylj.setBackgroundResource(R.drawable.tyback1);
				dqylj1.setText("用工形式:" + jo.getString("aac013"));
				dqylj1.setPadding(6, 0, 0, 8);//left,top,right,bottom
				dqylj.addView(dqylj1);

				TableRow dyks = new TableRow(this);//单位名称  aab004
				// A LinearLayout is horizontal by default, so the label and the company value sit
				// side by side in one row, each in its own TextView.
				LinearLayout tt = new LinearLayout(this);
				TextView dw = new TextView(this);
				dw.setText("单位名称:");
				dw.setTextColor(getResources().getColor(R.color.blue));

				TextView dyks1 = new TextView(this);
				// The label's text size is set apart from its creation; both views use 17sp to
				// match the other rows.
				dw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				dyks1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				dyks1.setTextColor(getResources().getColor(R.color.blue));
				dyks.setBackgroundResource(R.drawable.tyback1);
				dyks1.setText(jo.getString("aab004"));
				dw.setPadding(6, 0, 0, 0);//left,top,right,bottom
				dyks1.setPadding(6, 0, 0, 8);//left,top,right,bottom

				tt.addView(dw);
				tt.addView(dyks1);
				dyks.addView(tt);

				TableRow lxlb = new TableRow(this);
				TextView lxlb1 = new TextView(this);
				lxlb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				lxlb1.setTextColor(getResources().getColor(R.color.blue));
				lxlb.setBackgroundResource(R.drawable.tyback1);
				// The unit is appended after the value: "3500" shows as "工资:3500元".
				lxlb1.setText("工资:" + jo.getString("aac040") + "元");
				lxlb1.setPadding(6, 0, 0, 8);//left,top,right,bottom
				lxlb.addView(lxlb1);

				TableRow ljylj = new TableRow(this);
				TextView ljylj1 = new TextView(this);
				ljylj1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				ljylj1.setTextColor(getResources().getColor(R.color.blue));
				ljylj.setBackgroundResource(R.drawable.tyback1);
				ljylj1.setText("联系电话:" + jo.getString("aae005"));
				ljylj1.setPadding(6, 0, 0, 8);//left,top,right,bottom
				ljylj.addView(ljylj1);

				TableRow stys = new TableRow(this);
				TextView stys1 = new TextView(this);
				stys1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				stys1.setTextColor(getResources().getColor(R.color.blue));
				// The last content row uses tyback2 and a 20px bottom padding, closing the block
				// that the name row opened.
				stys.setBackgroundResource(R.drawable.tyback2);
				stys1.setText("通讯地址:" + jo.getString("aae006"));
				stys1.setPadding(6, 0, 0, 20);//left,top,right,bottom
				stys.addView(stys1);

				// The order of these calls is the order the rows appear on screen, and it keeps
				// the tyback, tyback1, tyback2 background sequence intact.
				scroll.addView(blank3);
				scroll.addView(name);
				scroll.addView(cbjg);
				scroll.addView(grbh);
				scroll.addView(sfz);
				scroll.addView(ffzh);
				scroll.addView(ffyh);
				scroll.addView(ylst);
				scroll.addView(zhqzd);
				scroll.addView(yanglao);
				scroll.addView(yiliao);
				scroll.addView(shiye);
				scroll.addView(gongshang);
				scroll.addView(shengyu);
				scroll.addView(zhhzd);
				scroll.addView(zhh);
				scroll.addView(dqylj);
				scroll.addView(dyks);
				scroll.addView(lxlb);
				scroll.addView(ljylj);
				scroll.addView(stys);
				scroll.addView(blank);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void query() {
		// The id is read again from the application on every call, not from the field set in
		// onCreate.
		String personid = myapplication.getPersonid();
		RequestParams params = new RequestParams();
		params.put("personid", personid);

		// The indeterminate progress dialog stays up until a callback dismisses it. Both the
		// failure and the success paths call dismiss before showing any notice.
		final ProgressDialog dialog = ProgressDialog.show(this, "查询中", "请稍等...", true);
		GetData.get(getString(R.string.persioninfo), params,
				new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Throwable e, String content) {
				// An error body that is not JSON comes here
				onFailure(statusCode, e, (JSONObject) null);
			}

			@Override
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
				// This dismiss must stay above the local BocopDialog declaration. After that line
				// the name dialog refers to the new BocopDialog, not to the progress dialog.
				dialog.dismiss();
				BocopDialog dialog = new BocopDialog(Query_grxx.this,
						"提示", "很抱歉，网络异常！");
				dialog.hideNegativeButton();
				dialog.show();
			}

			public void onSuccess(JSONObject response) {
				dialog.dismiss();
				try {
					// A response without "items" throws here, which keeps the previous mData,
					// skips the refresh and shows the error.
					mData = response.getJSONArray("items");
					// An empty array shows a notice, and then refreshListView still runs and
					// clears any rows left from an earlier response.
					if (mData.length() == 0 || mData == null) {
						BocopDialog dialog = new BocopDialog(Query_grxx.this,
								"提示", "该查询无信息记录！");

						dialog.hideNegativeButton();
						dialog.show();
					}
					refreshListView();
				} catch (JSONException e) {
					e.printStackTrace();
					// The notice includes the exception message, so a response without "items"
					// shows which key was missing.
					BocopDialog notice = new BocopDialog(Query_grxx.this, "提示", "解析数据出现异常："+e.getMessage());
					notice.hideNegativeButton();
					notice.show();
				}
			};

		});

	}

}
