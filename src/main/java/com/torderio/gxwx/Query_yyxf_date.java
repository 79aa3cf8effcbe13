/*
 * Lets the user choose a start date and an end date, then opens Query_yyxf for that range. Both
 * fields start at today's date. Each date button launches Date_select with request code 100, a
 * type of "1" or "2" and the field's current text, and onActivityResult writes the returned "dc"
 * extra into the field chosen by the result code. The query button turns both dates into yyyyMMdd
 * integers and passes the original texts on as date1 and date2 only when the end is strictly later
 * than the start.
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
public class Query_yyxf_date extends BocopActivity {
	private Button yyxfButtonA;
	 private TextView  time1;
	 private TextView  time2;	
	 private MyApplication myapplication;
	 int type;
	 /**
	  * Today's date as yyyy-MM-dd, taken once when the activity object is created and used as the
	  * first value of both fields.
	  */
	 String t1= new SimpleDateFormat("yyyy-MM-dd",Locale.CHINESE).format(Calendar.getInstance().getTime());
	 String date1;
	 String date2;
	 
	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		time1 = (TextView)findViewById(R.id.time1);
		time2 = (TextView)findViewById(R.id.time2);	
		myapplication=(MyApplication) getApplication();
		time1.setText(t1);
		time2.setText(t1);
		
yyxfButtonA = (Button) this.findViewById(R.id.yyxfButton);	
		
 yyxfButtonA.setOnClickListener(new View.OnClickListener() {
		 public void onClick(View v) {
					date1 = time1.getText().toString();
					date2 = time2.getText().toString();	
					
					
					
					// Expects year-month-day text: fewer than three parts throws
					// ArrayIndexOutOfBoundsException, and a non-numeric part throws
					// NumberFormatException.
					String[] date1A =date1.split("-");		
					String y = date1A[0];
					String m = date1A[1];
					String d = date1A[2];
					
					int startMonth =Integer.parseInt(m);
					int startDay = Integer.parseInt(d);		
					
					// Zero-padding keeps the joined number in date order: 2020-3-5 becomes
					// 20200305, below 20201104, whereas without padding it would be 202035.
					String startMonthText = String.format("%02d", startMonth);
					String startDayText = String.format("%02d", startDay);
					String startDate =y+startMonthText+startDayText;//开始时间，拼接						
					

					String[] date2A =date2.split("-");		
					String y1 = date2A[0];
					String m1 = date2A[1];
					String d1 = date2A[2];
					
					int endMonth =Integer.parseInt(m1);
					int endDay = Integer.parseInt(d1);		
					
					String endMonthText = String.format("%02d", endMonth);
					String endDayText = String.format("%02d", endDay);
					String endDate =y1+endMonthText+endDayText;//结束时间，拼接
					 
					int startNumber =Integer.parseInt(startDate);  //int转换
					int endNumber = Integer.parseInt(endDate);
					
					// The test is strict, so equal dates are rejected; pressing query while both
					// fields still hold today's default shows the error dialog.
					if(endNumber>startNumber){								
					    Intent intent =new Intent();//获取要传递的intent对象
					    intent.setClass(Query_yyxf_date.this, Query_yyxf.class);
					    Bundle bundle = new Bundle();
					    bundle.putString("date1", date1);
					    bundle.putString("date2", date2);
					    intent.putExtras(bundle);
					    startActivity(intent);
					 }
					else{
						BocopDialog dialog = new BocopDialog(Query_yyxf_date.this,"提示","开始时间必须小于结束时间！");
						dialog.hideNegativeButton();
			 		 	dialog.show();
						}				   	   			
		 							
				}
		  });	
		
	//开始时间
       Button dateBtn1 = (Button) findViewById(R.id.bt_date1);
       // Both pickers use request code 100; only the type extra and the field they read differ.
       dateBtn1.setOnClickListener(new View.OnClickListener() {
       public void onClick(View v){
    	    Intent intent =new Intent();//获取要传递的intent对象
	   		intent.setClass(Query_yyxf_date.this, Date_select.class);					    
	   	    Bundle bundle = new Bundle();
			date1 = time1.getText().toString(); 
			bundle.putString("type", "1");
			bundle.putString("date", date1);
		    intent.putExtras(bundle);
	   		startActivityForResult(intent,100);					
       		}
         });
       
       
       
     //结束时间  
       Button dateBtn2 = (Button) findViewById(R.id.bt_date2);
       dateBtn2.setOnClickListener(new View.OnClickListener() {
       public void onClick(View v){
    	    Intent intent =new Intent();//获取要传递的intent对象
	   		intent.setClass(Query_yyxf_date.this, Date_select.class);	
	   		Bundle bundle = new Bundle();
			date2 = time2.getText().toString();
			bundle.putString("type", "2");
			bundle.putString("date", date2);
		    intent.putExtras(bundle);
	   		startActivityForResult(intent,100);						
        }
       });	
       
      
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The field is chosen by resultCode, since both pickers share request code 100; any other
		// result code, such as a cancel (0), leaves both fields unchanged.
		if(1==resultCode){
			String dc = data.getExtras().getString("dc");                      //设置对应的控件就ok啦
			time1.setText(dc);
		}
		if(2==resultCode){
			String dc = data.getExtras().getString("dc");                      //设置对应的控件就ok啦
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
	    getTitlebarView().setTitle("住院费用查询");
	    
	}
		
}
