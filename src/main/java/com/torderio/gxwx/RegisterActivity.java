/*
 * Lets the user fill in a registration form and hands the outcome back to the activity that
 * started it. The register button runs userregister, which checks that the two password fields
 * match and then posts the form to the server address held in the registerservlet string resource.
 * The success and cancel paths both write username, password and code into the shared result
 * intent and call setResult before finishing, so the caller always gets all three extras. Server
 * and network errors leave the screen open for a retry.
 */
package com.torderio.gxwx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {
	
	private EditText userEdt,cardEdt,photoEdt,passEdt,passconfirmEdt;
	private Button registerBtn,cancelBtn;
	
	private boolean successed=false;
	private String username,cardid,photo,password,message,passwordconfirm,code;
	/**
	 * One intent is shared by the cancel handler and the success callback; whichever path runs
	 * fills it and passes it to setResult.
	 */
	private Intent result=new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);		
		
		// The caller's username is only a starting value, because userregister reads the field
		// again when the button is pressed.
		username=getIntent().getStringExtra("username");
		userEdt=(EditText)findViewById(R.id.userEditText);
		userEdt.setText(username);
		cardEdt=(EditText)findViewById(R.id.cardEditText);
		photoEdt=(EditText)findViewById(R.id.photoEditText);
		passEdt=(EditText)findViewById(R.id.passEditText);
		passconfirmEdt=(EditText)findViewById(R.id.passconfirmEditText);
		registerBtn=(Button) findViewById(R.id.registerButton);
		cancelBtn=(Button) findViewById(R.id.cancelButton);
		
		registerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userregister();
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel still sends all three extras, with empty credentials and code "-1", so
				// the caller can read them the same way as on success.
				result.putExtra("username", "");
				result.putExtra("password", "");
				result.putExtra("code", "-1");
				setResult(RESULT_CANCELED, result);
				RegisterActivity.this.finish();
			}
		});
	}	
	
	private void userregister() {
		RequestParams params=new RequestParams();
		
		username=userEdt.getText().toString();
		cardid=cardEdt.getText().toString();
		photo=photoEdt.getText().toString();
		password=passEdt.getText().toString();
		passwordconfirm=passconfirmEdt.getText().toString();
		
		// This exact, case-sensitive comparison is the only check before sending, so empty fields
		// pass when both passwords are empty; on a mismatch no request is made.
		if(!password.equals(passwordconfirm)){
			BocopDialog dialog = new BocopDialog(this, "提示", "两次输入的密码不一致！");
			dialog.hideNegativeButton();
			dialog.show();;
		}
		else{
			// The confirmation value is only used for the check above and is not sent.
			params.add("username",username);
			params.add("cardid",cardid);
			params.add("photo",photo);
			params.add("password",password);
			
			// Both the success callback and the JSON failure callback dismiss this progress
			// dialog.
			final ProgressDialog dialog=ProgressDialog.show(RegisterActivity.this, "正在注册用户", "请稍等...", true);
			GetData.post(getString(R.string.registerservlet), params, new JsonHttpResponseHandler() {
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
						// A missing "code" or "message" key throws and shows the parse-error
						// dialog instead; "1" is the only code treated as success.
						code=response.getString("code");
						message=response.getString("message");
						BocopDialog dialog = new BocopDialog(RegisterActivity.this, "提示", message);
						dialog.hideNegativeButton();
						dialog.show();
						if(code.equalsIgnoreCase("1")){
							successed=true;
							result.putExtra("username", username);
							result.putExtra("password", password);
							result.putExtra("code", code);
							// The result is set before the dialog is closed so that the finish
							// call in onDismiss delivers it.
							setResult(RESULT_OK, result);
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface d) {
									finish();
								}
							});
						}
					} catch (JSONException e) {
						BocopDialog dialog = new BocopDialog(RegisterActivity.this, "提示", "解析数据出现异常："+e.getMessage());
						dialog.hideNegativeButton();
						dialog.show();
					}
					// The screen closes only after success, once its message is closed; on a server
					// error the user can correct the input and retry.
				}
				
				@Override
				public void onFailure(int statusCode, Throwable e,
						JSONObject errorResponse) {
					// Any HTTP failure, including a non-JSON body forwarded from the handler
					// above, shows the same generic notice.
					super.onFailure(statusCode, e, errorResponse);
					dialog.dismiss();
					BocopDialog dialog = new BocopDialog(RegisterActivity.this, "提示", "访问服务出现异常！");
					dialog.hideNegativeButton();
					dialog.show();
				}
			});
		}	
	}
}
