/*
 * Shows a pension payment statement for one person and one year. onCreate caches the application
 * object and the table, then query_duizhangdan reads the "year" extra and sends it with the
 * application's person id to the URL in the yanglaodzd string resource. A progress dialog stays up
 * until the reply arrives. A JSON array reply is stored in mData, and refreshListView rebuilds the
 * table from it with seventeen rows per array entry; a failure instead shows the exception text in
 * a dialog. year1 is shared between the query and the drawing, so the year shown is the one
 * requested, not a value taken from the reply.
 */
package com.torderio.gxwx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Query_Duizhangdan_Activity extends BocopActivity {

	/**
	 * Hold the formatted paid principal and interest of the entry most recently drawn;
	 * refreshListView overwrites them for each entry.
	 */
	String benjin_1,lixi_1;
	String benjin_2,lixi_2;
	String heji;
	String year1;
	 String niandu;
	private MyApplication myapplication;
	private TableLayout scroll;
	 /**
	  * Starts empty so that refreshListView draws nothing before a reply arrives; each array reply
	  * replaces it as a whole.
	  */
	 private JSONArray mData = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myapplication = (MyApplication) getApplication();
		scroll = (TableLayout) this.findViewById(R.id.scrollData_dzd);
		// Needs myapplication and scroll assigned on the lines above, since the request reads the
		// person id and its reply fills scroll.
		query_duizhangdan();
	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.activity_query_duizhangdan);
	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("养老缴费对账单");

	}

	protected void query_duizhangdan() {
		Intent intent=getIntent();
		// If the starting intent has no "year" extra, year1 is null and the year row later reads
		// 年度:null through string concatenation.
		year1=intent.getStringExtra("year");
		String personid = myapplication.getPersonid();
		RequestParams params = new RequestParams();
		params.put("personid", personid);
		params.put("year", year1);

		// This overload makes the dialog non-cancelable by the user, so each callback path below
		// dismisses it before doing anything else.
		final ProgressDialog dialog = ProgressDialog.show(this, "查询中",
				"请稍等...", true);
		GetData.get(getString(R.string.yanglaodzd), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable e, String content) {
						// An error body that is not JSON comes here
						onFailure(statusCode, e, (JSONObject) null);
					}

					// Both failure overloads end here: the wait dialog is closed first, then the
					// exception text is appended to the network-error message in a dialog with
					// only one button.
					@Override
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
						dialog.dismiss();
						BocopDialog mDialog=new BocopDialog(Query_Duizhangdan_Activity.this, "提示", "很抱歉，网络异常！"+e.toString());
						mDialog.hideNegativeButton();
						mDialog.show();
						// Leaves the library's own failure handling in place after the dialog is
						// shown.
						super.onFailure(statusCode, e, errorResponse);
					}

					@Override
					public void onSuccess(JSONArray response) {
						dialog.dismiss();
						mData = response;
						// An empty array shows a "no data" notice; refreshListView still runs and
						// leaves the table empty after clearing it.
						if ((mData.length() == 0) || (mData == null)) {
							BocopDialog mDialog=new BocopDialog(Query_Duizhangdan_Activity.this, "提示", "没有查询到数据！");
							mDialog.hideNegativeButton();
							mDialog.show();
						}
						refreshListView();
						super.onSuccess(response);
					}
				});
	}

	public void refreshListView() {
		// Clearing first makes each call replace the table instead of appending to it.
		scroll.removeAllViews();
		for (int i = 0; i < mData.length(); i++) {
			try {
				// Each entry is one statement record. A missing key or non-numeric value throws
				// JSONException, and because the rows are only added to scroll at the end of this
				// try, none of that entry's rows appear while later entries still render.
				JSONObject jo = mData.getJSONObject(i);
				
				// A spacer row with 5sp text holding a single space separates consecutive entries.
				TableRow row_blank3 = new TableRow(this);
				TextView layout3 = new TextView(this);
				layout3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5); 

				row_blank3.setBackgroundResource(R.drawable.tyback1);
				layout3.setText(" ");
				row_blank3.addView(layout3);
				
				
				// Every detail row below has the same style: 17sp blue text, 16 ems wide, padding
				// 6, 20, 0, 8 in pixels, and one TextView per TableRow.
				TableRow row1 = new TableRow(this);
				TextView layout = new TextView(this);
				layout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				row1.setBackgroundResource(R.drawable.tyback1);

				layout.setTextColor(getResources().getColor(R.color.blue));
				// The year comes from the intent extra, not from the entry, so every entry shows
				// the same year.
				layout.setText("年度:" + year1);
				layout.setEms(16);
				layout.setPadding(6, 20, 0, 8);
				row1.addView(layout);

				TableRow row2 = new TableRow(this);
				TextView layout1 = new TextView(this);
				layout1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				row2.setBackgroundResource(R.drawable.tyback1);

				layout1.setTextColor(getResources().getColor(R.color.blue));
				layout1.setText("姓名:" + jo.getString("aac003"));
				layout1.setEms(16);
				layout1.setPadding(6, 20, 0, 8);
				row2.addView(layout1);
				
				
				TableRow row3 = new TableRow(this);
				TextView layout2 = new TextView(this);
				layout2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				row3.setBackgroundResource(R.drawable.tyback1);

				layout2.setTextColor(getResources().getColor(R.color.blue));
				// Amounts are shown as the server's strings with 元 appended; no rounding or
				// formatting is applied.
				layout2.setText("上半年缴费基数:" + jo.getString("bic039")+"元");
				layout2.setEms(16);
				layout2.setPadding(6, 20, 0, 8);
				row3.addView(layout2);
				
				TableRow row4 = new TableRow(this);
				TextView layout4 = new TextView(this);
				layout4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				row4.setBackgroundResource(R.drawable.tyback1);

				layout4.setTextColor(getResources().getColor(R.color.blue));
				layout4.setText("下半年缴费基数:" + jo.getString("bic040")+"元");
				layout4.setEms(16);
				layout4.setPadding(6, 20, 0, 8);
				row4.addView(layout4);

				TableRow row5 = new TableRow(this);
				TextView layout5 = new TextView(this);
				layout5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				row5.setBackgroundResource(R.drawable.tyback1);

				layout5.setTextColor(getResources().getColor(R.color.blue));
				layout5.setText("当年记账利率:" + jo.getString("aia001"));
				layout5.setEms(16);
				layout5.setPadding(6, 20, 0, 8);
				row5.addView(layout5);
				
				TableRow row6 = new TableRow(this);
				TextView layout6 = new TextView(this);
				layout6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				row6.setBackgroundResource(R.drawable.tyback1);

				layout6.setTextColor(getResources().getColor(R.color.blue));
				layout6.setText("本年应缴月数:" + jo.getString("bic035")+"  本金:"+jo.getString("bic034")+"元");
				layout6.setEms(16);
				layout6.setPadding(6, 20, 0, 8);
				row6.addView(layout6);
				
				
				TableRow row7 = new TableRow(this);
				TextView layout7 = new TextView(this);
				layout7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				row7.setBackgroundResource(R.drawable.tyback1);

				layout7.setTextColor(getResources().getColor(R.color.blue));
				// The sums keep two decimals. For example, bic037 120.6 and bic048 30.5 give "151.10".
				benjin_1=String.format("%.2f", jo.getDouble("bic037")+jo.getDouble("bic048"));
				// Interest is summed the same way from bic049 and bic038.
				lixi_1=String.format("%.2f", jo.getDouble("bic049")+jo.getDouble("bic038"));
				// This is the only row that uses locally summed amounts; every other figure is the
				// raw string from the entry.
				layout7.setText("本年实缴月数:" + jo.getString("bic036")+" 本金:"+benjin_1+"元 利息:"+lixi_1+"元");
				layout7.setEms(16);
				layout7.setPadding(6, 20, 0, 8);
				row7.addView(layout7);
				
				TableRow row8 = new TableRow(this);
				TextView layout8 = new TextView(this);
				layout8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				row8.setBackgroundResource(R.drawable.tyback1);

				layout8.setTextColor(getResources().getColor(R.color.blue));
				layout8.setText("本年欠费月数:" + jo.getString("bic026")+"本金:"+jo.getString("bic028")+"元  利息:"+jo.getString("bic027")+"元");
				layout8.setEms(16);
				layout8.setPadding(6, 20, 0, 8);
				row8.addView(layout8);
				
				TableRow row9 = new TableRow(this);
				TextView layout9 = new TextView(this);
				layout9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				row9.setBackgroundResource(R.drawable.tyback1);

				layout9.setTextColor(getResources().getColor(R.color.blue));
				// Rows 9 and 10 share bic029 as their month count, rows 11 and 12 share bic056,
				// and rows 13 to 15 share bic057; only their principal and interest keys differ.
				layout9.setText("本年补缴单位部分月数:" + jo.getString("bic029")+" 本金:"+jo.getString("bic032")+"元 利息:"+jo.getString("bic033")+"元");

				layout9.setEms(16);
				layout9.setPadding(6, 20, 0, 8);
				row9.addView(layout9);
				
				TableRow row10 = new TableRow(this);
				TextView layout10 = new TextView(this);
				layout10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				row10.setBackgroundResource(R.drawable.tyback1);

				layout10.setTextColor(getResources().getColor(R.color.blue));
				layout10.setText("本年补缴个人部分月数:" + jo.getString("bic029")+" 本金:"+jo.getString("bic030")+"元 利息:"+jo.getString("bic031")+"元");
				layout10.setEms(16);
				layout10.setPadding(6, 20, 0, 8);
				row10.addView(layout10);
				
				TableRow row11 = new TableRow(this);
				TextView layout11 = new TextView(this);
				layout11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				row11.setBackgroundResource(R.drawable.tyback1);

				layout11.setTextColor(getResources().getColor(R.color.blue));
				layout11.setText("累计欠缴单位部分月数:" + jo.getString("bic056") +" 本金:"+jo.getString("bic091")+"元 利息:"+jo.getString("bic094")+"元");
				layout11.setEms(16);
				layout11.setPadding(6, 20, 0, 8);
				row11.addView(layout11);
				
				TableRow row12 = new TableRow(this);
				TextView layout12 = new TextView(this);
				layout12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				row12.setBackgroundResource(R.drawable.tyback1);

				layout12.setTextColor(getResources().getColor(R.color.blue));
				layout12.setText("累计欠缴个人部分月数:" + jo.getString("bic056") +" 本金:"+jo.getString("bic092")+"元 利息:"+jo.getString("bic093")+"元");

				layout12.setEms(16);
				layout12.setPadding(6, 20, 0, 8);
				row12.addView(layout12);
				
				TableRow row13 = new TableRow(this);
				TextView layout13 = new TextView(this);
				layout13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				row13.setBackgroundResource(R.drawable.tyback1);

				layout13.setTextColor(getResources().getColor(R.color.blue));
				layout13.setText("累计存储额单位部分月数:" + jo.getString("bic057") +" 本金:"+jo.getString("bic024")+"元 利息:"+jo.getString("bic023")+"元");
				layout13.setEms(16);
				layout13.setPadding(6, 20, 0, 8);
				row13.addView(layout13);
				
				TableRow row14 = new TableRow(this);
				TextView layout14 = new TextView(this);
				layout14.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				row14.setBackgroundResource(R.drawable.tyback1);

				layout14.setTextColor(getResources().getColor(R.color.blue));
				layout14.setText("累计存储额个人部分月数:" + jo.getString("bic057") +" 本金:"+jo.getString("bic052")+"元 利息:"+jo.getString("bic053")+"元");
				layout14.setEms(16);
				layout14.setPadding(6, 20, 0, 8);
				row14.addView(layout14);
				
				TableRow row15 = new TableRow(this);
				TextView layout15 = new TextView(this);
				layout15.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				row15.setBackgroundResource(R.drawable.tyback1);

				layout15.setTextColor(getResources().getColor(R.color.blue));
				layout15.setText("累计存储额合计月数:" + jo.getString("bic057") +" 本金:"+jo.getString("bic050")+"元 利息:"+jo.getString("bic051")+"元");
				layout15.setEms(16);
				layout15.setPadding(6, 20, 0, 8);
				row15.addView(layout15);
				
				TableRow row16 = new TableRow(this);
				TextView layout16 = new TextView(this);
				layout16.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				row16.setBackgroundResource(R.drawable.tyback1);

				layout16.setTextColor(getResources().getColor(R.color.blue));
				layout16.setText("补缴期限："+jo.getString("bic025"));
				layout16.setEms(16);
				layout16.setPadding(6, 20, 0, 8);
				row16.addView(layout16);
				


				// The order of these addView calls sets the on-screen order, and the spacer is
				// added first so that it sits above each entry.
				scroll.addView(row_blank3);
				scroll.addView(row1);
				scroll.addView(row2);
				scroll.addView(row3);
				scroll.addView(row4);
				scroll.addView(row5);
				scroll.addView(row6);
				scroll.addView(row7);
				scroll.addView(row8);
				scroll.addView(row9);
				scroll.addView(row10);
				scroll.addView(row11);
				scroll.addView(row12);
				scroll.addView(row13);
				scroll.addView(row14);
				scroll.addView(row15);
				scroll.addView(row16);
				

			} catch (JSONException e) {
				// A failing entry is only logged; the user gets no notice, and the loop moves on
				// to the next entry.
				e.printStackTrace();
			}

		}

	}

}
