/*
 * Fetches one person's work-injury benefit records from a remote endpoint and shows each record as
 * a stacked block of text rows in a table. onCreate reads the person id from the application
 * object, finds the table and starts query. The asynchronous response handler stores the "items"
 * array in mData and calls refreshListView, which clears the table and rebuilds it from mData, so
 * each response replaces what was shown. Failures dismiss the progress dialog and show a
 * network-error dialog instead.
 */
package com.torderio.gxwx;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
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

public class Query_gongshangxx_Activity extends BocopActivity {

	/**
	 * Table that receives every generated row; refreshListView empties it before each rebuild.
	 */
	private TableLayout scroll;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	private MyApplication myapplication;
	private String personid;
	/**
	 * Starts as an empty array, so a rebuild before any response only clears the table; onSuccess
	 * replaces it with the server's "items" array.
	 */
	private JSONArray mData = new JSONArray();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// myapplication must be set before query runs, because query reads the person id from it
		// again.
		myapplication=(MyApplication) getApplication();	
		personid=myapplication.getPersonid();
		// scroll must be assigned before a response can reach refreshListView, which writes into
		// it.
		scroll = (TableLayout)findViewById(R.id.gongshangxx);
		query();
	}
	@Override
	public void setLayout() {
		setTitleContentView(R.layout.activity_query_gongshangxx);
	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("个人工伤信息");
		
	}
	

	/**
	 * Each record becomes a 5sp blank spacer row, fifteen field rows and a 17sp blank spacer row,
	 * added in that order. Money fields get "元" appended to the server string. The first field row
	 * uses tyback with 20px top padding, the middle rows tyback1 and the last row tyback2 with
	 * 20px bottom padding, so together they form one visually framed card.
	 */
	public void refreshListView() {
		
		scroll.removeAllViews();
		for (int i = 0; i < mData.length(); i++) {
			// getString throws JSONException when a key is absent; because rows are only attached
			// at the end, a record missing any one of the fifteen keys is dropped whole and the
			// loop moves to the next record.
			try {
				JSONObject jo =mData.getJSONObject(i);
				            // Trailing spacer, attached after the last field row to separate this
				            // card from the next.
				            TableRow dd = new TableRow(this);
				           TextView dd1 = new TextView(this);
				           dd1.setTextSize((int) TypedValue.COMPLEX_UNIT_SP, 17);

				           dd1.setText(" ");
				           dd.addView(dd1);
				           
				           // Leading spacer, attached before the name row.
				           TableRow da = new TableRow(this);
				          TextView da1 = new TextView(this);
				          da1.setTextSize((int) TypedValue.COMPLEX_UNIT_SP, 5);
				          da1.setText(" ");
				          da.addView(da1);
			             TableRow row1 = new TableRow(this);
			            TextView text1 = new TextView(this);
			            text1.setTextSize((int) TypedValue.COMPLEX_UNIT_SP, 17);
			            text1.setTextColor(getResources().getColor(R.color.blue));
			            row1.setBackgroundResource(R.drawable.tyback);
			            text1.setText("姓名:" + jo.getString("姓名"));
			            // setEms fixes this text view at 16 ems wide; in this one-column table the
			            // column takes the widest cell, so this gives every card a minimum width.
			            text1.setEms(16);
			            text1.setPadding(6, 20, 0, 8);
			            row1.addView(text1);
			           
			            TableRow row2 = new TableRow(this);
			            TextView text2 = new TextView(this);
			            text2.setTextSize((int) TypedValue.COMPLEX_UNIT_SP, 17);
			            text2.setTextColor(getResources().getColor(R.color.blue));
			            row2.setBackgroundResource(R.drawable.tyback1);
						text2.setText("发放帐号:" + jo.getString("发放帐号")); 
			            text2.setPadding(6, 0, 6, 8);
			            row2.addView(text2);
			            
			            TableRow row3 = new TableRow(this);
			            TextView text3 = new TextView(this);
			            text3.setTextSize((int) TypedValue.COMPLEX_UNIT_SP, 17);
			            text3.setTextColor(getResources().getColor(R.color.blue));
			            row3.setBackgroundResource(R.drawable.tyback1);
			            text3.setText("发放银行:" + jo.getString("发放银行"));
			            text3.setPadding(6, 0, 0, 8);
			            row3.addView(text3);
			            
			            TableRow ycxsc = new TableRow(this);
			            TextView ycxsc1 = new TextView(this);
			            ycxsc1.setTextSize((int) TypedValue.COMPLEX_UNIT_SP, 17);
			            ycxsc1.setTextColor(getResources().getColor(R.color.blue));
			            ycxsc.setBackgroundResource(R.drawable.tyback1);
			            ycxsc1.setText("一次性伤残补助金:" + jo.getString("一次性伤残补助金")+"元");
			            ycxsc1.setPadding(6, 0, 0, 8);
			            ycxsc.addView(ycxsc1);
			            
			            TableRow ycxyl = new TableRow(this);
			            TextView ycxyl1 = new TextView(this);
			            ycxyl1.setTextSize((int) TypedValue.COMPLEX_UNIT_SP, 17);
			            ycxyl1.setTextColor(getResources().getColor(R.color.blue));
			            ycxyl.setBackgroundResource(R.drawable.tyback1);
			            ycxyl1.setPadding(6, 0, 0, 8);
			            ycxyl1.setText("一次性医疗补助金:" + jo.getString("一次性医疗补助金")+"元");
			            ycxyl.addView(ycxyl1);
			            
			            TableRow ycxgw = new TableRow(this);
			            TextView ycxgw1 = new TextView(this);
			            ycxgw1.setTextSize((int) TypedValue.COMPLEX_UNIT_SP, 17);
			            ycxgw1.setTextColor(getResources().getColor(R.color.blue));
			            ycxgw.setBackgroundResource(R.drawable.tyback1);
			            ycxgw1.setText("一次性工亡补助金:" + jo.getString("一次性工亡补助金")+"元");
			            ycxgw1.setPadding(6, 0, 0, 8);
			            ycxgw.addView(ycxgw1);
			            
			            TableRow sz = new TableRow(this);
			            TextView sz1 = new TextView(this);
			            sz1.setTextSize((int) TypedValue.COMPLEX_UNIT_SP, 17);
			            sz1.setTextColor(getResources().getColor(R.color.blue));
			            sz.setBackgroundResource(R.drawable.tyback1);
			            sz1.setText("丧葬补助金:" + jo.getString("丧葬补助金")+"元");
			            sz1.setPadding(6, 0, 0, 8);
			            sz.addView(sz1);
			            
			            TableRow scjt = new TableRow(this);
			            TextView scjt1 = new TextView(this);
			            scjt1.setTextSize((int) TypedValue.COMPLEX_UNIT_SP, 17);
			            scjt1.setTextColor(getResources().getColor(R.color.blue));
			            scjt.setBackgroundResource(R.drawable.tyback1);
			            scjt1.setText("伤残津贴:" + jo.getString("伤残津贴")+"元");
			            scjt1.setPadding(6, 0, 0, 8);
			            scjt.addView(scjt1);
			            
			            TableRow scdj = new TableRow(this);
			            TextView scdj1 = new TextView(this);
			            scdj1.setTextSize((int) TypedValue.COMPLEX_UNIT_SP, 17);
			            scdj1.setTextColor(getResources().getColor(R.color.blue));
			            scdj.setBackgroundResource(R.drawable.tyback1);
			            scdj1.setText("伤残等级:" + jo.getString("伤残等级"));
			            scdj1.setPadding(6, 0, 0, 8);
			            scdj.addView(scdj1);
			            
			            TableRow gsfssj = new TableRow(this);
			            TextView gsfssj1 = new TextView(this);
			            gsfssj1.setTextSize((int) TypedValue.COMPLEX_UNIT_SP, 17);
			            gsfssj1.setTextColor(getResources().getColor(R.color.blue));
			            gsfssj.setBackgroundResource(R.drawable.tyback1);
			            gsfssj1.setText("工伤发生时间:" + jo.getString("工伤发生时间"));
			            gsfssj1.setPadding(6, 0, 0, 8);
			            gsfssj.addView(gsfssj1);
			            
			            TableRow gslb = new TableRow(this);
			            TextView gslb1 = new TextView(this);
			            gslb1.setTextSize((int) TypedValue.COMPLEX_UNIT_SP, 17);
			            gslb1.setTextColor(getResources().getColor(R.color.blue));
			            gslb.setBackgroundResource(R.drawable.tyback1);
			            gslb1.setText("工伤类别:" + jo.getString("工伤类别"));
			            gslb1.setPadding(6, 0, 0, 8);
			            gslb.addView(gslb1);
			            
			            TableRow hldj = new TableRow(this);
			            TextView hldj1 = new TextView(this);
			            hldj1.setTextSize((int) TypedValue.COMPLEX_UNIT_SP, 17);
			            hldj1.setTextColor(getResources().getColor(R.color.blue));
			            hldj.setBackgroundResource(R.drawable.tyback1);
			            hldj1.setText("护理等级:" + jo.getString("护理等级"));
			            hldj1.setPadding(6, 0, 0, 8);
			            hldj.addView(hldj1);
			            
			            TableRow hlf = new TableRow(this);
			            TextView hlf1 = new TextView(this);
			            hlf1.setTextSize((int) TypedValue.COMPLEX_UNIT_SP, 17);
			            hlf1.setTextColor(getResources().getColor(R.color.blue));
			            hlf.setBackgroundResource(R.drawable.tyback1);
			            hlf1.setText("护理费:" + jo.getString("护理费")+"元");
	                     hlf1.setPadding(6, 0, 0, 8);
			            hlf.addView(hlf1);
			            
			            TableRow sbdate = new TableRow(this);
			            TextView sbdate1 = new TextView(this);
			            sbdate1.setTextSize((int) TypedValue.COMPLEX_UNIT_SP, 17);
			            sbdate1.setTextColor(getResources().getColor(R.color.blue));
			            sbdate.setBackgroundResource(R.drawable.tyback1);
			            sbdate1.setText("申报日期:" + jo.getString("申报日期"));
			            sbdate1.setPadding(6, 0, 0, 8);
			            sbdate.addView(sbdate1);
			            
			            TableRow ljlq = new TableRow(this);
			            TextView ljlq1 = new TextView(this);
			            ljlq1.setTextSize((int) TypedValue.COMPLEX_UNIT_SP, 17);
			            ljlq1.setTextColor(getResources().getColor(R.color.blue));
			            ljlq.setBackgroundResource(R.drawable.tyback2);
			            ljlq1.setText("累计领取金额:" + jo.getString("累计领取金额")+"元");
			            ljlq1.setPadding(6, 0, 0, 20);
			            ljlq.addView(ljlq1);
			            // An entry with an empty name counts as "no record"
			            String personName=jo.getString("姓名");
			            // All row views are built before this check, so an empty-name record is
			            // discarded after the work is done, and a dialog appears for each such
			            // record; for example, two empty-name records open two dialogs.
			            if(personName.equals("")){
			            	BocopDialog dialog = new BocopDialog(this, "提示", "该查询无信息记录！");
							dialog.hideNegativeButton();
							dialog.show();
			            }else {
			            	// Attach order sets the on-screen order: leading spacer, name,
			            	// account, bank, the lump-sum and allowance amounts, dates,
			            	// categories, nursing data, total received, trailing spacer.
			            	scroll.addView(da);
			            	scroll.addView(row1);
			            	scroll.addView(row2);
			            	scroll.addView(row3);
			            	scroll.addView(ycxsc);
			            	scroll.addView(ycxyl);
			            	scroll.addView(ycxgw);
			            	scroll.addView(sz);
			            	scroll.addView(scjt);
			            	scroll.addView(scdj);
			            	scroll.addView(gsfssj);
			            	scroll.addView(gslb);
			            	scroll.addView(hldj);
			            	scroll.addView(hlf);
			            	scroll.addView(sbdate);
			            	scroll.addView(ljlq);
			            	scroll.addView(dd);
						}
			        }catch (JSONException e) {
					e.printStackTrace();
				}
			}
	
	}
	/**
	 * Sends the person id as a request parameter and handles the reply asynchronously; the table
	 * is only changed once a response arrives.
	 */
	public void query()
	{  
		    // Read again from the application on each call, so a query always uses the current id
		    // rather than the one cached in onCreate.
		    String personid=myapplication.getPersonid();
			RequestParams params = new RequestParams();
			params.put("personid", personid);
			// Indeterminate spinner shown while the request runs; it is final so every callback
			// below can dismiss it.
			final ProgressDialog dialog = ProgressDialog.show(this, "查询中","请稍等...", true);
			// The endpoint URL comes from the string resource gongshangxx.
			GetData.get(getString(R.string.gongshangxx), params,
					new JsonHttpResponseHandler() {
						// Forwards to the JSON overload with a null body so both failure kinds
						// share one dismiss-and-warn path.
						@Override
						public void onFailure(int statusCode, Throwable e, String content) {
							// An error body that is not JSON comes here
							onFailure(statusCode, e, (JSONObject) null);
						}

						
						@Override
						public void onFailure(int statusCode, Throwable e,
								JSONObject errorResponse) {

							// Must run before the next line, which declares a local BocopDialog
							// also named dialog; from there on that name no longer refers to the
							// progress dialog.
							dialog.dismiss();
							BocopDialog dialog = new BocopDialog(Query_gongshangxx_Activity.this, "提示","很抱歉，网络异常！");
							dialog.hideNegativeButton();
							dialog.show();

							// Passes the failure on to the library handler's own handling after
							// the user has been warned.
							super.onFailure(statusCode, e, errorResponse);
						}
						@Override
						public void onSuccess(JSONObject response) {
							// Dismissed first so the progress spinner is gone whether parsing
							// succeeds or throws.
							dialog.dismiss();
							try {
								// getJSONArray throws JSONException if "items" is missing or not
								// an array; the catch below only logs, leaving the previously
								// shown table unchanged.
								mData = response.getJSONArray("items");
								// An empty array shows the no-record dialog, yet refreshListView
								// still runs next and clears any earlier rows, leaving an empty
								// table.
								if(mData.length() == 0 || mData == null){
									BocopDialog dialog = new BocopDialog(Query_gongshangxx_Activity.this, "提示", "该查询无信息记录！");
									dialog.hideNegativeButton();
									dialog.show();
								}
							
								    // Runs for empty and non-empty results alike; entries with an
								    // empty name are filtered inside refreshListView.
								    refreshListView();
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		
		
	

	}
	/**
	 * Builds a titled dialog showing msg whose single confirm button closes this activity through
	 * finish().
	 */
	private void showDialog1(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
				.setTitle("提示")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
								
							}
						});
		AlertDialog alert = builder.create();
		alert.show();

	}
}
