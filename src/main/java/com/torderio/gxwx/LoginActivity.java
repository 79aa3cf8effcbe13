/*
 * Logs a user in. The typed name is saved in the "userinfo" preferences, then the person id, name,
 * password and device model are posted to the login servlet. Response code "1" stores the person
 * id and flags in MyApplication, broadcasts the "refresh" action and closes the screen. Code
 * "1000" opens UserListActivity, and the person id chosen there is used for a second login. Any
 * other code shows the server's message. A successful registration returns its credentials through
 * onActivityResult, which fills the fields and logs in again.
 */
package com.torderio.gxwx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	private EditText userEditText;
	private EditText passEditText;
	private Button loginBtn;
	private Button registerBtn;
	private Button cancelBtn;
	private String username;
	private String password;
	private String code;
	private String message;
	/**
	 * Starts empty, so the first login sends a blank person id; it is later set by the chooser and
	 * by every response that parses.
	 */
	private String personid = "";
	private boolean successed = false;
	private MyApplication myapplication;
	// SP
	private SharedPreferences sharedpreferences;
	private SharedPreferences.Editor editor;
	/**
	 * These request codes tell onActivityResult which child activity has returned.
	 */
	private final int REQUEST_REGISTER = 257;
	private final int REQUEST_CHOOSE_PERSON = 258;
	private TextView name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		myapplication = (MyApplication)getApplication();
		name = (TextView)findViewById(R.id.name);
		sharedpreferences = getSharedPreferences("userinfo",
				MODE_PRIVATE);
		
		userEditText = (EditText)findViewById(R.id.userEditText);
		userEditText.setText(sharedpreferences.getString("username",
				""));
		passEditText = (EditText)findViewById(R.id.passEditText);
		loginBtn = (Button)findViewById(R.id.loginButton);
		registerBtn = (Button)findViewById(R.id.registerButton);
		cancelBtn = (Button)findViewById(R.id.cancelButton);
		// 设置服务器地址
		GetData.setBaseURL(getString(R.string.baseurl));
		// 登录监听
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userlogin();

			}
		});
		registerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userregister();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		if (resultCode == Activity.RESULT_OK) {
			// Both branches need RESULT_OK and a "code" extra equal to "1" (case-insensitive).
			if (requestCode == REQUEST_REGISTER
					&& data.getStringExtra("code").equalsIgnoreCase("1")) {
				userEditText.setText(data.getStringExtra("username"));
				passEditText.setText(data.getStringExtra("password"));
				userlogin();
			}
			if (requestCode == REQUEST_CHOOSE_PERSON
					&& data.getStringExtra("code").equalsIgnoreCase("1")) {
				// The chosen person id replaces the old one, and the login is sent again with the
				// same name and password still in the fields.
				personid = data.getStringExtra("personid");
				userlogin();
			}
		}
	}


	private void userlogin() {

		RequestParams params = new RequestParams();
		username = userEditText.getText().toString();
		// The name is saved before the request, so it is prefilled next time even if this login
		// fails.
		editor = sharedpreferences.edit();
		editor.putString("username", username);
		editor.commit();
		password = passEditText.getText().toString();
		String phoneinfo = Build.MODEL;
		params.add("personid", personid);
		params.add("username", username);
		params.add("password", password);
		params.add("phoneinfo", phoneinfo);
		final ProgressDialog dialog = ProgressDialog.show(this, "正在登入",
				"请稍等...", true);
		GetData.post(getString(R.string.loginservlet), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable e, String content) {
						// An error body that is not JSON comes here
						onFailure(statusCode, e, (JSONObject) null);
					}

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						dialog.dismiss();						
							try {
								code = response.getString("code");
								message = response.getString("message");
								// "code", "message" and "personid" must all be present; if any one
								// is missing, the catch block shows the parse error and no flags
								// are set.
								personid = response.getString("personid");							
								
								if (code.equals("1")) {
									successed = true;
									myapplication.setPersonid(personid);
									myapplication.setPass(true);
									myapplication.setLogin(true);
									Intent intent = new Intent();
									intent.setAction("refresh");
									sendBroadcast(intent);
								
								} else if (code.equals("1000")) {
									userchoose();						
								} else {
									successed = false;
									BocopDialog bocopdialog = new BocopDialog(
											LoginActivity.this, "提示", message);
									bocopdialog.hideNegativeButton();
									bocopdialog.show();
								}
								// successed is set to true only in the code "1" branch, so the
								// screen closes only after a successful login.
								if (successed) {
									finish();
								}

							} catch (JSONException e) {
								BocopDialog bocopdialog = new BocopDialog(
										LoginActivity.this, "提示", "解析数据出现异常："
												+ e.getMessage());
								bocopdialog.hideNegativeButton();
								bocopdialog.show();
							}
						

					};

					@Override
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
						super.onFailure(statusCode, e, errorResponse);
						dialog.dismiss();
						BocopDialog bocopdialog = new BocopDialog(
								LoginActivity.this, "提示", "访问服务出现异常！");
						bocopdialog.hideNegativeButton();
						bocopdialog.show();
					}

				});

	}

	public void userregister() {
		Intent intent = new Intent(this, RegisterActivity.class);		
		// username holds the text from the last login attempt; it is null if no login has been
		// tried.
		intent.putExtra("username", username);
		startActivityForResult(intent, REQUEST_REGISTER);
	}

	public void userchoose() {
		Intent intent = new Intent(this, UserListActivity.class);
		intent.putExtra("username", username);
		startActivityForResult(intent, REQUEST_CHOOSE_PERSON);
	}


}
