/*
 * Shows a photo passed in the intent, looks up the person's record, and uploads the rotated photo
 * with identity fields. onCreate decodes the "data" extra into bitmap1 and calls query. query's
 * success reads "items"; for each entry it stores "aac002" in card and calls right(), which
 * rotates bitmap1, shows it, and keeps JPEG bytes in ima. The upload button calls shangchuan,
 * which posts ima and card together with the intent's "id" and "aac001" and the application's
 * person id. So the photo stream and card value exist only after query has succeeded at least
 * once.
 */
package com.torderio.gxwx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Zhaopian extends BocopActivity {

	private Button uploadButton;
	private ImageView imageView1;
	private Button retakeButton;
	/**
	 * Decoded once in onCreate; right() rebuilds its output from it on each call.
	 */
	private Bitmap bitmap1;
	private String filepath;
	/**
	 * Rotated copy shown in imageView1.
	 */
	private Bitmap right;
	private MyApplication myapplication;
	String  id;
	String aac001;
	String card;
	byte[] bitData;
	private EditText idcard;
	InputStream is ;
	/**
	 * JPEG bytes of the rotated bitmap; null until right() runs.
	 */
	InputStream ima ;

	private SensorManager sensorMgr;
	//定义旋转角度变量
	private float curDegrees=90;
	private JSONArray mData1 = new JSONArray();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		aac001 = intent.getStringExtra("aac001");
		
		// The "data" extra holds the encoded image; decodeByteArray reads the whole array.
		bitData = intent.getByteArrayExtra("data");
		bitmap1 = BitmapFactory.decodeByteArray(bitData, 0, bitData.length);
		myapplication = (MyApplication)getApplication();

		imageView1 = (ImageView) findViewById(R.id.paiz);



		// Starts the asynchronous record lookup; the buttons are wired afterwards and work while
		// it is still pending.
		query();


		//实例化上传和重拍按钮
		uploadButton = (Button) findViewById(R.id.shangc);
		retakeButton = (Button) findViewById(R.id.chongp);



		//确定
		uploadButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {							
				shangchuan();
			}
		});



		//重拍
		retakeButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {							
				
				// Retake simply closes this screen and returns to the previous one.
				finish();				
				
			}
		});

	}

	@Override
	public void setLayout() {
		// Android requires window features to be requested before content is added, so this comes
		// before setTitleContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTitleContentView(R.layout.zhaopian);
	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("生存认证");

	}
	
	/*
	 * 读取图片属性：旋转的角度
	 * @param path 图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		// Stays 0 when the orientation tag is normal or something else, or when reading the file
		// fails. For example, ORIENTATION_ROTATE_270 gives 270.
		int degree  = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	/*
	 * 旋转图片
	 * @param bitmap
	 * @param degrees
	 * @return Bitmap

	 */
	public static Bitmap rotateBitmap(Bitmap bitmap,int degrees)  {
		// A zero angle or a null bitmap returns the input unchanged. Otherwise a new bitmap is
		// made, rotated about the centre, and the input is recycled, so callers must not use the
		// passed bitmap afterwards.
		if (degrees == 0 || null == bitmap) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(degrees, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (null != bitmap) {
			bitmap.recycle();
		}
		return bmp;
	}



	private float scaleW = 1.0f,scaleH=1.0f;
	private void right() {
		
		
		int bmpW = bitmap1.getWidth();
		int bmpH = bitmap1.getHeight();
			scaleW = (float) (scaleW *1.0);
			scaleH = (float) (scaleH * 1.0);
		
		Matrix mt = new Matrix();
		mt.postScale(scaleW, scaleH);
		mt.setRotate(curDegrees);
		// The bitmap produced is turned by curDegrees. At 90, a 640×480 source becomes 480×640.
		right = Bitmap.createBitmap(bitmap1, 0, 0, bmpW, bmpH, mt, true);
		imageView1.setImageBitmap(right);
		ByteArrayOutputStream cc = new ByteArrayOutputStream();	
		// The JPEG is written at quality 100, and ima wraps those bytes so the upload sends
		// exactly the rotated image shown.
		right.compress(Bitmap.CompressFormat.JPEG, 100, cc);		
		 ima = new ByteArrayInputStream(cc.toByteArray());

	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Recycles bitmap1 and sets it to null; right() cannot run after this.
	 */
	private void destoryImage(){
		if(bitmap1 != null) {   
			/* 
			 * 置空前记得先回收 
			 */
			bitmap1.recycle();
			bitmap1 = null;
		}  
	}

	/**
	 * 查询
	 */
	public void query() {
		String personid = myapplication.getPersonid();

		RequestParams params = new RequestParams();
		params.put("personid", personid);

		GetData.get(getString(R.string.persioninfo), params,
				new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Throwable e, String content) {
				// An error body that is not JSON comes here
				onFailure(statusCode, e, (JSONObject) null);
			}

			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {
				super.onFailure(statusCode, e, errorResponse);


			}
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// If "items" is missing, mData1 keeps its previous value (empty at first), so
					// the loop below does nothing and card and ima stay unset.
					mData1 = response.getJSONArray("items");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < mData1.length(); i++) {
					JSONObject jo;

					try {
						jo = mData1.getJSONObject(i);
						card = jo.getString("aac002");
						// card ends up as the last entry's "aac002". right() runs once per entry,
						// each time rebuilding from bitmap1, so several entries give the same
						// image.
						right();
					
					} catch (JSONException e) {
						e.printStackTrace();

					} 
				}
			}
		});

	}

	/**
	 * 图片上传
	 */
	public void shangchuan() {


		String personid=myapplication.getPersonid();

		RequestParams params = new RequestParams();   

		// Uses the stream from right(); before query succeeds, the photo and "cardid" are null.
		params.put("photo",  ima); 
		params.put("uploadpersonid", aac001);
		params.put("cardid", card);
		params.put("uploadcardid", id);
		params.put("personid", personid);
		final ProgressDialog dialog = ProgressDialog.show(Zhaopian.this,
				"上传中", "请稍等...", true);

		// Posts to a fixed servlet path rather than a string resource.
		GetData.post("siservlet/FileUploadServlet",params,new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Throwable e, String content) {
				// An error body that is not JSON comes here
				onFailure(statusCode, e, (JSONObject) null);
			}

			@Override
			public void onFailure(int statusCode, Throwable e,
					JSONObject errorResponse) {

				dialog.dismiss();
				BocopDialog dialog1 = new BocopDialog(Zhaopian.this,
						"提示", "服务器异常！");
				dialog1.hideNegativeButton();
				dialog1.show();
				super.onFailure(statusCode, e, errorResponse);
			}

			public void onSuccess(int statusCode,
					JSONObject response) {
				super.onSuccess(statusCode, response);
				
					dialog.dismiss();
					BocopDialog dialog1 = new BocopDialog(Zhaopian.this,
							"提示", "相片上传成功！");
					dialog1.hideNegativeButton();
					dialog1.show();
					// Closes the earlier activity held in Shengcun_idcard.instance; this screen
					// stays open with the success dialog.
					Shengcun_idcard.instance.finish();
			}

		});




	}






}
