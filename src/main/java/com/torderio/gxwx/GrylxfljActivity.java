/*
 * Shows one person's yearly medical spending totals fetched from the server. onCreate looks up
 * thirteen TextViews and then calls query(). query() sends the person id from MyApplication to the
 * base URL plus the gryyxflj path. On success it copies thirteen named fields of the JSON reply
 * into those views. setLayout supplies the layout, and init runs injection and sets the title;
 * both are overrides of BocopActivity.
 */
package com.torderio.gxwx;

import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.ui.BocopDialog;
import com.dratania.ofa.http.asynchttpclient.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GrylxfljActivity extends BocopActivity {
	private MyApplication myapplication;
	private EditText mytv;

	/**
	 * Shows the "个人编号" field of the reply.
	 */
	private TextView textView01;
	private TextView textView02;// 年度
	private TextView textView03;// 上年个人账户总支出
	private TextView textView04;// 住院公务员补助累计
	private TextView textView05;// 本年个人账户总支出
	private TextView textView06;// 本年住院次数

	private TextView textView07;// 本年医疗个人账户累计支出
	private TextView textView08;// 本年银行划入总支出
	private TextView textView09;// 进入大额金额
	private TextView textView10;// 统筹实际累计支出

	private TextView textView11;// 进入统筹累计值
	private TextView textView12;// 门慢定额统筹累计
	private TextView textView13;// 门慢起付线累计

	String fuzhi = "123123";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myapplication = (MyApplication) getApplication();

		// The lookups come after super.onCreate, so the query_grylxflj2 layout from setLayout must
		// already be in place by then, or these return null.
		textView01 = (TextView) findViewById(R.id.textView2);

		textView02 = (TextView) findViewById(R.id.textView4);
		textView03 = (TextView) findViewById(R.id.textView6);
		textView04 = (TextView) findViewById(R.id.textView8);
		textView05 = (TextView) findViewById(R.id.textView10);
		textView06 = (TextView) findViewById(R.id.textView12);
		textView07 = (TextView) findViewById(R.id.textView14);
		textView08 = (TextView) findViewById(R.id.textView16);
		textView09 = (TextView) findViewById(R.id.textView18);
		textView10 = (TextView) findViewById(R.id.textView20);
		textView11 = (TextView) findViewById(R.id.textView22);
		textView12 = (TextView) findViewById(R.id.textView24);
		textView13 = (TextView) findViewById(R.id.textView26);

		// query() is called only after every view field is assigned, since onSuccess writes to all
		// of them.
		query();
	}

	/**
	 * 布局文件
	 */
	@Override
	public void setLayout() {
		setTitleContentView(R.layout.query_grylxflj2);
	}

	/**
	 * 进行Injector类的注入并设置标题
	 */
	@Override
	public void init() {
		this.startInject();
		this.getTitlebarView().setTitle("个人医疗消费累计");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.query, menu);
		// Returning true makes the inflated query menu visible.
		return true;
	}

	public void query() {
		String url = getString(R.string.baseurl) + getString(R.string.gryyxflj);
		String personid = myapplication.getPersonid();
		RequestParams params = new RequestParams();
		params.put("personid", personid);
		// A new client per call; the request is asynchronous, and its callbacks write to the views
		// looked up in onCreate.
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				// Failure only passes through to the base handler; no message is shown and the
				// views keep whatever text the layout gave them.
				super.onFailure(statusCode, e, errorResponse);

			}

			@Override
			public void onSuccess(JSONObject response) {
				String aac001, aac002, aac003, aac004, aab004, aac008, aac006, aac007, aac012, aac031, aac040, aae005, aae006;
				// All thirteen keys are read before any view is set, so a single missing key
				// throws JSONException and leaves every view unchanged; the catch then shows the
				// parse message.
				try {
					aac001 = response.getString("个人编号");
					aac002 = response.getString("年度");
					aac003 = response.getString("上年个人账户总支出");
					aac004 = response.getString("住院公务员补助累计");
					aab004 = response.getString("本年个人账户总支出");
					aac008 = response.getString("本年住院次数");
					aac006 = response.getString("本年医疗个人账户累计支出");
					aac007 = response.getString("本年银行划入总支出");
					aac012 = response.getString("统筹实际累计支出");
					aac031 = response.getString("进入大额金额");
					aac040 = response.getString("进入统筹累计值");
					aae005 = response.getString("门慢定额统筹累计");
					aae006 = response.getString("门慢起付线累计");

					textView01.setText(aac001);
					textView02.setText(aac002);
					textView03.setText(aac003);
					textView04.setText(aac004);
					textView05.setText(aab004);
					textView06.setText(aac008);
					textView07.setText(aac006);
					textView08.setText(aac007);
					// Views follow the JSON keys, not the variable order: textView09 gets "进入大额金额"
					// and textView10 gets "统筹实际累计支出", matching the field notes.
					textView09.setText(aac031);
					textView10.setText(aac012);
					textView11.setText(aac040);
					textView12.setText(aae005);
					textView13.setText(aae006);

				} catch (JSONException e) {
					e.printStackTrace();
					BocopDialog notice = new BocopDialog(GrylxfljActivity.this, "提示", "解析数据出现异常："+e.getMessage());
					notice.hideNegativeButton();
					notice.show();
				}

				// The base handler's onSuccess runs last, after the views are filled or the error
				// notice is shown.
				super.onSuccess(response);
			}

		});

	}

}
