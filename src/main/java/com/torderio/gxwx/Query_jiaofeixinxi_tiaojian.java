/*
 * Collects personal contribution query conditions and opens Query_jiaofeixinxi_Activity with them.
 * A year typed by the user and two spinner choices, insurance type and payment status, are stored
 * in fields. Each spinner's selection listener stores its position in an index field, and the
 * button handlers later read those indexes. The first two buttons turn the chosen labels into
 * codes and send them with a button_index of "1" or "2". The third sends only button_index "3".
 */
package com.torderio.gxwx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.MyApplication;

public class Query_jiaofeixinxi_tiaojian extends BocopActivity {
	private EditText niandu_EditText;
	private Spinner spinner1;
	private Spinner spinner2;
	private Button buttonQuery_feikuan;
	private Button buttonQuery_taizhang;
	private Button button_all_details;// 查询全部缴费明细
	String niandu;
	String aae140;
	String jiaofei_market;
	String[] aae140_list;
	String[] jiaofei_market_list;
	/**
	 * Both index fields start at 0, so a button pressed before any selection event reads the first
	 * entry of each array.
	 */
	int index_aae140;
	int index_market;
	private MyApplication myapplication;
	/**
	 * This shared field is overwritten by whichever button is clicked. It is then sent as the
	 * "button_index" extra so the opened screen can tell which query was requested.
	 */
	String button_index="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myapplication = (MyApplication) getApplication();


			// 年度输入框
			niandu_EditText = (EditText) findViewById(R.id.editText2);


			// 险种类型
			aae140_list = getResources().getStringArray(R.array.aae140_list);// 从string文件中获取下拉列表的数据源
			// findViewById only finds these ids if the content view holding them is already set
			// when onCreate reaches this point.
			spinner1 = (Spinner) findViewById(R.id.spinner1);
			ArrayAdapter<String> adapter_aae140 = new ArrayAdapter<String>(Query_jiaofeixinxi_tiaojian.this,
					android.R.layout.simple_spinner_item, aae140_list);
			spinner1.setAdapter(adapter_aae140);
			spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The stored position indexes aae140_list, which is the same array backing
					// this adapter, so the two stay aligned.
					index_aae140 = parent.getSelectedItemPosition();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			// 缴费情况
			jiaofei_market_list = getResources().getStringArray(R.array.jiaofei_market);// 从string文件中获取下拉列表的数据源
			spinner2 = (Spinner) findViewById(R.id.spinner2);
			ArrayAdapter<String> adapter_jiaofei_market = new ArrayAdapter<String>(
					Query_jiaofeixinxi_tiaojian.this, android.R.layout.simple_spinner_item, jiaofei_market_list);

			spinner2.setAdapter(adapter_jiaofei_market);
			spinner2.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { //监听选择事件

					// The position is also used straight away to show the chosen label in a short
					// toast.
					index_market = parent.getSelectedItemPosition();
					// 设置显示当前选择的项
					Toast.makeText(getBaseContext(),
							jiaofei_market_list[index_market], Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			// 查询欠款
			buttonQuery_feikuan = (Button) findViewById(R.id.button1);
			buttonQuery_feikuan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					niandu = niandu_EditText.getText().toString();
					// The year goes on as typed, with no trimming or check, so an empty field
					// sends an empty string.
					aae140 = aae140_list[index_aae140];
					button_index="1";

					// These are separate ifs rather than else-ifs. That works because no code
					// string equals any label, so at most one rewrite happens, for example "医疗保险"
					// becomes "31". A label matching none of the checks is sent unchanged as its
					// display text.
					if (aae140.equals("养老保险"))
						aae140 = "11";
					if (aae140.equals("机关养老"))
						aae140 = "16";
					if (aae140.equals("医疗保险"))
						aae140 = "31";
					if (aae140.equals("大额医疗"))
						aae140 = "32";
					if (aae140.equals("公务员补助"))
						aae140 = "33";
					if (aae140.equals("失业保险"))
						aae140 = "21";
					if (aae140.equals("生育保险"))
						aae140 = "51";
					if (aae140.equals("工伤保险"))
						aae140 = "41";

					// Payment status maps "已实缴" to "1" and "全部" to an empty string. Any other
					// label, including one not in this list, becomes "0".
					jiaofei_market = jiaofei_market_list[index_market];
					if (jiaofei_market.equals("已实缴"))
						jiaofei_market = "1";
					else if (jiaofei_market.equals("全部"))
						jiaofei_market = "";
					else
						jiaofei_market = "0";

						// The extras carry string values only: the year, the insurance code, the
						// payment code and the button index.
						Intent intent = new Intent(Query_jiaofeixinxi_tiaojian.this,
								Query_jiaofeixinxi_Activity.class);

						Bundle bundle = new Bundle();
						bundle.putString("niandu", niandu);
						bundle.putString("aae140", aae140);
						bundle.putString("jiaofei_market", jiaofei_market);
						bundle.putString("button_index", button_index);
						intent.putExtras(bundle);
						startActivity(intent);
				}
			});

			// 查询台帐
			buttonQuery_taizhang = (Button) findViewById(R.id.button2);
			buttonQuery_taizhang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					niandu = niandu_EditText.getText().toString();
					aae140 = aae140_list[index_aae140];
					// This handler repeats the conversion done by the first button but tags the
					// request with "2". A change to either mapping must be made in both handlers.
					button_index="2";

					if (aae140.equals("养老保险"))
						aae140 = "11";
					if (aae140.equals("机关养老"))
						aae140 = "16";
					if (aae140.equals("医疗保险"))
						aae140 = "31";
					if (aae140.equals("大额医疗"))
						aae140 = "32";
					if (aae140.equals("公务员补助"))
						aae140 = "33";
					if (aae140.equals("失业保险"))
						aae140 = "21";
					if (aae140.equals("生育保险"))
						aae140 = "51";
					if (aae140.equals("工伤保险"))
						aae140 = "41";

					jiaofei_market = jiaofei_market_list[index_market];
					if (jiaofei_market.equals("已实缴"))
						jiaofei_market = "1";
					else if (jiaofei_market.equals("全部"))
						jiaofei_market = "";
					else
						jiaofei_market = "0";

					Intent intent = new Intent(Query_jiaofeixinxi_tiaojian.this,
							Query_jiaofeixinxi_Activity.class);

					Bundle bundle = new Bundle();
					bundle.putString("niandu", niandu);
					bundle.putString("aae140", aae140);
					bundle.putString("jiaofei_market", jiaofei_market);
					bundle.putString("button_index", button_index);
					intent.putExtras(bundle);
					startActivity(intent);

			}
			});

			// 查询全部缴费明细
			button_all_details = (Button) findViewById(R.id.button3);
			button_all_details.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// No year or spinner values are read here, so the bundle holds only the
					// button_index key.
					button_index="3";
					Intent intent = new Intent(Query_jiaofeixinxi_tiaojian.this,
							Query_jiaofeixinxi_Activity.class);
					
					Bundle bundle = new Bundle();
					bundle.putString("button_index", button_index);
					intent.putExtras(bundle);
					
					startActivity(intent);
				}
			});
		

	}

	@Override
	public void setLayout() {
		// Sets the layout holding editText2, spinner1, spinner2 and button1 to button3, which
		// onCreate looks up by id.
		setTitleContentView(R.layout.query_jfxx_tiaojian);

	}

	@Override
	public void init() {
		// The title is set after startInject, on the title bar returned by getTitlebarView.
		startInject();
		getTitlebarView().setTitle("个人缴费信息查询");

	}

}
