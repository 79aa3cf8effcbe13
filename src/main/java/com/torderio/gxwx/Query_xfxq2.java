/*
 * Fetches an inpatient expense breakdown for one record id and shows it as a scrolling table.
 * query() reads the id from the launching Intent, sends it to the URL held in R.string.zyxf under
 * a progress dialog, and stores the "items" array of the JSON reply in mData. refreshListView()
 * then rebuilds the TableLayout from mData, one block of rows per item. Every block carries a
 * button that opens Query_xfxq1 with the same id. Network and parsing failures end in a one-button
 * notice dialog instead of a table.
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
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dratania.ofa.activity.BocopActivity;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.BocopDialog;
import com.torderio.gxwx.ui.pulltorefresh.PullToRefreshScrollView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An activity whose only screen content is the table built in refreshListView; the title bar text
 * is set in init().
 */
public class Query_xfxq2 extends BocopActivity {

	/**
	 * Set by query() from the Intent extra "codeid". It is read again when any detail button is
	 * clicked, so it must stay unchanged for the life of the screen.
	 */
	String codeid;

	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;

	private MyApplication myapplication;
	private TableLayout scroll;

	/**
	 * Starts as an empty array, so a call to refreshListView before any reply arrives only clears
	 * the table. It is replaced wholesale on each successful reply that contains "items".
	 */
	private JSONArray mData = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The table lookup below comes after the superclass call and before query(), because the
		// reply handler writes into scroll through refreshListView.
		super.onCreate(savedInstanceState);

		scroll = (TableLayout) findViewById(R.id.yibaojiaofei);
		// Starts the request at once, so the table fills as soon as the reply arrives and nothing
		// is drawn before then.
		query();

