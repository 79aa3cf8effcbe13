/*
 * Fetches contribution records for identifiers passed in the launching intent. onCreate keeps the
 * application object, finds the table and calls query right away. query reads the extras, joins
 * them into one positional string, sends it as a GET parameter to the endpoint in the yanglaojf
 * resource, and on success stores the items array in mData and calls refreshListView. No progress
 * dialog is shown while the request runs.
 */
package com.torderio.gxwx;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TableLayout;
import android.widget.TableRow;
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
 * Contribution query: builds a pipe-delimited parameter string from intent extras, then lists one
 * name row per returned item.
 */
public class Query_jfxx_Activity extends BocopActivity {
	
	private TableLayout scroll;
	private JSONArray mData = new JSONArray();

	/**
	 * shuru keeps the last parameter string built by query; aae140 and the fields on the next line
	 * are filled from intent extras in query.
	 */
	private String personid,aae140,shuru;
	private String aac001,aab001,aab034;
	private MyApplication myapplication;
	private String jiaofei_dengji;
	
	String datebegin,dateend;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		myapplication = (MyApplication) getApplication();//赋予全局变量
		
		scroll = (TableLayout) findViewById(R.id.jfxx); 
		query();
	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.activity_query_jfxx);
		
	}

	@Override
	public void init() {
			startInject();
			
			getTitlebarView().setTitle("社保缴费");
	}

	/**
	 * Clears the table, then adds two rows for each item: a 5sp spacer and the name row, in the
	 * response's order.
	 */
	public void refreshListView() {
		scroll.removeAllViews(); 
		
		for (int i = 0; i < mData.length(); i++) {
			
			try {
				// A missing name key sends just this item to the catch; the loop continues and
				// later items are still added.
				JSONObject jo = mData.getJSONObject(i);
					
				TableRow	blank=new TableRow(this);
				TextView	blank1=new TextView(this);
				blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				blank1.setText(" ");
				blank.addView(blank1);
				
				TableRow	blank3=new TableRow(this);
				TextView	blank4=new TextView(this);
				blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
				blank4.setText(" ");
				blank3.addView(blank4);
				
				
				TableRow	name=new TableRow(this);
				TextView	name1=new TextView(this);
				name1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				name.setBackgroundResource(R.drawable.tyback);
				name1.setText("姓名:"+jo.getString("姓名"));
				name1.setEms(16);
				name1.setPadding(6,20,0,8);
				name.addView(name1);

				scroll.addView(blank3);
				scroll.addView(name);
				

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	
	public void query() {
		myapplication.getPersonid();
		
		Intent intent=getIntent();
		// These locals shadow the fields of the same names, so only the locals go into the
		// parameter string.
		String datebegin=intent.getStringExtra("datebegin");
		String dateend=intent.getStringExtra("dateend");
		
		  aac001=intent.getStringExtra("aac001");
		 aab001=intent.getStringExtra("aab001");
		 aab034=intent.getStringExtra("aab034");
		 aae140 =intent.getStringExtra("aae140");
		 jiaofei_dengji =intent.getStringExtra("jiaofei_dengji");
			 
		 // 17 positional fields with 16 separators: 0 aab034, 1 aab001, 2 aae140, 4 datebegin, 5
		 // dateend, 7 aac001, 10 jiaofei_dengji, all others empty. A missing extra becomes the
		 // text "null" in its slot. With aab034 "R", aab001 "U", aae140 "X", dates B and E, aac001
		 // "P" and jiaofei_dengji "D": R|U|X||B|E||P|||D||||||
		 shuru=aab034+"|"+aab001+"|"+aae140+"|"+"|"+datebegin+"|"+dateend+"|"+"|"+aac001+"|"+"|"+"|"+jiaofei_dengji+"|"+"|"+"|"+"|"+"|"+"|";
		
		RequestParams params = new RequestParams();
		 // The whole string goes in one parameter called "params", not as separate named
		 // parameters.
		 params.put("params",shuru);

	     GetData.get(getString(R.string.yanglaojf),params,(new JsonHttpResponseHandler()  {
				
				// Shows a network-error notice; mData and the table keep whatever an earlier
				// response left.
				public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
					super.onFailure(statusCode, e, errorResponse);
					BocopDialog dialog=new BocopDialog(Query_jfxx_Activity.this, "提示", "很抱歉，网络异常！");
					dialog.dismiss();
					dialog.show();
	            }
				
	            @Override
	            public void onSuccess(JSONObject response) {

	            	try {
						// A missing or non-array items key lands in the catch, which only logs, so
						// the table is not rebuilt.
						mData = response.getJSONArray("items");
						// An empty array shows the not-enrolled notice and still calls
						// refreshListView, which clears the table and adds no rows.
						if(mData.length()==0||mData == null)
						{
							BocopDialog dialog=new BocopDialog(Query_jfxx_Activity.this, "提示", "查询失败，您不是灵活人员或未参保");
							dialog.dismiss();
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
