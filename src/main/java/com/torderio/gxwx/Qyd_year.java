/*
 * Lists past years and opens Query_qyd for the year the user picks. The list comes only from the
 * system clock, not from the server. On create, query() sends the person id; the response is
 * stored in mData and year_num and only decides whether a no-record notice appears. Tapping a row
 * reads the year text from the row view, passes it as the "year" extra, and finishes this
 * activity.
 */
package com.torderio.gxwx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Qyd_year extends Activity {
	int currentYear;
	int year_num;
	private MyApplication myapplication;
	private JSONArray mData = new JSONArray();
	
	  /** Called when the activity is first created. */
    @SuppressLint("SimpleDateFormat")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myapplication=(MyApplication) getApplication();
        setContentView(R.layout.qyd_xuanzeniandu);
        // Sent before the list is built; the response arrives later through the callbacks and
        // never changes the list.
        query();
        //获取当前年
    SimpleDateFormat yearFormat=new SimpleDateFormat("yyyy");//获取当前系统时间的年份格式
    String y = yearFormat.format(new Date());        
    currentYear = Integer.parseInt(y);
       // Holds years currentYear-1 down to 1996, so the current year is excluded. A clock year of 1996
       // gives an empty list, and an earlier one throws NegativeArraySizeException.
       String[] arr = new String[currentYear-1996];					//（String类，数组名=new String【个数】）					
      ListView list = (ListView) findViewById(R.id.list_year);		
      // With currentYear = Y, i runs from 1 to Y-1996 and fills arr[i-1] = Y-i, so arr[0] is Y-1
      // and the last entry is 1996.
      for(int i=1;i<(currentYear-1996)+1;i++){   
    	String f = String.valueOf(currentYear-i);
     arr[i-1]=f;
      }	
	
	   ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.array_item,arr);
	   list.setAdapter(adapter);
	   
	   
   //defin list click lis
	   list.setOnItemClickListener(new AdapterView.OnItemClickListener() {	     
@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	Bundle extras = new Bundle();    	  
	// Takes the year from the text of the tapped row rather than from arr, so array_item needs a
	// TextView with id years_list.
	TextView yearText = (TextView)view.findViewById(R.id.years_list);
	 String year =yearText.getText().toString();
	    extras.putString("year", year);			
		Intent intent=new Intent();
		intent.putExtras(extras);
		intent.setClass(Qyd_year.this, Query_qyd.class);
		startActivity(intent);
		// Finishing removes the picker from the back stack, so going back from Query_qyd skips it.
		finish();	
	}
	});
	   }
	
	
	public void query(){				
			String personid = myapplication.getPersonid();
			RequestParams params = new RequestParams();
			params.put("personid",personid);		
			 //加载progressdialog界面
			 final ProgressDialog dialog = ProgressDialog.show(this, "查询中", "请稍等...", true);
			GetData.get(getString(R.string.qyd),params,new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Throwable e, String content) {
					// An error body that is not JSON comes here
					onFailure(statusCode, e, (JSONObject) null);
				}

				
				@Override
		         public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				 dialog.dismiss();
					 super.onFailure(statusCode, e, errorResponse);			
					 BocopDialog dialog = new BocopDialog(Qyd_year.this,"提示","很抱歉，网络异常！");
					 dialog.dismiss();
					 dialog.hideNegativeButton();
					 dialog.show();
				 }
				@Override
				public void onSuccess(JSONObject response) {
					dialog.dismiss();
					try {
						mData=response.getJSONArray("items");
						year_num = mData.length();
				// An empty items array shows the no-record notice; a response without an items key
				// throws, and the exception is only logged.
				if(mData.length()==0||mData==null){//空响应页面
					BocopDialog dialog = new BocopDialog(Qyd_year.this,"提示","查询失败，您没有个人权益单");
					dialog.dismiss();
					dialog.hideNegativeButton();
					dialog.show();
						} 
				}  catch (JSONException e) {		
                   e.printStackTrace();								
				}
			}
				});}	
	
}
