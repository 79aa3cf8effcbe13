/*
 * A plain Activity showing the query_yyxf_hh layout, whose button opens Query_yyxf directly. No
 * date1 or date2 extras are attached, so Query_yyxf reads null for both and sends those as its
 * date range.
 */
package com.torderio.gxwx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Query_yyxf_hh extends Activity{
	 private Button yyxfButtonA;	
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.query_yyxf_hh);
			
yyxfButtonA = (Button) this
					.findViewById(R.id.yyxfButton);	
	 
	 //查询跳转到查询结果页面
	 yyxfButtonA.setOnClickListener(new View.OnClickListener() {
		 
		 public void onClick(View v) {									
					   	     
					   // 页面跳转					
						startActivity(new Intent(Query_yyxf_hh.this, Query_yyxf.class));	   	   			
		 							
				}
		  });
		
	 }
}
