/*
 * Drives the personal insurance query screens against the backend started before each test and
 * checks the exact texts they show. Each screen is opened for one person by setting the person id
 * on MyApplication first, then waiting for each expected text as answers arrive. The last test
 * swaps the backend for a local answer server, so it must point GetData back at the backend
 * afterwards.
 */
package com.torderio.gxwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.widget.TextView;

import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PersonalRecordTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	/**
	 * The person id is set before setupActivity so it is in place when the screen's create, start
	 * and resume run inside that call.
	 */
	private Activity open(Class<? extends Activity> screen, String personid, String... texts) {
		((MyApplication) RuntimeEnvironment.getApplication()).setPersonid(personid);
		Activity activity = Robolectric.setupActivity(screen);
		for (String text : texts) {
			// List.contains compares whole strings, so each expected text must equal one shown
			// view's full text; the texts are awaited in order, each for up to 60 seconds.
			Screens.await(() -> Screens.texts(activity.getWindow().getDecorView()).contains(text));
		}
		return activity;
	}

	@Test
	public void eachScreenShowsThePersonsValues() {
		open(Query_grxx.class, "000000000001", "姓名:张三", "养老首次参保年月:199801", "失业首次参保年月:200007");
		open(Query_gongshangxx_Activity.class, "000000000001", "伤残等级:七级", "累计领取金额:3600.00元");
		open(Query_gongshangdy_Activity.class, "000000000001", "本月发放工伤待遇:1200.00元");
		open(Query_shiyexx_Activity.class, "000000000002", "累计领取失业金金额:3600.00元", "本次剩余可享受失业保险待遇月数:8",
				"累计缴纳医疗费用:540.00元");
		open(Query_shiyedy_Activity.class, "000000000002", "本月发放失业金:900.00元");
		open(Query_shengyusxx_Activity.class, "000000000001", "累计领生育金额:2000.00");
		open(Query_shengyudy_Activity.class, "000000000001", "生育待遇金额:1400.00元");
		open(Query_yanglaoxx_Activity.class, "000000000003", "当前养老金:1953.30元");
		open(Query_yanglaody_Activity.class, "000000000003", "本月发放养老金:1953.30元");
		open(Query_gryyxflj_Activity.class, "000000000001", "年度:2014", "本年住院次数:1");
		open(Query1Activity.class, "000000000003", "000000000003", "退休人员", "南宁市退休人员管理中心");
	}

	@Test
	public void medicalTotalsShowTheOutpatientDeductibleOnce() {
		Activity totals = open(GrylxfljActivity.class, "000000000001", "2015");
		assertEquals("11", ((TextView) totals.findViewById(R.id.textView12)).getText().toString());
		String account = ((TextView) totals.findViewById(R.id.textView14)).getText().toString();
		assertNotEquals("0.00", account);
		assertEquals("0.00", ((TextView) totals.findViewById(R.id.textView26)).getText().toString());
	}

	@Test
	public void personWithoutRecordsOfAKindIsTold() {
		open(Query_shiyexx_Activity.class, "000000000001");
		Screens.awaitDialog("该查询无信息记录！");
	}

	@Test
	public void pensionTotalIsTheSumOfItsParts() {
		Activity count = open(YangLaody_Count_Activity.class, "000000000003", "待遇类别:过渡性养老金");
		double parts = 0;
		String total = null;
		for (String text : Screens.texts(count.getWindow().getDecorView())) {
			if (text.startsWith("养老待遇金额:")) {
				// Cuts the 7-character label and the trailing unit, so "养老待遇金额:100.50元" adds
				// 100.5.
				parts += Double.parseDouble(text.substring(7, text.length() - 1));
			} else if (text.startsWith("养老待遇金额合计:")) {
				total = text;
			}
		}
		// The expected total uses Java's double formatting, so the screen must print the sum the
		// same way; a zero sum reads 0.0, as the last test expects.
		assertEquals("养老待遇金额合计:" + parts + "元", total);
	}

	@Test
	public void answersTheScreensCannotReadAreTold() throws Exception {
		try {
			// An HTTP 500 must end in the network-error dialog with no progress dialog left
			// showing.
			Screens.serverAnswers(500, "Internal Server Error");
			open(Query_shiyexx_Activity.class, "000000000002");
			Screens.awaitDialog("很抱歉，网络异常！");
			assertFalse(Screens.spinning());
			// A body with one empty item must still give a zero total rather than an error.
			Screens.serverAnswers(200, "{\"items02\":[{\"aic142\":\"\"}]}");
			open(YangLaody_Count_Activity.class, "000000000003", "养老待遇金额合计:0.0元");
		} finally {
			// Runs in finally so a failed assertion cannot leave GetData pointed at the answer
			// server for later tests.
			GetData.setBaseURL(null);
		}
	}
}
