/*
 * Runs an ID-number verification flow inside one activity. Entering an ID and pressing xiayibu
 * calls query_renzheng, which stores the person number and name from the reply and, when allowed,
 * calls query_dipian to switch the panels. The shengcun and shiye buttons then call query with
 * "01" or "02", and broadcasts z0, z1 and z2 call zp to open Zp. The fields aac001, ac01, Idc and
 * mData are shared between these steps and written inside network callbacks, so zp and
 * query_dipian only carry person data after query_renzheng has succeeded.
 */
package com.torderio.gxwx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 *  
 * Description: 生存验证业务办理界面 
 */
public class Shengcun_idcard extends Activity {
	/**
	 * Set to the newest created instance in onCreate and never cleared here, so it can point to an
	 * activity that has already been destroyed.
	 */
	public static Shengcun_idcard instance = null;
	private LinearLayout infoPanelTop;
	private LinearLayout infoPanelBottom;
	private EditText idc;
	private Button xiayibu, shengcun, shiye, the_f, quxiao, qx, fou, shi;
	private LinearLayout shide, you;
	/**
	 * aac001 and ac01 come from the first item of the query_renzheng reply; Idc is read again from
	 * the input box by each request and by zp; code and message hold the values from the latest
	 * item read in query_dipian.
	 */
	String code, message, aac001, ac01, Idc;
	private TextView id_name, id_card, dipian;
	/**
	 * Replaced by the "items" array of each successful reply; if "items" cannot be read, the array
	 * from the previous reply stays in place and gets processed again.
	 */
	private JSONArray mData = new JSONArray();
	private JSONObject mData1 = new JSONObject();

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before any other setup so that instance is already set while the views are being
		// wired.
		instance = this;

		/** 屏幕不可点击外部退出 **/
		setFinishOnTouchOutside(false);

		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The content view must be set after requestWindowFeature, because Android throws if a
		// window feature is requested once content has been added.
		setContentView(R.layout.shengcun_idcard);

		xiayibu = (Button) findViewById(R.id.xiayibu);
		shengcun = (Button) findViewById(R.id.shengcun);
		shiye = (Button) findViewById(R.id.shiye);
		the_f = (Button) findViewById(R.id.the_f);
		quxiao = (Button) findViewById(R.id.quxiao);
		qx = (Button) findViewById(R.id.qx);
		fou = (Button) findViewById(R.id.fou);
		shi = (Button) findViewById(R.id.shi);

		id_name = (TextView) findViewById(R.id.id_name);
		id_card = (TextView) findViewById(R.id.id_card);
		dipian = (TextView) findViewById(R.id.dipian);

		idc = (EditText) findViewById(R.id.idc);
		shide = (LinearLayout) findViewById(R.id.shide);
		you = (LinearLayout) findViewById(R.id.you);

		infoPanelTop = (LinearLayout) findViewById(R.id.a1);
		infoPanelBottom = (LinearLayout) findViewById(R.id.a2);

		// Each of the three receivers answers one action and calls zp with a type of "0", "1" or
		// "2". All three are unregistered in onDestroy, so every registration added here needs a
		// matching unregister there.
		IntentFilter intentFilter0 = new IntentFilter();
		intentFilter0.addAction("z0");
		registerReceiver(mRefreshBroadcastReceiver0, intentFilter0);

		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("z1");
		registerReceiver(mRefreshBroadcastReceiver1, intentFilter1);

		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction("z2");
		registerReceiver(mRefreshBroadcastReceiver2, intentFilter2);

