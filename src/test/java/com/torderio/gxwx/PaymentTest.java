/*
 * Tests the flexible worker payment screens, logged in as flexible worker 000012971007 unless a
 * test switches persons. Lhry_jf loads payment periods and starts Lhry_jiaofei, which shows the
 * amount due. Grade and time range screens return their choices to it through results that are
 * handed back by hand. The single-month screen's wheels are driven with touch events. The yearly
 * pension and rights statements are opened from year lists.
 */
package com.torderio.gxwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torderio.gxwx.demo.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
		((MyApplication) RuntimeEnvironment.getApplication()).setPersonid("000012971007");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private Lhry_jf periods() {
		Lhry_jf periods = Robolectric.setupActivity(Lhry_jf.class);
		// The two insurance sections appear only after the periods have loaded, and the period
		// fields are read only after both are visible.
		Screens.await(() -> periods.findViewById(R.id.yiliaobx).getVisibility() == View.VISIBLE
				&& periods.findViewById(R.id.yanglaobx).getVisibility() == View.VISIBLE);
		return periods;
	}

	/** Opens the amount-due screen that the button starts and returns it once it shows the amount. */
	private Lhry_jiaofei amountDue(Activity from, int button) {
		from.findViewById(button).performClick();
		Lhry_jiaofei due = Robolectric.buildActivity(Lhry_jiaofei.class, shadowOf(from).getNextStartedActivity()).setup().get();
		// The amount loads asynchronously, and it is complete once the text ends in "元".
		Screens.await(() -> text(due, R.id.gryj).endsWith("元"));
		return due;
	}

	private static double amount(Lhry_jiaofei due) {
		String text = text(due, R.id.gryj);
		// Drops the trailing "元" before parsing: "123.45元" gives 123.45.
		return Double.parseDouble(text.substring(0, text.length() - 1));
	}

	@Test
	public void periodsLoadForAFlexibleWorker() {
		Lhry_jf periods = periods();
		assertEquals("2014年07月", text(periods, R.id.data1));
		assertEquals("2015年12月", text(periods, R.id.data2));
		assertEquals("2015年01月", text(periods, R.id.data3));
	}

	@Test
	public void otherPersonsSeeTheReason() {
		((MyApplication) RuntimeEnvironment.getApplication()).setPersonid("000000000001");
		Robolectric.setupActivity(Lhry_jf.class);
		// A person who is not a flexible worker gets the refusal dialog instead of periods.
		Screens.awaitDialog("您不是灵活就业人员，不能办理此业务");
	}

	@Test
	public void lowerGradeAndShorterPeriodOweLess() {
		Lhry_jf periods = periods();
		Lhry_jiaofei due = amountDue(periods, R.id.yll);
		assertEquals("医疗保险", text(due, R.id.xianzhong));
		double full = amount(due);

		due.findViewById(R.id.danci).performClick();
		Intent pick = shadowOf(due).getNextStartedActivity();
		Dangci_lhry grades = Robolectric.buildActivity(Dangci_lhry.class, pick).setup().get();
		((ListView) ((ViewGroup) grades.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 4, 4);
		shadowOf(due).receiveResult(pick, shadowOf(grades).getResultCode(), shadowOf(grades).getResultIntent());
		assertEquals("60%", text(due, R.id.dc));
		// The amount is fetched again after the grade changes, so the test waits for it to fall
		// below the full-grade amount.
		Screens.await(() -> amount(due) < full);

		periods.findViewById(R.id.shijianduan_yll).performClick();
		Intent range = shadowOf(periods).getNextStartedActivity();
		Shijianduan_select select = Robolectric.buildActivity(Shijianduan_select.class, range).setup().get();
		((NumberPicker) select.findViewById(R.id.end_month)).setValue(2);
		select.findViewById(R.id.period_ok).performClick();
		assertEquals(20, shadowOf(select).getResultCode());
		shadowOf(periods).receiveResult(range, 20, shadowOf(select).getResultIntent());
		assertEquals("2014年09月", text(periods, R.id.data2));
		// With the end of the period earlier, the amount for the full grade must also be lower
		// than before.
		assertTrue(amount(amountDue(periods, R.id.yll)) < full);
	}

	@Test
	public void singleMonthIsPaidFromTheWheels() {
		Lhry_jf periods = periods();
		periods.findViewById(R.id.danyue_yl).performClick();
		Lhry_danyue_jiaofei month = Robolectric.buildActivity(Lhry_danyue_jiaofei.class, shadowOf(periods).getNextStartedActivity()).setup().get();
		Lhry_jiaofei due = amountDue(month, R.id.data_queding);
		// A single month starts and ends at 201501, the month shown in data3, and the amount
		// screen hides its second date.
		assertEquals("201501", due.getIntent().getStringExtra("begin"));
		assertEquals("201501", due.getIntent().getStringExtra("end"));
		assertEquals(View.GONE, due.findViewById(R.id.data2).getVisibility());
		assertEquals("养老保险", text(due, R.id.xianzhong));

		// the month wheel of a range within one year ends at the range's last month
		periods.findViewById(R.id.danyue_yl).performClick();
		// The range extras are replaced with one inside one year, 201503 to 201506, before the
		// screen is built.
		Intent ask = shadowOf(periods).getNextStartedActivity().putExtra("ss1", "201503").putExtra("ee1", "201506");
		Lhry_danyue_jiaofei last = Robolectric.buildActivity(Lhry_danyue_jiaofei.class, ask).setup().get();
		View wheel = last.findViewById(R.id.month);
		long time = SystemClock.uptimeMillis();
		// Dragging from y=5000 to y=0 scrolls the month wheel well past its end, so the chosen
		// month must stop at the range's last month.
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 5000, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 10, 0, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 10, 0, 0));
		last.findViewById(R.id.data_queding).performClick();
		assertEquals("201506", shadowOf(last).getNextStartedActivity().getStringExtra("end"));
	}

	/** Taps the year in a year list and opens the screen it starts. */
	private <T extends Activity> T openYear(Class<? extends Activity> years, Class<T> screen, String year) {
		Activity list = Robolectric.setupActivity(years);
		ListView rows = (ListView) list.findViewById(R.id.list_year);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Clicks each row whose item equals the year and passes a real row view from the
			// adapter, so the list's click handler gets a view.
			if (rows.getAdapter().getItem(i).equals(year)) {
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
			}
		}
		return Robolectric.buildActivity(screen, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	@Test
	public void pensionStatementOfAYear() {
		((MyApplication) RuntimeEnvironment.getApplication()).setPersonid("000000000001");
		Query_Duizhangdan_Activity statement = openYear(Dzd_year.class, Query_Duizhangdan_Activity.class, "2014");
		// The 2014 pension statement shows ten paid months with their principal and interest, and
		// two unpaid months of 1680.00 yuan.
		Screens.await(() -> Screens.text(statement).contains("本年实缴月数:10 本金:8400.00元 利息:231.00元"));
		assertTrue(Screens.text(statement).contains("本年欠费月数:2本金:1680.00元"));
		Query_Duizhangdan_Activity earlier = openYear(Dzd_year.class, Query_Duizhangdan_Activity.class, "2013");
		Screens.await(() -> Screens.text(earlier).contains("本年实缴月数:12 本金:10080.00元 利息:327.60元"));
		// A year without a statement gives the no-data dialog.
		openYear(Dzd_year.class, Query_Duizhangdan_Activity.class, "2012");
		Screens.awaitDialog("没有查询到数据！");
	}

	@Test
	public void rightsStatementOfAYear() {
		((MyApplication) RuntimeEnvironment.getApplication()).setPersonid("000000000001");
		Query_qyd rights = openYear(Qyd_year.class, Query_qyd.class, "2013");
		Screens.await(() -> Screens.text(rights).contains("险种:基本养老保险"));
		// The 2013 rights statement must list basic pension insurance with its cumulative personal
		// account balance.
		assertTrue(Screens.text(rights).contains("个人账户累计储存额:2880.00"));
	}
}
