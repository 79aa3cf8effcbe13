/*
 * Shows a person's inpatient billing records for a date range as a paged table. On create, query()
 * sends the person id from the application object, the date1/date2 extras and the type "zhuyuan"
 * to the yyxf endpoint while a progress dialog is shown. onSuccess stores the whole "items" array
 * in mData and renders records 0 to 9. Each pull-to-refresh runs GetDataTask, which renders the
 * next ten records from mData, with count marking where the next page starts. refreshListView
 * turns each record into a block of TableRows in the zhuyuan1 table, ending with a button that
 * opens Query_xfxq2 for that record.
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
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Query_yyxf extends BocopActivity{

	 String zhuyuan;
	 private MyApplication myapplication;
	 /**
	  * Holds every record from the last successful response; later pages are read from it by
	  * index, not fetched again.
	  */
	 private JSONArray mData = new JSONArray();
	 PullToRefreshScrollView mPullRefreshScrollView;
	 ScrollView mScrollView;
	 /**
	  * Start index of the next page. It begins at 10 because onSuccess renders records 0 to 9, and
	  * onPostExecute adds 10 after each page, giving 10, 20, 30.
	  */
	 int count = 10;
	 private TableLayout scroll;
	 /**
	  * Progress dialog opened by query(); the response callbacks dismiss it, and refreshListView
	  * dismisses it again after each record it shows.
	  */
	 ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myapplication=(MyApplication) getApplication();
		scroll = (TableLayout) findViewById(R.id.zhuyuan1); 
		// Only sends the request; the rows are added later by the callbacks inside query().
		query();
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.mz);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new GetDataTask().execute();
			}
		});
	}
	
	@Override
	public void setLayout() {
		
		setTitleContentView(R.layout.zhuyuan);
	}
	@Override
	public void init() {
		startInject();
		this.getTitlebarView().setTitle("住院情况");
		
	}
	
	/**
	 * doInBackground only sleeps 500 ms and returns null, so a pull fetches nothing new;
	 * onPostExecute shows the next slice of mData already held in memory.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// With 25 records: count 10 renders 10–19 and becomes 20; 20 < 25 renders 20–29, where
			// 25–29 are out of range and skipped by the catch in refreshListView; count becomes
			// 30, and the next pull shows the toast.
			if(count<mData.length()){
				refreshListView(count, count+10);
				count+=10;
			}else{
				Toast.makeText(getApplicationContext(), "没有更多数据！", Toast.LENGTH_SHORT).show();
			}

			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	/**
	 * Builds and appends rows for records start to end-1. end is not clamped to mData.length():
	 * getJSONObject throws JSONException for an out-of-range index, and the per-record catch logs
	 * it and moves on. A missing key also throws and drops that whole record, because rows are
	 * added only after all of them are built.
	 */
	public void refreshListView(int start,int end){
		for(int i=start;i<end;i++){
			try {
				final JSONObject jo = mData.getJSONObject(i);
				// Tall 17 sp blank row, appended after the button as a gap before the next record.
				TableRow blank = new TableRow(this);
				TextView blank1 = new TextView(this);
				blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				blank1.setText(" ");
				blank.addView(blank1);				
							
				
				
				// Short 5 sp blank row, appended first to separate this record from the one above.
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
				name1.setText("姓名:"+jo.getString("姓名"));
				name1.setEms(16);
				name1.setPadding(6, 20, 0, 8);
				name.addView(name1);
				
				
				
				
				
				TableRow leixing = new TableRow(this);
				TextView jzlx = new TextView(this);
				jzlx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				jzlx.setTextColor(getResources().getColor(R.color.blue));
				leixing.setBackgroundResource(R.drawable.tyback1);
				jzlx.setText("就诊类型:"+jo.getString("就诊类型"));
				jzlx.setPadding(6, 0, 0, 8);
				leixing.addView(jzlx);
				
				
				TableRow yyname = new TableRow(this);
				// A LinearLayout puts the label and the value side by side inside one table cell,
				// with 6 px padding left of the label and 6 px right of the value.
				LinearLayout yy = new LinearLayout(this);
				TextView yyn = new TextView(this);
				yyn.setText("医院名称:");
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
		        intime1.setTextColor(getResources().getColor(R.color.blue));
		        intime.setBackgroundResource(R.drawable.tyback1);
		        intime1.setText("就诊入院时间:"+jo.getString("就诊入院时间"));
		        intime1.setPadding(6, 0, 0, 8);
		        intime.addView(intime1);		           
				
				
				//出院时间
				TableRow outtime = new TableRow(this);
		        TextView outtime1 = new TextView(this);
		        outtime1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		        outtime1.setTextColor(getResources().getColor(R.color.blue));
		        outtime.setBackgroundResource(R.drawable.tyback1);
		        outtime1.setText("就诊出院时间:"+jo.getString("就诊出院时间"));
		        outtime1.setPadding(6, 0, 0, 8);
		        outtime.addView(outtime1);	
				
				
				
				TableRow day = new TableRow(this);
		        TextView day1 = new TextView(this);
		        day1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		        day1.setTextColor(getResources().getColor(R.color.blue));
		        day.setBackgroundResource(R.drawable.tyback1);
		        day1.setPadding(6, 0, 0, 8);
		        day1.setText("天数:"+jo.getString("天数"));		        
		        day.addView(day1);
				
												
				
				TableRow grpay = new TableRow(this);
		        TextView pay1 = new TextView(this);
		        pay1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		        pay1.setTextColor(getResources().getColor(R.color.blue));
		        grpay.setBackgroundResource(R.drawable.tyback1);
		        pay1.setText("个人账户支付:"+jo.getString("个人账户支付")+"元");
		        pay1.setPadding(6, 0, 0, 8);
		        grpay.addView(pay1);
				
				
				
				TableRow mzh = new TableRow(this);
				TextView mzh1 = new TextView(this);
				mzh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				mzh1.setTextColor(getResources().getColor(R.color.blue));
		        mzh.setBackgroundResource(R.drawable.tyback1);
		        mzh1.setText("住院门诊号:"+jo.getString("住院门诊号"));
		        mzh1.setPadding(6, 0, 0, 8);
		        mzh.addView(mzh1);
				
				
				
				TableRow jssj = new TableRow(this);
				TextView jssj1 = new TextView(this);
				jssj1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				jssj1.setTextColor(getResources().getColor(R.color.blue));
				jssj.setBackgroundResource(R.drawable.tyback1);
				jssj1.setText("结算时间:"+jo.getString("结算时间"));
				jssj1.setPadding(6, 0, 0, 8);
				jssj.addView(jssj1);
				
				
				
				TableRow zf = new TableRow(this);
				TextView zf1 = new TextView(this);
				zf1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				zf1.setTextColor(getResources().getColor(R.color.blue));
				zf.setBackgroundResource(R.drawable.tyback1);
				zf1.setText("自付金额:"+jo.getString("自付金额")+"元");
				zf1.setPadding(6, 0, 0, 8);
				zf.addView(zf1);
				
				
				
				TableRow allpay = new TableRow(this);
		        TextView allpay1 = new TextView(this);
		        allpay1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		        // Total cost is the only value drawn in red; every other field is blue.
		        allpay1.setTextColor(getResources().getColor(R.color.red));
		        allpay.setBackgroundResource(R.drawable.tyback1);
		        allpay1.setText("总费用:"+jo.getString("总费用")+"元");
		        allpay1.setPadding(6, 0, 0, 8);
		        allpay.addView(allpay1);
				
							
				
				
				LinearLayout Btn1 = new LinearLayout(this);//线性布局
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
				Button Btn_1 = new Button(this);			//增加按钮	
				
				Btn_1.setText("详情");
				Btn_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				Btn_1.setGravity(Gravity.CENTER);
				Btn1.setBackgroundResource(R.drawable.tyback2);//线性布局添加背景
				Btn_1.setBackgroundResource(R.drawable.btn1);//按钮背景
				Btn1.setPadding(6, 0, 6, 20);
				Btn1.addView(Btn_1, lp);
				
				
				
				// jo is final and captured in each iteration, so each button sends the 住院门诊号 of
				// its own record, not of the last record built.
				Btn_1.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						 Intent intent =new Intent();//获取要传递的intent对象
			    		 intent.setClass(Query_yyxf.this, Query_xfxq2.class);
			    		 Bundle bundle = new Bundle();
			    		    try {
								// If the key is missing, the exception is only logged and
								// Query_xfxq2 opens with no codeid extra.
								bundle.putString("codeid", jo.getString("住院门诊号"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
			    		 intent.putExtras(bundle);
			    		 startActivity(intent);						
					}
				});
				

				
				String personName = jo.getString("姓名");//空响应页面
				// A record with an empty 姓名 is treated as a no-result response: it shows a notice
				// dialog, and the rows built above are never added.
				if(personName.equals("")){
						BocopDialog dialog = new BocopDialog(this,"提示","该查询无信息记录！");
						dialog.hideNegativeButton();
						dialog.show();
					 }else{
				    
					 // Rows are added in a different order from the one they were built in:
					 // settlement time comes after total cost, followed by the button and the
					 // trailing blank row.
					 scroll.addView(blank3);//空行
					 scroll.addView(name);//姓名
						scroll.addView(leixing);//就诊类型
						
						scroll.addView(yyname);//医院名称
						scroll.addView(intime);//就诊入院时间
						scroll.addView(outtime);//就诊出院时间
						scroll.addView(day);//天数
						scroll.addView(grpay);//个人账户支付
						scroll.addView(zf);//自付金额
						scroll.addView(allpay);//总费用	
						scroll.addView(jssj);//结算时间
						scroll.addView(Btn1);					 
								
						scroll.addView(blank);
						// This is the progress-dialog field, not the BocopDialog local from the
						// other branch.
						dialog.dismiss();
				}
				}catch (JSONException e) {
						e.printStackTrace();
					}
			}
									
	}
	     
		
		public void query(){			
			// The person id comes from application state and the date range from the launching
			// activity's extras; when those extras are absent, both dates are null.
			String personid = myapplication.getPersonid();
			Intent intent=getIntent();
			String date1 = intent.getStringExtra("date1");
			String date2 = intent.getStringExtra("date2");		
			RequestParams params = new RequestParams();
			params.put("personid",personid);
			params.put("datebegin", date1);
			params.put("dateend", date2);
			params.put("leixing","zhuyuan");		
			dialog = ProgressDialog.show(this, "查询中", "请稍等...", true);
			GetData.get(getString(R.string.yyxf),params,new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Throwable e, String content) {
					// An error body that is not JSON comes here
					onFailure(statusCode, e, (JSONObject) null);
				}


				// Handles both error shapes, because the String overload forwards here. The
				// progress dialog is closed before the error dialog opens, and the local named
				// dialog hides the field from its declaration on.
				@Override
		         public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				 dialog.dismiss();
				 super.onFailure(statusCode, e, errorResponse);			
				 BocopDialog dialog = new BocopDialog(Query_yyxf.this,"提示","很抱歉，网络异常！");
				 dialog.hideNegativeButton();
				 dialog.show();
				 		 }
				@Override
				public void onSuccess(JSONObject response) {				
					dialog.dismiss();
					try {
						// A response without an items array throws here; the exception is logged
						// and the table stays empty.
						mData=response.getJSONArray("items");
						// After the notice, refreshListView(0,10) still runs; with an empty array
						// every index throws and is skipped, so nothing is added.
						if(mData.length()==0||mData==null){//空响应页面
							BocopDialog dialog = new BocopDialog(Query_yyxf.this,"提示","该查询无信息记录！");
							dialog.hideNegativeButton();
							dialog.show();
						}
						// Renders the first page, which is why count starts at 10.
						refreshListView(0,10);
					} catch (JSONException e) {
						e.printStackTrace();
						}
					}
				});			
			}				
		}