		// Wiring: xiayibu starts the first lookup, shengcun and shiye send types "01" and "02" to
		// query, the_f opens Zp_dialog with type "0", shi calls zp("0") directly, fou does
		// nothing, and both quxiao and qx close the activity.
		xiayibu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				query_renzheng();
			}
		});
		shengcun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				query("01");
			}
		});
		shiye.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				query("02");
			}
		});
		the_f.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Shengcun_idcard.this,
						Zp_dialog.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "0");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		shi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zp("0");
			}
		});
		fou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		qx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unregistering undoes the registrations made in onCreate; a receiver left registered when
		// the activity is destroyed is reported as leaked.
		unregisterReceiver(mRefreshBroadcastReceiver0);
		unregisterReceiver(mRefreshBroadcastReceiver1);
		unregisterReceiver(mRefreshBroadcastReceiver2);
		super.onDestroy();
	}

	private BroadcastReceiver mRefreshBroadcastReceiver0 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter already limits this receiver to "z0", so this check only passes again the
			// action that was registered.
			if (action.equals("z0")) {
				zp("0");
			}
		}
	};

	private BroadcastReceiver mRefreshBroadcastReceiver1 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("z1")) {
				zp("1");
			}
		}
	};

	private BroadcastReceiver mRefreshBroadcastReceiver2 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("z2")) {
				zp("2");
			}
		}
	};

	public void zp(String type) {
		// The ID is read fresh from the input box, but aac001 and ac01 keep whatever the last
		// query_renzheng success stored, and stay null if it never succeeded.
		Idc = idc.getText().toString();
		Bundle id = new Bundle();
		id.putString("aac001", aac001);
		id.putString("Idc", Idc);
		id.putString("type", type);
		id.putString("ac01", ac01);
		Intent intent = new Intent(Shengcun_idcard.this, Zp.class);
		intent.putExtras(id);
		startActivity(intent);
	}

	/**
	 * Looks up the person number that query_renzheng stored and uses the reply to choose which
	 * panel set to show for that person.
	 */
	public void query_dipian() {
		RequestParams params = new RequestParams();
		params.put("personid", aac001);

		GetData.get(getString(R.string.the_one_photo), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable e, String content) {
						// An error body that is not JSON comes here
						onFailure(statusCode, e, (JSONObject) null);
					}

					@Override
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
						BocopDialog dialog = new BocopDialog(
								Shengcun_idcard.this, "提示", "很抱歉，网络异常！");
						dialog.hideNegativeButton();
						dialog.show();
					}

					@Override
					public void onSuccess(JSONObject response) {
						try {
							mData = response.getJSONArray("items");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Every item rewrites the same views, so when there are several items the
						// last one decides what stays visible. For example, code "1" shows the
						// shide panel and the shengcun and shiye buttons, while any other code
						// shows dipian, the_f and qx and hides quxiao.
						for (int i = 0; i < mData.length(); i++) {
							try {
								JSONObject jo = mData.getJSONObject(i);
								code = jo.getString("code");
								message = jo.getString("message");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							infoPanelTop.setVisibility(View.VISIBLE);
							infoPanelBottom.setVisibility(View.VISIBLE);
							id_card.setText(Idc);
							id_name.setText(ac01);
							if (code.equals("1")) {
								idc.setVisibility(View.GONE);
								xiayibu.setVisibility(View.GONE);
								shide.setVisibility(View.VISIBLE);
								you.setVisibility(View.GONE);
								shengcun.setVisibility(View.VISIBLE);
								shiye.setVisibility(View.VISIBLE);
							} else {
								idc.setVisibility(View.GONE);
								xiayibu.setVisibility(View.GONE);
								dipian.setVisibility(View.VISIBLE);
								the_f.setVisibility(View.VISIBLE);
								quxiao.setVisibility(View.GONE);
								qx.setVisibility(View.VISIBLE);
							}
						}
					}
				});
	}

	public void query_renzheng() {
		RequestParams params = new RequestParams();
		// Type "00" is sent with the typed ID. The progress dialog shown below is dismissed in
		// both the success and failure paths before anything else runs.
		Idc = idc.getText().toString();
		params.put("id", Idc);
		params.put("type", "00");
		final ProgressDialog dialog = ProgressDialog.show(
				Shengcun_idcard.this, "查询中", "请稍等...", true);

		GetData.get(getString(R.string.query_the_first), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable e, String content) {
						// An error body that is not JSON comes here
						onFailure(statusCode, e, (JSONObject) null);
					}

					@Override
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
						dialog.dismiss();
						BocopDialog Dialog = new BocopDialog(
								Shengcun_idcard.this, "提示", "很抱歉，网络异常！");
						Dialog.hideNegativeButton();
						Dialog.show();
					}

					@Override
					public void onSuccess(JSONObject response) {
						dialog.dismiss();
						try {
							mData = response.getJSONArray("items");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							Idc = idc.getText().toString();
							// The reply must contain at least two items. With fewer, getJSONObject
							// throws a JSONException that is caught and printed, and the user sees
							// nothing after the progress dialog closes.
							JSONObject jo0 = mData.getJSONObject(0);
							JSONObject jo1 = mData.getJSONObject(1);
							aac001 = jo0.getString("个人编号");
							ac01 = jo0.getString("姓名");
							String code0 = jo0.getString("code");
							String code1 = jo1.getString("code");

							// One item with code "1" is enough. For example, code0 "0" and code1
							// "1" still lead to the photo query, while "0" and "0" show the
							// not-required message.
							if (code0.equals("1") || code1.equals("1")) {
								query_dipian();

							} else {
								BocopDialog Dialog = new BocopDialog(
										Shengcun_idcard.this, "提示",
										"您不需要办理该类业务！");
								Dialog.hideNegativeButton();
								Dialog.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * rz is the service type, "01" or "02", sent as "type". It is final so the response callback
	 * can compare against it.
	 */
	public void query(final String rz) {
		RequestParams params = new RequestParams();
		Idc = idc.getText().toString();
		params.put("id", Idc);
		params.put("type", rz);

		final ProgressDialog dialog = ProgressDialog.show(
				Shengcun_idcard.this, "查询中", "请稍等...", true);
		GetData.get(getString(R.string.idyanzheng), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable e, String content) {
						// An error body that is not JSON comes here
						onFailure(statusCode, e, (JSONObject) null);
					}

					@Override
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
						dialog.dismiss();
						BocopDialog Dialog = new BocopDialog(
								Shengcun_idcard.this, "提示",
								"很抱歉，网络异常！");
						Dialog.hideNegativeButton();
						Dialog.show();
					}

					@Override
					public void onSuccess(JSONObject response) {
						dialog.dismiss();
						try {
							mData = response.getJSONArray("items");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Each item is handled on its own, so a reply with several items can open
						// several dialogs or activities one after another.
						for (int i = 0; i < mData.length(); i++) {
							try {
								JSONObject jo = mData.getJSONObject(i);
								String aaz164 = jo.getString("code");
								String zx = jo.getString("执行标志");
								// The outcome per item depends on code and 执行标志. With code "1" and
								// flag "0", rz "01" opens Zp_dialog with type "1" and rz "02" with
								// type "2". A flag of "1" shows already-verified whatever the code
								// is. With any other code and flag, the person is told they cannot
								// take this check.
								if (aaz164.equals("1")) {
									if (rz.equals("01") && zx.equals("0")) {
										Intent intent = new Intent(
												Shengcun_idcard.this,
												Zp_dialog.class);
										Bundle bundle = new Bundle();
										bundle.putString("type", "1");
										intent.putExtras(bundle);
										startActivity(intent);
									} else if (rz.equals("02") && zx.equals("0")) {
										Intent intent = new Intent(
												Shengcun_idcard.this,
												Zp_dialog.class);
										Bundle bundle = new Bundle();
										bundle.putString("type", "2");
										intent.putExtras(bundle);
										startActivity(intent);
									} else if (zx.equals("1")) {
										BocopDialog Dialog = new BocopDialog(
												Shengcun_idcard.this, "提示",
												"已认证！");
										Dialog.hideNegativeButton();
										Dialog.show();
									}
								} else {
									if (zx.equals("1")) {
										BocopDialog Dialog = new BocopDialog(
												Shengcun_idcard.this, "提示",
												"已认证！");
										Dialog.hideNegativeButton();
										Dialog.show();
									} else {
										BocopDialog Dialog = new BocopDialog(
												Shengcun_idcard.this, "提示",
												"该人员不能进行此认证！");
										Dialog.hideNegativeButton();
										Dialog.show();

									}
								}
							} catch (JSONException e) {
								// A missing code or flag key in one item is only printed, and the
								// loop goes on to the next item.
								e.printStackTrace();
							}
						}
					}
				});
	}

}
