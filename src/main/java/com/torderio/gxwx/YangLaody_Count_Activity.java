/*
 * Fetches pension benefit records for the person id held by the application object and draws them
 * as rows in a TableLayout. onCreate calls count, which sends the request. onSuccess stores the
 * reply's "items02" array in mData and calls refreshListView. refreshListView clears the table,
 * adds a title row, a spacer row and a total row, then six rows for each record. The setLayout and
 * init overrides supply the layout and the title bar text.
 */
package com.torderio.gxwx;

import android.app.ProgressDialog;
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

/**
 * 个人养老待遇计算
 */
@SuppressWarnings("deprecation")
public class YangLaody_Count_Activity extends BocopActivity {
	


	private MyApplication myapplication;
	/**
	 * Records from the last successful reply. Until then it is an empty array, which would draw
	 * only the header rows and a total of 0.0.
	 */
	private JSONArray mData = new JSONArray();
	private JSONArray mData1 = new JSONArray();
	private String personid;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	private TableLayout scroll;
	/**
	 * Holds the current record's "aic230" code while its rows are built.
	 */
	String daiyulb;
	/**
	 * Running total of "aic142". It is set to 0 only when the field is created, so each call to
	 * refreshListView adds onto whatever the previous call left.
	 */
	double sum = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myapplication = (MyApplication) getApplication();
		// scroll must be looked up before count(), because the reply handler draws into it.
		scroll = (TableLayout) findViewById(R.id.scrollcount_dy);
		count();

		
	}
	


	@Override
	public void setLayout() {
		setTitleContentView(R.layout.activity_yanglaody__count);
	}



	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("个人养老待遇计算");
	}

	
	public void count(){
	
		// The person id comes from the application object and is sent as the only request
		// parameter.
		personid = myapplication.getPersonid();
			RequestParams params = new RequestParams();
			params.put("personid", personid);
			// Indeterminate dialog, dismissed first in each callback.
			final ProgressDialog dialog = ProgressDialog.show(
					YangLaody_Count_Activity.this, "查询中", "请稍等...", true);
GetData
		.get(getString(R.string.yanglaody_count), params, new JsonHttpResponseHandler() {
@Override
public void onFailure(int statusCode, Throwable e, String content) {
    // An error body that is not JSON comes here
    onFailure(statusCode, e, (JSONObject) null);
}


@Override
public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
	
	// On any failure the table is left unchanged and a generic network error is shown.
	dialog.dismiss();
	BocopDialog dialog1 = new BocopDialog(
			YangLaody_Count_Activity.this,
			"提示",
			"很抱歉，网络异常！");// 对话框
	dialog1.hideNegativeButton();
	dialog1.show();
	
	super.onFailure(statusCode, e, errorResponse);
}
@Override
public void onSuccess(JSONObject response) {
	
	dialog.dismiss();
	// A reply without "items02" throws JSONException: the table stays as it was and the error is shown.
	try {
		// 从response获取键名为items02的所有数据 
		mData =  response.getJSONArray("items02");
		// An empty array shows a "no records" dialog but still redraws, so the table shows the
		// headers and a zero total.
		if(mData.length()==0||mData==null)
		{
			BocopDialog dialog = new BocopDialog(
					YangLaody_Count_Activity.this, "提示","该查询无信息记录！");
			dialog.hideNegativeButton();
			dialog.show();
		}
		
		//刷新列表
		refreshListView();
	} catch (JSONException e) {
		e.printStackTrace();
		// The parser's message is added to the dialog text.
		BocopDialog dialog1 = new BocopDialog(YangLaody_Count_Activity.this, "提示", "解析数据出现异常："+e.getMessage());
		dialog1.hideNegativeButton();
		dialog1.show();
	}

}
});

}


