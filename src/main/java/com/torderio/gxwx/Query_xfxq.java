/*
 * Shows a list of charge records in a table, one record after another, under the title 门诊(药店)费用明细.
 * onCreate looks up the TableLayout and calls query, which sends the codeid from the launching
 * intent as a request parameter and shows a blocking progress dialog while the JSON reply is
 * awaited. A successful reply's items array is stored in mData, and refreshListView rebuilds the
 * whole table from it. A failed request or a reply it cannot parse ends in a one-button notice
 * dialog instead. mData is the state that the network callback and the rendering method share.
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
import com.dratania.ofa.http.asynchttpclient.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Query_xfxq extends BocopActivity {
	/**
	 * Receives every row that refreshListView builds; it is looked up in onCreate and cleared at
	 * the start of each rebuild.
	 */
	private TableLayout scroll; // 定义tablelayout
	/**
	 * Holds the items array of the last reply that parsed. It starts empty, so a rebuild before
	 * any reply draws nothing, and onSuccess replaces it as a whole rather than adding to it.
	 */
	private JSONArray mData = new JSONArray();	
	private MyApplication myapplication;
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById returns the table only if the layout chosen in setLayout is already the
		// content view at this point.
		scroll = (TableLayout) findViewById(R.id.yibaojiaofei);
		// The request is asynchronous, so onCreate returns before any rows exist; they appear when
		// the reply's callback runs refreshListView.
		query();
		myapplication = (MyApplication) getApplication();
		
	}
	
	
	
	@Override
	public void setLayout() {
		setTitleContentView(R.layout.query_yyxf);

	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("门诊(药店)费用明细");
	}
	/*
	 * 
	 * 刷新listview内容
	 */
	public void refreshListView() {			
		
		// Clearing first makes this a full rebuild. Calling it again with the same mData gives the
		// same rows rather than a second copy, and an empty mData leaves the table blank.
		scroll.removeAllViews();
		for (int i = 0; i < mData.length(); i++) {
			try {
				// getString throws JSONException when its key is absent, so one missing field in a
				// record skips that whole record through the catch below. Records before and after
				// it still render. Each complete record adds nine rows, so three records give 27
				// rows.
				final JSONObject jo = mData.getJSONObject(i);
				
				
				// Spacer rows: blank3 at 5sp opens each record and blank at 15sp closes it, which
				// separates consecutive records on screen.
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
				name.setBackgroundResource(R.drawable.tyback);
				name1.setText("姓名:"+ jo.getString("姓名"));
				name1.setEms(16);
				name1.setPadding(6, 20, 0, 8);
				name.addView(name1);
				
				TableRow leixing = new TableRow(this); // 就诊类型
				TextView jzlx = new TextView(this);
				jzlx.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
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
				sfid1.setPadding(6, 0, 0, 8);
				je.addView(sfid1);
				
				
				TableRow sfxl = new TableRow(this); // 收费细类
				TextView sfxl1 = new TextView(this);
				sfxl1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				sfxl1.setTextColor(getResources().getColor(R.color.blue));
				// The tyback background and the 20 top padding set this row apart as the first
				// data row of each record, since it is added right after the small spacer.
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
				
				
				
				
				TableRow fymc = new TableRow(this); // 费用名称
				// The charge name sits in a LinearLayout beside a separate label TextView instead
				// of being joined into one string. This lets the label and the value keep their
				// own padding.
				LinearLayout yy = new LinearLayout(this);
				TextView yyn = new TextView(this);
				yyn.setText("费用名称:");
				TextView uu = new TextView(this);
				uu.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				yyn.setTextColor(getResources().getColor(R.color.blue));
				uu.setTextColor(getResources().getColor(R.color.blue));
				yyn.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				fymc.setBackgroundResource(R.drawable.tyback1);
				uu.setText(jo.getString("费用名称"));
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
				jssj.setBackgroundResource(R.drawable.tyback1);
				jssj1.setText("结算时间:" + jo.getString("结算时间"));
				jssj.setBackgroundResource(R.drawable.tyback2);
				jssj1.setPadding(6, 0, 0, 20);
				jssj.addView(jssj1);
				
				TableRow zf = new TableRow(this); // 自付金额
				TextView zf1 = new TextView(this);
				zf1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				zf.setBackgroundResource(R.drawable.tyback1);
				zf1.setText("自付金额:" + jo.getString("自付金额")+"元");
				zf1.setPadding(6, 0, 0, 20);
				zf.addView(zf1);
				
				TableRow allpay = new TableRow(this); // 总费用
				TextView allpay1 = new TextView(this);
				allpay1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				allpay.setBackgroundResource(R.drawable.tyback1);
				allpay1.setText("总费用:" + jo.getString("总费用")+"元");
				allpay1.setPadding(6, 0, 0, 8);
				allpay.addView(allpay1);
				
								
			
				// 添加进tableLayout控件集合
				scroll.addView(blank3);
				// The order of these calls fixes the on-screen order: spacer, 收费细类, 医保类型, 费用名称,
				// 规格, 数量, 单价, 金额, spacer.
				scroll.addView(sfxl);
				scroll.addView(yblx);
				scroll.addView(fymc);
				scroll.addView(gg);
				scroll.addView(sl);
				scroll.addView(dj);
				scroll.addView(je);
				scroll.addView(blank);
				
			} catch (JSONException e) {
				// A bad record is only logged, and the loop moves on to the next index.
				e.printStackTrace();
			}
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
        // Shown as indeterminate; each JSON callback below dismisses it as its first step.
        final ProgressDialog dialog = ProgressDialog
				.show(this, "查询中", "请稍等...",
						true); // 显示程序对话框
        // The URL comes from the zymzxq string resource. The anonymous handler's callbacks run
        // when the reply arrives, after query has returned.
        GetData.get(getString(R.string.zymzxq),  params,  new JsonHttpResponseHandler() {  
        	 @Override
        	 public void onFailure(int statusCode, Throwable e, String content) {
        	 	// An error body that is not JSON comes here
        	 	onFailure(statusCode, e, (JSONObject) null);
        	 }

        	 @Override   
             public void onFailure(int statusCode,  Throwable e,  JSONObject errorResponse) {      
        		 	// Here dialog still names the outer ProgressDialog. The BocopDialog declared
        		 	// two lines down shadows it only from its declaration onward.
        		 	dialog.dismiss();
                    super.onFailure(statusCode,  e,  errorResponse); 
                    BocopDialog dialog=new BocopDialog(Query_xfxq. this,"提示", "很抱歉，网络异常！");
                    dialog.hideNegativeButton();
                    dialog.show();
             }   
             @Override   
                  public void onSuccess(JSONObject response) {
            	dialog.dismiss();
                 try  {   
                    // getJSONArray throws JSONException when items is missing or is not an array.
                    // That case goes to the parse-error notice in the catch, and mData keeps its
                    // earlier value.
                    mData = response.getJSONArray("items");
                    // An empty array shows the no-records notice but still falls through to
                    // refreshListView, which clears any rows shown earlier.
                    if(mData.length()==0||mData == null){
                    	BocopDialog dialog=new BocopDialog(Query_xfxq. this,"提示", "该查询无信息记录！");
                        dialog.hideNegativeButton();
                        dialog.show();
                    }
                    refreshListView();                   
                }  catch (JSONException e) {   
                     e.printStackTrace();   
                     BocopDialog notice = new BocopDialog(Query_xfxq.this, "提示", "解析数据出现异常："+e.getMessage());
                     notice.hideNegativeButton();
                     notice.show();
                 }   
             }  
        });  
    }  
}
