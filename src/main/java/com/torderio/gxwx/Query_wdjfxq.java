/*
 * Shows a person's payment-detail records fetched from a server and adds them to a table ten at a
 * time. The flow starts in onCreate, which calls query(). Its success callback stores the "items"
 * array in mData and renders records 0 to 9. After that, each pull-to-refresh runs GetDataTask,
 * which waits briefly and then renders the next ten records through refreshListView. The field
 * count is the index of the first record not yet shown, so only the UI thread reads or changes it
 * and mData.
 */
package com.torderio.gxwx;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import com.torderio.gxwx.ui.pulltorefresh.PullToRefreshBase;
import com.torderio.gxwx.ui.pulltorefresh.PullToRefreshScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Query_wdjfxq extends BocopActivity {
	LinearLayout linearLayout_wdjf;
	private TableLayout scroll;
	/**
	 * Starts as an empty array, so a pull made before any successful response finds nothing to
	 * add.
	 */
	private JSONArray mData = new JSONArray();
	PullToRefreshScrollView mPullRefreshScrollView ;
	private MyApplication myapplication;

	/**
	 * Starts at 10 because query() renders records 0 to 9 first; each later batch moves it forward
	 * by 10.
	 */
	int count=10;
	/**
	 * Posted after a batch is appended, so the view scrolls 300 pixels down toward the newly added
	 * rows.
	 */
	private Runnable scrollDownTask = new Runnable(){
		@SuppressWarnings("deprecation")
		public void run() {
		mPullRefreshScrollView.scrollBy(0, 300);
		}
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myapplication = (MyApplication) getApplication();
		linearLayout_wdjf = (LinearLayout) this.findViewById(R.id.linearLayout_wdjf);
		scroll = (TableLayout) findViewById(R.id.wdjfxq);
		// The request is asynchronous, so its callbacks run later on the UI thread, not inside
		// this call.
		query();
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_wdjf);
		// 设置下拉刷新的监听
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new GetDataTask().execute();
		}
			});
	}

	// 稍作延时后追加下一批（10条）记录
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
			// Example with 25 records: the first pull renders 10 to 19 and count becomes 20, the
			// second renders 20 to 29 and count becomes 30, and the third shows the no-more-data
			// toast.
			if (count<mData.length()) {
				refreshListView(count, count+10, 2); 
				count+=10;
			} else {
				Toast.makeText(getApplicationContext(), "没有更多数据！", Toast.LENGTH_SHORT).show();
			}
			// Runs in both branches so the pull indicator is always reset.
			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	/**
	 * Appends records in the range [start, end) to the table. mode 2 also scrolls down afterwards.
	 * Indexes past the end of mData make getJSONObject throw. The catch skips that index and the
	 * loop goes on, so the last batch can safely run over the end.
	 */
	public void refreshListView(int start,int end,int mode){
		for (int i=start;i < end; i++) {
			JSONObject jo;
			try {
				// Every field is read before any row is added to the table. A record with a
				// missing key throws first and adds nothing, rather than leaving a partial record
				// on screen.
				jo = mData.getJSONObject(i);
				TableRow blank=new TableRow(this);
				TextView blank1=new TextView(this);
				blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				blank1.setText(" ");
				blank.addView(blank1);
				// A thin 5sp spacer that is placed above each record's header row.
				TableRow blank3=new TableRow(this);
				TextView blank4=new TextView(this);
				blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP,5f);
				blank4.setText(" ");
				blank3.addView(blank4);
				
				TableRow xz=new TableRow(this);
				TextView xz1=new TextView(this);
				xz1.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				xz1.setTextColor(getResources().getColor(R.color.blue));
				xz.setBackgroundResource(R.drawable.tyback);
				// Maps the code in aae140 to an insurance-type label. A code not listed here
				// leaves the header row with no text.
				String aae140 = jo.getString("aae140");
				if(aae140.equals("11")){
					xz1.setText("险种:"+"养老保险");
				}
				else if(aae140.equals("16")){
					xz1.setText("险种:"+"机关养老保险");
				}
				else if(aae140.equals("21")){
					xz1.setText("险种:"+"失业保险");
				}
				else if(aae140.equals("31")){
					xz1.setText("险种:"+"医疗保险");
				}
				else if(aae140.equals("32")){
					xz1.setText("险种:"+"大额医疗保险");
				}
				else if(aae140.equals("33")){
					xz1.setText("险种:"+"公务员补助");
				}
				else if(aae140.equals("41")){
					xz1.setText("险种:"+"工伤保险");
				}
				else if(aae140.equals("51")){
					xz1.setText("险种:"+"生育保险");
				}
				else if(aae140.equals("13")){
					xz1.setText("险种:"+"企业年金");
				}
				else if(aae140.equals("34")){
					xz1.setText("险种:"+"个人自付补助");
				}
				else if(aae140.equals("35")){
					xz1.setText("险种:"+"离休医疗统筹");
				}
				else if(aae140.equals("36")){
					xz1.setText("险种:"+"二乙医疗统筹");
				}
				else if(aae140.equals("37")){
					xz1.setText("险种:"+"单建统筹");
				}
				else if(aae140.equals("38")){
					xz1.setText("险种:"+"门诊附加险");
				}
				else if(aae140.equals("39")){
					xz1.setText("险种:"+"住院医疗补助险");
				}
				else if(aae140.equals("61")){
					xz1.setText("险种:"+"居保险种");
				}
				//为布局添加控件
				xz1.setPadding(6, 20, 0, 8);
				xz.addView(xz1);
				//设置单位名称
				TableRow dyks=new TableRow(this);
				// The label and the value sit in a horizontal LinearLayout, so they share one
				// table cell instead of forming two table columns.
				LinearLayout tt=new LinearLayout(this);
				//单位
				TextView dw=new TextView(this);
				dw.setText("单位名称:");
				dw.setTextColor(getResources().getColor(R.color.blue));
				//具体的单位名称的内容
				TextView dyks1=new TextView(this);
				dw.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				dyks1.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				dyks1.setTextColor(getResources().getColor(R.color.blue));
				dyks.setBackgroundResource(R.drawable.tyback1);
				dyks1.setText(jo.getString("单位名称"));
				//为布局添加控件
				dw.setPadding(6, 0, 0, 0);
				dyks1.setPadding(6, 0, 0, 8);
				tt.addView(dw);
				tt.addView(dyks1);
				dyks.addView(tt);
				//设置费款所属期
				TableRow q=new TableRow(this);
				TextView qq=new TextView(this);
				qq.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				qq.setTextColor(getResources().getColor(R.color.blue));
				q.setBackgroundResource(R.drawable.tyback1);
				qq.setText("费款所属期:"+jo.getString("费款所属期"));
				//为布局添加控件
				qq.setPadding(6, 0, 0, 8);
				q.addView(qq);
				//设置缴费类型
				TableRow a=new TableRow(this);
				TextView aa=new TextView(this);
				aa.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				aa.setTextColor(getResources().getColor(R.color.blue));
				a.setBackgroundResource(R.drawable.tyback1);
				aa.setText("缴费类型:"+jo.getString("缴费类型"));
				//为布局添加控件
				aa.setPadding(6, 0, 0, 8);
				a.addView(aa);
				//设置缴费基数
				TableRow b=new TableRow(this);
				TextView bb=new TextView(this);
				bb.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				bb.setTextColor(getResources().getColor(R.color.blue));
				b.setBackgroundResource(R.drawable.tyback1);
				bb.setText("缴费基数:"+jo.getString("缴费基数")+"元");
				//为布局添加控件
				bb.setPadding(6, 0, 0, 8);
				b.addView(bb);
				//设置单位应缴
				TableRow c=new TableRow(this);
				TextView cc=new TextView(this);
				cc.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				cc.setTextColor(getResources().getColor(R.color.blue));
				c.setBackgroundResource(R.drawable.tyback1);
				cc.setText("单位应缴:"+jo.getString("单位应缴")+"元");
				//为布局添加控件
				cc.setPadding(6, 0, 0, 8);
				c.addView(cc);
				//设置个人应缴
				TableRow d=new TableRow(this);
				TextView dd=new TextView(this);
				dd.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				dd.setTextColor(getResources().getColor(R.color.blue));
				d.setBackgroundResource(R.drawable.tyback1);
				dd.setText("个人应缴:"+jo.getString("个人应缴")+"元");
				//为布局添加控件
				dd.setPadding(6, 0, 0, 8);
				d.addView(dd);
				//设置应缴合计
				TableRow e=new TableRow(this);
				TextView ee=new TextView(this);
				ee.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				ee.setTextColor(getResources().getColor(R.color.blue));
				e.setBackgroundResource(R.drawable.tyback1);
				ee.setText("应缴合计:"+jo.getString("应缴合计")+"元");
				//为布局添加控件
				ee.setPadding(6, 0, 0, 8);
				e.addView(ee);
				TableRow f=new TableRow(this);
				TextView ff=new TextView(this);
				ff.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				ff.setTextColor(getResources().getColor(R.color.blue));
				f.setBackgroundResource(R.drawable.tyback1);
				ff.setText("单位部分划个帐:"+jo.getString("单位部分划个帐")+"元");
				//为布局添加控件
				ff.setPadding(6, 0, 0, 8);
				f.addView(ff);
				TableRow g=new TableRow(this);
				TextView gg=new TextView(this);
				gg.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				gg.setTextColor(getResources().getColor(R.color.blue));
				g.setBackgroundResource(R.drawable.tyback1);
				gg.setText("个人部分划个帐:"+jo.getString("个人部分划个帐")+"元");
				//为布局添加控件
				gg.setPadding(6, 0, 0, 8);
				g.addView(gg);
				TableRow h=new TableRow(this);
				TextView hh=new TextView(this);
				hh.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				hh.setTextColor(getResources().getColor(R.color.blue));
				h.setBackgroundResource(R.drawable.tyback1);
				hh.setText("单位缴费标志:"+jo.getString("单位缴费标志"));
				//为布局添加控件
				hh.setPadding(6, 0, 0, 8);
				h.addView(hh);
				TableRow i1=new TableRow(this);
				TextView ii=new TextView(this);
				ii.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				ii.setTextColor(getResources().getColor(R.color.blue));
				// The last field row uses a different background (tyback2) and more bottom padding
				// to close off the record's block.
				i1.setBackgroundResource(R.drawable.tyback2);
				ii.setText("个人缴费标志:"+jo.getString("个人缴费标志"));
				//为布局添加控件
				ii.setPadding(6, 0, 0, 20);
				i1.addView(ii);
				//把本条记录的各个控件添加到界面上
				scroll.addView(blank3);
				scroll.addView(xz);
				scroll.addView(dyks);
				scroll.addView(q);
				scroll.addView(a);
				scroll.addView(b);
				scroll.addView(c);
				scroll.addView(d);
				scroll.addView(e);
				scroll.addView(f);
				scroll.addView(g);
				scroll.addView(h);
				scroll.addView(i1);
				scroll.addView(blank);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A Handler made here uses the UI thread's looper. Posting lets the scroll run after the
		// new rows have been added to the table.
		if(mode==2){
			Handler sdf = new Handler();
			sdf.post(scrollDownTask); 
		}
	}
	public void query() {
		// The request is keyed by the person id held by the application and by the "LX" extra of
		// the launching intent.
		String personid=myapplication.getPersonid();
		String LX=getIntent().getStringExtra("LX");
		RequestParams params = new RequestParams();
		params.put("personid", personid);
		params.put("LX", LX);
		// Shown until one of the callbacks below dismisses it.
		final ProgressDialog dialog = ProgressDialog.show(this, "查询中",
				"请稍等...", true);
		GetData.get(getString(R.string.wdjfxq), params,
				new JsonHttpResponseHandler() {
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
					}
					@Override
					public void onSuccess(JSONObject response) {
						// Dismissed before parsing, so a malformed response does not leave the
						// dialog on screen.
						dialog.dismiss();
						try {
							// If "items" is missing, the exception is caught and mData stays
							// empty. Nothing is rendered, and later pulls show only the
							// no-more-data toast.
							mData=response.getJSONArray("items");
							// Renders at most the first ten records (mode 1, no scroll). Fewer
							// items are handled by the catch inside refreshListView.
							refreshListView(0, 10, 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	 @Override
	    public void setLayout() {
	        // 加载布局文件
		 	setTitleContentView(R.layout.query_wdjfxq);
	    }
	    @Override
	    public void init() {
	        // 开启注解
	        startInject();
	        // 设置标题内容
	        getTitlebarView().setTitle("个人缴费信息明细");
	    }
}
