/*
 * Shows a person's maternity insurance record (titled 个人生育信息) with payment account, bank, person
 * category, medical and surgery costs, allowances, cumulative amount, retirement time and item
 * category. onCreate reads the person id, looks up the table and calls query. query posts the id
 * from MyApplication to the URL in string resource shengyusxx behind a progress dialog. On success
 * the reply's items array goes into mData and refreshListView draws one block of fifteen rows per
 * record; on failure a network error dialog appears. mData is the state shared between the request
 * callback and the table builder.
 */
package com.torderio.gxwx;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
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

public class Query_shengyusxx_Activity extends BocopActivity {
	private TableLayout scroll;
	/**
	 * Holds the latest items array. It starts empty so nothing is drawn before a reply, and each
	 * successful reply replaces it whole.
	 */
	private JSONArray mData=new JSONArray();
	private String personid;
	private MyApplication myapplication;
	 ScrollView mScrollView;
	   PullToRefreshScrollView mPullRefreshScrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myapplication = (MyApplication) getApplication();
		 personid=myapplication.getPersonid();
		scroll = (TableLayout) findViewById(R.id.shengyusxx);
		// Called last because query and its handler read myapplication and scroll, which are
		// assigned above.
		query();
	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.activity_query_shengyusxx);
	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("个人生育信息");
	}
	/**
	 * Rebuilds the table from mData. It removes every row first, so repeated calls never duplicate
	 * records, and an empty mData leaves the table empty.
	 */
	public void refreshListView() {
		scroll.removeAllViews();
	for (int i =0;i<mData.length();i++) {
			JSONObject jo = null;
			try {
				// getString throws JSONException for a missing key. Since no row is added until
				// every field has been read, a record missing any of its fourteen keys is skipped
				// whole and the loop continues with the next one.
				jo = mData.getJSONObject(i);
				// The 17sp blank row closes each record, and the 5sp row below opens it, spacing
				// records apart.
				TableRow blank = new TableRow(this);
				TextView blank1 = new TextView(this);
				blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				blank1.setText(" ");
				blank.addView(blank1);

				TableRow blank3 = new TableRow(this);
				TextView blank4 = new TextView(this);
				blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
				blank4.setText(" ");
				blank3.addView(blank4);
				
				TableRow name = new TableRow(this);
				TextView name1 = new TextView(this);
				name1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				name1.setTextColor(getResources().getColor(R.color.blue));
				name.setBackgroundResource(R.drawable.tyback);
				name1.setText("姓名:"+ jo.getString("姓名"));
				// Fixes the name cell at 16 ems. Each row has one cell in the same table column,
				// so that column is at least this wide for every row.
				name1.setEms(16);
				// Padding order is left, top, right, bottom. The 20px top gap starts the record,
				// matching the 20px bottom gap on the last row.
				name1.setPadding(6, 20, 0, 8);
				name.addView(name1);

				TableRow ffzh = new TableRow(this);
				TextView ffzh1 = new TextView(this);
				ffzh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				ffzh1.setTextColor(getResources().getColor(R.color.blue));
				ffzh.setBackgroundResource(R.drawable.tyback1);
				ffzh1.setText("发放帐号:" + jo.getString("发放帐号"));
				// Unlike the other rows, this one also keeps 6px clear on the right, so a long
				// account number does not touch the right edge.
				ffzh1.setPadding(6,0, 6, 8);
				ffzh.addView(ffzh1);

				TableRow ffyh = new TableRow(this);
				TextView ffyh1 = new TextView(this);
				ffyh1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				ffyh1.setTextColor(getResources().getColor(R.color.blue));
				ffyh.setBackgroundResource(R.drawable.tyback1);
				ffyh1.setText("发放银行:" + jo.getString("发放银行"));
				ffyh1.setPadding(6, 0, 0, 8);
				ffyh.addView(ffyh1);

				TableRow syrylx = new TableRow(this);
				TextView syrylx1 = new TextView(this);
				syrylx1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				syrylx1.setTextColor(getResources().getColor(R.color.blue));
				syrylx.setBackgroundResource(R.drawable.tyback1);
				syrylx1.setText("生育人员类别:" + jo.getString("生育人员类别"));
				syrylx1.setPadding(6,0, 0, 8);
				syrylx.addView(syrylx1);
				
				TableRow syylf = new TableRow(this);
				TextView syylf1 = new TextView(this);
				syylf1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				syylf1.setTextColor(getResources().getColor(R.color.blue));
				syylf.setBackgroundResource(R.drawable.tyback1);
				syylf1.setPadding(6, 0, 0, 8);
				// Amounts in this file are shown exactly as returned, with no unit appended.
				syylf1.setText("生育医疗费:" + jo.getString("生育医疗费"));
				syylf.addView(syylf1);

				TableRow sydate = new TableRow(this);
				TextView sydate1 = new TextView(this);
				sydate1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				sydate1.setTextColor(getResources().getColor(R.color.blue));
				sydate.setBackgroundResource(R.drawable.tyback1);
				sydate1.setText("生育发生日期:" + jo.getString("生育发生日期"));
				sydate1.setPadding(6,0, 0, 8);
				sydate.addView(sydate1);
				
				TableRow syjt = new TableRow(this);
				TextView syjt1 = new TextView(this);
				syjt1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				syjt1.setTextColor(getResources().getColor(R.color.blue));
				syjt.setBackgroundResource(R.drawable.tyback1);
				syjt1.setText("生育津贴:" + jo.getString("生育津贴"));
				syjt1.setPadding(6, 0, 0, 8);
				syjt.addView(syjt1);
				
				TableRow ssf = new TableRow(this);
				TextView ssf1 = new TextView(this);
				ssf1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				ssf1.setTextColor(getResources().getColor(R.color.blue));
				ssf.setBackgroundResource(R.drawable.tyback1);
				ssf1.setText("生育计生手术费:" + jo.getString("生育计生手术费"));
				ssf1.setPadding(6, 0, 0, 8);
				ssf.addView(ssf1);
				
				TableRow ssxm = new TableRow(this);
				TextView ssxm1 = new TextView(this);
				ssxm1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				ssxm1.setTextColor(getResources().getColor(R.color.blue));
				ssxm.setBackgroundResource(R.drawable.tyback1);
				ssxm1.setText("生育项目定额:" + jo.getString("生育项目定额"));
				ssxm1.setPadding(6, 0, 0, 8);
				ssxm.addView(ssxm1);
				
				TableRow hlj = new TableRow(this);
				TextView hlj1 = new TextView(this);
				hlj1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				hlj1.setTextColor(getResources().getColor(R.color.blue));
				hlj.setBackgroundResource(R.drawable.tyback1);
				hlj1.setText("男职工护理假津贴:" + jo.getString("男职工护理假津贴"));
				hlj1.setPadding(6, 0, 0, 8);
				hlj.addView(hlj1);
				
				TableRow sybc = new TableRow(this);
				TextView sybc1 = new TextView(this);
				sybc1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				sybc1.setTextColor(getResources().getColor(R.color.blue));
				sybc.setBackgroundResource(R.drawable.tyback1);
				sybc1.setText("男职工生育补偿:" + jo.getString("男职工生育补偿"));
				sybc1.setPadding(6, 0, 0, 8);
				sybc.addView(sybc1);
				
				TableRow syje = new TableRow(this);
				TextView syje1 = new TextView(this);
				syje1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				syje1.setTextColor(getResources().getColor(R.color.blue));
				syje.setBackgroundResource(R.drawable.tyback1);
				syje1.setText("累计领生育金额:" + jo.getString("累计领生育金额"));
				syje1.setPadding(6,0, 0, 8);
				syje.addView(syje1);
				
				TableRow txsj = new TableRow(this);
				TextView txsj1 = new TextView(this);
				txsj1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				txsj1.setTextColor(getResources().getColor(R.color.blue));
				txsj.setBackgroundResource(R.drawable.tyback1);
				txsj1.setText("退休时间:" + jo.getString("退休时间"));
				txsj1.setPadding(6,0, 0, 8);
				txsj.addView(txsj1);
				
				TableRow xmlb = new TableRow(this);
				TextView xmlb1 = new TextView(this);
				xmlb1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				xmlb1.setTextColor(getResources().getColor(R.color.blue));
				// The last row of a record uses background tyback2 and 20px bottom padding,
				// closing the block that the name row opens with tyback and 20px top padding.
				xmlb.setBackgroundResource(R.drawable.tyback2);
				xmlb1.setText("项目类别:" + jo.getString("项目类别"));
				xmlb1.setPadding(6, 0, 0, 20);
				xmlb.addView(xmlb1);
				
				String personName=jo.getString("姓名");
				// A record whose name is empty is not drawn. The no-records dialog is shown
				// instead, once per such record.
				if(personName.equals("")) {
					final BocopDialog dialog=new BocopDialog(Query_shengyusxx_Activity.this, "提示", "该查询无信息记录！");
					dialog.hideNegativeButton();
					dialog.show();
				}else {
				// Rows are appended in the order they were built, with the thin spacer leading and
				// the taller spacer trailing each record.
				scroll.addView(blank3);
				scroll.addView(name);
				scroll.addView(ffzh);
				scroll.addView(ffyh);
				scroll.addView(syrylx);
				scroll.addView(syylf);
				scroll.addView(sydate);
				scroll.addView(syjt);
				scroll.addView(ssf);
				scroll.addView(ssxm);
				scroll.addView(hlj);
				scroll.addView(sybc);
				scroll.addView(syje);
				scroll.addView(txsj);
				scroll.addView(xmlb);
				scroll.addView(blank);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
	public void query() {		
		 	String personid=myapplication.getPersonid();
			RequestParams params = new RequestParams();
			params.put("personid", personid);
			// The progress dialog is captured by the handler, and every callback path dismisses
			// it.
			final ProgressDialog dialog = ProgressDialog.show(this, "查询中", "请稍等...", true); 
			GetData.get(getString(R.string.shengyusxx), params,
					new JsonHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Throwable e, String content) {
							// An error body that is not JSON comes here
							onFailure(statusCode, e, (JSONObject) null);
						}

						@Override
						public void onFailure(int statusCode, Throwable e,
								JSONObject errorResponse) {
							// The dismiss must come before the next line: from there on the name
							// dialog refers to the BocopDialog, not the progress dialog. The
							// superclass's failure handling runs last, after the error dialog is
							// shown.
							dialog.dismiss();
							final BocopDialog dialog=new BocopDialog(Query_shengyusxx_Activity.this, "提示", "很抱歉，网络异常！");
							dialog.hideNegativeButton();
							dialog.show();
							super.onFailure(statusCode, e, errorResponse);
						}

						@Override
						public void onSuccess(JSONObject response) {
							dialog.dismiss();
							try {
								// An empty reply object shows a plain no-data alert. The
								// getJSONArray call below then throws, because there is no items
								// key, so the exception is caught and the table keeps whatever
								// rows it already had.
								if(response.length() == 0 || response == null) {	
									 AlertDialog.Builder normalDia = new AlertDialog.Builder(Query_shengyusxx_Activity.this);  
								        normalDia.setTitle("提示");  
								        normalDia.setMessage("没有查询到数据！");  
								        normalDia.show();
								}
								// A non-empty reply without an items key throws here as well,
								// leaving mData and the table unchanged.
								mData = response.getJSONArray("items");
								if(mData.length() == 0 || mData == null) {	
								final BocopDialog dialog=new BocopDialog(Query_shengyusxx_Activity.this, "提示", "该查询无信息记录！");
								dialog.hideNegativeButton();
								dialog.show();
							}
								// Also runs for an empty items array, which clears an earlier
								// result while the no-records dialog is shown.
								refreshListView();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
	}

	/**
	 * Shows a message with one confirm button, and clicking it finishes this activity.
	 */
	private void showDialog1(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setTitle("提示")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
