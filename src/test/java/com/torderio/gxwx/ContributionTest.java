/*
 * Checks the contribution and enrolment query screens against the backend, logged in as person
 * 000000000001. Type lists open detail records through intent extras that the tests read and then
 * pass on. The ledger pages ten rows forward and two back, with the buttons enabled or disabled at
 * each end. The flexible-worker query is run once for a flexible worker and once for an employee,
 * who gets the refusal dialog instead of rows.
 */
package com.torderio.gxwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.torderio.gxwx.demo.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ContributionTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
		((MyApplication) RuntimeEnvironment.getApplication()).setPersonid("000000000001");
	}

	@Test
	public void paidTypesOpenTheirRecords() {
		Query_wdjf types = Robolectric.setupActivity(Query_wdjf.class);
		Screens.await(() -> Screens.text(types).contains("基本医疗保险"));
		assertTrue(Screens.text(types).contains("基本养老保险"));
		Screens.click(types, "基本医疗保险");
		Intent started = shadowOf(types).getNextStartedActivity();
		// Tapping the medical insurance row must pass type code "31" to the records screen.
		assertEquals("31", started.getStringExtra("LX"));
		Query_wdjfxq records = Robolectric.buildActivity(Query_wdjfxq.class, started).setup().get();
		Screens.await(() -> Screens.count(records, "险种:医疗保险") == 10);
	}

	private Query_jiaofeixinxi_Activity ledger(String year, int type, int button) {
		Query_jiaofeixinxi_tiaojian form = Robolectric.setupActivity(Query_jiaofeixinxi_tiaojian.class);
		((EditText) form.findViewById(R.id.editText2)).setText(year);
		((Spinner) form.findViewById(R.id.spinner1)).setSelection(type);
		// Spinner selection is applied through the main looper, so idling it makes the chosen type
		// take effect before the button reads it.
		shadowOf(Looper.getMainLooper()).idle();
		form.findViewById(button).performClick();
		// The result screen is built by hand from the intent the form started, because Robolectric
		// does not start it.
		return Robolectric.buildActivity(Query_jiaofeixinxi_Activity.class, shadowOf(form).getNextStartedActivity()).setup().get();
	}

	@Test
	public void ledgerPagesForwardAndBack() {
		Query_jiaofeixinxi_Activity ledger = ledger("2014", 0, R.id.button2);
		// The first page's toast marks the end of loading, and only then are the row count and
		// button states checked.
		Screens.await(() -> "已到第一页".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, Screens.count(ledger, "养老保险"));
		assertFalse(ledger.findViewById(R.id.button2).isEnabled());
		assertTrue(ledger.findViewById(R.id.button3).isEnabled());
		ledger.findViewById(R.id.button3).performClick();
		Screens.await(() -> "已到最后一页".equals(ShadowToast.getTextOfLatestToast()));
		// The last page holds two rows, one of them unpaid, and only the previous-page button
		// stays enabled.
		assertEquals(2, Screens.count(ledger, "养老保险"));
		assertTrue(Screens.text(ledger).contains("欠费"));
		assertFalse(ledger.findViewById(R.id.button3).isEnabled());
		assertTrue(ledger.findViewById(R.id.button2).isEnabled());
		ledger.findViewById(R.id.button2).performClick();
		Screens.await(() -> "已到第一页".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, Screens.count(ledger, "养老保险"));
		assertTrue(ledger.findViewById(R.id.button3).isEnabled());
	}

	@Test
	public void typeWithoutRecordsSaysSo() {
		// Spinner position 7 is a type without records for 2014, so no ledger rows appear and the
		// dialog is shown.
		ledger("2014", 7, R.id.button2);
		Screens.awaitDialog("该查询无信息记录！");
	}

	@Test
	public void enrolmentRowsOpenTheirHistory() {
		Canbaoxinxi enrolment = Robolectric.setupActivity(Canbaoxinxi.class);
		Screens.await(() -> Screens.text(enrolment).contains("机关养老保险"));
		String text = Screens.text(enrolment);
		// Paused and terminated enrolments are listed before the types that follow them.
		assertTrue(text.indexOf("暂停参保") < text.indexOf("生育保险"));
		assertTrue(text.indexOf("终止参保") < text.indexOf("机关养老保险"));
		Screens.click(enrolment, "机关养老保险");
		Query_canbaols history = Robolectric.buildActivity(Query_canbaols.class, shadowOf(enrolment).getNextStartedActivity()).setup().get();
		Screens.await(() -> Screens.text(history).contains("险种:机关养老保险"));
		assertTrue(Screens.text(history).contains("终止参保"));

		Query_canbao_tableActivity normal = Robolectric.setupActivity(Query_canbao_tableActivity.class);
		Screens.await(() -> Screens.text(normal).contains("养老保险"));
		// The plain enrolment table leaves out the terminated government pension type that the
		// list above shows.
		assertFalse(Screens.text(normal).contains("机关养老保险"));
	}

	private Query_jfxx_Activity flexibleWorkerQuery(String personid) {
		((MyApplication) RuntimeEnvironment.getApplication()).setPersonid(personid);
		Query_jfxx_tj form = Robolectric.setupActivity(Query_jfxx_tj.class);
		// The form loads the person's aac001 asynchronously, and the query button must not be
		// pressed before it is set.
		Screens.await(() -> null != form.aac001);
		((EditText) form.findViewById(R.id.e2)).setText("201301");
		((EditText) form.findViewById(R.id.e3)).setText("201306");
		((Spinner) form.findViewById(R.id.s2)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		form.findViewById(R.id.jfxxButton).performClick();
		Intent started = shadowOf(form).getNextStartedActivity();
		// With months 201301 to 201306 and spinner position 2, the started intent must carry grade
		// "3" and type "11".
		assertEquals("3", started.getStringExtra("jiaofei_dengji"));
		assertEquals("11", started.getStringExtra("aae140"));
		return Robolectric.buildActivity(Query_jfxx_Activity.class, started).setup().get();
	}

	@Test
	public void flexibleWorkerQueryShowsTheLoggedInPersonsMonths() {
		Query_jfxx_Activity result = flexibleWorkerQuery("000012971007");
		Screens.await(() -> Screens.count(result, "姓名:赵六") == 6);
		Query_jfxx_Activity employee = flexibleWorkerQuery("000000000001");
		// The same query for an employee gives the refusal dialog and no name rows.
		Screens.awaitDialog("查询失败，您不是灵活人员或未参保");
		assertEquals(0, Screens.count(employee, "姓名:"));
	}
}
