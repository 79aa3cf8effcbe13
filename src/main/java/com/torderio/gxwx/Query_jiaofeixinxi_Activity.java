/*
 * Shows a paged table of one person's payment records fetched from the server, in one of three
 * query modes chosen by the "button_index" intent extra. onCreate picks the mode, runs that mode's
 * query for page 1, and wires the two buttons to step the shared page counter and rerun the same
 * query. Each query sends the person id from the application object and the page number, plus
 * filters read from the intent in two of the modes, to the endpoint named by
 * R.string.jiaofeixinxi. On success the handler stores "pagecount" in totalPage and "items" in
 * mData, calls refreshListView to rebuild the table from mData, then enables or disables the
 * buttons by comparing page with totalPage.
 */
package com.torderio.gxwx;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

	public class Query_jiaofeixinxi_Activity extends BocopActivity{	
		private MyApplication myapplication;		
		/**
		 * Records of the most recently received page; refreshListView draws only from this, so
		 * each success handler assigns it before redrawing. It starts as an empty array.
		 */
		private JSONArray mData = new JSONArray();	
		private Button nextButton;	
		private Button exButton;	
		/**
		 * Table that refreshListView clears and refills; onCreate assigns it before the first
		 * query so a redraw has a target.
		 */
		private TableLayout scroll;
		private String url;
		/**
		 * One-based page number sent as "pagenumber"; the button listeners change it before each
		 * request, and a failed request leaves it at the changed value.
		 */
		private int page = 1;	
		/**
		 * Page count from the latest response's "pagecount"; compared with page to decide which
		 * buttons stay enabled.
		 */
		private int totalPage = 1;
		private EditText niandu_EditText;	
		private Button firstButton;
		private Button lastButton;
		private Button button_all_details;
		private Button buttonQuery_feikuan;
		private Button buttonQuery_taizhang;
		private TextView totalview;
		private TableLayout tbl;
		String[] jiaofei_market_list;
		int index_market;
		String[] aae140_list;
		int index_aae140;
		String niandu;
		String aae140;
		String jiaofei_market;

	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			myapplication=(MyApplication) getApplication();
			Intent intent = getIntent(); 
			// Mode selector: "1" runs query_feikuan, "2" runs query_taizhang, "3" runs
			// query_all_details; any other value sends no request and attaches no button
			// listeners.
			final String button_index = intent.getStringExtra("button_index");
			
			if(button_index.equals("1")){	
				scroll = (TableLayout) findViewById(R.id.scrollData_jfxx);
				query_feikuan();
				nextButton = (Button) findViewById(R.id.button3);
				nextButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {				
						// Incremented before the call so the request asks for the following page;
						// the success handler then recomputes both buttons from the new page.
						page++;					
						query_feikuan();				
					}					
				});
				exButton = (Button) findViewById(R.id.button2);
				exButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Decremented before the call; the handler disables this button once page
						// reaches 1.
						page--;				
						query_feikuan();
					}					
				});
			}
			
			else if(button_index.equals("2")){
				scroll = (TableLayout) findViewById(R.id.scrollData_jfxx);
				query_taizhang();
				nextButton = (Button) findViewById(R.id.button3);
				nextButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {				
						page++;					
						query_taizhang();				
					}					
				});
				exButton = (Button) findViewById(R.id.button2);
				exButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						page--;				
						query_taizhang();
					}					
				});
			}
			
			else if(button_index.equals("3")){
				scroll = (TableLayout) findViewById(R.id.scrollData_jfxx);
				query_all_details();
				nextButton = (Button) findViewById(R.id.button3);
				nextButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {				
						page++;					
						query_all_details();				
					}					
				});
				exButton = (Button) findViewById(R.id.button2);
				exButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						page--;				
						query_all_details();
					}					
				});			
			}
		}
			    
	    @Override
	    public void setLayout() {
	    	// Places the activity_query_jiaofeixinxi layout under the title bar supplied by
	    	// BocopActivity.
	    	setTitleContentView(R.layout.activity_query_jiaofeixinxi);
	    }

	    @Override
	    public void init() {
	    	startInject();
	        // Sets the title bar text for every mode alike.
	        getTitlebarView().setTitle("个人缴费信息查询");
	    }
	    
		
		/**
		 * Sends only personid and pagenumber, with no filters from the intent, so it pages through
		 * all of the person's records.
		 */
		protected void query_all_details() {//查询全部缴费明细，仅按人员分页
			String personid = myapplication.getPersonid();
			String pagenumber= Integer.toString(page);		
			
			RequestParams params = new RequestParams();	
			params.put("personid", personid);			
			params.put("pagenumber", pagenumber);
			GetData.get(getString(R.string.jiaofeixinxi), params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
								// On a failed request only this dialog appears; mData, the table
								// and the button states keep what the previous response produced.
								BocopDialog dialog = new BocopDialog(Query_jiaofeixinxi_Activity.this, "提示", "很抱歉，网络异常！");
								dialog.dismiss();
								dialog.show();
								
								super.onFailure(statusCode, e, errorResponse);
					}
	
					@Override
					public void onSuccess(JSONObject response) {
						try {
							// If "pagecount" or "items" is missing, the JSONException jumps to the
							// catch, so the table and buttons stay as they were after the last
							// successful response.
							totalPage = response.getInt("pagecount");	//获取总页数					
							mData = response.getJSONArray("items");				
							// An empty "items" array still reaches refreshListView below, which
							// leaves the table with just its header row after the dialog.
							if(mData.length() == 0 || mData == null){ //如果数组为空
								BocopDialog dialog = new BocopDialog(Query_jiaofeixinxi_Activity.this, "提示", "该查询无信息记录！");
								dialog.dismiss();
								dialog.show();
							}
							refreshListView();					
							// Both buttons are re-enabled on any page of a result with more than one
							// page; the checks below then disable next on the last page and previous
							// on the first. For example, with pagecount 2, page 1 leaves only next
							// enabled and page 2 only previous.
							if (page > 1 || page < totalPage) {
								nextButton.setEnabled(true);
								exButton.setEnabled(true);
							}							
							// With pagecount 0 or 1, page 1 satisfies both this check and the
							// next, so both buttons end up disabled and both toasts are shown.
							if (page >= totalPage) {
								Toast.makeText(Query_jiaofeixinxi_Activity.this, "已到最后一页", Toast.LENGTH_SHORT).show();
								nextButton.setEnabled(false);
							}		
							if (page <= 1) {
								Toast.makeText(Query_jiaofeixinxi_Activity.this, "已到第一页", Toast.LENGTH_SHORT).show();
								exButton.setEnabled(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		}
		
		/**
		 * Reads niandu, aae140 and jiaofei_market from the launching intent on every call, so
		 * paging with the buttons repeats the request with the same filters.
		 */
		protected void query_taizhang() {//按险种、年度及缴费类型查询
			String personid = myapplication.getPersonid();
			String pagenumber= Integer.toString(page);	
			
			Intent intent = getIntent();
			String niandu=intent.getStringExtra("niandu");
			String aae140=intent.getStringExtra("aae140");
			String jiaofei_market=intent.getStringExtra("jiaofei_market");
			RequestParams params = new RequestParams();	
			params.put("personid", personid);	
			// The aae140 extra is sent as "insurance" and the niandu extra as "preiodyear".
			params.put("insurance", aae140);	
			params.put("preiodyear", niandu);
			// "market" is sent only when the extra is exactly "0" or "1"; any other value,
			// including a missing extra, leaves the parameter out.
			if("0".equals(jiaofei_market)||"1".equals(jiaofei_market)){
				params.put("market", jiaofei_market);
			}		
			params.put("pagenumber", pagenumber);
			GetData.get(getString(R.string.jiaofeixinxi), params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
								BocopDialog dialog = new BocopDialog(Query_jiaofeixinxi_Activity.this, "提示", "很抱歉，网络异常！");
								dialog.dismiss();
								dialog.show();
								
								super.onFailure(statusCode, e, errorResponse);
					}
	
					@Override
					public void onSuccess(JSONObject response) {
						try {
							// Same handling as in query_all_details: a missing key skips the
							// redraw and the button update, and an empty list shows the "no
							// records" dialog and a header-only table.
							totalPage = response.getInt("pagecount");	//获取总页数					
							mData = response.getJSONArray("items");
							if(mData.length() == 0 || mData == null){ //如果数组为空
								BocopDialog dialog = new BocopDialog(Query_jiaofeixinxi_Activity.this, "提示", "该查询无信息记录！");
								dialog.dismiss();
								dialog.show();
							}
							refreshListView();						
							if (page > 1 || page < totalPage) {
								nextButton.setEnabled(true);
								exButton.setEnabled(true);
							}							
							if (page >= totalPage) {
								Toast.makeText(Query_jiaofeixinxi_Activity.this, "已到最后一页", Toast.LENGTH_SHORT).show();
								nextButton.setEnabled(false);
							}		
							if (page <= 1) {
								Toast.makeText(Query_jiaofeixinxi_Activity.this, "已到第一页", Toast.LENGTH_SHORT).show();
								exButton.setEnabled(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		}
		
		/**
		 * Builds the same parameters as query_taizhang and sends them to the same endpoint with
		 * the same response handling, so modes "1" and "2" issue identical requests.
		 */
		protected void query_feikuan() { //按险种、年度及缴费类型查询
			String personid = myapplication.getPersonid();
			String pagenumber= Integer.toString(page);	
			
			Intent intent = getIntent();
			String niandu=intent.getStringExtra("niandu");
			String aae140=intent.getStringExtra("aae140");
			String jiaofei_market=intent.getStringExtra("jiaofei_market");
			
			RequestParams params = new RequestParams();	
			params.put("personid", personid);	
			params.put("insurance", aae140);	
			params.put("preiodyear", niandu);
			// "market" is sent only for the exact values "0" and "1".
			if("0".equals(jiaofei_market)||"1".equals(jiaofei_market)){
				params.put("market", jiaofei_market);
			}		
			params.put("pagenumber", pagenumber);
			GetData.get(getString(R.string.jiaofeixinxi), params, new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
								BocopDialog dialog = new BocopDialog(Query_jiaofeixinxi_Activity.this, "提示", "很抱歉，网络异常！");
								dialog.dismiss();
								dialog.show();
								
								super.onFailure(statusCode, e, errorResponse);
					}
	
					@Override
					public void onSuccess(JSONObject response) {
						try {
							totalPage = response.getInt("pagecount");	//获取总页数					
							mData = response.getJSONArray("items");				
							if(mData.length() == 0 || mData == null){ //如果数组为空
								BocopDialog dialog = new BocopDialog(Query_jiaofeixinxi_Activity.this, "提示", "该查询无信息记录！");
								dialog.dismiss();
								dialog.show();
							}
							refreshListView();					
							if (page > 1 || page < totalPage) {
								nextButton.setEnabled(true);
								exButton.setEnabled(true);
							}							
							if (page >= totalPage) {
								Toast.makeText(Query_jiaofeixinxi_Activity.this, "已到最后一页", Toast.LENGTH_SHORT).show();
								nextButton.setEnabled(false);
							}		
							if (page <= 1) {
								Toast.makeText(Query_jiaofeixinxi_Activity.this, "已到第一页", Toast.LENGTH_SHORT).show();
								exButton.setEnabled(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		}
		
		/**
		 * Rebuilds the whole table on every call: it removes every row, adds a six-column header
		 * row, then adds one row per element of mData in array order.
		 */
		protected void refreshListView() {
			scroll.removeAllViews();
			
			//添加标题栏
			TableRow tablerowC = new TableRow(this);
			tablerowC.setBackgroundResource(R.drawable.query_canbao_background);
			
			TextView txtNameC = new TextView(this);
			txtNameC.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			txtNameC.setBackgroundResource(R.drawable.query_canbao_background);
			txtNameC.setText("险种");
			tablerowC.addView(txtNameC);
			
			TextView txtLicenseC = new TextView(this);
			txtLicenseC.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			txtLicenseC.setBackgroundResource(R.drawable.query_canbao_background);
			txtLicenseC.setText("台账年月");
			tablerowC.addView(txtLicenseC);
			
			TextView txtLicenseC_1 = new TextView(this);
			txtLicenseC_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			txtLicenseC_1.setBackgroundResource(R.drawable.query_canbao_background);
			txtLicenseC_1.setText("费款年月");
			tablerowC.addView(txtLicenseC_1);
			
			TextView txtFaultRecordC = new TextView(this);
			txtFaultRecordC.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			txtFaultRecordC.setBackgroundResource(R.drawable.query_canbao_background);
			txtFaultRecordC.setText("缴费基数");
			tablerowC.addView(txtFaultRecordC);
			
			TextView txtPenaltyC = new TextView(this);
			txtPenaltyC.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			txtPenaltyC.setBackgroundResource(R.drawable.query_canbao_background);
			txtPenaltyC.setText("应缴合计");
			tablerowC.addView(txtPenaltyC);
			
			TextView txtDateC = new TextView(this);
			txtDateC.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			txtDateC.setBackgroundResource(R.drawable.query_canbao_background);
			txtDateC.setText("缴费标志");
			tablerowC.addView(txtDateC);			
			// The header row spans the table width, while data rows below wrap their content.
			scroll.addView(tablerowC, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));
			
			for (int i = 0; i < mData.length(); i++) {
				// A record missing any of the six keys throws from getString; the catch skips only
				// that record, so its partly built row is never added and the loop goes on with
				// the next one.
				try {
					JSONObject jo = mData.getJSONObject(i);
					
					TableRow tablerow = new TableRow(this);
					
					TextView txtName = new TextView(this);
					txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
					txtName.setBackgroundResource(R.drawable.query_canbao_background);
					String aae140 = jo.getString("aae140");
					// Known aae140 codes map to fixed labels, for example "31" shows 医疗保险; any
					// code not listed here is shown as received.
					if(aae140.equals("11")){
						txtName.setText("养老保险");
					}else if(aae140.equals("16")){
						txtName.setText("机关养老");
					}else if(aae140.equals("21")){
						txtName.setText("失业保险");
					}else if(aae140.equals("31")){
						txtName.setText("医疗保险");
					}else if(aae140.equals("32")){
						txtName.setText("大额医疗");
					}else if(aae140.equals("33")){
						txtName.setText("公务员补助");
					}else if(aae140.equals("41")){
						txtName.setText("工伤保险");
					}else if(aae140.equals("51")){
						txtName.setText("生育保险");
					}else{
						txtName.setText(aae140);
					}
					tablerow.addView(txtName);
					
					TextView txtLicense = new TextView(this);
					txtLicense.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
					txtLicense.setBackgroundResource(R.drawable.query_canbao_background);
					// aae002 fills the 台账年月 column and aae003 the 费款年月 column, both shown exactly
					// as received.
					String aae002 = jo.getString("aae002");
					txtLicense.setText(aae002);
					tablerow.addView(txtLicense);
					
					TextView txtLicense_1 = new TextView(this);
					txtLicense_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
					txtLicense_1.setBackgroundResource(R.drawable.query_canbao_background);
					String aae003 = jo.getString("aae003");
					txtLicense_1.setText(aae003);
					tablerow.addView(txtLicense_1);
					
					TextView txtFaultRecord = new TextView(this);
					txtFaultRecord.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
					txtFaultRecord.setBackgroundResource(R.drawable.query_canbao_background);
					// aac150 fills the 缴费基数 column and aac125 the 应缴合计 column, without any
					// formatting.
					txtFaultRecord.setText(jo.getString("aac150"));
					tablerow.addView(txtFaultRecord);
					
					TextView txtPenalty = new TextView(this);
					txtPenalty.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
					txtPenalty.setBackgroundResource(R.drawable.query_canbao_background);
					txtPenalty.setText(jo.getString("aac125"));
					tablerow.addView(txtPenalty);					
					
					TextView txtPenalty_1 = new TextView(this);
					txtPenalty_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
					txtPenalty_1.setBackgroundResource(R.drawable.query_canbao_background);
					String aae116 = jo.getString("aae116");
					// Only the exact value "1" shows 已实缴; any other value, for example "0", shows
					// 欠费.
					if(aae116.equals("1")){
						txtPenalty_1.setText("已实缴");
					}else{
						txtPenalty_1.setText("欠费");
					}
					tablerow.addView(txtPenalty_1);		
					
					scroll.addView(tablerow, new TableLayout.LayoutParams(
							TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
