/*
 * Lets the user choose a start and end date, both set to today as yyyy-MM-dd text, and opens
 * Query_mzfy with them only when the end is strictly later than the start. Each date button
 * launches Date_select with the current text and a type flag. onActivityResult then writes the
 * returned "dc" string into the field picked by the result code. The search button turns each text
 * into an eight-digit yyyyMMdd integer for the comparison, but forwards the original strings
 * unchanged as extras.
 */
package com.torderio.gxwx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.ui.BocopDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class Query_mzfy_date extends BocopActivity {
	int type;

	private MyApplication myapplication;
	/**
	 * Computed once when the activity is constructed. Because both fields start equal, the search
	 * is rejected until one of them changes.
	 */
	String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE)
	.format(Calendar.getInstance().getTime());
	private TextView time1, time2;
	private Button yyxfButtonA;
	String date1,date2;

	@Override
	@SuppressLint("DefaultLocale")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		time1 = (TextView) findViewById(R.id.time1);
		time2 = (TextView) findViewById(R.id.time2);


		myapplication = (MyApplication) getApplication();

		time1.setText(currentDate);
		time2.setText(currentDate);
		yyxfButtonA = (Button) findViewById(R.id.yyxfButton);
		yyxfButtonA.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("DefaultLocale")
			public void onClick(View v) { 
				date1 = time1.getText().toString();
				date2 = time2.getText().toString(); 
				// Precondition: the text has three dash-separated numeric parts; otherwise the
				// split indexing or parseInt throws.
				String[] dateAry1= date1.split("-");  
				String year1 =dateAry1[0];	
				String month1 = dateAry1[1];    
				String day1 = dateAry1[2]; 
				int month1_a = Integer.parseInt(month1);
				int day1_a = Integer.parseInt(day1);
				
				// Padding makes the digits line up by position: month 3 and day 7 become "03" and
				// "07", so the concatenated integer orders the same way as the dates.
				String month1_s = String.format("%02d", month1_a);
				String day1_s = String.format("%02d", day1_a);
	
				String dateAll1 = year1+month1_s+day1_s; 
				
				String[] dateAry2= date2.split("-");  
				String year2 =dateAry2[0];	
				String month2 = dateAry2[1];    
				String day2 = dateAry2[2]; 
				int month2_a = Integer.parseInt(month2);
				int day2_a = Integer.parseInt(day2);
				
				String month2_s = String.format("%02d", month2_a);
				String day2_s = String.format("%02d", day2_a);
	
				String dateAll2 = year2+month2_s+day2_s; 
				
				int date11 = Integer.parseInt(dateAll1);
				int date22 = Integer.parseInt(dateAll2);  
				
				// Strict comparison, so a start equal to the end gets the error dialog as well.
				if (date22 > date11) {            
					Intent intent = new Intent(
							Query_mzfy_date.this,
							Query_mzfy.class);
					Bundle bundle = new Bundle();
					bundle.putString("date1", date1);
					bundle.putString("date2", date2);
					intent.putExtras(bundle);
					startActivity(intent);
				}else {
					BocopDialog dialog = new BocopDialog(Query_mzfy_date.this,"提示","开始时间必须小于结束时间！");
					dialog.hideNegativeButton();
					dialog.show();
				}
			}
		});
		// 日期按钮
		Button dateBtn1 = (Button) findViewById(R.id.bt_date1);
		dateBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Query_mzfy_date.this,
						Date_select.class);
				Bundle bundle = new Bundle();
				date1 = time1.getText().toString();
				bundle.putString("type", "1");
				bundle.putString("date", date1);
				intent.putExtras(bundle);
				// Both buttons use request code 100, so only the result code can tell which date
				// was picked.
				startActivityForResult(intent, 100);
			}
		});

		Button dateBtn2 = (Button) findViewById(R.id.bt_date2);
		dateBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Query_mzfy_date.this,
						Date_select.class);
				Bundle bundle = new Bundle();
				date2 = time2.getText().toString();
				bundle.putString("type", "2");
				bundle.putString("date", date2);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 fills the start field and 2 the end field. Any other code leaves both
		// unchanged. For codes 1 and 2, data and its extras must be non-null.
		if (1 == resultCode) {
			String dc = data.getExtras().getString("dc");
			time1.setText(dc);
		}
		if (2 == resultCode) {
			String dc = data.getExtras().getString("dc");
			time2.setText(dc);
		}
	}

	@Override
	public void setLayout() {
		setTitleContentView(R.layout.query_yyxf_hh);

	}

	@Override
	public void init() {
		startInject();
		getTitlebarView().setTitle("门诊（药店）费用查询");
	}
}
