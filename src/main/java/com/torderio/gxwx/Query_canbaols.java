/*
 * Shows one person's insurance enrolment history as a stack of styled table rows, fetched from the
 * server once when the screen opens. onCreate looks up the table and calls query, which sends the
 * person id from the application object and the "aae140" intent extra as a GET request. On success
 * the response's "items" array replaces mData, and refreshListView rebuilds the table from it. A
 * progress dialog blocks the screen until the request succeeds or fails. On failure the table is
 * left as it was.
 */
package com.torderio.gxwx;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Query_canbaols extends BocopActivity{
	private TableLayout tbl,scroll;
	private TextView totalview;
	/**
	 * Holds the last successful "items" array; refreshListView reads only this field, so it must
	 * be assigned before the rebuild runs.
	 */
	private JSONArray mData = new JSONArray();// 保存第一次访问返回的值
	private int page = 1;// 当前页
	private int totalPage = 1;
	private Button buttonQuery;
	private Button button_details;
	private String url;
	private Button nextButton;
	private MyApplication myapplication;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// query reads the person id from this object, so it has to be set before query() runs
		// below.
		myapplication=(MyApplication)getApplication();
		scroll=(TableLayout)findViewById(R.id.canbao);
		query();
	}
	


	/**
	 * Clears the table before adding rows, so calling this again rebuilds the list instead of
	 * duplicating it. Each record becomes seven rows: a 5sp spacer, the type header, status,
	 * contribution base, start time, end time and a 17sp spacer. The rows are only attached at the
	 * end of the try block. A record missing any key therefore throws before any of its rows are
	 * added; it is skipped and the loop moves to the next record.
	 */
	public void refreshListView() {
		scroll.removeAllViews();
		for(int i=0;i<mData.length();i++){
			try {
				JSONObject jo=mData.getJSONObject(i);
				 // getString throws JSONException when a key is absent, which sends the record to
				 // the catch below.
				 final String aae041,aae042,aac041,aae140,aac031;
				 aae041=jo.getString("aae041");
	  			 aae042=jo.getString("aae042");
	  			 aac041=jo.getString("aac041");
	  			 aae140=jo.getString("aae140");
	  			 aac031=jo.getString("aac031");
				 TableRow tr5=new TableRow(this);
				 TableRow blank=new TableRow(this);
				 TextView tv12=new TextView(this);
				 tv12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				 tv12.setText(" ");
				 blank.addView(tv12);
				 
				 TableRow blank1=new TableRow(this);
				 TextView tv1=new TextView(this);
				 tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
				 tv1.setText(" ");
				 blank1.addView(tv1);
				 
				 
				 
				 TableRow trblk=new TableRow(this);
				 TextView tvblank1=new TextView(this);
				 tvblank1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				 tvblank1.setTextColor(getResources().getColor(R.color.blue));
				 trblk.setBackgroundResource(R.drawable.tyback);
				 // Maps the type code to a label; a code not listed here leaves the header text
				 // empty, but the row is still added.
				 if(aae140.equals("11")){
					 tvblank1.setText("险种:"+"养老保险");
				 }
				 else if(aae140.equals("16")){
					 tvblank1.setText("险种:"+"机关养老保险");
				 }
				 else if(aae140.equals("21")){
					 tvblank1.setText("险种:"+"失业保险");
				 }
				 else if(aae140.equals("31")){
					 tvblank1.setText("险种:"+"医疗保险");
				 }		
				 else if(aae140.equals("32")){
					 tvblank1.setText("险种:"+"大额医疗保险");
				 }
				 else if(aae140.equals("33")){
					 tvblank1.setText("险种:"+"公务员补助");
				 }
				 else if(aae140.equals("41")){
					 tvblank1.setText("险种:"+"工伤保险");
				 }
				 else if(aae140.equals("51")){
					 tvblank1.setText("险种:"+"生育保险");
				 }
				 // The 20 top padding here and the 20 bottom padding on the end-time row frame
				 // each record as one card.
				 tvblank1.setPadding(6, 20, 0, 8);
				 trblk.addView(tvblank1);
				 
				 TableRow jfjs=new TableRow(this);//基数
				 TextView jfjs1=new TextView(this);
				 jfjs1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				 jfjs1.setTextColor(getResources().getColor(R.color.blue));
				 jfjs.setBackgroundResource(R.drawable.tyback1);
				 jfjs1.setText("缴费基数:"+aac041+"元");
				 jfjs1.setPadding(6, 0, 6, 8);
				 jfjs.addView(jfjs1);
				 
				 TableRow intime=new TableRow(this);
				 TextView intime1=new TextView(this);
				 intime1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				 intime1.setTextColor(getResources().getColor(R.color.blue));
				 intime.setBackgroundResource(R.drawable.tyback1);
				 intime1.setText("开始时间:"+aae041);
				 intime1.setPadding(6, 0, 0, 8);
				 intime.addView(intime1);
				 
				 TableRow outtime=new TableRow(this);
				 TextView outtime1=new TextView(this);
				 outtime1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				 outtime1.setTextColor(getResources().getColor(R.color.blue));
				 outtime.setBackgroundResource(R.drawable.tyback2);
				 outtime1.setText("结束时间:"+aae042);
				 outtime1.setPadding(6, 0, 0, 20);
				 outtime.addView(outtime1);
				 
				 TableRow zhuangtai=new TableRow(this);
				 TextView zhuangtai1=new TextView(this);
				 zhuangtai1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				 zhuangtai1.setTextColor(getResources().getColor(R.color.blue));
				 zhuangtai.setBackgroundResource(R.drawable.tyback1);
				 // The status code picks the label and, for "2" or "3", swaps the whole card's
				 // backgrounds. For example, with "3" the header gets tyzzcanbao1, the status,
				 // base and start rows get tyzzcanbao2, and the end row gets tyzzcanbao3. "1" or
				 // any other value keeps the tyback set.
				 if(aac031.equals("1")){
					 zhuangtai1.setText("参保状态:"+"正常参保");
				 }
				 else if(aac031.equals("2")){
					 zhuangtai1.setText("参保状态:"+"暂停参保");
					 trblk.setBackgroundResource(R.drawable.tycanbao1);
					 zhuangtai.setBackgroundResource(R.drawable.tycanbao2);
					 jfjs.setBackgroundResource(R.drawable.tycanbao2);
					 intime.setBackgroundResource(R.drawable.tycanbao2);
					 outtime.setBackgroundResource(R.drawable.tycanbao3);
				 }
				 else if(aac031.equals("3")){
					 zhuangtai1.setText("参保状态:"+"终止参保");
					 trblk.setBackgroundResource(R.drawable.tyzzcanbao1);
					 zhuangtai.setBackgroundResource(R.drawable.tyzzcanbao2);
					 jfjs.setBackgroundResource(R.drawable.tyzzcanbao2);
					 intime.setBackgroundResource(R.drawable.tyzzcanbao2);
					 outtime.setBackgroundResource(R.drawable.tyzzcanbao3);
				 }
				 zhuangtai1.setPadding(6, 0, 0, 8);
				zhuangtai.addView(zhuangtai1);

				 
				 
				// Display order differs from build order: the status row goes directly under the
				// header, ahead of the base and time rows.
				scroll.addView(blank1);
				scroll.addView(trblk);
				scroll.addView(zhuangtai);
				scroll.addView(jfjs);
				scroll.addView(intime); 
					
				scroll.addView(outtime);

				scroll.addView(blank);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Sends the person id and the insurance type taken from the launching intent. The
	 * ProgressDialog is final so the callbacks can dismiss it.
	 */
	public void query() {	
		String personid = myapplication.getPersonid();
		String aae140 = getIntent().getStringExtra("aae140");
		RequestParams params = new RequestParams();
		params.put("personid", personid);
		params.put("aae140", aae140);
		final ProgressDialog dialog = ProgressDialog.show(Query_canbaols.this, "查询中", "请稍等...", true);
		GetData.get(getString(R.string.cbls), params, new JsonHttpResponseHandler() {
							// Non-JSON error bodies are passed on to the JSON overload with a null
							// body, so the dialog is dismissed in one place.
							@Override
							public void onFailure(int statusCode, Throwable e, String content) {
								// An error body that is not JSON comes here
								onFailure(statusCode, e, (JSONObject) null);
							}

							@Override
							public void onFailure(int statusCode,
									Throwable e,
									JSONObject errorResponse) {
								dialog.dismiss();
								super.onFailure(statusCode, e, errorResponse);
							}

							@Override
							public void onSuccess(
									JSONObject response) {
								dialog.dismiss();
								try {
									// A response without "items" throws here; mData and the table
									// then stay unchanged, but the dialog is already gone.
									mData = response
											.getJSONArray("items");
									Query_canbaols.this.refreshListView();
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.query_canbaols);
	}

	@Override
	public void init() {
		startInject();
		// startInject runs before the title is set.
		getTitlebarView().setTitle("个人参保历史查询");
	}





}
