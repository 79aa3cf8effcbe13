/*
 * Changes the login password. The button checks that both fields are non-empty and equal, then
 * query posts the new password with the logged-in person id. Each entry of the returned "items"
 * array is checked: an entry whose "oac003" equals the typed password shows a success dialog that
 * closes the activity when confirmed. Any other entry shows a failure dialog.
 */
package com.torderio.gxwx;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Password extends BocopActivity {
	private EditText passA, passB;
	private String newPassword, confirmPassword, oac003;
	private JSONArray mData = new JSONArray();
	private Button passbtn, passbtn1;
	private MyApplication myapplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myapplication = (MyApplication) getApplication();
		passA = (EditText) findViewById(R.id.pass1);
		passB = (EditText) findViewById(R.id.pass2);
		passbtn = (Button) findViewById(R.id.passbtn);

		passbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				newPassword = passA.getText().toString();
				confirmPassword = passB.getText().toString();
				// The checks run in order: new password empty, then confirmation empty, then
				// mismatch. Only a mismatch clears both fields.
				if (newPassword.equals("")) {
					showDialog("不能为空");
				} else {
					if (confirmPassword.equals("")) {
						showDialog("不能为空");
					} else {
						if (newPassword.equals(confirmPassword)) {
							query();
						} else {
							showDialog("两次输入不一致，请重新输入。");
							removeEditText();
						}
					}
				}

			}
		});

	}

	public void removeEditText() {

		passA.setText("");
		passB.setText("");

	}

	/**
	 * This dialog only dismisses itself; showDialog1 also finishes the activity when its button is
	 * pressed.
	 */
	private void showDialog(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setPositiveButton("确定", null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showDialog1(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						finish();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void query() {
		final String personid = myapplication.getPersonid();
		// The field is read again, so the current text is what gets sent.
		newPassword = passA.getText().toString();
		RequestParams params = new RequestParams();
		params.put("pass", newPassword);
		params.put("personid", personid);
		final ProgressDialog dialog = ProgressDialog.show(Password.this, "加载中",
				"请稍等...", true);
		GetData.post(getString(R.string.pass), params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Throwable e, String content) {
				// An error body that is not JSON comes here
				onFailure(statusCode, e, (JSONObject) null);
			}

			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				dialog.dismiss();
				BocopDialog dialog = new BocopDialog(Password.this, "提示", "很抱歉，网络异常！");
				dialog.hideNegativeButton();
				dialog.show();
				super.onFailure(statusCode, e, errorResponse);
			}

			public void onSuccess(JSONObject response) {
				dialog.dismiss();
				try {
					// If "items" is missing, the catch block shows the failure dialog and returns.
					// If "items" is present but the top-level "oac003" is missing, the catch block
					// does not return, and the loop below still checks each item.
					mData = response.getJSONArray("items");
					oac003=response.getString("oac003");
					newPassword=passA.getText().toString();					
				} catch (JSONException e2) {

					// 解析失败
					e2.printStackTrace();
					if (null == response.optJSONArray("items")) {
						showDialog("失败！请重试。");
						return;
					}
				}

				// Each item opens its own dialog, so N items give N dialogs and an empty array
				// gives none.
				for (int i = 0; i < mData.length(); i++) {
					super.onSuccess(response);
					try {
						JSONObject jo = mData.getJSONObject(i);
						oac003=jo.getString("oac003");			
						newPassword=passA.getText().toString();
						// Success means the server sent back the same plain text that is in the
						// first field.
						if(oac003.equals(newPassword)){
							showDialog1("修改成功！");
						}else{
							showDialog("失败！请重试。");
						}

					} catch (JSONException e2) {
						// 解析失败
						e2.printStackTrace();
					}
				}

			}
		});

	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("修改登录密码");
	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.password);// view是该activity主要展示的界面
	}

}
