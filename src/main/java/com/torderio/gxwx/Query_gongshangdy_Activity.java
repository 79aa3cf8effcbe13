/*
 * Lists a person's work-injury payment details. onCreate takes the person id from the
 * MyApplication instance, and query sends it as "personid" in a GET to the gsdy endpoint while a
 * modal progress dialog shows. On success the "items" array replaces mData, and refreshListView
 * rebuilds the table with one eight-row card per item. Items whose "姓名" is empty are not drawn and
 * raise a no-record notice instead. On failure the progress dialog closes and a one-button network
 * error dialog appears.
 */
package com.torderio.gxwx;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.dratania.ofa.http.asynchttpclient.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Query_gongshangdy_Activity extends BocopActivity {

	/**
	 * The table with id gongshangdy; every card row is appended here.
	 */
	private TableLayout scroll;
	/**
	 * Empty until a response arrives; each successful response replaces it.
	 */
	private JSONArray mData = new JSONArray();
	private String personid;
	private MyApplication myapplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before query(), which reads getPersonid from it.
		myapplication = (MyApplication) this.getApplication();
		 scroll= (TableLayout) findViewById(R.id.gongshangdy);
		 query();
	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.activity_query_gongshangdy);
	}
	
	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("个人工伤待遇明细");
	}
	 public void refreshListView() {
	        // Clears earlier cards so only the current mData shows.
	        scroll.removeAllViews();
	        JSONObject jo;
	        // Each drawn item adds eight rows, so two items, one with an empty name, give 8 rows
	        // and one notice.
	        for(int i=0;i<mData.length();i++){
	                 // Any missing key throws before rows are added, which skips that item while
	                 // the others still draw.
	                 try {    jo=mData.getJSONObject(i);
	                 
	                	    // 15sp spacer added after each card.
	                	    TableRow blank=new TableRow(this);
 							TextView blank1=new TextView(this);
 							blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
 							blank1.setText(" ");
 							blank.addView(blank1);//设置为空
 	
 							
 							// 5sp spacer added before each card.
 							TableRow blank3=new TableRow(this);
 							TextView blank4=new TextView(this);
 							blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
 							blank4.setText(" ");
 							blank3.addView(blank4);//设置为空
 							
							// Top row of the card: tyback background and 20px top padding.
							TableRow name= new TableRow(this);
							TextView name1 = new TextView(this);
							name1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
							name1.setTextColor(this.getResources().getColor(R.color.blue));
							name.setBackgroundResource(R.drawable.tyback);
							name1.setText("姓名:"+jo.getString("姓名"));
							name1.setEms(16);
							name1.setPadding(6, 20, 0, 8);
							name.addView(name1);
							
							TableRow ffxh= new TableRow(this);
							TextView ffxh1 = new TextView(this);
							ffxh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
							ffxh1.setTextColor(this.getResources().getColor(R.color.blue));
							ffxh.setBackgroundResource(R.drawable.tyback1);
							ffxh1.setText("发放银行:"+jo.getString("发放银行"));
							ffxh1.setPadding(6, 0, 0, 8);
							ffxh.addView(ffxh1);
							
							TableRow ffzh= new TableRow(this);
							TextView ffzh1 = new TextView(this);
							ffzh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
							ffzh1.setTextColor(this.getResources().getColor(R.color.blue));
							ffzh.setBackgroundResource(R.drawable.tyback1);
							ffzh1.setText("发放帐号:"+jo.getString("发放帐号"));
							ffzh1.setPadding(6, 0, 6, 8);
							ffzh.addView(ffzh1);

							TableRow gstime= new TableRow(this);
							TextView gstime1 = new TextView(this);
							gstime1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
							gstime1.setTextColor(this.getResources().getColor(R.color.blue));
							gstime.setBackgroundResource(R.drawable.tyback1);
							gstime1.setText("工伤发生时间:"+jo.getString("工伤发生时间"));
							gstime1.setPadding(6, 0, 6, 8);
							gstime.addView(gstime1);
							
							
							// Payment amount in red with "元" appended, so 800 gives
							// "本月发放工伤待遇:800元".
							TableRow syj= new TableRow(this);
							TextView syj1 = new TextView(this);
							syj1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
							syj1.setTextColor(this.getResources().getColor(R.color.red));
							syj.setBackgroundResource(R.drawable.tyback1);
							syj1.setText("本月发放工伤待遇:"+jo.getString("本月发放工伤待遇")+"元");
							syj1.setPadding(6, 0, 0, 8);
							syj.addView(syj1);
							
							// The label reads 结算日期 while the value comes from the key 结算期.
							TableRow jsdate= new TableRow(this);
							TextView jsdate1 = new TextView(this);
							jsdate1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
							jsdate1.setTextColor(this.getResources().getColor(R.color.blue));
							jsdate.setBackgroundResource(R.drawable.tyback1);
							jsdate1.setText("结算日期:"+jo.getString("结算期"));
							jsdate1.setPadding(6, 0, 0, 8);
							jsdate.addView(jsdate1);
							
							// An empty name shows a notice for that item; its rows are built but
							// never added to the table.
							String personName=jo.getString("姓名");
							if(personName.equals("")){ 
								BocopDialog errorDialog = new BocopDialog(Query_gongshangdy_Activity.this, "提示", "该查询无信息记录！");
								errorDialog.hideNegativeButton();
								errorDialog.show(); 
							}
							else{
							// Order: small spacer, name, bank, account, injury date, payment,
							// settlement date, large spacer.
							scroll.addView(blank3);
							scroll.addView(name);
				 			scroll.addView(ffxh);
				 			scroll.addView(ffzh);
				 			scroll.addView(gstime);
				 			scroll.addView(syj);
				 			scroll.addView(jsdate);
				 			scroll.addView(blank);
				 			
							}
	                	  } catch (JSONException e){
	                    e.printStackTrace();
	                  }
	                   
	        }
	 }
	 public void query(){
	        //把你穿的参数放进来 
		 String personid = myapplication.getPersonid();
	        RequestParams params = new RequestParams();
	        params.put("personid", personid);
	        new AsyncHttpClient();
	        // Modal indeterminate spinner; each callback dismisses it first.
	        final ProgressDialog dialog=ProgressDialog.show(Query_gongshangdy_Activity.this, "查询中", "请稍等...",true);
	        GetData.get(getString(R.string.gsdy), params, new JsonHttpResponseHandler() {
		   // Passing null routes this path through the JSONObject overload, so the dismiss and the
		   // error dialog happen in one place.
		   @Override
		   public void onFailure(int statusCode, Throwable e, String content) {
		   	// An error body that is not JSON comes here
		   	onFailure(statusCode, e, (JSONObject) null);
		   }

		   @Override
		    public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
			   dialog.dismiss();
		    super.onFailure(statusCode, e, errorResponse);
		    BocopDialog errorDialog = new BocopDialog(Query_gongshangdy_Activity.this, "提示", "很抱歉，网络异常！");
		    errorDialog.hideNegativeButton();
		    errorDialog.show();
		   }
		   @Override
		    public void onSuccess(JSONObject response) {
			   // Dismissed before parsing so a missing "items" cannot leave the spinner up.
			   dialog.dismiss();
		    try {
		    mData=response.getJSONArray("items");
		    // With an empty array the notice is shown, then refreshListView still runs and clears
		    // the table.
		    if(mData.length()==0||mData==null){
				 BocopDialog errorDialog = new BocopDialog(Query_gongshangdy_Activity.this, "提示", "该查询无信息记录！");
				 errorDialog.hideNegativeButton();
		         errorDialog.show(); 
			}
		       refreshListView();
		   } catch (JSONException e) {
		     // A missing or non-array "items" ends here without a notice, and the old rows remain.
		     e.printStackTrace();
		    }
		   }
		  });
	 }
/**
 * Builds a one-button alert titled "提示" whose confirm button closes this activity with finish().
 */
private void showDialog1(String msg){
        
		AlertDialog.Builder tt=new AlertDialog.Builder(this);
		tt.setMessage(msg).setTitle("提示").setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
					});
		 AlertDialog aa=tt.create();
		 aa.show();
	         
	}

}
