/*
 * Opens the camera app for a photo, compresses the returned picture to JPEG and starts Zhaopian
 * with it and two extras from the caller. It then finishes whether or not a photo was taken.
 */
package com.torderio.gxwx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

/**
 * 用相机应用拍照，再把身份证号、个人编号和JPEG照片交给Zhaopian
 */
public class Zp extends Activity {

	private static final int REQUEST_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs only on first creation, so a recreated activity does not launch the camera a second
		// time.
		if (null == savedInstanceState) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK) {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
			Intent intent = new Intent(this, Zhaopian.class);
			// The caller's "Idc" is passed on under the key "id"; "aac001" keeps its name.
			intent.putExtra("id", getIntent().getStringExtra("Idc"));
			intent.putExtra("aac001", getIntent().getStringExtra("aac001"));
			intent.putExtra("data", jpeg.toByteArray());
			startActivity(intent);
		}
		// Runs for every result, including a cancelled capture.
		finish();
	}
}
