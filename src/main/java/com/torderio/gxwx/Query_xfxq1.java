/*
 * Shows a list of charge records, titled 医院住院费用明细, as table rows fed twenty records at a time.
 * onCreate looks up the table, calls query to fetch every record for the intent's codeid, and
 * wires a pull-to-refresh listener. On success the full items array goes into mData, and
 * refreshListView(0,20) appends the first page. Each later pull runs GetDataTask, which after a
 * short pause appends the next twenty records and advances count. mData, count and the progress
 * dialog are fields shared by the network callbacks, the rendering method and the task.
 */
package com.torderio.gxwx;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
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

public class Query_xfxq1 extends BocopActivity {
	/**
	 * Rows are only ever appended here; nothing in this class clears the table, so each page adds
	 * below the pages already shown.
	 */
	private TableLayout scroll; // 定义tablelayout
	/**
	 * Holds the whole items array from the last reply that parsed. It is empty until then, so a
	 * pull before the reply sees length 0 and shows the no-more-data toast.
	 */
	private JSONArray mData = new JSONArray();	
	private MyApplication myapplication;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	/**
	 * Kept as a field so refreshListView can dismiss it after rendering; query assigns it before
	 * the request is sent.
	 */
	ProgressDialog dialog; 
	/**
	 * Index of the next record not yet shown. It starts at 20 because the success callback renders
	 * indices 0 to 19, and GetDataTask adds 20 after each page it appends.
	 */
	int count=20;  
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scroll = (TableLayout) findViewById(R.id.zhuyuan_xq1);
		query();
		myapplication = (MyApplication) getApplication();
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.mz);
		// Although this is wired after query starts, the request is asynchronous, so a pull can
		// arrive before the first page and then finds mData empty.
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						// A new task instance is made for each pull, since an AsyncTask instance
						// can be executed only once.
						new GetDataTask().execute();

					}
				});
		
	}
	
	
	
	@Override
	public void setLayout() {
		setTitleContentView(R.layout.zhuyuan_xq);

	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("医院住院费用明细");
	}
	
	
	/*
	 * 
	 * 刷新listview内容
	 */
	public void refreshListView(int j,int n) {			
		
		// Appends records j to n-1 without clearing the table. n may run past the end:
		// getJSONObject throws JSONException for an index beyond mData, which is caught, and the
		// loop goes on. With 25 records, refreshListView(20,40) shows records 20 to 24, and the
		// other 15 indices each fail and are skipped.
		for (int i = j; i < n; i++) {
			try {
				// getString below throws if a key is absent, so one missing field drops that whole
				// record while the rest of the page still renders.
				final JSONObject jo = mData.getJSONObject(i);
				
				
				TableRow blank = new TableRow(this); // 空行
				TextView blank1 = new TextView(this);
				blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				blank1.setText(" ");
				blank.addView(blank1);
				
				TableRow blank3 = new TableRow(this);
				TextView blank4 = new TextView(this);
				blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP,5);
				blank4.setText(" ");
				blank3.addView(blank4);
				
				TableRow name = new TableRow(this); // 姓名
				TextView name1 = new TextView(this);
				name1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				name1.setTextColor(getResources().getColor(R.color.blue));
				name.setBackgroundResource(R.drawable.tyback);
				name1.setText("姓名:"+ jo.getString("姓名"));
				name1.setEms(16);
				name1.setPadding(6, 20, 0, 8);
				name.addView(name1);
				
				TableRow leixing = new TableRow(this); // 就诊类型
				TextView jzlx = new TextView(this);
				jzlx.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				jzlx.setTextColor(getResources().getColor(R.color.blue));
				leixing.setBackgroundResource(R.drawable.tyback1);
				jzlx.setText("就诊类型:"+jo.getString("就诊类型"));                                       
				jzlx.setPadding(6, 0, 0, 8);
				leixing.addView(jzlx);

				TableRow yblx = new TableRow(this); // 医保类型

				TextView yyname1 = new TextView(this);
				yyname1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				yyname1.setTextColor(getResources().getColor(R.color.blue));
				yblx.setBackgroundResource(R.drawable.tyback1);
				yyname1.setText("医保类型:"+ jo.getString("医保类型"));
				yyname1.setPadding(6, 0, 6, 8);
				yblx.addView(yyname1);
				
				TableRow sfdl = new TableRow(this); // 收费大类
				TextView sfdl1 = new TextView(this);
				sfdl1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				sfdl1.setTextColor(getResources().getColor(R.color.blue));
				sfdl.setBackgroundResource(R.drawable.tyback1);
				sfdl1.setText("收费大类:" + jo.getString("收费大类"));
				sfdl1.setPadding(6, 0, 0, 8);
				sfdl.addView(sfdl1);
				
				TableRow je = new TableRow(this);   //金额
				TextView sfid1 = new TextView(this);
				sfid1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				sfid1.setTextColor(getResources().getColor(R.color.red));
				je.setBackgroundResource(R.drawable.tyback2);
				sfid1.setText("金额:" + jo.getString("金额") + "元");
				// The 20 bottom padding on the amount, the last data row added, leaves a gap
				// before the closing spacer.
				sfid1.setPadding(6, 0, 0, 20);
				je.addView(sfid1);
				
				
				TableRow sfxl = new TableRow(this); // 收费细类
				TextView sfxl1 = new TextView(this);
				sfxl1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				sfxl1.setTextColor(getResources().getColor(R.color.blue));
				sfxl.setBackgroundResource(R.drawable.tyback);
				sfxl1.setPadding(6, 20, 0, 8);
				sfxl1.setText("收费细类:" + jo.getString("收费细类"));
				sfxl.addView(sfxl1);

				
				
				TableRow dj = new TableRow(this); // 单价
				TextView pay1 = new TextView(this);
				pay1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				pay1.setTextColor(getResources().getColor(R.color.blue));
				dj.setBackgroundResource(R.drawable.tyback1);
				pay1.setText("单价:" + jo.getString("单价")+"元");
				pay1.setPadding(6, 0, 0, 8);
				dj.addView(pay1);
				
				TableRow sl = new TableRow(this);    //数量
				TextView sl1 = new TextView(this);
				sl1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				sl1.setTextColor(getResources().getColor(R.color.blue));
				sl.setBackgroundResource(R.drawable.tyback1);
				sl1.setText("数量:" + jo.getString("数量"));
				sl1.setPadding(6, 0, 0, 8);
				sl.addView(sl1);
				
				
				
				
				// Label and value are separate TextViews in one LinearLayout, so each keeps its
				// own padding instead of being joined into one string.
				TableRow fymc = new TableRow(this); // 费用名称
				LinearLayout yy = new LinearLayout(this);
				TextView yyn = new TextView(this);
				yyn.setText("费用名称:");
				TextView uu = new TextView(this);
				uu.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				yyn.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				yyn.setTextColor(getResources().getColor(R.color.blue));
				uu.setTextColor(getResources().getColor(R.color.blue));
				fymc.setBackgroundResource(R.drawable.tyback1);
				uu.setText(jo.getString("费用名称"));
				yyn.setSingleLine(false);
				uu.setPadding(0, 0, 6, 8);
				yyn.setPadding(6, 0, 0, 8);
				yy.addView(yyn);
				yy.addView(uu);
				fymc.addView(yy);
				
				
				
				
				TableRow gg = new TableRow(this); // 规格
				TextView gg1 = new TextView(this);
				gg1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				gg1.setTextColor(getResources().getColor(R.color.blue));
				gg.setBackgroundResource(R.drawable.tyback1);
				gg1.setText("规格:" + jo.getString("规格"));
				gg1.setPadding(6, 0, 0, 8);
				gg.addView(gg1);
				
				TableRow jssj = new TableRow(this); // 结算时间
				TextView jssj1 = new TextView(this);
				jssj1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				jssj1.setTextColor(getResources().getColor(R.color.blue));
				jssj.setBackgroundResource(R.drawable.tyback1);
				jssj1.setText("结算时间:" + jo.getString("结算时间"));
				jssj.setBackgroundResource(R.drawable.tyback2);
				jssj1.setPadding(6, 0, 0, 20);
				jssj.addView(jssj1);
				
				TableRow zf = new TableRow(this); // 自付金额
				TextView zf1 = new TextView(this);
				zf1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				zf1.setTextColor(getResources().getColor(R.color.blue));
				zf.setBackgroundResource(R.drawable.tyback1);
				zf1.setText("自付金额:" + jo.getString("自付金额")+"元");
				zf1.setPadding(6, 0, 0, 20);
				zf.addView(zf1);
				
				TableRow allpay = new TableRow(this); // 总费用
				TextView allpay1 = new TextView(this);
				allpay1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				allpay1.setTextColor(getResources().getColor(R.color.red));
				allpay.setBackgroundResource(R.drawable.tyback1);
				allpay1.setText("总费用:" + jo.getString("总费用")+"元");
				allpay1.setPadding(6, 0, 0, 8);
				allpay.addView(allpay1);
				
								
			
				// 添加进tableLayout控件集合
				scroll.addView(blank3);
				// The order of these calls fixes the on-screen order of each record: spacer, 收费细类,
				// 医保类型, 费用名称, 规格, 数量, 单价, 金额, spacer.
				scroll.addView(sfxl);
				scroll.addView(yblx);
				scroll.addView(fymc);
				scroll.addView(gg);
				scroll.addView(sl);
				scroll.addView(dj);
				scroll.addView(je);
				scroll.addView(blank);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This sits inside the loop, so the spinner closes after the first index is tried,
			// whether that record rendered or threw; later calls find it already closed. With zero
			// records, refreshListView(0,20) still iterates twenty times, so this runs even then.
			dialog.dismiss();
		}
	}
	
	
	 /**  
     * 请求查询数据  
     */     
    public  void query() {          
    	// getStringExtra returns null when the intent has no codeid; the value goes into the
    	// params as read, with no check.
    	String codeid=getIntent().getStringExtra("codeid");         
        RequestParams params = new RequestParams();
        params.put("codeid",codeid);
        new AsyncHttpClient();
        // Stored in the field so that refreshListView and the callbacks below dismiss this same
        // dialog.
        dialog = ProgressDialog
				.show(this, "查询中", "请稍等...",
						true); // 显示程序对话框
        GetData.get(getString(R.string.zymzxq),  params,  new JsonHttpResponseHandler() {  
        	 @Override
        	 public void onFailure(int statusCode, Throwable e, String content) {
        	 	// An error body that is not JSON comes here
        	 	onFailure(statusCode, e, (JSONObject) null);
        	 }

        	 @Override   
             public void onFailure(int statusCode,  Throwable e,  JSONObject errorResponse) {      
        		 	// Here dialog is still the ProgressDialog field; the BocopDialog declared two
        		 	// lines down shadows it only from there on.
        		 	dialog.dismiss();
                    super.onFailure(statusCode,  e,  errorResponse); 
                    BocopDialog dialog=new BocopDialog(Query_xfxq1. this,"提示", "很抱歉，网络异常！");
                    dialog.hideNegativeButton();
                    dialog.show();
             }   
             @Override   
                  public void onSuccess(JSONObject response) {
                 // The spinner is dismissed by refreshListView(0,20), or here on a reply without items.
                 try  {   
                    // getJSONArray throws JSONException when items is missing or is not an array,
                    // so control skips to the catch, and mData keeps its earlier value.
                    mData = response.getJSONArray("items");
                    // Inside this block dialog names the new BocopDialog, not the field. An empty
                    // array shows this notice and still reaches refreshListView(0,20).
                    if(mData.length()==0||mData == null){
                    	BocopDialog dialog=new BocopDialog(Query_xfxq1. this,"提示", "该查询无信息记录！");
                        dialog.hideNegativeButton();
                        dialog.show();
                    }
                    // Renders indices 0 to 19, which matches count's starting value of 20. With
                    // fewer records, the indices past the end fail and are skipped inside the
                    // loop.
                    refreshListView(0,20);                   
                }  catch (JSONException e) {   
                     e.printStackTrace();   
                     // The exception skips refreshListView, so the spinner is closed here instead.
                     // The BocopDialog declared in the if block above is out of scope, so dialog
                     // is the field.
                     dialog.dismiss();
                     BocopDialog dialog1=new BocopDialog(Query_xfxq1. this,"提示", "解析数据出现异常："+e.getMessage());
                     dialog1.hideNegativeButton();
                     dialog1.show();
                 }   
             }  
        });  
    }  
    
    
	/**
	 * 下拉刷新
	 * 
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				// This only delays onPostExecute by about half a second; nothing is fetched,
				// because the next page comes from mData already held in memory.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			
			// With 45 records, the first pull shows 20 to 39 and sets count to 40. The second
			// shows 40 to 44, skipping indices 45 to 59, and sets count to 60. The third finds 60
			// not below 45 and shows the toast. Either branch then resets the pull indicator.
			if(count<mData.length()){
				refreshListView(count,count+20);
				count=count+20;
			}else{
				Toast.makeText(getApplicationContext(), "没有更多数据！",Toast.LENGTH_SHORT).show();
			}

			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshScrollView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
}
