/*
 * Shows a DatePicker preset from the caller's "date" extra and returns the picked date when OK is
 * tapped.
 */
package com.torderio.gxwx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

/**
 * 选择日期：从"date"(y-M-d)开始，确定后以"type"为结果码返回"dc"(y-M-d)
 */
public class Date_select extends Activity {

	private DatePicker datePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_select);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		final String type = getIntent().getStringExtra("type");
		// Expects exactly three '-'-separated numbers; a missing extra or missing part fails here.
		// DatePicker months are zero-based, so a month of 3 is set as index 2.
		String[] date = getIntent().getStringExtra("date").split("-");
		datePicker.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
		findViewById(R.id.date_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Adds one back to the month and adds no zero padding, so month index 2 and day 7
				// come back as "-3-7" after the year.
				data.putExtra("dc", datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());
				// The "type" extra must be a numeric string because it becomes the result code.
				setResult(Integer.parseInt(type), data);
				finish();
			}
		});
	}
}
