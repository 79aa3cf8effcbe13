/*
 * Searches medical-insurance charge items by name and lists them as paged cards with a
 * price-detail button each. The search button validates the name, clears the table, resets
 * pageNumber to 1 and calls query for page 1. Pulling the scroll view starts GetDataTask, which
 * after a short delay bumps pageNumber and calls query1 for the next page. Both queries post
 * "pagenumber" and "name" to the same endpoint, store "items" in mData and call refreshListView.
 * refreshListView appends rows without clearing, so only the search button starts a fresh list.
 * The argument passed to refreshListView (1 or 2) picks how an empty result is reported.
 */
package com.torderio.gxwx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.torderio.gxwx.ui.pulltorefresh.PullToRefreshBase;
import com.torderio.gxwx.ui.pulltorefresh.PullToRefreshScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Query_drug extends BocopActivity {
	String name;
	String nameID;
	private TableLayout scroll;
	 /**
	  * Page last requested: reset to 1 by a new search and incremented by each pull-to-refresh
	  * before query1 is sent.
	  */
	 int pageNumber=1;
	private Button Btn;
	private TextView text;
	PullToRefreshScrollView mPullRefreshScrollView ;

	


	/**
	 * Replaced by each response's "items"; holds only the latest page, not the accumulated list.
	 */
	private JSONArray mData = new JSONArray();

 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		text=(TextView)this.findViewById(R.id.hos_text);
		scroll=(TableLayout)findViewById(R.id.drug);
		Btn=(Button)this.findViewById(R.id.hos_btn);
		Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				name=text.getText().toString();
				// A blank or whitespace-only name shows a prompt and sends nothing.
				if(name.trim().equals("")){
				BocopDialog dialog = new BocopDialog(Query_drug.this, "提示", "请填写药品名称！");
				dialog.hideNegativeButton();
				dialog.show();
				}
				else{
					// Clearing here is what separates a new search from page appends, since
					// refreshListView never removes views.
					scroll.removeAllViews();
					pageNumber=1;
					query(text.getText().toString(),"1");
				}
			}
		});
		
		mPullRefreshScrollView =(PullToRefreshScrollView) findViewById(R.id.scroll_drug);
		// Each pull runs a GetDataTask, which loads the next page rather than reloading the
		// current one.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					new GetDataTask().execute();
				}
			});
		
	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.query_drug);
	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("药品（诊疗）查询");
	
	}

	

	/**
	 * v is 1 for a first-page result from query and 2 for a later page from query1; it only
	 * changes how an empty item name is reported. Each usable record appends eight views: a
	 * spacer, name, charge category, subcategory, insurance type, dosage form, the button row and
	 * a spacer. The final onRefreshComplete runs even when nothing was added.
	 */
	public void refreshListView(int v) {
		for(int i=0;i<mData.length();i++){
			try {
				final JSONObject jo=mData.getJSONObject(i);
				 // Overwritten on every record, so after the loop it holds the last record's code.
				 nameID=jo.getString("收费项目编码");
				 TableRow blank=new TableRow(this);
				 TextView tv12=new TextView(this);
				 tv12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				 tv12.setText(" ");
				 blank.addView(tv12);
				 
				 
				 TableRow blank1=new TableRow(this);
				 TextView tv1=new TextView(this);
				 tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
				 tv1.setText(" ");
				 blank1.addView(tv1);
				 
				 
				 
				 TableRow tr1=new TableRow(this);
				 TextView tv=new TextView(this);
				 tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				 tv.setTextColor(getResources().getColor(R.color.blue));
				 
				 tr1.setBackgroundResource(R.drawable.tyback);
				 tv.setText("医保项目名称:"+jo.getString("收费项目名称"));
				
				 tv.setEms(16); 		
				 tv.setPadding(6, 20, 0, 8);
				 tr1.addView(tv);
				 
				 TableRow tr=new TableRow(this);
				 TextView dizhi=new TextView(this);
				 dizhi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				 dizhi.setTextColor(getResources().getColor(R.color.blue));
				 
				 tr.setBackgroundResource(R.drawable.tyback1);

				 dizhi.setText("收费大类:"+jo.getString("收费大类"));
				 dizhi.setEms(16);
				 dizhi.setPadding(6, 0, 0, 8);
				 tr.addView(dizhi);
				 
				 TableRow xianqu=new TableRow(this);
				 TextView xianqu1=new TextView(this);
				 xianqu1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				 xianqu1.setTextColor(getResources().getColor(R.color.blue));
				 xianqu.setBackgroundResource(R.drawable.tyback1);
				 
				 xianqu1.setText("收费细类:"+jo.getString("收费细类"));
				 xianqu1.setEms(16);
				 xianqu1.setPadding(6, 0, 0, 8);
				 xianqu.addView(xianqu1);		
				 
				 TableRow ddd=new TableRow(this);
				 TextView aa=new TextView(this);
				 aa.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				 aa.setTextColor(getResources().getColor(R.color.blue));
				 ddd.setBackgroundResource(R.drawable.tyback1);
				 
				 aa.setText("医保类型:"+jo.getString("医保类型"));
				 aa.setPadding(6, 0, 0, 8);
				 ddd.addView(aa);
				 
				 TableRow zz=new TableRow(this);
				 TextView az=new TextView(this);
				 az.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				 az.setTextColor(getResources().getColor(R.color.blue));
				 zz.setBackgroundResource(R.drawable.tyback1);
				 
				 az.setText("剂型:"+jo.getString("剂型"));
				 az.setPadding(6, 0, 0, 8);
				 zz.addView(az);
				 
				 
				 TableRow zz1=new TableRow(this);
				 TextView az1=new TextView(this);
				 az1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				 az1.setTextColor(getResources().getColor(R.color.blue));
				 zz1.setBackgroundResource(R.drawable.tyback1);
				 
				 az1.setText("收费项目编码:"+jo.getString("收费项目编码"));
				 az1.setPadding(6, 0, 0, 8);
				 zz1.addView(az1);
				 
				 
				 // The LinearLayout wraps the button so the card's bottom background and padding
				 // can sit around it.
				 LinearLayout Btn1=new LinearLayout(this);
				 LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
						 LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				 
				 Button Btn_1=new Button(this);//按钮
				 Btn_1.setText("价格详情");
				 Btn_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				 Btn_1.setGravity(Gravity.CENTER);
				 Btn1.setBackgroundResource(R.drawable.tyback2);
				 Btn_1.setBackgroundResource(R.drawable.btn1);
				 Btn1.setPadding(6, 0, 6, 20);	 
				 Btn1.addView(Btn_1, lp);		
				 // jo is final, so each button's listener keeps its own record.
				 Btn_1.setOnClickListener(new View.OnClickListener() {
					

					@Override
					public void onClick(View v) {
						// Opens City_select with int extra "type" = 2 and the item's name under
						// the bundle key "nameID". A JSONException leaves that key out, but the
						// activity still starts.
						Intent intent1=new Intent(Query_drug.this,City_select.class);
						Bundle bundle=new Bundle();
						intent1.putExtra("type", 2);
						try {
							bundle.putString("nameID", jo.getString("收费项目名称"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						intent1.putExtras(bundle);
						Query_drug.this.startActivity(intent1);					
					}
				});
				 // An empty item name counts as "no data". On a first search it shows a dialog,
				 // and on a later page a short toast.
				 if(v==1){
					 String itemName=jo.getString("收费项目名称");
						if(itemName.equals("")){
							 BocopDialog dialog = new BocopDialog(this, "提示", "很抱歉，没有查询到数据！");
							 dialog.hideNegativeButton();
							 dialog.show();
							}else{
				 scroll.addView(blank1);
				 scroll.addView(tr1);
				  scroll.addView(tr);
				  scroll.addView(xianqu);
				  scroll.addView(ddd);
				  scroll.addView(zz);
			      scroll.addView(Btn1);
			      scroll.addView(blank);	
			       }        
			    }
				 else{
					 String itemName=jo.getString("收费项目名称");
						if(itemName.equals("")){
							Toast.makeText(getApplicationContext(), "没有更多数据！", Toast.LENGTH_SHORT).show();	
						}else{
				 scroll.addView(blank1);
				 scroll.addView(tr1);
				  scroll.addView(tr);
				  scroll.addView(xianqu);
				  scroll.addView(ddd);
				  scroll.addView(zz);		
			      scroll.addView(Btn1);
			      scroll.addView(blank);	
						}
				 
				 }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Stops the pull-to-refresh indicator after a page has been handled.
		mPullRefreshScrollView.onRefreshComplete();
		
	}
	
	
	/**
	 * First-page query: shows a blocking progress dialog and renders with v = 1. An empty "items"
	 * array shows a "no records" dialog, and refreshListView then adds nothing.
	 */
	public void query(String mc,String num) {
		RequestParams params = new RequestParams();
		params.put("pagenumber", num);
		params.put("name", mc);
		final ProgressDialog dialog = ProgressDialog.show(Query_drug.this, "查询中", "请稍等...", true);
		GetData.post(getString(R.string.drug), params,
				new JsonHttpResponseHandler() {
					// Non-JSON error bodies are passed on to the JSON overload with a null body,
					// so dismissal and the network-error dialog happen once.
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
						BocopDialog dialog = new BocopDialog(Query_drug.this, "提示", "很抱歉，网络异常！");
						dialog.hideNegativeButton();
						dialog.show();
					}

					@Override
					public void onSuccess(JSONObject response) {
						dialog.dismiss();
						try {
							mData = response.getJSONArray("items");
							if(mData.length() == 0 || mData == null){
								BocopDialog dialog = new BocopDialog(Query_drug.this, "提示", "该查询无信息记录！");
								dialog.hideNegativeButton();
								dialog.show();
							}
						   Query_drug.this.refreshListView(1);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Later-page query: sends no progress dialog, since the pull indicator is already showing, and
	 * renders with v = 2 so new rows are appended.
	 */
	public void query1(String mc,String num) {
		RequestParams params = new RequestParams();
		params.put("pagenumber", num);
		params.put("name", mc);
		
		GetData.post(getString(R.string.drug), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable e, String content) {
						// An error body that is not JSON comes here
						onFailure(statusCode, e, (JSONObject) null);
					}

					@Override
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
						super.onFailure(statusCode, e, errorResponse);
						// refreshListView does not run on failure, so the pull indicator has to be
						// stopped here.
						mPullRefreshScrollView.onRefreshComplete();
						BocopDialog dialog = new BocopDialog(Query_drug.this, "提示", "很抱歉，网络异常！");
						dialog.hideNegativeButton();
						dialog.show();
					}

					@Override
					public void onSuccess(JSONObject response) {
						
						try {
							mData = response.getJSONArray("items");
						   Query_drug.this.refreshListView(2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Waits 500 ms off the UI thread, then loads the next page from onPostExecute on the UI
	 * thread. For example, after a search pageNumber is 1; one pull sends query1(name, "2").
	 */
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
			pageNumber++;
			String cc=String.valueOf(pageNumber);
			// Uses whatever the text field holds now, which may differ from the name the earlier
			// pages were searched with.
			String dd=text.getText().toString();
			query1(dd, cc);
			super.onPostExecute(result);
		}
	}
}
