/*
 * Looks up prices for a named item in a region. onCreate reads the "name" and "t1" extras, and
 * query posts them as "name" and "diqu" to the drug_xq endpoint while a modal progress dialog
 * shows. On success the "items" array replaces mData and refreshListView rebuilds the table with
 * one seven-row card per item. On failure the progress dialog closes and a one-button network
 * error dialog appears. The code does no sorting, so the low-to-high order in the title comes from
 * the order the server returns.
 */
package com.torderio.gxwx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Query_drug_xq extends BocopActivity{
	/**
	 * Starts as an empty array so refreshListView draws nothing before a response arrives; each
	 * successful response replaces it wholesale.
	 */
	private JSONArray mData = new JSONArray();
	/**
	 * The table with id yibaojiaofei; every card row is appended here.
	 */
	private TableLayout scroll;
	String ii;
	String name;
	String region;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scroll= (TableLayout) findViewById(R.id.yibaojiaofei);
		 Intent intent=getIntent();
		 name= intent.getStringExtra("name");
		 region= intent.getStringExtra("t1");
		// Runs last so name and region are already read from the intent when the request
		// parameters are built.
		query();
	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.query_yyxf);
	} 
	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("价格查询（按低到高）");
	}
	public void refreshListView() {
		// Clears earlier cards so a repeated call shows only the current mData.
		scroll.removeAllViews();
		// Calls finish() on City_select.instance before drawing, on every refresh, including an
		// empty result.
		City_select.instance.finish();
		// Each item yields seven rows in response order, so three items add 21 rows.
		for(int i=0;i<mData.length();i++){
			// If getJSONObject or any getString throws, for example on a missing key, control
			// jumps to the catch before any addView, so that item is left out and the loop goes on
			// with the next.
			try {  
				JSONObject jo;
				jo=mData.getJSONObject(i);
				 
					// 17sp spacer added after each card to separate it from the next.
					TableRow blank=new TableRow(this);
					TextView blank1=new TextView(this);
					blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					blank1.setText(" ");
					blank.addView(blank1);//设置为空
					
					// 5sp spacer added before each card.
					TableRow blank3=new TableRow(this);
					TextView blank4=new TextView(this);
					blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
					blank4.setText(" ");
					blank3.addView(blank4);//设置为空
				
					// Header row: label and name sit side by side in a horizontal LinearLayout;
					// the tyback background and 20px top padding mark the top of a card.
					TableRow yyname= new TableRow(this);
					LinearLayout yy = new LinearLayout(this);
					TextView yyn = new TextView(this);
					yyn.setText("项目名称:");
					TextView yyname1 = new TextView(this);
					yyname1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					yyname1.setTextColor(this.getResources().getColor(R.color.blue));
					yyn.setTextColor(this.getResources().getColor(R.color.blue));
					yyn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					yyname.setBackgroundResource(R.drawable.tyback);
					yyname1.setText(jo.getString("收费项目名称"));
					yyname1.setPadding(0, 20, 6, 8);
					yyn.setPadding(6, 0, 0, 8);
					yy.addView(yyn);
					yy.addView(yyname1);
					yyname.addView(yy);
					
					// Price row in red, with the value wrapped as "单价:" + value + "元", so 12.5
					// gives "单价:12.5元".
					TableRow danjia= new TableRow(this);
					TextView dizhi1 = new TextView(this);
					dizhi1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					dizhi1.setTextColor(this.getResources().getColor(R.color.red));
					danjia.setBackgroundResource(R.drawable.tyback1);
					dizhi1.setText("单价:"+jo.getString("单价")+"元");
					dizhi1.setEms(16);
					dizhi1.setPadding(6, 0, 0, 8);
					danjia.addView(dizhi1);
					
					// Same label-plus-value layout as the header, for the hospital name, with the
					// tyback1 middle background.
					TableRow yyname0= new TableRow(this);
					LinearLayout yy0 = new LinearLayout(this);
					TextView yyn0 = new TextView(this);
					yyn0.setText("医疗机构名称:");
					TextView yyname10 = new TextView(this);
					yyname10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					yyname10.setTextColor(this.getResources().getColor(R.color.blue));
					yyn0.setTextColor(this.getResources().getColor(R.color.blue));
					yyn0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					yyname0.setBackgroundResource(R.drawable.tyback1);
					yyname10.setText(jo.getString("医院名称"));
					yyname10.setPadding(0, 0, 6, 8);
					yyn0.setPadding(6, 0, 0, 8);
					yy0.addView(yyn0);
					yy0.addView(yyname10);
					yyname0.addView(yy0);
					
					TableRow ddd= new TableRow(this);
					TextView aa = new TextView(this);
					aa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					aa.setTextColor(this.getResources().getColor(R.color.blue));
					ddd.setBackgroundResource(R.drawable.tyback1);
					aa.setText("地址:"+jo.getString("医院地址"));
					aa.setPadding(6, 0, 0, 8);
					
					ddd.addView(aa);
					
					// Last card row; the tyback2 background and 20px bottom padding close the
					// card.
					TableRow zz2= new TableRow(this);
					TextView az2 = new TextView(this);
					az2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					az2.setTextColor(this.getResources().getColor(R.color.blue));
					zz2.setBackgroundResource(R.drawable.tyback2);
					az2.setText("规格:"+jo.getString("规格"));
					az2.setPadding(6, 0, 0, 20);
					zz2.addView(az2);
	     		
					
			 		// The adding order sets the card layout: small spacer, name, price, hospital,
			 		// address, spec, large spacer.
			 		scroll.addView(blank3);
					scroll.addView(yyname);
					scroll.addView(danjia);
					scroll.addView(yyname0);
					scroll.addView(ddd);
					scroll.addView(zz2);
					scroll.addView(blank);
	        
			}catch(JSONException e){
			      e.printStackTrace();
		    	}
		 }
	}
	public void query(){
		RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("diqu", region);
        // Indeterminate and modal; each callback below dismisses it first.
        final ProgressDialog dialog=ProgressDialog.show(Query_drug_xq.this, "查询中", "请稍等...",true);
        GetData.post(getString(R.string.drug_xq), params, new JsonHttpResponseHandler() {
	    // Passing null routes this path through the JSONObject overload, so the dismiss and the
	    // error dialog live in one place.
	    @Override
	    public void onFailure(int statusCode, Throwable e, String content) {
	    	// An error body that is not JSON comes here
	    	onFailure(statusCode, e, (JSONObject) null);
	    }

	    @Override
	    public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
		dialog.dismiss();
	    super.onFailure(statusCode, e, errorResponse);
	    BocopDialog errorDialog = new BocopDialog(Query_drug_xq.this, "提示", "很抱歉，网络异常！");
	    errorDialog.hideNegativeButton();
	    errorDialog.show();
	   }
	   @Override
	    public void onSuccess(JSONObject response) {
		   // Dismissed before parsing so the spinner closes even if "items" is missing and
		   // getJSONArray throws.
		   dialog.dismiss();
	    try {
	    mData=response.getJSONArray("items");
	    // With an empty array the notice is shown, and refreshListView still runs, clearing the
	    // table and drawing nothing.
	    if(mData.length()==0||mData==null){
			 BocopDialog errorDialog = new BocopDialog(Query_drug_xq.this, "提示", "该查询无信息记录！");
			 errorDialog.hideNegativeButton();
	         errorDialog.show(); 
		} 
	    refreshListView();
	    
	    } catch (JSONException e) {
	     // A missing or non-array "items" ends here with no notice, and the table keeps its
	     // previous rows.
	     e.printStackTrace();
	    }
	   }
	  });
 }
	}
