/*
 * Builds the list of every month from the s1 extra through the e1 extra and shows it in two
 * NumberPickers preset from ss1 and ee1. It returns the two picked labels when OK is tapped. The
 * shared months array fills both pickers and also maps each picker's value index back to its
 * label.
 */
package com.torderio.gxwx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择缴费时间段：在s1到e1(yyyyMM)之内，初始为ss1到ee1；
 * type为1时以结果码20、为2时以40返回"startdata"和"enddata"(yyyy年MM月)
 */
public class Shijianduan_select extends Activity {

	private NumberPicker start, end;
	private String[] months;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shijianduan_select);
		Intent intent = getIntent();
		// Defaults to 1 when the extra is absent.
		final int type = intent.getIntExtra("type", 1);
		List<String> list = new ArrayList<String>();
		int year = Integer.parseInt(intent.getStringExtra("s1").substring(0, 4));
		int month = Integer.parseInt(intent.getStringExtra("s1").substring(4, 6));
		String last = intent.getStringExtra("e1").substring(0, 6);
		// Compares yyyyMM strings, which sort in month order because both are six fixed-width
		// digits. If s1 is month 11 of a year and e1 is month 02 of the next, four labels result:
		// months 11, 12, 01 and 02. After month 12 the month resets to 1 and the year advances.
		for (String m = intent.getStringExtra("s1").substring(0, 6); m.compareTo(last) <= 0; m = String.format("%04d%02d", year, month)) {
			list.add(m.substring(0, 4) + "年" + m.substring(4) + "月");
			month++;
			if (month > 12) {
				month = 1;
				year++;
			}
		}
		months = list.toArray(new String[list.size()]);
		start = picker(R.id.start_month, intent.getStringExtra("ss1"));
		end = picker(R.id.end_month, intent.getStringExtra("ee1"));
		findViewById(R.id.period_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("startdata", months[start.getValue()]);
				data.putExtra("enddata", months[end.getValue()]);
				// Type 1 returns 20; every other type returns 40.
				setResult(type == 1 ? 20 : 40, data);
				finish();
			}
		});
	}

	/**
	 * 列出时间段内各月，选中yyyyMM所在的月
	 */
	private NumberPicker picker(int id, String yyyyMM) {
		NumberPicker picker = (NumberPicker) findViewById(id);
		picker.setMinValue(0);
		picker.setMaxValue(months.length - 1);
		picker.setDisplayedValues(months);
		picker.setWrapSelectorWheel(false);
		// Expects exactly six digits, because substring(4) takes all remaining characters as the
		// month. If no label matches, setValue is never called.
		String shown = yyyyMM.substring(0, 4) + "年" + yyyyMM.substring(4) + "月";
		for (int i = 0; i < months.length; i++) {
			if (months[i].equals(shown)) {
				picker.setValue(i);
			}
		}
		return picker;
	}
}
