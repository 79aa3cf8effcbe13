/*
 * Shows a person's pension payment records. On creation it requests them with the person id held
 * in MyApplication. On success it stores the returned "items" array in mData and rebuilds the
 * TableLayout from it. query() drives this flow, keeping a modal progress dialog open from the
 * request until either callback closes it. refreshListView() turns each JSON object into a fixed
 * block of rows, or into a notice dialog when its name is empty.
 */
package com.torderio.gxwx;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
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

public class Query_yanglaody_Activity extends BocopActivity {

	private String personid;
	private TableLayout scroll;
	private MyApplication myapplication;

	/**
	 * Holds the last "items" array from the server; it starts empty so refreshListView() draws
	 * nothing before a reply arrives.
	 */
	private JSONArray mData = new JSONArray();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scroll = (TableLayout) findViewById(R.id.yanglaody);
		myapplication = ((MyApplication) getApplication());
		// Runs only after both fields are assigned, since query() reads myapplication at once and
		// the success callback draws into scroll.
		query();
	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.activity_query_yanglaody);

	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("个人养老发放明细");
	}

	/**
	 * Clears the table first, so each call replaces the rows rather than appending to them; an
	 * empty mData leaves the table blank. Each record becomes a 5sp spacer, six field rows and a
	 * 15sp spacer, in that order.
	 */
	public void refreshListView() {
		scroll.removeAllViews();
		for (int i = 0; i < mData.length(); i++) {
			try {
				JSONObject jo = mData.getJSONObject(i);

				@SuppressWarnings("deprecation")
				TableRow blank = new TableRow(this);
				TextView blank1 = new TextView(this);
				blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 15.0);
				blank1.setText(" ");
				blank.addView(blank1);

				@SuppressWarnings("deprecation")
				TableRow blank3 = new TableRow(this);
				TextView blank4 = new TextView(this);
				blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 5.0);
				blank4.setText(" ");
				blank3.addView(blank4);

				@SuppressWarnings("deprecation")
				TableRow name = new TableRow(this);
				TextView name1 = new TextView(this);
				name1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 15.0);
				name1.setTextColor(getResources().getColor(R.color.blue));
				name.setBackgroundResource(R.drawable.tyback);
				name1.setText("姓名:" + jo.getString("姓名"));
				name1.setEms(16);
				name1.setPadding(6, 20, 0, 8);
				name.addView(name1);

				// The bank label and its value are two TextViews in one LinearLayout, so they
				// share a single table cell side by side.
				@SuppressWarnings("deprecation")
				TableRow ffyh = new TableRow(this);
				LinearLayout tt = new LinearLayout(this);
				TextView dw = new TextView(this);
				dw.setText("发放银行:");
				dw.setTextColor(getResources().getColor(R.color.blue));
				TextView dyks1 = new TextView(this);
				dw.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 15);
				dyks1.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 15);
				dyks1.setTextColor(getResources().getColor(R.color.blue));
				ffyh.setBackgroundResource(R.drawable.tyback1);
				dyks1.setText(jo.getString("发放银行"));
				dw.setPadding(6, 0, 0, 0);
				dyks1.setPadding(6, 0, 0, 8);
				tt.addView(dw);
				tt.addView(dyks1);
				ffyh.addView(tt);

				@SuppressWarnings("deprecation")
				TableRow ffzh = new TableRow(this);
				TextView ffzh1 = new TextView(this);
				ffzh1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 15.0);
				ffzh1.setTextColor(getResources().getColor(R.color.blue));
				ffzh.setBackgroundResource(R.drawable.tyback1);
				// Only the account number is trimmed, so any spaces the server puts around it are
				// dropped before display.
				ffzh1.setText("发放帐号:" + jo.getString("发放帐号").trim());
				ffzh1.setPadding(6, 0, 0, 8);
				ffzh.addView(ffzh1);

				@SuppressWarnings("deprecation")
				TableRow syj = new TableRow(this);
				TextView syj1 = new TextView(this);
				syj1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 15.0);
				syj1.setTextColor(getResources().getColor(R.color.blue));
				syj.setBackgroundResource(R.drawable.tyback1);
				syj1.setText("实付年月:" + jo.getString("实付年月"));
				syj1.setPadding(6, 0, 0, 8);
				syj.addView(syj1);

				@SuppressWarnings("deprecation")
				TableRow ylj = new TableRow(this);
				TextView lx1 = new TextView(this);
				lx1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 15.0);
				lx1.setTextColor(getResources().getColor(R.color.red));
				ylj.setBackgroundResource(R.drawable.tyback1);
				// The amount is drawn in red, unlike the blue fields, and shows the raw string
				// with 元 appended.
				lx1.setText("本月发放养老金:" + jo.getString("本月发放养老金") + "元");
				lx1.setPadding(6, 0, 0, 8);
				ylj.addView(lx1);

				@SuppressWarnings("deprecation")
				TableRow jsdate = new TableRow(this);
				TextView jsdate1 = new TextView(this);
				jsdate1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(float) 15.0);
				jsdate1.setTextColor(getResources().getColor(R.color.blue));
				jsdate.setBackgroundResource(R.drawable.tyback1);
				jsdate1.setText("结算期(年月):" + jo.getString("结算期"));
				jsdate1.setPadding(6, 0, 0, 8);
				jsdate.addView(jsdate1);

				// Rows are attached only after every getString call has succeeded. A record
				// missing any key throws, is logged, and adds nothing, while later records are
				// still drawn. A record with an empty name raises a notice dialog instead of rows,
				// one dialog for each such record.
				String personName = jo.getString("姓名");
				if (personName.equals("")) {
					BocopDialog dialog = new BocopDialog(this, "提示",
							"该查询无信息记录！");
					dialog.hideNegativeButton();
					dialog.show();
				} else {
					scroll.addView(blank3);
					scroll.addView(name);
					scroll.addView(ffyh);
					scroll.addView(ffzh);
					scroll.addView(syj);
					scroll.addView(ylj);
					scroll.addView(jsdate);
					scroll.addView(blank);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sends the application's person id as the "personid" parameter to the URL in
	 * R.string.yanglaody through GetData.
	 */
	public void query() {
		final ProgressDialog dialog = ProgressDialog.show(this, "查询中",
				"请稍等...", true);
		String personid = myapplication.getPersonid();
		RequestParams params = new RequestParams();
		params.put("personid", personid); 
		AsyncHttpClient client = new AsyncHttpClient();
		GetData.get(getString(R.string.yanglaody), params,
				new JsonHttpResponseHandler() {
					// Forwards to the JSONObject overload with null, so an error body that is not
					// JSON gets the same dismissal and error dialog.
					@Override
					public void onFailure(int statusCode, Throwable e, String content) {
						// An error body that is not JSON comes here
						onFailure(statusCode, e, (JSONObject) null);
					}

					// 请求失败时调用的方法
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
						// Here dialog still refers to the ProgressDialog, because the BocopDialog
						// local is declared below this line; moving that declaration above it
						// would change which dialog gets dismissed.
						dialog.dismiss();
						super.onFailure(statusCode, e, errorResponse);
						BocopDialog dialog = new BocopDialog(
								Query_yanglaody_Activity.this,
								"提示", "很抱歉，网络异常！");
						dialog.hideNegativeButton();
						dialog.show();
					}

					// 请求成功调用
					public void onSuccess(JSONObject response) {
						dialog.dismiss();
						try {
							// getJSONArray throws if "items" is absent or is not an array; the
							// catch only logs, so the table keeps its old rows.
							mData = response.getJSONArray("items");
							// An empty array shows the no-record notice, and refreshListView()
							// still runs afterwards, clearing the table.
							if(mData.length()==0 || mData==null){
								
								BocopDialog dialog = new BocopDialog(
										Query_yanglaody_Activity.this,
										"提示", "该查询无信息记录！");
								dialog.hideNegativeButton();
								dialog.show();
							}
							refreshListView();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * Shows a one-button alert; pressing its confirm button closes this activity.
	 */
	private void showDialog1(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
				.setTitle("提示")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
