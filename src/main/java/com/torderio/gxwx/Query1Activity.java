/*
 * Shows the logged-in person's details. onCreate binds the text views and calls query. query sends
 * a GET request to the base URL joined with the persioninfo path, passing the person id, and
 * copies thirteen string fields from the JSON reply into the views. On failure nothing is shown
 * apart from what the parent handler does.
 */
package com.torderio.gxwx;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.dratania.ofa.http.asynchttpclient.AsyncHttpClient;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.ui.BocopDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class Query1Activity extends Activity {
	
	private TextView textView2;
	
	private TextView textView4;
	
	private TextView textView6;
	
	private TextView textView8;
	
	private TextView TV_aab004;
	
	private TextView TV_aac040;
	
	private TextView TV_aac008;
	
	private TextView TV_aac012;
	
	private TextView TV_aac031;
	
	private TextView TV_aac006;
	
	private TextView TV_aac007;
	
	private TextView TV_aae005;
	
	private TextView TV_aae006;
	
	private EditText mytv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query1);
		textView2 = (TextView) findViewById(R.id.textView1);
		
		textView4 = (TextView) findViewById(R.id.textView4);
		
		textView6 = (TextView) findViewById(R.id.textView6);
		
		textView8 = (TextView) findViewById(R.id.textView8);
		
		TV_aab004 = (TextView) findViewById(R.id.TV_aab004);
		
		TV_aac008 = (TextView) findViewById(R.id.TV_aac008);
		
		TV_aac012 = (TextView) findViewById(R.id.TV_aac012);
		
		TV_aac031 = (TextView) findViewById(R.id.TV_aac031);
		
		TV_aac006 = (TextView) findViewById(R.id.TV_aac006);
		
		TV_aac007 = (TextView) findViewById(R.id.TV_aac007);
		
		TV_aae005 = (TextView) findViewById(R.id.TV_aae005);
		
		TV_aae006 = (TextView) findViewById(R.id.TV_aae006);
		
		TV_aac040 = (TextView) findViewById(R.id.TV_aac040);
		
		query();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.query, menu);
		return true;
	}
	
	String fuzhi="123123";
	public void query() {
		// The URL is built here and a new AsyncHttpClient is used, instead of going through
		// GetData.
		String url = getString(R.string.baseurl) + getString(R.string.persioninfo);
		String personid = ((MyApplication) getApplication()).getPersonid();
		RequestParams params = new RequestParams();
		params.put("personid", personid);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new JsonHttpResponseHandler() {
			// No dialog or message is shown on failure; the views keep the text from the layout.
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);

			}

			public void onSuccess(JSONObject response) {

				// All reads come before any setText call, so one missing key stops every view from
				// updating and shows the parse-error dialog instead.
				try {

					String aac001=response.getString("aac001");
					String aac002=response.getString("aac002");
					String aac003=response.getString("aac003");
					String aac004=response.getString("aac004");
					
					String aab004=response.getString("aab004");
					String aac008=response.getString("aac008");
					String aac006=response.getString("aac006");
					String aac007=response.getString("aac007");
					String aac012=response.getString("aac012");
					String aac031=response.getString("aac031");
					String aac040=response.getString("aac040");
					
					String aae005=response.getString("aae005");
					String aae006=response.getString("aae006");
					

					
					// The mapping does not follow field order: aac001 goes to textView2, aac003 to
					// textView4, aac002 to textView6 and aac004 to textView8.
					textView2.setText(aac001);
					textView4.setText(aac003);
					textView6.setText(aac002);
					textView8.setText(aac004);
					TV_aab004.setText(aab004);
					TV_aac008.setText(aac008);
					TV_aac006.setText(aac006);
					TV_aac007.setText(aac007);
					TV_aac031.setText(aac031);
					TV_aac012.setText(aac012);
					TV_aac040.setText(aac040);
					TV_aae005.setText(aae005);
					TV_aae006.setText(aae006);
					
					
				} catch (JSONException e) {
					e.printStackTrace();
					BocopDialog dialog = new BocopDialog(Query1Activity.this, "提示", "解析数据出现异常："+e.getMessage());
					dialog.hideNegativeButton();
					dialog.show();
				}
				// The parent onSuccess runs only after the views are filled or the error dialog is
				// shown.
				super.onSuccess(response);
			}
		});
	}

}
