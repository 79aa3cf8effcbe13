/*
 * Shows the full record of one hospital chosen on the list screen. onCreate reads the "name" and
 * "i" extras and calls query. query sends the name as a GET parameter to the same hospital
 * endpoint that the list screen posts to. The success handler stores the items array and calls
 * refreshListView, which renders only the item at index i as one block of rows: grade, code, fee
 * level, four further fields and the handling agency.
 */
package com.torderio.gxwx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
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

public class Query_hospital_xq extends BocopActivity{
	
	private TableLayout scroll;
	private JSONArray mData = new JSONArray();
	/**
	 * name is the search text and ii is the item index as text; both come from the intent and must
	 * be set before query runs.
	 */
	String name,ii;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		scroll = (TableLayout) findViewById(R.id.yibaojiaofei); 
		
		
        Intent intent=getIntent();
		name=intent.getStringExtra("name");
        // A missing "i" extra leaves ii null, and Integer.parseInt(null) then throws
        // NumberFormatException, which the JSONException catch in refreshListView does not handle.
        ii=intent.getStringExtra("i");

        // Runs on every onCreate, so a recreated activity fetches again.
        query();
	}
	
	@Override
	public void setLayout() {
		setTitleContentView(R.layout.query_yyxf);
	}

	@Override
	public void init() {
		startInject();	
		
		getTitlebarView().setTitle("医院（药店）查询");
	}
	

	public void refreshListView() {
		scroll.removeAllViews(); 
		
		// The body runs once; the item shown is chosen by ii, not by the loop counter.
		for (int i = 0; i < 1; i++) {
			
			// If the array has no element at this position, getJSONObject throws JSONException,
			// the catch logs it and the table stays empty, since it was already cleared.
			int position = Integer.parseInt(ii);
			try {
				JSONObject jo = mData.getJSONObject(position);
	
				TableRow	blank=new TableRow(this);
				TextView	blank1=new TextView(this);
				blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				blank1.setText(" ");
				blank.addView(blank1);
				
				TableRow	blank3=new TableRow(this);
				TextView	blank4=new TextView(this);
				blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
				blank4.setText(" ");
				blank3.addView(blank4);
				
				// The locals reuse the list screen's variable names, but here name holds the grade
				// row, dizhi the code row and xianqu the fee-level row.
				TableRow	name=new TableRow(this);
				TextView	name1=new TextView(this);
				name1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				name1.setTextColor(getResources().getColor(R.color.blue));
				name.setBackgroundResource(R.drawable.tyback);
				name1.setText("医院等级:"+jo.getString("医院等级"));
				name1.setPadding(6,20,0,8);
				name.addView(name1);
				
				TableRow	dizhi=new TableRow(this);
				TextView	dizhi1=new TextView(this);
				dizhi1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				dizhi1.setTextColor(getResources().getColor(R.color.blue));
				dizhi.setBackgroundResource(R.drawable.tyback1);
				dizhi1.setText("医院编码:"+jo.getString("医院编码"));
				dizhi1.setPadding(6,0,0,8);
				dizhi.addView(dizhi1);
				
				TableRow xianqu =new TableRow(this);
				TextView	xianqu1=new TextView(this);
				xianqu1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				xianqu1.setTextColor(getResources().getColor(R.color.blue));
				xianqu.setBackgroundResource(R.drawable.tyback1);
				xianqu1.setText("收费等级:"+jo.getString("收费等级"));
				xianqu1.setEms(16);
				xianqu1.setPadding(6,0,0,8);
				xianqu.addView(xianqu1);
				
				TableRow ww =new TableRow(this);
				TextView	www=new TextView(this);
				www.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				www.setTextColor(getResources().getColor(R.color.blue));
				ww.setBackgroundResource(R.drawable.tyback1);
				www.setText("是否开通农合:"+jo.getString("是否开通农合"));
				www.setPadding(6,0,0,8);
				ww.addView(www);
				
				TableRow qq =new TableRow(this);
				TextView	qqq=new TextView(this);
				qqq.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				qqq.setTextColor(getResources().getColor(R.color.blue));
				qq.setBackgroundResource(R.drawable.tyback1);
				qqq.setText("是否开通医保:"+jo.getString("是否开通医保"));
				qqq.setPadding(6,0,0,8);
				qq.addView(qqq);
				
				TableRow ee =new TableRow(this);
				TextView	eee=new TextView(this);
				eee.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				eee.setTextColor(getResources().getColor(R.color.blue));
				ee.setBackgroundResource(R.drawable.tyback1);
				eee.setText("是否开通居保:"+jo.getString("是否开通居保"));
				eee.setPadding(6,0,0,8);
				ee.addView(eee);
				
				TableRow rr =new TableRow(this);
				TextView	rrr=new TextView(this);
				rrr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				rrr.setTextColor(getResources().getColor(R.color.blue));
				rr.setBackgroundResource(R.drawable.tyback1);
				rrr.setText("是否开通自费:"+jo.getString("是否开通自费"));
				rrr.setPadding(6,0,0,8);
				rr.addView(rrr);
				
				TableRow tt=new TableRow(this);
				TextView	ttt=new TextView(this);
				ttt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				ttt.setTextColor(getResources().getColor(R.color.blue));
				// The tyback2 background and the 20-pixel bottom padding close the block, matching
				// the button row on the list screen.
				tt.setBackgroundResource(R.drawable.tyback2);
				ttt.setText("经办机构:"+jo.getString("经办机构"));
				ttt.setPadding(6,0,0,20);
				tt.addView(ttt);
					
				
					// Rows are added only after every getString above has succeeded, so one
					// missing key leaves the table empty rather than partly filled.
					scroll.addView(blank3);
					scroll.addView(name);
					scroll.addView(dizhi);
					scroll.addView(xianqu);
					scroll.addView(ww);
					scroll.addView(qq);
					scroll.addView(ee);
					scroll.addView(rr);
					scroll.addView(tt);
					scroll.addView(blank);
					

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	
	
	/**
	 * Uses GET, while the list screen uses POST with the same "name" parameter. The position taken
	 * from ii is applied to whatever this response returns.
	 */
	public void query() {
		RequestParams params = new RequestParams();
		params.put("name", name);
		
		final ProgressDialog dialog=ProgressDialog.show(Query_hospital_xq.this, "查询中", "请稍等...", true);//查询时提示对话框

		GetData.get(getString(R.string.hospital),params,(new JsonHttpResponseHandler()  {
			@Override
			public void onFailure(int statusCode, Throwable e, String content) {
				// An error body that is not JSON comes here
				onFailure(statusCode, e, (JSONObject) null);
			}

			
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				// dismiss runs before the BocopDialog local is declared, so it closes the progress
				// dialog.
				dialog.dismiss();
				super.onFailure(statusCode, e, errorResponse);
				BocopDialog dialog=new BocopDialog(Query_hospital_xq.this, "提示", "很抱歉，网络异常！");
				dialog.hideNegativeButton();
				dialog.show();
            }
			
            @Override
            public void onSuccess(JSONObject response) {
            	dialog.dismiss();
            	try {
					// A missing or non-array items key goes to the catch and leaves mData as it
					// was, so refreshListView is not called.
					mData = response.getJSONArray("items");
					// An empty array shows a notice, then refreshListView clears the table and
					// logs the out-of-range lookup.
					if(mData.length()==0||mData == null)
					{
						BocopDialog dialog=new BocopDialog(Query_hospital_xq.this, "提示", "该查询无信息记录！");
						dialog.hideNegativeButton();
						dialog.show();
					}
					refreshListView();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	
   
            }
	
        }));
	}
	
}
