/*
 * Shows the persons found for the username passed in the launching intent and returns the chosen
 * person's id to the caller. onCreate wires the cancel image and the row clicks, then calls
 * showuserlist. showuserlist fetches a JSON array from the server, turns each object into a map of
 * five display keys, and hands the list to ListViewAdapter. Both ways out put "personid" and
 * "code" extras on the shared result intent, set the result and finish. The list field is assigned
 * only in onSuccess, and the adapter gets that same list, so a clicked position always indexes the
 * rows on screen.
 */
package com.torderio.gxwx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListActivity extends Activity {
	/**
	 * One result intent serves both ways out; each overwrites "personid" and "code" before
	 * setResult.
	 */
	private Intent result = new Intent();

	/**
	 * Rows built from the server reply, each holding "unitlid", "unitlname", "personid",
	 * "personname" and "personstate"; null until the query succeeds.
	 */
	private ArrayList<HashMap<String, String>> list; // 适配器需要的数据类型

	private ListView listview;
	private ImageView imageview;
	
	private String username;
	private String personid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		imageview = (ImageView)findViewById(R.id.cancel);
		imageview.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Cancel returns an empty personid with code "-1" under RESULT_CANCELED.
				result.putExtra("personid", "");
			        result.putExtra("code", "-1");
			        setResult(RESULT_CANCELED,result);
			        finish();
				}
			});
		/*
		 * 初始化listview
		 */
		listview = (ListView) findViewById(R.id.userlist);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/*
				 * 返回选中的人员编号并关闭 list activity
				 */
				personid = list.get(position).get("personid");
				// The row index matches the list index; for example, tapping the third row returns
				// list.get(2)'s "personid" with code "1" under RESULT_OK.
				result.putExtra("personid",personid);
			        result.putExtra("code", "1");
			        setResult(RESULT_OK,result);
			        finish();
				}
			});
		
		// The query runs as soon as the views are wired, and its result arrives later on the
		// handler callbacks.
		showuserlist();
	}

	


		/*
		 * 方法说明：根据用户名查询人员列表。
		 */
		private void showuserlist() {
			username = this.getIntent().getStringExtra("username");
			RequestParams params = new RequestParams();
			params.add("username", username);
			// Indeterminate progress dialog; both the success and failure callbacks dismiss it.
			final ProgressDialog dialog = ProgressDialog.show(this, "正在查询数据",
					"请稍等...", true);
			GetData.get(getString(R.string.listservlet), params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, JSONArray response) {
							super.onSuccess(statusCode, response);
							dialog.dismiss();
							// Each success builds a new list, so a repeated query never mixes rows
							// from an earlier reply.
							list = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < response.length(); i++) {
								HashMap<String, String> listitem = new HashMap<String, String>();
								JSONObject jsonobject;
								// An item that fails to parse is left out of the list.
								try {
									jsonobject = response.getJSONObject(i);
									listitem.put("unitlid",
											jsonobject.getString("aab001"));
									listitem.put("unitlname",
											jsonobject.getString("aab004"));
									listitem.put("personid",
											jsonobject.getString("aac001"));
									listitem.put("personname",
											jsonobject.getString("aac003"));
									listitem.put("personstate",
											jsonobject.getString("aac031"));
									list.add(listitem);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// The adapter shares this list reference with the click listener, so
							// adapter positions and list indexes agree.
							ListViewAdapter listviewadapter = new ListViewAdapter(
									UserListActivity.this, list);
							listview.setAdapter(listviewadapter);
							// The cancel image and the list are made visible only once data has
							// arrived.
							imageview.setVisibility(View.VISIBLE);
							listview.setVisibility(View.VISIBLE);

						}

						@Override
						public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
							super.onFailure(statusCode, e, errorResponse);
							// On failure no result is set and the activity stays open behind a
							// one-button dialog.
							dialog.dismiss();
							BocopDialog bocopdialog = new BocopDialog(
									UserListActivity.this, "提示", "获取人员列表出现异常！");
							bocopdialog.hideNegativeButton();
							bocopdialog.show();
						}

						// Forwards with a null JSONObject so the dismissal and error dialog live
						// in one place.
						@Override
						public void onFailure(int statusCode, Throwable e, String content) {
							// An error body that is not JSON comes here
							onFailure(statusCode, e, (JSONObject) null);
						}

					});

		}

		/*
		 * 适配器
		 */
		public class ListViewAdapter extends BaseAdapter {
			/**
			 * Context used to create every row view.
			 */
			private Activity activity;
			private ArrayList<HashMap<String, String>> list;

			public ListViewAdapter(Activity a,
					ArrayList<HashMap<String, String>> l) {
				activity = a;
				list = l;
			}

			/**
			 * An empty reply gives zero rows.
			 */
			public int getCount() {
				return list.size();
			}

			public Object getItem(int position) {
				return list.get(position);
			}

			/**
			 * Every row reports id 0, so rows are told apart only by position.
			 */
			public long getItemId(int position) {
				return 0;
			}

			/**
			 * Each call builds a new vertical layout with five labelled lines: unit id, unit name,
			 * person id, person name and insured state. Every map holds all five keys, because an
			 * object missing any of them is never added.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout rootview = new LinearLayout(activity);
				rootview.setOrientation(LinearLayout.VERTICAL);
				// 绑定当前列表项Listitem对象所需要填入的数据
				HashMap<String, String> listitem = list.get(position);
				TextView unitlid = new TextView(activity);
				unitlid.setTextColor(Color.BLACK);
				unitlid.setText("单位编号：" + listitem.get("unitlid"));
				rootview.addView(unitlid);

				TextView unitlname = new TextView(activity);
				unitlname.setTextColor(Color.BLACK);
				unitlname.setText("单位名称：" + listitem.get("unitlname"));
				rootview.addView(unitlname);

				TextView name = new TextView(activity);
				name.setTextColor(Color.BLACK);
				name.setText("人员编号：" + listitem.get("personid"));
				rootview.addView(name);

				TextView personid = new TextView(activity);
				personid.setTextColor(Color.BLACK);
				personid.setText("人员姓名：" + listitem.get("personname"));

				rootview.addView(personid);
				TextView personstate = new TextView(activity);
				personstate.setTextColor(Color.BLACK);
				personstate.setText("参保状态：" + listitem.get("personstate"));

				rootview.addView(personstate);
				return rootview;
			}
		}
}
