/*
 * Collects a date range, an insurance type and a contribution tier for a payment-record lookup,
 * then opens Query_jfxx_Activity with them. Two spinners record the selected positions in fields.
 * query() fills three identity fields from an asynchronous HTTP request for the current personid.
 * The button handler reads all of these fields, turns the selected labels into codes, and passes
 * everything on in a Bundle. Until the request succeeds the identity fields are null, and they are
 * sent as null if the button is pressed first.
 */
package com.torderio.gxwx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Query_jfxx_tj extends BocopActivity  {
	
	private EditText begin_EditText;
	private EditText end_EditText;
	String aae140;
	String datebegin;
	String dateend;
	String[] aae140_list;
	/**
	 * Written only by the onSuccess callback in query(), so these three stay null until a response
	 * has been parsed.
	 */
	String aac001;
	String aab001;
	String aab034;
	/**
	 * Spinner positions; they default to 0, so the first entry of each list is used until a
	 * selection event arrives.
	 */
	int index_aae140;
	int index_dengji;
	String[] jiaofei_dengji_list;
	String jiaofei_dengji;
	private Button jfxxButton;
	private MyApplication myapplication;
	private JSONArray mData = new JSONArray();
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        // Must come before query(), which reads the personid from this application object.
        myapplication = (MyApplication) getApplication();
        query();
        begin_EditText = (EditText) findViewById(R.id.e2);
        end_EditText = (EditText) findViewById(R.id.e3);
        query();
        // The adapter is built from this same array, so a spinner position indexes it directly in
        // the click handler.
        aae140_list = getResources().getStringArray(R.array.aae140_list);
        Spinner s1 = (Spinner) findViewById(R.id.s1);
        //建立Adapter并且绑定数据源
        ArrayAdapter<String> adapter_aae140 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, aae140_list);
        //绑定 Adapter到控件
        s1.setAdapter(adapter_aae140);
        s1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				index_aae140 = parent.getSelectedItemPosition();  
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
        	
        });
        jiaofei_dengji_list = getResources().getStringArray(R.array.jiaofei_dengji);
        Spinner s2 = (Spinner) findViewById(R.id.s2);
        ArrayAdapter<String> adapter_jiaofei_market = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, jiaofei_dengji_list);
        s2.setAdapter(adapter_jiaofei_market);
        s2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				index_dengji = parent.getSelectedItemPosition(); 
				// Shows the label that was just picked, as a short confirmation.
				Toast.makeText(getBaseContext(), jiaofei_dengji_list[index_dengji], Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
        	
        });

        jfxxButton.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			datebegin = begin_EditText.getText().toString();
    			dateend = end_EditText.getText().toString();
    			// Converts the stored positions back to labels; the checks below then swap known
    			// labels for codes.
    			aae140 = aae140_list[index_aae140];
    			jiaofei_dengji = jiaofei_dengji_list[index_dengji];
    			// Exactly three labels map to "11", "31" and "32"; any other label is sent as the
    			// raw text.
    			if(aae140.equals("养老保险")){
    				aae140 = "11";
    			}	
    			if(aae140.equals("医疗保险")){
    				aae140 = "31";
    			}
    			if(aae140.equals("大额医疗")){
    				aae140 = "32";
    			}
    			
    			// Tiers map to digits from the level named in the label, e.g. the 80% entry
    			// becomes "3"; a label matching none of the five stays as text.
    			if(jiaofei_dengji.equals("第五档（100%）")){
    				jiaofei_dengji = "5";
    			}
    			if(jiaofei_dengji.equals("第四档（90%）")){
    				jiaofei_dengji = "4";
    			}
    			if(jiaofei_dengji.equals("第三档（80%）")){
    				jiaofei_dengji = "3";
    			}
    			if(jiaofei_dengji.equals("第二档（70%）")){
    				jiaofei_dengji = "2";
    			}
    			
    			if(jiaofei_dengji.equals("第一档（60%）")){
    				jiaofei_dengji = "1";
    			}
    			
    			
    			// Sends the seven strings under these keys; the three identity values may still be
    			// null if query() has not returned.
    			Intent intent = new Intent();
    			intent.setClass(Query_jfxx_tj.this, Query_jfxx_Activity.class);
    			Bundle bundle = new Bundle();
    			bundle.putString("datebegin", datebegin);
    			bundle.putString("dateend", dateend);
    			bundle.putString("aae140", aae140);
    			bundle.putString("jiaofei_dengji", jiaofei_dengji);
    			bundle.putString("aac001", aac001);
    			bundle.putString("aab001", aab001);
    			bundle.putString("aab034", aab034);
    			intent.putExtras(bundle);
    			startActivity(intent);
    			
    		}
    	});
    }

    // Loads the person's info (aac001, aab001, aab034) for the current personid
    public void query(){

    	// The request is asynchronous, so query() returns before the identity fields are set.
    	String personid = myapplication.getPersonid();
    	RequestParams params =new RequestParams();
    	params.put("personid", personid);
        GetData.get(getString(R.string.persioninfo),params, new JsonHttpResponseHandler(){


                    @Override
                    public void onFailure(int statusCode, Throwable e,
                                          JSONObject errorResponse) {


                        // On failure the identity fields keep whatever they held before, which is
                        // null on a first load.
                        super.onFailure(statusCode, e, errorResponse);
                    }



                    @Override
                    public void onSuccess(JSONObject response) {
                        
                        try {
                            // Each key is read in order; if one is missing, getString throws and
                            // the fields after it keep their old values, while earlier ones stay
                            // updated.
                            aac001 = response.getString("aac001");
                            aab001 = response.getString("aab001");
                            aab034 = response.getString("aab034");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        super.onSuccess(response);
                    }
                });
    }

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.activity_query_jfxx_tj);
		
	}
	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("个人缴费信息查询");
	}
}