		myapplication = (MyApplication) getApplication();
	}

	@Override
	public void setLayout() {
		// Supplies the layout that must contain the R.id.yibaojiaofei TableLayout looked up in
		// onCreate.
		setTitleContentView(R.layout.query_yyxf);
	}

	@Override
	public void init() {
		// startInject is called before the title is set; the call order is kept as it stands.
		startInject();

		getTitlebarView().setTitle("住院费用大类明细");

	}

	/**
	 * Rebuilds the whole table from mData. Each item becomes a block: a 5sp spacer, the detail
	 * button, the total in red, five single-cell payment rows, fourteen two-cell category rows,
	 * and a trailing 15sp spacer. Two items therefore add 2 × 23 = 46 rows.
	 */
	public void refreshListView() {

		// Clearing first lets repeated replies redraw the table without stacking copies of earlier
		// blocks.
		scroll.removeAllViews();
		for (int j = 0; j < mData.length(); j++) {
			try {
				// Each getString on jo below throws JSONException if its key is absent. The rows
				// of an item are only attached at the end of the try block, so one missing key
				// drops that whole item, while later items are still drawn.
				JSONObject jo = mData.getJSONObject(j);
				TableRow blank = new TableRow(this);

				TextView blank1 = new TextView(this);
				// All text uses 15sp, the button uses 17sp and the top spacer uses 5sp.
				blank1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				blank1.setText(" ");
				blank.addView(blank1);

				// This 5sp spacer opens each block. The 15sp blank row built above closes it,
				// which puts a larger gap between consecutive blocks.
				TableRow blank3 = new TableRow(this);

				TextView blank4 = new TextView(this);
				blank4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
				blank4.setText(" ");
				blank3.addView(blank4);

				// The total row is the only red one and the only one using the tyback background.
				// Its 20px top padding separates it from the button row above it.
				TableRow name = new TableRow(this);
				TextView name1 = new TextView(this);
				name1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				name1.setTextColor(getResources().getColor(R.color.red));
				name.setBackgroundResource(R.drawable.tyback);
				// Every cell takes the form label + value + "元". For example, a value of "1200.50"
				// under key "总费用" is shown as "总费用:1200.50元".
				name1.setText("总费用:" + jo.getString("总费用") + "元");
				name1.setPadding(6, 20, 0, 8);
				name.addView(name1);

				// The next five rows each hold a single cell for one part of the payment. They
				// share the tyback1 background and carry only 8px of bottom padding.
				TableRow leixing = new TableRow(this);
				TextView jzlx = new TextView(this);
				jzlx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				jzlx.setTextColor(getResources().getColor(R.color.blue));
				leixing.setBackgroundResource(R.drawable.tyback1);
				jzlx.setText("统筹支付:" + jo.getString("统筹支付") + "元");
				jzlx.setPadding(6, 0, 0, 8);
				leixing.addView(jzlx);

				TableRow yblx = new TableRow(this);
				TextView yyname1 = new TextView(this);
				yyname1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				yyname1.setTextColor(getResources().getColor(R.color.blue));
				yblx.setBackgroundResource(R.drawable.tyback1);
				yyname1.setText("个人账户支付:" + jo.getString("个人账户支付") + "元");
				// Unlike its neighbours, this cell also has 6px of right padding.
				yyname1.setPadding(6, 0, 6, 8);
				yblx.addView(yyname1);

				TableRow sfdl = new TableRow(this);
				TextView sfdl1 = new TextView(this);
				sfdl1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				sfdl1.setTextColor(getResources().getColor(R.color.blue));
				sfdl.setBackgroundResource(R.drawable.tyback1);
				sfdl1.setText("现金支付:" + jo.getString("现金支付") + "元");
				sfdl1.setPadding(6, 0, 0, 8);
				sfdl.addView(sfdl1);

				TableRow je = new TableRow(this);
				TextView sfid1 = new TextView(this);
				sfid1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				sfid1.setTextColor(getResources().getColor(R.color.blue));
				je.setBackgroundResource(R.drawable.tyback1);
				sfid1.setText("大额支付:" + jo.getString("大额支付") + "元");
				sfid1.setPadding(6, 0, 0, 8);
				je.addView(sfid1);

				TableRow sfxl = new TableRow(this);
				TextView sfxl1 = new TextView(this);
				sfxl1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				sfxl1.setTextColor(getResources().getColor(R.color.blue));
				sfxl.setBackgroundResource(R.drawable.tyback1);
				sfxl1.setPadding(6, 0, 0, 8);
				sfxl1.setText("自费金额:" + jo.getString("自费金额") + "元");
				sfxl.addView(sfxl1);

				TableRow dj = new TableRow(this);
				TextView pay1 = new TextView(this);
				pay1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				pay1.setTextColor(getResources().getColor(R.color.blue));
				dj.setBackgroundResource(R.drawable.tyback1);
				pay1.setText("自付金额:" + jo.getString("自付金额") + "元");
				pay1.setPadding(6, 0, 0, 8);
				dj.addView(pay1);

				// From here on, each row holds two cells: a fee category and its self-paid part.
				// In a TableLayout, cells line up in columns across all rows, and a column is as
				// wide as its widest cell. The single-cell payment rows above therefore also set
				// the width of the first column here.
				TableRow sl = new TableRow(this);
				TextView sl1 = new TextView(this);
				TextView sl12 = new TextView(this);
				sl12.setTextColor(getResources().getColor(R.color.blue));
				sl1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				sl1.setTextColor(getResources().getColor(R.color.blue));
				sl.setBackgroundResource(R.drawable.tyback1);
				sl1.setText("西药费:" + jo.getString("西药费") + "元");
				sl1.setPadding(6, 0, 0, 8);
				sl12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				sl12.setText("西药自费:" + jo.getString("西药自费") + "元");
				sl12.setPadding(6, 0, 0, 8);
				sl.addView(sl1);
				sl.addView(sl12);

				TableRow gg = new TableRow(this);
				TextView gg1 = new TextView(this);
				TextView jssj1 = new TextView(this);
				gg1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				gg1.setTextColor(getResources().getColor(R.color.blue));
				gg.setBackgroundResource(R.drawable.tyback1);
				gg1.setText("中药费:" + jo.getString("中药费") + "元");
				jssj1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				jssj1.setTextColor(getResources().getColor(R.color.blue));
				jssj1.setText("中药自费:" + jo.getString("中药自费") + "元");
				gg1.setPadding(6, 0, 0, 8);
				jssj1.setPadding(6, 0, 0, 8);
				gg.addView(gg1);
				gg.addView(jssj1);

				TableRow zf = new TableRow(this);
				TextView zf1 = new TextView(this);
				TextView zf12 = new TextView(this);
				zf1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf1.setTextColor(getResources().getColor(R.color.blue));
				zf.setBackgroundResource(R.drawable.tyback1);
				zf1.setText("床位费:" + jo.getString("床位费") + "元");
				zf12.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf12.setTextColor(getResources().getColor(R.color.blue));
				zf12.setText("床位自费:" + jo.getString("床位自费") + "元");
				zf12.setPadding(6, 0, 0, 8);
				zf1.setPadding(6, 0, 0, 8);
				zf.addView(zf1);
				zf.addView(zf12);

				TableRow zf3 = new TableRow(this);
				TextView zf13 = new TextView(this);
				TextView zf14 = new TextView(this);
				zf13.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf13.setTextColor(getResources().getColor(R.color.blue));
				zf3.setBackgroundResource(R.drawable.tyback1);
				zf13.setText("化验费:" + jo.getString("化验费") + "元");
				zf14.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf14.setTextColor(getResources().getColor(R.color.blue));
				zf14.setText("化验自费:" + jo.getString("化验自费") + "元");
				zf14.setPadding(6, 0, 0, 8);
				zf13.setPadding(6, 0, 0, 8);
				zf3.addView(zf13);
				zf3.addView(zf14);
				
				TableRow zf5 = new TableRow(this);
				TextView zf15 = new TextView(this);
				TextView zf16 = new TextView(this);
				zf15.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf15.setTextColor(getResources().getColor(R.color.blue));
				zf5.setBackgroundResource(R.drawable.tyback1);
				zf15.setText("心电图:" + jo.getString("心电图") + "元");
				zf16.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf16.setTextColor(getResources().getColor(R.color.blue));
				zf16.setText("心电图自费:" + jo.getString("心电图自费") + "元");
				zf16.setPadding(6, 0, 0, 8);
				zf15.setPadding(6, 0, 0, 8);
				zf5.addView(zf15);
				zf5.addView(zf16);
				
				TableRow zf7 = new TableRow(this);
				TextView zf17 = new TextView(this);
				TextView zf18 = new TextView(this);
				zf17.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf17.setTextColor(getResources().getColor(R.color.blue));
				zf7.setBackgroundResource(R.drawable.tyback1);
				zf17.setText("检查费:" + jo.getString("检查费") + "元");
				zf18.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf18.setTextColor(getResources().getColor(R.color.blue));
				zf18.setText("检查费自费:" + jo.getString("检查费自费") + "元");
				zf18.setPadding(6, 0, 0, 8);
				zf17.setPadding(6, 0, 0, 8);
				zf7.addView(zf17);
				zf7.addView(zf18);
				
				TableRow zf9 = new TableRow(this);
				TextView zf19 = new TextView(this);
				TextView zf30 = new TextView(this);
				zf19.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf19.setTextColor(getResources().getColor(R.color.blue));
				zf9.setBackgroundResource(R.drawable.tyback1);
				zf19.setText("注射费:" + jo.getString("注射费") + "元");
				zf30.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf30.setTextColor(getResources().getColor(R.color.blue));
				zf30.setText("注射费自费:" + jo.getString("注射费自费") + "元");
				zf30.setPadding(6, 0, 0, 8);
				zf19.setPadding(6, 0, 0, 8);
				zf9.addView(zf19);
				zf9.addView(zf30);
				
				TableRow zf21 = new TableRow(this);
				TextView zf31 = new TextView(this);
				TextView zf32 = new TextView(this);
				zf31.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf31.setTextColor(getResources().getColor(R.color.blue));
				zf21.setBackgroundResource(R.drawable.tyback1);
				zf31.setText("诊疗费:" + jo.getString("诊疗费") + "元");
				zf32.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf32.setTextColor(getResources().getColor(R.color.blue));
				zf32.setText("诊疗费自费:" + jo.getString("诊疗费自费") + "元");
				zf32.setPadding(6, 0, 0, 8);
				zf31.setPadding(6, 0, 0, 8);
				zf21.addView(zf31);
				zf21.addView(zf32);
				
				TableRow zf23 = new TableRow(this);
				TextView zf33 = new TextView(this);
				TextView zf34 = new TextView(this);
				zf33.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf33.setTextColor(getResources().getColor(R.color.blue));
				zf23.setBackgroundResource(R.drawable.tyback1);
				zf33.setText("手术费:" + jo.getString("手术费") + "元");
				zf34.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf34.setTextColor(getResources().getColor(R.color.blue));
				zf34.setText("手术费自费:" + jo.getString("手术费自费") + "元");
				zf34.setPadding(6, 0, 0, 8);
				zf33.setPadding(6, 0, 0, 8);
				zf23.addView(zf33);
				zf23.addView(zf34);
				
				TableRow zf25 = new TableRow(this);
				TextView zf35 = new TextView(this);
				TextView zf36 = new TextView(this);
				zf35.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf35.setTextColor(getResources().getColor(R.color.blue));
				zf25.setBackgroundResource(R.drawable.tyback1);
				zf35.setText("处置费:" + jo.getString("处置费") + "元");
				zf36.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf36.setTextColor(getResources().getColor(R.color.blue));
				zf36.setText("处置费自费:" + jo.getString("处置费自费") + "元");
				zf36.setPadding(6, 0, 0, 8);
				zf35.setPadding(6, 0, 0, 8);
				zf25.addView(zf35);
				zf25.addView(zf36);
				
				TableRow zf27 = new TableRow(this);
				TextView zf37 = new TextView(this);
				TextView zf38 = new TextView(this);
				zf37.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf37.setTextColor(getResources().getColor(R.color.blue));
				zf27.setBackgroundResource(R.drawable.tyback1);
				zf37.setText("材料费:" + jo.getString("材料费") + "元");
				zf38.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf38.setTextColor(getResources().getColor(R.color.blue));
				zf38.setText("材料费自费:" + jo.getString("材料费自费") + "元");
				zf38.setPadding(6, 0, 0, 8);
				zf37.setPadding(6, 0, 0, 8);
				zf27.addView(zf37);
				zf27.addView(zf38);
				
				TableRow zf29 = new TableRow(this);
				TextView zf39 = new TextView(this);
				TextView zf50 = new TextView(this);
				zf39.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf39.setTextColor(getResources().getColor(R.color.blue));
				zf29.setBackgroundResource(R.drawable.tyback1);
				zf39.setText("治疗费:" + jo.getString("治疗费") + "元");
				zf50.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf50.setTextColor(getResources().getColor(R.color.blue));
				zf50.setText("治疗费自费:" + jo.getString("治疗费自费") + "元");
				zf50.setPadding(6, 0, 0, 8);
				zf39.setPadding(6, 0, 0, 8);
				zf29.addView(zf39);
				zf29.addView(zf50);
				
				TableRow zf41 = new TableRow(this);
				TextView zf51 = new TextView(this);
				TextView zf52 = new TextView(this);
				zf51.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf51.setTextColor(getResources().getColor(R.color.blue));
				zf41.setBackgroundResource(R.drawable.tyback1);
				zf51.setText("护理费:" + jo.getString("护理费") + "元");
				zf52.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf52.setTextColor(getResources().getColor(R.color.blue));
				zf52.setText("护理费自费:" + jo.getString("护理费自费") + "元");
				zf52.setPadding(6, 0, 0, 8);
				zf51.setPadding(6, 0, 0, 8);
				zf41.addView(zf51);
				zf41.addView(zf52);
				
				// This row and the two after it build their second TextView between the first
				// cell's setup and padding. The result is the same layout as the earlier pairs.
				TableRow zf43 = new TableRow(this);
				TextView zf53 = new TextView(this);
				zf53.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf53.setTextColor(getResources().getColor(R.color.blue));
				zf43.setBackgroundResource(R.drawable.tyback1);
				zf53.setText("放射费:" + jo.getString("放射费")+ "元");
				TextView zf54 = new TextView(this);
				zf54.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf54.setTextColor(getResources().getColor(R.color.blue));
				zf54.setText("放射费自费:" + jo.getString("放射费自费")+ "元");
				zf54.setPadding(6, 0, 0, 8);
				zf53.setPadding(6, 0, 0, 8);
				zf43.addView(zf53);
				zf43.addView(zf54);
				
				TableRow zf45 = new TableRow(this);
				TextView zf55 = new TextView(this);
				zf55.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf55.setTextColor(getResources().getColor(R.color.blue));
				zf45.setBackgroundResource(R.drawable.tyback1);
				zf55.setText("输血费:" + jo.getString("输血费")+ "元");
				TextView zf56 = new TextView(this);
				zf56.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf56.setTextColor(getResources().getColor(R.color.blue));
				zf56.setText("输血费自费:" + jo.getString("输血费自费")+ "元");
				zf56.setPadding(6, 0, 0, 8);
				zf55.setPadding(6, 0, 0, 8);
				zf45.addView(zf55);
				zf45.addView(zf56);
				
				TableRow zf47 = new TableRow(this);
				TextView zf57 = new TextView(this);
				zf57.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				zf57.setTextColor(getResources().getColor(R.color.blue));
				zf47.setBackgroundResource(R.drawable.tyback1);
				zf57.setText("其他费用:" + jo.getString("其他费用")+ "元");
				TextView allpay1 = new TextView(this);
				allpay1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				allpay1.setTextColor(getResources().getColor(R.color.blue));
				allpay1.setText("其他费用自费:" + jo.getString("其他费用自费")+ "元");
				allpay1.setPadding(6, 0, 0, 8);
				zf57.setPadding(6, 0, 0, 8);
				zf47.addView(zf57);
				zf47.addView(allpay1);
				
				
				// The button sits in its own LinearLayout so the tyback2 background and the 20px
				// bottom padding wrap around it. The MATCH_PARENT params stretch the button to
				// fill that wrapper.
				LinearLayout Btn1 = new LinearLayout(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				Button Btn_1 = new Button(this);
				Btn_1.setText("药品（诊疗）详情");
				Btn_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				Btn_1.setTextColor(getResources().getColor(R.color.white));
				Btn_1.setGravity(Gravity.CENTER);
				Btn1.setBackgroundResource(R.drawable.tyback2);
				Btn_1.setBackgroundResource(R.drawable.btn1);
				Btn1.setPadding(6, 0, 6, 20);
				Btn1.addView(Btn_1, lp);

				// Opens the drug / treatment detail list for the same record
				Btn_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Query_xfxq2.this,
								Query_xfxq1.class);
						Bundle bundle = new Bundle();
						bundle.putString("codeid", codeid);
						intent.putExtras(bundle);
						startActivity(intent);

					}
				});

				// Rows appear in the order they are added, not the order they were built. The
				// spacer and button come first, then the total, the payment rows and the category
				// pairs, with the closing blank last.
				scroll.addView(blank3);
				scroll.addView(Btn1);

				scroll.addView(name);
				scroll.addView(leixing);
				scroll.addView(yblx);
				scroll.addView(sfdl);
				scroll.addView(je);
				scroll.addView(sfxl);
				scroll.addView(dj);
				scroll.addView(sl);

				scroll.addView(gg);
				scroll.addView(zf);
				scroll.addView(zf3);
				scroll.addView(zf5);
				scroll.addView(zf7);
				scroll.addView(zf9);
				scroll.addView(zf21);
				scroll.addView(zf23);
				scroll.addView(zf25);
				scroll.addView(zf27);
				scroll.addView(zf29);
				scroll.addView(zf41);
				scroll.addView(zf43);
				scroll.addView(zf45);
				scroll.addView(zf47);

				scroll.addView(blank);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Sends a single request and updates the UI only from its callbacks. Success or failure, the
	 * progress dialog is closed exactly once per path before anything else is shown.
	 */
	public void query() {
		// If the Intent lacks the extra, codeid is null. That null value is then sent as the
		// parameter and later passed to Query_xfxq1.
		codeid = getIntent().getStringExtra("codeid");

		RequestParams params = new RequestParams();
		params.put("codeid", codeid);

		// The dialog is indeterminate. It is final so the anonymous handler below can dismiss it.
		final ProgressDialog dialog = ProgressDialog.show(this, "查询中",
				"请稍等...", true);

		// The endpoint comes from a string resource, so the target address is changed in resources
		// rather than in this class.
		GetData.get(getString(R.string.zyxf), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable e, String content) {
						// An error body that is not JSON comes here
						onFailure(statusCode, e, (JSONObject) null);
					}


					@Override
					public void onFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
						// The dialog is dismissed before the notice is shown, so the two are never
						// on screen together.
						dialog.dismiss();
						super.onFailure(statusCode, e, errorResponse);
						// Both failure paths end here with the same network-error message and a
						// single button.
						final BocopDialog n = new BocopDialog(
								Query_xfxq2.this, "提示", "很抱歉，网络异常！");
						n.hideNegativeButton();
						n.show();
					}

					@Override
					public void onSuccess(JSONObject response) {
						// Dismissed first, so that on any outcome of the parsing below the
						// progress dialog does not stay open.
						dialog.dismiss();

						try {
							// A response without "items" throws here and is caught below. In that
							// case mData keeps its previous contents, the table is not redrawn and
							// the error is shown.
							mData = response.getJSONArray("items");
							// An empty array shows the "no records" notice but still falls through
							// to refreshListView. That call clears any rows from an earlier reply
							// and leaves the table empty.
							if (mData.length() == 0 || mData == null) {
								final BocopDialog n = new BocopDialog(
										Query_xfxq2.this, "提示", "该查询无信息记录！");
								n.hideNegativeButton();
								n.show();
							}
							// Runs for both empty and non-empty arrays. Item-level key errors are
							// handled inside it and never reach the catch below.
							refreshListView();
						} catch (JSONException e) {
							e.printStackTrace();
							// The message appends the exception text, for example the name of the
							// missing "items" key, to the fixed notice prefix.
							BocopDialog notice = new BocopDialog(Query_xfxq2.this, "提示", "解析数据出现异常："+e.getMessage());
							notice.hideNegativeButton();
							notice.show();
						}

					}

				});

	}
}
