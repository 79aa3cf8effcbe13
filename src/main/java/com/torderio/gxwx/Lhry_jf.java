/*
 * Shows the medical (AAE140 31) and pension (AAE140 11) contribution periods for the current
 * person and lets the user open payment queries on them. onCreate wires the buttons and calls
 * query, which sends the person id to the lhrypanduan endpoint. A result of 1 leads to data_jf,
 * which loads the periods from lhry_time and hands them to refresh, and refresh fills the date
 * fields and shows each section. The range buttons send the shown range to Lhry_jiaofei, and the
 * single-month button sends the pension range to Lhry_danyue_jiaofei. The period buttons open
 * Shijianduan_select, whose result comes back through onActivityResult into the same date fields.
 */
package com.torderio.gxwx;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

/**
 * 流花社保缴费年月选择   养老 再 医疗
 *
 */
public class Lhry_jf extends BocopActivity 
{

	private LinearLayout yllbx;
	private LinearLayout ylbx;
	private boolean timeChanged = false;	
	/**
	 * Items from the query response. The array starts empty, so a response without items leaves
	 * the loop in query with nothing to do.
	 */
	private JSONArray mData = new JSONArray();
	private JSONArray mData1 = new JSONArray();
	private MyApplication myapplication;
	private boolean timeScrolled = false;
	private boolean queried = false;
	private boolean dataLoaded = false;
	Button shijianduan_yll;
	Button shijianduan_yl;
	Button yllBtn;
	Button ylBtn;
	TextView data1;
	TextView data2;
	TextView data3;
	TextView data4;
	TextView titleLabelA;
	TextView titleLabelB;
	Button danyue_yl;
	Button danyue_yll;
	/**
	 * Raw AAE041/AAE042 values of the medical period, set in refresh; s2 and e2 hold the pension
	 * period in the same form.
	 */
	String s1,e1;
	String s2,e2;
	String AAE140;
	private ImageView select_yll;
	private ImageView select_yl;
	private ImageView xian1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myapplication=(MyApplication) getApplication();
		yllbx=(LinearLayout) findViewById(R.id.yiliaobx);
		ylbx=(LinearLayout) findViewById(R.id.yanglaobx);
		data1=(TextView) findViewById(R.id.data1);
		data2=(TextView) findViewById(R.id.data2);
		data3=(TextView) findViewById(R.id.data3);
		data4=(TextView) findViewById(R.id.data4);
		yllBtn=(Button) findViewById(R.id.yll);
		ylBtn=(Button) findViewById(R.id.yl);
		danyue_yl=(Button) findViewById(R.id.danyue_yl);
		shijianduan_yl=(Button) findViewById(R.id.shijianduan_yl);
		shijianduan_yll=(Button) findViewById(R.id.shijianduan_yll);
		
