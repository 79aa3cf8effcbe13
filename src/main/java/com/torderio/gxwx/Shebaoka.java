/*
 * Shows a person's social security card records and runs two card actions for that person. On
 * start, query fetches the record list for the application's personid. It stores the list in
 * mData, and refreshListView rebuilds the table from it. The guashi and jiegua buttons call query1
 * and query2, which send the same personid to their own addresses. On code "1" they call query3,
 * which reloads the list without a progress dialog and without error notices, so the new card
 * status is shown.
 */
package com.torderio.gxwx;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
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

public class Shebaoka extends BocopActivity{
	
	private Button jiegua,guashi;
	private String msg1,msg2,code1,code2,personid;
	private MyApplication myapplication;	
	
	private TableLayout scroll;
	/**
	 * The list is shared between the loaders and refreshListView and is replaced whole on each
	 * successful load; it starts empty.
	 */
	private JSONArray mData = new JSONArray(); 
	
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		myapplication=(MyApplication)getApplication();
		personid=myapplication.getPersonid();
		
		guashi = (Button)findViewById(R.id.guashi);
		jiegua = (Button)findViewById(R.id.jiegua);
		scroll=(TableLayout)findViewById(R.id.shebaok);
		
		query();
		
		guashi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				query1();
			}
		});		
		
		jiegua.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				query2();
			}
		});

	}
	/**
	 * The layout must contain the guashi, jiegua and shebaok ids looked up in onCreate.
	 */
	@Override
	public void setLayout() {
		setTitleContentView(R.layout.shebaokagl);
	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("社会保障卡管理");
	}
	
	/**
	 * For each item it builds five rows: a small spacer, card number, application time, status and
	 * a larger spacer. For example, two valid items give ten rows. An item with an empty personal
	 * number adds no rows and shows a no-card notice instead, once for each such item. An item
	 * missing any of the four keys throws; it is skipped after a stack trace, and the items around
	 * it are still drawn.
	 */
	public void refreshListView(){
		
		// 清空list
		scroll.removeAllViews();
		for (int i = 0; i < mData.length(); i++) {
			try {
				final JSONObject jo = (JSONObject) mData.getJSONObject(i);							
				TableRow blank=new TableRow(this);
				TextView blank1=new TextView(this);
				blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				blank1.setText(" ");
				blank.addView(blank1);	
				
				TableRow blank3=new TableRow(this);
				TextView blank4=new TextView(this);
				blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP,5);
				blank4.setText(" ");
				blank3.addView(blank4);	
				
				TableRow chm	=	new TableRow(this);
				TextView grbh1=new TextView(this);
				grbh1.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
				grbh1.setTextColor(getResources().getColor(R.color.blue));
				chm.setBackgroundResource(R.drawable.tyback1);
				grbh1.setText("卡号:"+jo.getString("卡芯片号码"));
				grbh1.setPadding(6, 0, 6, 8);
				chm.addView(grbh1);
				
				TableRow sqk=new TableRow(this);
				TextView ffzh1=new TextView(this);
				ffzh1.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
				ffzh1.setTextColor(getResources().getColor(R.color.blue));
				sqk.setBackgroundResource(R.drawable.tyback1);
				ffzh1.setText("申请发卡时间:"+jo.getString("申请发卡时间"));
				ffzh1.setPadding(6, 0, 6, 8);
				sqk.addView(ffzh1);
				
				TableRow sbkzt=new TableRow(this);
				TextView ffyh1=new TextView(this);
				ffyh1.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
				ffyh1.setTextColor(getResources().getColor(R.color.red));
				sbkzt.setBackgroundResource(R.drawable.tyback2);
				ffyh1.setText("社保卡状态:"+jo.getString("社保卡状态"));
				ffyh1.setPadding(6, 0, 0, 20);
				sbkzt.addView(ffyh1);
				
				// All five rows are built before this check and are simply discarded when the
				// number is empty.
				String personNumber=jo.getString("个人编号");
				if(personNumber.equals("")){
					BocopDialog dialog = new BocopDialog(this, "提示", "您未办理社保卡。");
					dialog.hideNegativeButton();
					dialog.show();;
				}else{
				scroll.addView(blank3);
				scroll.addView(chm);
				scroll.addView(sqk);
				scroll.addView(sbkzt);
				scroll.addView(blank);}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
	}
	public void query(){
		RequestParams params = new RequestParams();
		String personid=myapplication.getPersonid();
		params.put("personid",personid);
		final ProgressDialog dialog=ProgressDialog.show(this, "查询中", "请稍等...", true);
		GetData.get(getString(R.string.shebaoka), params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Throwable e, String content) {
				// An error body that is not JSON comes here
				onFailure(statusCode, e, (JSONObject) null);
			}

			
			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				dialog.dismiss();
				BocopDialog dialog = new BocopDialog(Shebaoka.this, "提示", "很抱歉，网络异常！");
				dialog.hideNegativeButton();
				dialog.show();;
				super.onFailure(statusCode, e, errorResponse);
			}

			@Override
			public void onSuccess(JSONObject response) {
				dialog.dismiss();
				
				try					
				{					
					// If the "items" key is missing, this throws and the catch only logs, so the
					// table keeps its old rows and no notice is shown.
					mData=response.getJSONArray("items");
					if(mData.length()==0||mData==null){
						BocopDialog dialog = new BocopDialog(Shebaoka.this, "提示", "该查询无信息记录！");
						dialog.hideNegativeButton();
						dialog.show();;
					}
					// This runs for an empty array too, so the table is cleared after the
					// no-record notice.
					refreshListView();
				}
				catch (JSONException e) 
				{
		   			e.printStackTrace();
				}
			}
		});		
		
	}

 	/**
 	 * It sends only personid; the result is judged by the code string described below.
 	 */
 	public void query1(){
		RequestParams params = new RequestParams();
		String personid=myapplication.getPersonid();
		params.put("personid",personid);
		final ProgressDialog dialog=ProgressDialog.show(this, "办理中", "请稍等...", true);
		GetData.get(getString(R.string.shebaoka_guashi), params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Throwable e, String content) {
				// An error body that is not JSON comes here
				onFailure(statusCode, e, (JSONObject) null);
			}

			
			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				dialog.dismiss();
				BocopDialog dialog = new BocopDialog(Shebaoka.this, "提示", "很抱歉，网络异常！");
				dialog.hideNegativeButton();
				dialog.show();;
				super.onFailure(statusCode, e, errorResponse);
			}
			
			@Override
			public void onSuccess(JSONObject response1) {
				
				dialog.dismiss();
				try {
					code1=response1.getString("code");
					msg1=response1.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
					code1="-1";
					msg1="解析数据出现异常："+e.getMessage();
				}
				// The code is read before the base handler runs, and the result dialogs are shown
				// after it.
				super.onSuccess(response1);
				// Only codes "-1" and "1" show the server message (an unreadable answer counts as
				// "-1"), and any other code shows nothing. On "1" the list is reloaded so the changed card status appears.
				if(code1.equals("-1")){
					BocopDialog dialog = new BocopDialog(Shebaoka.this, "提示", msg1);
					dialog.hideNegativeButton();
					dialog.show();;
				}
				if(code1.equals("1")){
					BocopDialog dialog = new BocopDialog(Shebaoka.this, "提示", msg1);
					dialog.hideNegativeButton();
					dialog.show();;
					query3();
				}
			}
		});		
	}
	/**
	 * Works like query1, but against the shebaoka_jiegua address and with its own code2 and msg2
	 * fields.
	 */
	public void query2(){
		RequestParams params = new RequestParams();
		String personid=myapplication.getPersonid();
		params.put("personid",personid);
		final ProgressDialog dialog=ProgressDialog.show(this, "办理中", "请稍等...", true);
		GetData.get(getString(R.string.shebaoka_jiegua), params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Throwable e, String content) {
				// An error body that is not JSON comes here
				onFailure(statusCode, e, (JSONObject) null);
			}

			
			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				dialog.dismiss();
				BocopDialog dialog = new BocopDialog(Shebaoka.this, "提示", "很抱歉，网络异常！");
				dialog.hideNegativeButton();
				dialog.show();;
				super.onFailure(statusCode, e, errorResponse);
			}

			@Override
			public void onSuccess(JSONObject response2) {
				dialog.dismiss();
				try {
					code2=response2.getString("code");
					msg2=response2.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
					code2="-1";
					msg2="解析数据出现异常："+e.getMessage();
				}
				super.onSuccess(response2);
				// As in query1, only "-1" and "1" show a message, and only "1" reloads the list.
				if(code2.equals("-1")){
					BocopDialog dialog = new BocopDialog(Shebaoka.this, "提示", msg2);
					dialog.hideNegativeButton();
					dialog.show();;
				}
				if(code2.equals("1")){
					BocopDialog dialog = new BocopDialog(Shebaoka.this, "提示", msg2);
					dialog.hideNegativeButton();
					dialog.show();;
					query3();
				}
			}
		});		
	}
	/**
	 * Silent reload used after a successful card action. It uses the same address and parsing as
	 * query, but shows no progress or no-record dialog, and a failure leaves the table unchanged.
	 */
	public void query3(){
		RequestParams params = new RequestParams();
		String personid=myapplication.getPersonid();
		params.put("personid",personid);
		GetData.get(getString(R.string.shebaoka), params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Throwable e, String content) {
				// An error body that is not JSON comes here
				onFailure(statusCode, e, (JSONObject) null);
			}

			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);
			}

			@Override
			public void onSuccess(JSONObject response) {
				try					
				{					
					mData=response.getJSONArray("items");
					// An empty array clears the table without any notice, unlike query.
					refreshListView();
				}
				catch (JSONException e) 
				{
		   			e.printStackTrace();
				}
			}
		});
					
	}
}
