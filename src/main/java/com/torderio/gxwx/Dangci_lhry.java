/*
 * Lists five payment levels built in code, returns the tapped one to the caller, then finishes.
 */
package com.torderio.gxwx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 选择缴费档次：返回结果码1-5和"dc"(100、90、80、70、60)
 */
public class Dangci_lhry extends Activity {

	/**
	 * The order matters: the list position selects both the entry and the result code.
	 */
	private static final String[] DANGCI = { "100", "90", "80", "70", "60" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] titles = new String[DANGCI.length];
		for (int i = 0; i < DANGCI.length; i++) {
			titles[i] = "缴费档次：" + DANGCI[i] + "%";
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result code is the position plus one. Tapping the first row returns 1 with
				// "dc" set to "100"; tapping the last returns 5 with "60".
				setResult(position + 1, new Intent().putExtra("dc", DANGCI[position]));
				finish();
			}
		});
		setContentView(list);
	}
}