//刷新表格内容的方法
public void refreshListView(){
    // 为scroll布局控件添加子视图view
	scroll.removeAllViews();
	
	
	//动态添加表格
	
	TableRow blank = new TableRow(this);
	// Title row in 20sp blue text.
	TextView blank1 = new TextView(this);
	blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
	blank.setBackgroundResource(R.drawable.tyback1);
	blank1.setTextColor(getResources()
			.getColor(R.color.blue));
	blank1.setText("养老保险退休待遇信息 ");
	blank.addView(blank1);
	
	
	
	// Spacer row; its 5sp blank text only adds a little height.
	TableRow blank3 = new TableRow(this);
	TextView blank4 = new TextView(this);
	blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP,5);
	blank3.setBackgroundResource(R.drawable.tyback1);
	
	blank4.setText(" ");
	blank3.addView(blank4);

	
	
	// An "aic142" that is not numeric text is left out of the total. For example, amounts "1200.5"
	// and "300" make the total line read 养老待遇金额合计:1500.5元.
	for (int j = 0; j < mData.length(); j++) {
		
			
			
			
			try {
				JSONObject jo = mData.getJSONObject(j);
				// The total loop has its own try, so a record missing other keys such as "aac001"
				// still counts toward the sum even though it is later left out of the rows.
				sum=sum+Double.parseDouble(jo.getString("aic142"));
				
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();

			}
		}
	
	//待遇金额合计
	TableRow zongshu = new TableRow(this);
	TextView zongshu_1 = new TextView(this);
	zongshu_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
	zongshu.setBackgroundResource(R.drawable.tyback1);
	zongshu_1.setTextColor(getResources()
			.getColor(R.color.blue));
	// The double is concatenated as text, so a whole total prints with ".0", for example 1500.0元.
	zongshu_1.setText("养老待遇金额合计:"+sum+"元");
	zongshu_1.setEms(16);
	zongshu_1.setPadding(6, 0, 0, 8);
	zongshu.addView(zongshu_1);
	
	
	// Header rows go in before the per-record rows, so the total shows above the details.
	scroll.addView(blank);
	scroll.addView(blank3);
	scroll.addView(zongshu);
	
	//表格1长度，循环遍历列表
	for (int i = 0; i < mData.length(); i++) {
		
			
			try {
				// If a record lacks any key read below, getString throws before any of its rows
				// are added, so that record is left out while later records still show.
				JSONObject jo = mData.getJSONObject(i);

				//个人编号
				TableRow year = new TableRow(this);
				TextView niandu = new TextView(this);
				niandu.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				 year.setBackgroundResource(R.drawable.tyback1);
				niandu.setTextColor(getResources()
						.getColor(R.color.blue));
				niandu.setText("个人编号:"+jo.getString("aac001"));
				niandu.setEms(16);
				niandu.setPadding(6, 15, 0, 8);
				year.addView(niandu);
				
				//待遇类别
				TableRow danweiname = new TableRow(this);
				TextView aab004 = new TextView(this);
				aab004.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				danweiname.setBackgroundResource(R.drawable.tyback1);
				aab004.setTextColor(getResources()
						.getColor(R.color.blue));
				daiyulb = jo.getString("aic230");
				// Codes "101", "102" and "501" map to fixed labels. Any other code is shown raw;
				// for example, "999" shows 待遇类别:999.
				if(daiyulb.equals("101"))
				{
					aab004.setText("待遇类别:基础养老金");
				}
				
				else if(daiyulb.equals("102"))
				{
					aab004.setText("待遇类别:个人帐户养老金");
				}
				else  if(daiyulb.equals("501"))
				{
					aab004.setText("待遇类别:过渡性养老金");
				}
				
				else{aab004.setText("待遇类别:"+jo.getString("aic230"));}
				aab004.setEms(16);
				aab004.setPadding(6, 0, 0, 8);
				danweiname.addView(aab004);
				
				
				//开始年月
				TableRow name = new TableRow(this);
				TextView name1 = new TextView(this);
				name1.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				name.setBackgroundResource(R.drawable.tyback1);
				name1.setTextColor(getResources()
						.getColor(R.color.blue));
				name1.setText("开始年月:"+jo.getString("aae041"));
				name1.setEms(16);
				name1.setPadding(6, 0, 0, 8);
				name.addView(name1);
				
				
				//终止年月
				TableRow bianhao = new TableRow(this);
				TextView aac001 = new TextView(this);
				aac001.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				bianhao.setBackgroundResource(R.drawable.tyback1);
				aac001.setTextColor(getResources()
						.getColor(R.color.blue));
				aac001.setText("终止年月:"+jo.getString("aae042"));
				aac001.setEms(16);
				aac001.setPadding(6, 0, 0, 8);
				bianhao.addView(aac001);
				
				//养老待遇金额
				TableRow shenfenzheng = new TableRow(this);
				TextView aac002 = new TextView(this);
				aac002.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				shenfenzheng.setBackgroundResource(R.drawable.tyback1);
				aac002.setTextColor(getResources()
						.getColor(R.color.blue));
				aac002.setText("养老待遇金额:"+jo.getString("aic142")+"元");
				aac002.setEms(16);
				aac002.setPadding(6, 0, 0, 8);
				shenfenzheng.addView(aac002);
				
				
				//分隔线
				
				TableRow xian = new TableRow(this);
				TextView xian_1 = new TextView(this);
				xian_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				xian.setBackgroundResource(R.drawable.tyback1);
				// The divider is an empty text view whose background is the xian1 drawable.
				xian_1.setBackgroundResource(R.drawable.xian1);
				xian_1.setText("");
				xian_1.setEms(16);
				xian_1.setPadding(6, 0, 0, 8);
				xian.addView(xian_1);
				
				

				// The rows are added in a different order from the one they are built in: the
				// amount comes before the start and end months, and the divider comes last.
				scroll.addView(year);
				scroll.addView(danweiname);
				scroll.addView(shenfenzheng);
				scroll.addView(name);
				scroll.addView(bianhao);
				scroll.addView(xian);
				

			} catch (JSONException e) {
				e.printStackTrace();

			}
		
			
	}
	
	
	

}

}
