/*
 * Shows a social-insurance contribution quote. onCreate reads a type, a begin/end period and an
 * insurance code from the launching Intent, binds the views and runs query once. query sends those
 * values, the logged-in person id and a scale taken from the grade label, then hands the returned
 * "items" array to refresh, which fills the text views. Tapping the grade row opens Dangci_lhry,
 * and the grade it returns is written to the label before query runs again. query reads the dc1
 * label, and refresh reads the mData array that the last successful response stored.
 */
package com.torderio.gxwx;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class Lhry_jiaofei extends BocopActivity {
	private boolean timeChanged = false;
	private boolean timeScrolled = false;
	private JSONArray mData = new JSONArray();
	private JSONArray mData1 = new JSONArray();
	TextView data1,data2;
	TextView xianzhong,jfjs,grhz,lx,dc1,gryj,dangc;
	private ImageView select_yl, select_yll, xian1;
	private LinearLayout ylbx, yllbx;
	String type,begin,end,insurance;
	String e1,e2,s1,s2;
	String[] lhry_dangci;
	LinearLayout dangci;
	public static Lhry_jiaofei instance = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		Intent intent=getIntent();
		type=intent.getStringExtra("type");
		begin=intent.getStringExtra("begin");
		end=intent.getStringExtra("end");
		// For type "1", begin and end must have at least seven characters, with the year at 0–3
		// and the month at 5–6. For example, "2015-03-01" becomes "201503"; query later sends that
		// compact form.
		if(type.equals("1"))
		{
			beginYearMonth=begin.substring(0,4)+begin.substring(5,7);
			endYearMonth=end.substring(0,4)+end.substring(5,7);			
		}		
		insurance=intent.getStringExtra("insurance");
		if(type.equals("2"))
		{
			select_yll.setVisibility(View.GONE);
			data2.setVisibility(View.GONE);
		}
		myapplication=(MyApplication) getApplication();
		data1=(TextView) findViewById(R.id.data1);
		data2=(TextView) findViewById(R.id.data2);
		xianzhong=(TextView) findViewById(R.id.xianzhong);
		xian1=(ImageView) findViewById(R.id.xian1);
		jfjs=(TextView) findViewById(R.id.jfjs_1);
		grhz=(TextView) findViewById(R.id.grhz_1);
		lx=(TextView) findViewById(R.id.lx_1);
		dc1=(TextView) findViewById(R.id.dc);
		gryj=(TextView) findViewById(R.id.gryj);	
		dangci=(LinearLayout) findViewById(R.id.danci);
		// query runs only after dc1 and myapplication are set, because it reads the grade label
		// text and the person id.
		query();
		
		dangci.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Lhry_jiaofei.this, Dangci_lhry.class);
				// onActivityResult checks only the result code, never this request code of 100.
				startActivityForResult(intent, 100);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes 1 to 5 all run the same steps; any other code, including a cancel (0),
		// leaves the label and the shown data unchanged.
		if (1 == resultCode) {
			Bundle b = data.getExtras();
			String dc = b.getString("dc");
			dc1.setText(dc + "%");
			query();
		}
		if (2 == resultCode) {
			Bundle b = data.getExtras();
			String dc = b.getString("dc");
			dc1.setText(dc + "%");
			query();
		}

		if (3 == resultCode) {
			Bundle b = data.getExtras();
			String dc = b.getString("dc");
			dc1.setText(dc + "%");
			query();
		}

		if (4 == resultCode) {
			Bundle b = data.getExtras();
			String dc = b.getString("dc");
			dc1.setText(dc + "%");
			query();
		}

		if (5 == resultCode) {
			Bundle b = data.getExtras();
			String dc = b.getString("dc");
			dc1.setText(dc + "%");
			query();
		}		
	}	

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("社保缴费");
	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.lhry_jiaofei);
	}
	
	String beginYearMonth,endYearMonth;
	private MyApplication myapplication;
	String AAE140;
	int index;	
	/**
	 * Drops the last character of the label (the "%") and maps "100", "90", "80", "70" or "60" to
	 * a scale of "1" to "0.6", so "80%" sends scale "0.8"; any other value sends no scale. The
	 * label must be non-empty, or substring throws.
	 */
	public void query() {
		RequestParams params=new RequestParams();
		String dc=dc1.getText().toString();
		dc=dc.substring(0, dc.length()-1);
		if(dc.equals("100")){
			params.put("scale", "1");
		}
		if(dc.equals("90")){
			params.put("scale", "0.9");
		}
		if(dc.equals("80")){
			params.put("scale", "0.8");
		}
		if(dc.equals("70")){
			params.put("scale", "0.7");
		}
		if(dc.equals("60")){
			params.put("scale", "0.6");
		}		
		final String personid = myapplication.getPersonid();
		params.put("personid", personid);
		// Type "1" sends the compact year-months computed in onCreate; any other type sends begin
		// and end exactly as they arrived in the Intent.
		if(type.equals("1"))
		{
			params.put("begin", beginYearMonth);
			params.put("end", endYearMonth);			
		}
		else {
			params.put("begin", begin);
			params.put("end", end);
		}				
		params.put("insurance", insurance);
		final ProgressDialog dialog = ProgressDialog.show(this, "查询中",
				"请稍等...", true);		
		GetData.get(getString(R.string.lhry_jiaofei), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable e, String content) {
						// An error body that is not JSON comes here
						onFailure(statusCode, e, (JSONObject) null);
					}

					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
						dialog.dismiss();	
						super.onFailure(statusCode, e, errorResponse);
						BocopDialog dialog = new BocopDialog(
								Lhry_jiaofei.this, "提示",
								"很抱歉，网络异常！");
						dialog.hideNegativeButton();
						dialog.show();					
					}
					@Override
					@SuppressLint("NewApi")
					public void onSuccess(JSONObject response) {						
						dialog.dismiss();
						try {													
							// A response without an "items" array goes to the catch block and
							// shows the parse error; the views are not refreshed.
							mData = response.getJSONArray("items");
							refresh();
						} catch (JSONException e2) {
							// 解析失败
							e2.printStackTrace();
							BocopDialog dialog = new BocopDialog(Lhry_jiaofei.this, "提示", "解析数据出现异常："+e2.getMessage());
							dialog.hideNegativeButton();
							dialog.show();
						}
					};					

				});

	}

	/**
	 * Writes each item into the same views, so when there are several items, the last item's
	 * values stay on screen. Months arrive as "YYYYMM", so "201503" shows as "2015年03月". A JSON
	 * error on one item is logged and the loop moves on.
	 */
	public void refresh() {
		for (int i = 0; i < mData.length(); i++) {
			try {
				JSONObject jo = mData.getJSONObject(i);
				
				String xz=jo.getString("险种");
				String jfjs1=jo.getString("缴费基数");
				String grhz1=jo.getString("个人划账");
				String lx1=jo.getString("利息");
				String gryj1=jo.getString("个人应缴");
				String end=jo.getString("核定结束年月");
				String start=jo.getString("核定开始年月");
				String s=start.substring(0, 4)+"年"+start.substring(4)+"月";
				String e=end.substring(0,4)+"年"+end.substring(4)+"月";
				data1.setText(s);
				data2.setText(e);
				jfjs.setText(jfjs1 + "元");
				grhz.setText(grhz1 + "元");
				lx.setText(lx1 + "元");
				gryj.setText(gryj1+"元");			
				// Only codes "11" and "31" set the insurance name; any other code leaves the
				// previous text.
				if(xz.equals("11")){
					xianzhong.setText("养老保险");
				}else if(xz.equals("31")){
					xianzhong.setText("医疗保险");
				}
				
			} catch (JSONException e2) {
				// 解析失败
				e2.printStackTrace();
			}
		}
	}	
}
