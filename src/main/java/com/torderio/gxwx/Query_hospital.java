/*
 * Lets the user type a hospital or pharmacy name, posts it to the endpoint in the hospital string
 * resource, and lists each returned item as a block of table rows. onCreate wires the search
 * button to query. query's success handler stores the response's items array in mData and calls
 * refreshListView, which rebuilds the TableLayout from it. Each block has a detail button that
 * starts Query_hospital_xq with the item's index and the search text, so the detail screen relies
 * on getting the same item order back for the same text.
 */
package com.torderio.gxwx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Query_hospital extends BocopActivity{
	
	private TextView text;
	private TableLayout scroll;
	private Button Btn;
	/**
	 * Holds the items array from the last successful response; it starts empty, so its length is 0
	 * until a response arrives.
	 */
	private JSONArray mData = new JSONArray();
	/**
	 * Set on each click and used only for the blank check; the locals called name in
	 * refreshListView and in the detail-button listener shadow it.
	 */
	String name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		text=(TextView) findViewById(R.id.hos_text);
		scroll = (TableLayout) findViewById(R.id.hospital); 
		Btn=(Button) findViewById(R.id.hos_btn);
		
		Btn.setOnClickListener(new Button.OnClickListener()
        {
			public void onClick(View v)
			{
				name=text.getText().toString();
				// Whitespace-only input counts as empty: it shows a one-button notice and sends no
				// request. Non-blank input is read from the field again and sent untrimmed.
				if (name.trim().equals(""))
				{
					BocopDialog dialog=new BocopDialog(Query_hospital.this, "提示", "请填写医院名称！");
					dialog.hideNegativeButton();
					dialog.show();
				}
				else {
					query(text.getText().toString());
				}
			
			}
        });
	}
	
	@Override
	public void setLayout() {
		setTitleContentView(R.layout.query_hospital);
	}

	@Override
	public void init() {
		startInject();	
		
		getTitlebarView().setTitle("医院（药店）查询");
	}
	

	/**
	 * Clears the table, then appends up to six rows per item of mData: a 5sp spacer, name,
	 * address, area, the detail-button row and a 17sp spacer.
	 */
	public void refreshListView() {
		scroll.removeAllViews(); 
		
		for (int i = 0; i < mData.length(); i++) {
			
			try {
				JSONObject jo = mData.getJSONObject(i);
				
				// The loop index as text becomes the "i" extra, which the detail screen turns back
				// into a position with Integer.parseInt; for example, the third item sends "2".
				final String ii=String.valueOf(i);
					
				TableRow	blank=new TableRow(this);
				TextView	blank1=new TextView(this);
				blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				blank1.setText(" ");
				blank.addView(blank1);
				
				TableRow	blank3=new TableRow(this);
				TextView	blank4=new TextView(this);
				blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
				blank4.setText(" ");
				blank3.addView(blank4);
				
				TableRow	name=new TableRow(this);
				TextView	name1=new TextView(this);
				name1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				name1.setTextColor(getResources().getColor(R.color.blue));
				name.setBackgroundResource(R.drawable.tyback);
				// getString throws JSONException when a key is missing, which sends the whole item
				// to the catch below, so none of that item's rows are added and the loop goes on
				// to the next item.
				name1.setText("医院名称:"+jo.getString("医院名称"));
				name1.setEms(16);
				name1.setPadding(6,20,0,8);
				name.addView(name1);
				
				TableRow	dizhi=new TableRow(this);
				TextView	dizhi1=new TextView(this);
				dizhi1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				dizhi1.setTextColor(getResources().getColor(R.color.blue));
				dizhi.setBackgroundResource(R.drawable.tyback1);
				dizhi1.setText("地址:"+jo.getString("地址"));
				dizhi1.setEms(16);
				dizhi1.setPadding(6,0,0,8);
				dizhi.addView(dizhi1);
				
				TableRow xianqu =new TableRow(this);
				TextView	xianqu1=new TextView(this);
				xianqu1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				xianqu1.setTextColor(getResources().getColor(R.color.blue));
				xianqu.setBackgroundResource(R.drawable.tyback1);
				xianqu1.setText("所在地:"+jo.getString("地区名称"));
				xianqu1.setEms(16);
				xianqu1.setPadding(6,0,0,8);
				xianqu.addView(xianqu1);
				
				
				LinearLayout Btn1=new LinearLayout(this);
				// FILL_PARENT in both directions makes the button take the full size of its
				// wrapping LinearLayout.
				LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
				Button Btn_1 = new Button(this);
				Btn_1.setText("详情");//设置button上面的字
				Btn_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				Btn_1.setGravity(Gravity.CENTER);//局中啊
				Btn1.setBackgroundResource(R.drawable.tyback2);
				Btn_1.setBackgroundResource(R.drawable.btn1);//设置背景
				Btn1.setPadding(6,0,6,20);
				Btn1.addView(Btn_1,lp);
				
				// Passes the row position and the search text of these results; the detail screen
				// re-runs the lookup with that text and picks the item at that position.
				final String searched=text.getText().toString();
				Btn_1.setOnClickListener(new Button.OnClickListener()
		        {
					public void onClick(View v)
					{ 
						String name=searched;
						Intent intent=new Intent(Query_hospital.this,Query_hospital_xq.class);
						Bundle bundle=new Bundle();
						bundle.putString("i", ii);
						bundle.putString("name", name);
						intent.putExtras(bundle);
						startActivity(intent);
					
					}
		        });
					
					// Rows are built first and added only when the name is non-empty. Each item
					// with an empty name shows its own no-data notice instead, so two such items
					// give two notices.
					String hospitalName=jo.getString("医院名称");
					
					if (hospitalName.equals("")) {
						BocopDialog dialog=new BocopDialog(this, "提示", "很抱歉，没有查询到数据！");
						dialog.hideNegativeButton();
						dialog.show();
					
					}else {
						// The order of these calls sets the on-screen order of the block.
						scroll.addView(blank3);
						scroll.addView(name);
						scroll.addView(dizhi);
						scroll.addView(xianqu);
						scroll.addView(Btn1);
						scroll.addView(blank);
					}	

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
	}
	
	
	/**
	 * Sends the text as the form parameter "name". A modal progress dialog stays up until one of
	 * the callbacks dismisses it.
	 */
	public void query(String mc) {
		RequestParams params = new RequestParams();
		params.put("name", mc);
		
		final ProgressDialog dialog=ProgressDialog.show(Query_hospital.this, "查询中", "请稍等...", true);//查询时提示对话框

		GetData.post(getString(R.string.hospital),params,(new JsonHttpResponseHandler()  {
			@Override
			public void onFailure(int statusCode, Throwable e, String content) {
				// An error body that is not JSON comes here
				onFailure(statusCode, e, (JSONObject) null);
			}

			
			public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
				// At this point dialog still means the progress dialog, because the BocopDialog
				// local below is only in scope after its declaration.
				dialog.dismiss();
				super.onFailure(statusCode, e, errorResponse);
				BocopDialog dialog=new BocopDialog(Query_hospital.this, "提示", "很抱歉，网络异常！");
				dialog.hideNegativeButton();
				dialog.show();
            }
			
            @Override
            public void onSuccess(JSONObject response) {
            	dialog.dismiss();
            	try {
					// getJSONArray throws if items is missing or is not an array. The catch then
					// only logs, so mData and the table keep their previous contents.
					mData = response.getJSONArray("items");
					// An empty array shows a notice and still calls refreshListView, which clears
					// the table and adds nothing.
					if(mData.length()==0||mData == null)
					{
						BocopDialog dialog=new BocopDialog(Query_hospital.this, "提示", "该查询无信息记录！");
						dialog.hideNegativeButton();
						dialog.show();
					}
					refreshListView();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	
   
            }
	
        }));
	}
	
}
