/*
 * Tests the inpatient and outpatient cost queries, logged in as person 000000000001. Each query
 * fills two date fields on a form and builds the result screen from the intent the form starts.
 * From the result, detail rows open fee category and fee item screens in turn. Other tests cover a
 * range without stays, an end date not after the start, a pull that loads the next ten stays, and
 * the date picker writing into a field.
 */
package com.torderio.gxwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;
import com.torderio.gxwx.ui.pulltorefresh.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MedicalCostTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
		((MyApplication) RuntimeEnvironment.getApplication()).setPersonid("000000000001");
	}

	/** Fills the date form and opens the result screen it starts. */
	private <T extends android.app.Activity> T query(Class<? extends android.app.Activity> form, Class<T> result, String begin, String end) {
		// Both date forms share the field and button IDs, so one helper serves the inpatient and
		// outpatient queries.
		android.app.Activity dates = Robolectric.setupActivity(form);
		((TextView) dates.findViewById(R.id.time1)).setText(begin);
		((TextView) dates.findViewById(R.id.time2)).setText(end);
		dates.findViewById(R.id.yyxfButton).performClick();
		Intent started = shadowOf(dates).getNextStartedActivity();
		// Checks that the form started the expected result screen before it is built from that
		// intent.
		assertEquals(result.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(result, started).setup().get();
	}

	@Test
	public void inpatientRangeShowsItsStaysAndTheirFees() {
		Query_yyxf stays = query(Query_yyxf_date.class, Query_yyxf.class, "2014-1-1", "2014-12-31");
		Screens.await(() -> Screens.count(stays, "姓名:") == 1);
		String text = Screens.text(stays);
		assertTrue(text.contains("广西医科大学第一附属医院"));
		// The 2014 range has a single stay of ten days with a total of 3170.00 yuan, and the
		// surgery fee of 1200.00 yuan is part of that total.
		assertTrue(text.contains("总费用:3170.00元"));
		assertTrue(text.contains("天数:10"));

		Screens.click(stays, "详情");
		Query_xfxq2 categories = Robolectric.buildActivity(Query_xfxq2.class, shadowOf(stays).getNextStartedActivity()).setup().get();
		Screens.await(() -> Screens.text(categories).contains("总费用:3170.00元"));
		assertTrue(Screens.text(categories).contains("手术费:1200.00元"));

		Screens.click(categories, "药品（诊疗）详情");
		Query_xfxq1 fees = Robolectric.buildActivity(Query_xfxq1.class, shadowOf(categories).getNextStartedActivity()).setup().get();
		Screens.await(() -> Screens.text(fees).contains("阑尾切除术"));
	}

	@Test
	public void feesAnswerWithoutItemsIsTold() throws Exception {
		try {
			Screens.serverAnswers(200, "{}");
			Intent fees = new Intent(RuntimeEnvironment.getApplication(), Query_xfxq1.class).putExtra("codeid", "1");
			Robolectric.buildActivity(Query_xfxq1.class, fees).setup();
			Screens.awaitDialog("解析数据出现异常");
			// After the parse error dialog, no progress indicator may still be spinning.
			assertFalse(Screens.spinning());
		} finally {
			GetData.setBaseURL(null);
		}
	}

	@Test
	public void rangeWithoutStaysSaysSo() {
		query(Query_yyxf_date.class, Query_yyxf.class, "2013-1-1", "2013-12-31");
		Screens.awaitDialog("该查询无信息记录！");
	}

	@Test
	public void endDateMustFollowStartDate() {
		Query_yyxf_date dates = Robolectric.setupActivity(Query_yyxf_date.class);
		dates.findViewById(R.id.yyxfButton).performClick();
		// The button is pressed with the fields as the form left them, and this must only show the
		// date-order dialog and start no screen.
		assertTrue(Screens.dialog().contains("开始时间必须小于结束时间！"));
		assertEquals(null, shadowOf(dates).getNextStartedActivity());
	}

	/** Scrolls the content to its bottom and pulls up there. */
	static void pullAtBottom(PullToRefreshScrollView pull) {
		ScrollView content = pull.getRefreshableView();
		// Scrolling by the child's height puts the content at its bottom, where a pull up counts
		// as a request for more.
		content.scrollTo(0, content.getChildAt(0).getHeight());
		Screens.pullUp(pull);
	}

	@Test
	public void pullShowsTheNextTenStays() {
		Query_yyxf stays = query(Query_yyxf_date.class, Query_yyxf.class, "2015-1-1", "2015-12-31");
		// The 2015 range has eleven stays: the first load shows ten, one pull adds the eleventh,
		// and a second pull finds nothing more.
		Screens.await(() -> Screens.count(stays, "姓名:") == 10);
		PullToRefreshScrollView pull = (PullToRefreshScrollView) stays.findViewById(R.id.mz);
		pullAtBottom(pull);
		Screens.await(() -> Screens.count(stays, "姓名:") == 11);
		pullAtBottom(pull);
		Screens.await(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void outpatientRangeShowsVisitsAndItemisedFees() {
		Query_mzfy visits = query(Query_mzfy_date.class, Query_mzfy.class, "2014-1-1", "2014-12-31");
		Screens.await(() -> Screens.count(visits, "姓名:") == 2);
		assertTrue(Screens.text(visits).contains("南宁大药房朝阳店"));
		Screens.click(visits, "详情");
		Query_xfxq fees = Robolectric.buildActivity(Query_xfxq.class, shadowOf(visits).getNextStartedActivity()).setup().get();
		Screens.await(() -> Screens.text(fees).contains("复方甘草片"));
	}

	@Test
	public void datePickerFillsTheField() {
		Query_yyxf_date dates = Robolectric.setupActivity(Query_yyxf_date.class);
		dates.findViewById(R.id.bt_date1).performClick();
		Intent started = shadowOf(dates).getNextStartedActivity();
		Date_select picker = Robolectric.buildActivity(Date_select.class, started).setup().get();
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2014, 2, 5);
		picker.findViewById(R.id.date_ok).performClick();
		assertEquals(1, shadowOf(picker).getResultCode());
		// The picker's result code 1 and intent are handed back by hand, since Robolectric does
		// not return them itself.
		shadowOf(dates).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("2014-3-5", ((TextView) dates.findViewById(R.id.time1)).getText().toString());
	}
}
