/*
 * Lets the user pick one contribution month between two year-month strings passed in as ss1 and
 * ee1. A year wheel spans startYear to endYear, and three month wheels share the month column:
 * month for the first year (from startMonth), month1 for middle years (1 to 12) and month2 for the
 * last year (1 to endMonth). A scroll listener on the year wheel records the year index when a
 * scroll starts and ends, shows the matching month wheel and carries the picked month across. The
 * confirm button reads the wheel chosen by that end index and builds a year plus two-digit month
 * string. It starts Lhry_jiaofei with that string as both begin and end, then finishes.
 */
package com.torderio.gxwx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import torderio.gxwx.date.NumericWheelAdapter;
import torderio.gxwx.date.OnWheelScrollListener;
import torderio.gxwx.date.WheelView;

/** 流花社保缴费年月选择*/
public class Lhry_danyue_jiaofei extends Activity
{
	private Button queding;
	WheelView year;
	WheelView month;
	WheelView month1;
	WheelView month2;
	String insurance;
	/**
	 * Parsed from ss1 and ee1 in onCreate; year-wheel index i means year startYear+i.
	 */
	int startYear,endYear;
	int startMonth,endMonth;
	int selectedYear;
	int selectedMonth;
	/**
	 * Year-wheel indices at the start and end of the last year scroll. end stays 0 until the first
	 * scroll, which matches the year wheel's initial item 0, so confirm reads the first-year wheel
	 * by default.
	 */
	int start,end;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.lhry_danyue_jiaofei);
		queding=(Button) findViewById(R.id.data_queding);
		//确定
		queding.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(View v) {
				if(end==0)
				{
					selectedYear = year.getCurrentItem()+startYear;
					// the first-year wheel starts at startMonth
					selectedMonth = month.getCurrentItem()+startMonth;
				}else if(end==endYear-startYear)
				{
					selectedYear = year.getCurrentItem()+startYear;
					selectedMonth = month2.getCurrentItem()+1;
				}
				else
				{
					selectedYear = year.getCurrentItem()+startYear;
					selectedMonth = month1.getCurrentItem()+1;
				}
				
				String y = String.valueOf(selectedYear);
				// %02d pads the month, so the result is four year digits followed by two month
				// digits; month 3 becomes 03.
				String m = String.format("%02d",selectedMonth);
				String shijian=y+m;
				Bundle yll=new Bundle();
				yll.putString("begin", shijian);
				yll.putString("end", shijian);
				yll.putString("insurance", insurance);
				yll.putString("type", "2");
				Intent intent1 = new Intent(Lhry_danyue_jiaofei.this,Lhry_jiaofei.class);
				intent1.putExtras(yll);
				startActivity(intent1);
				finish();
			}
		});
		
		Intent intent=getIntent();
		
		insurance = intent.getStringExtra("insurance");
		String ss1 = intent.getStringExtra("ss1");
		String ee1 = intent.getStringExtra("ee1");
		// ss1 and ee1 are read as four year digits followed by the month; the month is everything
		// after index 4, so a one-digit or two-digit month both parse.
		String startYearText = ss1.substring(0, 4);
		String startMonthText = ss1.substring(4, ss1.length());
		String endYearText = ee1.substring(0,4);
		String endMonthText = ee1.substring(4, ee1.length());
		startYear = Integer.parseInt(startYearText);
		endYear = Integer.parseInt(endYearText);
		startMonth = Integer.parseInt(startMonthText);
		endMonth = Integer.parseInt(endMonthText);		
		year = (WheelView) findViewById(R.id.year);
		month = (WheelView) findViewById(R.id.month);
		month1 = (WheelView) findViewById(R.id.month1);
		month2 = (WheelView) findViewById(R.id.month2);

		NumericWheelAdapter na = new NumericWheelAdapter(this, startYear, endYear, "%04d");	//验证时间显示
		year.setViewAdapter(na);
		// The first-year wheel ends at endMonth only when both ends fall in the same year. For
		// example, startMonth 3 and endMonth 7 in one year give 03 to 07; otherwise the wheel runs
		// 03 to 12.
		NumericWheelAdapter nb = new NumericWheelAdapter(this, startMonth, startYear == endYear ? endMonth : 12, "%02d");
		month.setViewAdapter(nb);
		NumericWheelAdapter nc = new NumericWheelAdapter(this, 1, 12, "%02d");
		month1.setViewAdapter(nc);
		NumericWheelAdapter nd = new NumericWheelAdapter(this, 1, endMonth, "%02d");
		month2.setViewAdapter(nd);
		year.setCurrentItem(0);
		month.setCurrentItem(0);
		month1.setCyclic(true);
		// Wrapping is turned on only for a run that meets at the year boundary: month when it
		// starts at January and month2 when it ends at December. month1 always holds all twelve
		// months.
		if (startMonth==1)
		{
			month.setCyclic(true);
		}
		if (endMonth==12)
		{
			month2.setCyclic(true);
		}
		OnWheelScrollListener mScrollListener = new OnWheelScrollListener() 
		{
			@Override
			public void onScrollingStarted(WheelView wheel) {
				start=year.getCurrentItem();
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				end=year.getCurrentItem();
				
				// With a single-year span there is nothing to swap, because the first-year wheel
				// is the only one that applies.
				if(startYear!=endYear)
				{
					if(start==0)
					{
						if(end>0&&end!=endYear-startYear)
						{
							month.setVisibility(View.GONE);
							month1.setVisibility(View.VISIBLE);
							month2.setVisibility(View.GONE);       
							int monthIndex = month.getCurrentItem();

							// The first-year wheel starts at startMonth, so index monthIndex means month
							// startMonth+monthIndex, which is index startMonth+monthIndex-1 on a wheel starting at
							// 1. For example, startMonth 3 and monthIndex 2 give May, which is index 4.
							month1.setCurrentItem(startMonth+monthIndex-1);							
						}
						if(end>0&&end==endYear-startYear)
						{
							month.setVisibility(View.GONE);
							month1.setVisibility(View.GONE);
							month2.setVisibility(View.VISIBLE);              
							int monthIndex = month.getCurrentItem();

							// month2 also starts at 1, so the same startMonth+monthIndex-1 mapping
							// keeps the same calendar month.
							month2.setCurrentItem(startMonth+monthIndex-1);
						}
					}
					// Handles a scroll that starts in a middle year. A scroll from one middle year
					// to another leaves month1 as it is.
					if(start!=0&&start!=endYear-startYear)
					{
						if(end==0)
						{
							month.setVisibility(View.VISIBLE);
							month1.setVisibility(View.GONE);
							month2.setVisibility(View.GONE);
							int monthIndex = month1.getCurrentItem();
							// This is the reverse mapping. month1 index monthIndex means month monthIndex+1, so
							// the first-year index is monthIndex+1-startMonth.
							month.setCurrentItem(monthIndex-startMonth+1);
						}
						if(end==endYear-startYear)
						{
							
							month.setVisibility(View.GONE);
							month1.setVisibility(View.GONE);
							month2.setVisibility(View.VISIBLE);
							int monthIndex = month1.getCurrentItem();
							// month1 and month2 both start at 1, so the index passes across
							// unchanged.
							month2.setCurrentItem(monthIndex);
						}
					}
					// Handles a scroll that starts in the last year, mapping month2's index back
					// onto the first-year or middle-year wheel.
					if(start==endYear-startYear)
					{
						if(end==0)
						{
							month.setVisibility(View.VISIBLE);
							month1.setVisibility(View.GONE);
							month2.setVisibility(View.GONE);
							int monthIndex = month2.getCurrentItem();
							month.setCurrentItem(monthIndex-startMonth+1);
						}
						if(end>0&&end!=endYear-startYear)
						{
							month.setVisibility(View.GONE);
							month1.setVisibility(View.VISIBLE);
							month2.setVisibility(View.GONE);
							int monthIndex = month2.getCurrentItem();
							month1.setCurrentItem(monthIndex);
						}
					}

				}

			}
		};

		year.addScrollingListener(mScrollListener);
	}

}