		// The answer to query arrives asynchronously, so s1, e1, s2, e2 and the date fields stay
		// unset until refresh has run.
		query();
		danyue_yl.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
					// Sends the raw pension range rather than the shown text, because
					// Lhry_danyue_jiaofei splits ss1 and ee1 by character position into a
					// four-digit year and a month.
					Bundle date_yll=new Bundle();
					date_yll.putString("insurance", "11");
					date_yll.putString("ss1", s2);
					date_yll.putString("ee1", e2);
					Intent intent = new Intent(Lhry_jf.this, Lhry_danyue_jiaofei.class);
					intent.putExtras(date_yll);
					startActivity(intent);		
			}
		});		
		//选择医疗缴费开始、结束时间
		yllBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) {
				// begin and end here are the displayed text with 年 and 月, sent under type 1; the
				// single-month screen instead sends six-digit text under type 2.
				String begin=data1.getText().toString();
				String end=data2.getText().toString();
				Bundle yll=new Bundle();
				yll.putString("begin", begin);
				yll.putString("end", end);
				yll.putString("insurance", "31");
				yll.putString("type", "1");
				Intent intent1 = new Intent(Lhry_jf.this,Lhry_jiaofei.class);
				intent1.putExtras(yll);
				startActivity(intent1);
				
			}
		});	
		//选择养老缴费开始结束时间
		ylBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String begin=data3.getText().toString();
				String end=data4.getText().toString();
				Bundle yl=new Bundle();
				yl.putString("begin", begin);
				yl.putString("end", end);
				yl.putString("insurance", "11");
				yl.putString("type", "1");
				Intent intent1 = new Intent(Lhry_jf.this,Lhry_jiaofei.class);
				intent1.putExtras(yl);
				startActivity(intent1);				
			}
		});
		select_yll=(ImageView) findViewById(R.id.select_yll);
		//选择医疗包括在封存月份得开始结束月份
		shijianduan_yll.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Bundle date_yll=new Bundle();
				String startText=data1.getText().toString();
				String endText=data2.getText().toString();
				// Rebuilds the compact form from the shown text. 年 sits at index 4 and the month
				// at indices 5 and 6, so substring(0,4)+substring(5,7) drops both markers; this
				// needs a two-digit month in the displayed text.
				String startMonth=startText.substring(0, 4)+startText.substring(5, 7);
				String endMonth=endText.substring(0, 4)+endText.substring(5, 7);
				// s1 and e1 give the full range from the server, and ss1 and ee1 give the
				// selection currently shown.
				date_yll.putString("s1", s1);
				date_yll.putString("e1", e1);
				
				date_yll.putString("ss1", startMonth);
				date_yll.putString("ee1", endMonth);
				
				Intent intent = new Intent(Lhry_jf.this, Shijianduan_select.class);
				intent.putExtra("type", 1);
				intent.putExtras(date_yll);
				// Request code 100 is used here and 200 for pension, but onActivityResult tells
				// the two apart by result code 20 or 40 alone.
				startActivityForResult(intent, 100);			
			}
		});
		//选择养老缴费开始结束时间
		shijianduan_yl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle date_yll=new Bundle();
				
				String startText=data3.getText().toString();
				String endText=data4.getText().toString();
				String startMonth=startText.substring(0, 4)+startText.substring(5, 7);
				String endMonth=endText.substring(0, 4)+endText.substring(5, 7);
							
				date_yll.putString("s1", s2);
				date_yll.putString("e1", e2);
				
				date_yll.putString("ss1", startMonth);
				date_yll.putString("ee1", endMonth);
				
				Intent intent = new Intent(Lhry_jf.this, Shijianduan_select.class);
				intent.putExtra("type", 2);
				intent.putExtras(date_yll);
				startActivityForResult(intent, 200);					
			}
		});	
	}
	//首先查询是否在流花封存内
	public void query()
	{      
		   String personid=myapplication.getPersonid();
		   RequestParams params=new RequestParams();		 
		   params.put("personid", personid);	           
		   // Dismissed in both the success and the failure path, before any message dialog is
		   // shown.
		   final ProgressDialog dialog=ProgressDialog.show(this, "查询中","请稍等...",true); 
	       GetData.get(getString(R.string.lhrypanduan), params, new JsonHttpResponseHandler() {
			   @Override
			   public void onFailure(int statusCode, Throwable e, String content) {
			   	// An error body that is not JSON comes here
			   	onFailure(statusCode, e, (JSONObject) null);
			   }

			   
			   @Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
					// The dismiss must stay above the local BocopDialog declaration: from that
					// declaration on, the name dialog refers to the new dialog and no longer to
					// the progress dialog.
					dialog.dismiss();
					BocopDialog dialog = new BocopDialog(Lhry_jf.this, "提示", "很抱歉，网络异常！");
					dialog.hideNegativeButton();
					dialog.show();
				super.onFailure(statusCode, e, errorResponse);
			}

			@SuppressLint("NewApi")
			@Override				           
				public void onSuccess(JSONObject response) {
					dialog.dismiss();
					try {
						mData = response.getJSONArray("items");
					} catch (JSONException e1) 
					{
						e1.printStackTrace();
					}
					// Each pass reads the 結果 field of item 0. So a result of 1 calls data_jf once
					// per element of items, and any other value is shown as the message text.
					for(int i=0;i<mData.length();i++)
					{					
						try {
							String jieguo=mData.getJSONObject(0).getString("结果");
							if(jieguo.equals("1"))//在
							{
								data_jf();			
							}else if(!jieguo.equals("1"))//不在
							{
								BocopDialog dialog = new BocopDialog(Lhry_jf.this, "提示", jieguo);
								dialog.hideNegativeButton();
								dialog.show();
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}						
				}		
		});
	}	
	
	//查询养老、医疗时间段
	public void data_jf()
	{	   
		   String personid=myapplication.getPersonid();
		   RequestParams params=new RequestParams();		 
		   params.put("personid", personid);	           
		   final ProgressDialog dialog=ProgressDialog.show(this, "查询中","请稍等...",true); 
		   GetData.get(getString(R.string.lhry_time), params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Throwable e, String content) {
				// An error body that is not JSON comes here
				onFailure(statusCode, e, (JSONObject) null);
			}

			   
			@Override
			public void onFailure(int statusCode, Throwable e,
			JSONObject errorResponse) 
			{
				dialog.dismiss();
				BocopDialog dialog = new BocopDialog(Lhry_jf.this, "提示", "很抱歉，网络异常！");
				dialog.hideNegativeButton();
				dialog.show();
				super.onFailure(statusCode, e, errorResponse);
			}

					@Override
					public void onSuccess(JSONObject response) 
					{
						dialog.dismiss();
						try 
						{
							// If items is missing, mData1 keeps its previous contents. On the
							// first load that is the empty initial array, so refresh changes
							// nothing.
							mData1 = response.getJSONArray("items");
						} catch (JSONException e) 
						{
							e.printStackTrace();
						}
						super.onSuccess(response);

						// refresh runs only here, after the progress dialog is dismissed, so the
						// fields are filled only after a successful response.
						refresh();
					}
					
				});
	
	}
	//判断医疗显示与否
	
	public void refresh()
	{
		// Items whose AAE140 is neither 31 nor 11 are skipped, and a later item of the same type
		// overwrites the earlier range and text. A JSON error skips only that item.
		for(int i=0;i<mData1.length();i++)
		{						
			try 
			{
				JSONObject jo = mData1.getJSONObject(i);
				AAE140=jo.getString("AAE140");
				if(AAE140.equals("31"))//医疗保险类别
				{								
					s1=jo.getString("AAE041");
					e1=jo.getString("AAE042");
					// Turns the raw value into display text: the first four characters, then 年,
					// the rest, then 月. A month part 05 shows as 05月, which the period buttons
					// later cut back apart by position.
					String startdate = s1.substring(0, 4) + "年" + s1.substring(4) + "月";
					String enddate = e1.substring(0, 4) + "年" + e1.substring(4) + "月";
					yllbx.setVisibility(View.VISIBLE);
					data1.setText(startdate);
					data2.setText(enddate);						
				}
				else if(AAE140.equals("11"))//养老保险类别
				{					  
					s2=jo.getString("AAE041");
					e2=jo.getString("AAE042");
					String startdate = s2.substring(0, 4) + "年" + s2.substring(4) + "月";
					String enddate =e2.substring(0, 4) + "年" + e2.substring(4) + "月";
					ylbx.setVisibility(View.VISIBLE);
					data3.setText(startdate);
					data4.setText(enddate);										
				}
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}	
	}
	
	/**
	 * Sets the title bar text after startInject.
	 */
	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("缴费查询");
	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.query_lhry_jf);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Result code 20 carries the medical range and 40 the pension range. Any other result
		// code, including a cancel, leaves the fields as they are.
		if (resultCode == 20) {
			
			//yll
			String startdata = data.getExtras().getString("startdata");
			String enddata = data.getExtras().getString("enddata");
			data1.setText(startdata);
			data2.setText(enddata);
			
		}
		if (resultCode == 40) {
			
			//yl
			String startdata = data.getExtras().getString("startdata");
			String enddata = data.getExtras().getString("enddata");
			data3.setText(startdata);
			data4.setText(enddata);
			
		}
		
		
	}

}
