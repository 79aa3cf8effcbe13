/*
 * Drives the social security card and survival certification screens through Robolectric against
 * the backend started before each test. The card test switches to person 000000000001, reports the
 * card lost, checks that a second report is refused, and cancels the loss. Another test has the
 * server answer `{}` so both card buttons show the parse error. The certification tests enter an
 * ID number and take a photo through the Zp_dialog, Zp and Zhaopian screens, first for the base
 * photo and then for the certification photo. A third request then reports the person as already
 * certified.
 */
package com.torderio.gxwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CardAndCertificationTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
		((MyApplication) RuntimeEnvironment.getApplication()).setPersonid("000000000002");
	}

	@Test
	public void lossReportAndCancelChangeTheCard() {
		((MyApplication) RuntimeEnvironment.getApplication()).setPersonid("000000000001");
		Shebaoka cards = Robolectric.setupActivity(Shebaoka.class);
		Screens.await(() -> Screens.text(cards).contains("社保卡状态:正常"));
		cards.findViewById(R.id.guashi).performClick();
		Screens.awaitDialog("挂失成功");
		Screens.await(() -> Screens.text(cards).contains("社保卡状态:挂失"));
		cards.findViewById(R.id.guashi).performClick();
		// While the card is reported lost, pressing the loss button again must give a refusal
		// dialog instead of a second report.
		Screens.awaitDialog("社保卡已挂失，不能重复挂失");
		cards.findViewById(R.id.jiegua).performClick();
		Screens.awaitDialog("解挂成功");
		Screens.await(() -> Screens.text(cards).contains("社保卡状态:正常"));
	}

	@Test
	public void unreadableCardAnswerIsTold() throws Exception {
		Shebaoka cards = Robolectric.setupActivity(Shebaoka.class);
		try {
			// With every request answered by an empty JSON object, both buttons must reach the
			// parse error dialog.
			Screens.serverAnswers(200, "{}");
			cards.findViewById(R.id.guashi).performClick();
			Screens.awaitDialog("解析数据出现异常");
			cards.findViewById(R.id.jiegua).performClick();
			Screens.awaitDialog("解析数据出现异常");
		} finally {
			// Runs in finally so the canned server answer cannot carry into the next test, even
			// when an await fails.
			GetData.setBaseURL(null);
		}
	}

	@Test
	public void closedCertificationScreenTakesNoPhotoRequests() {
		Robolectric.buildActivity(Shengcun_idcard.class).setup().destroy();
		// After the screen is destroyed, no receiver for the "z0" action may remain registered, so
		// a destroyed screen cannot get photo results.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("z0")).isEmpty());
	}

	private Shengcun_idcard checkIdCard(String idCard) {
		Shengcun_idcard check = Robolectric.setupActivity(Shengcun_idcard.class);
		((EditText) check.findViewById(R.id.idc)).setText(idCard);
		check.findViewById(R.id.xiayibu).performClick();
		return check;
	}

	/** Takes the photo that the screen asked for through Zp_dialog and Zp and uploads it on Zhaopian. */
	private Intent takeAndUpload(Shengcun_idcard check, String type) {
		Intent ask = shadowOf(check).getNextStartedActivity();
		// The "type" extra tells which photo is asked for: "0" for the base photo and "1" for the
		// certification photo in the test below.
		assertEquals(type, ask.getStringExtra("type"));
		Zp_dialog dialog = Robolectric.buildActivity(Zp_dialog.class, ask).setup().get();
		dialog.findViewById(R.id.zp_ok).performClick();
		// The Zp screen is started from the checking screen after the dialog's OK, and not at
		// once, so the test waits until the start is recorded.
		Screens.await(() -> shadowOf(check).peekNextStartedActivity() != null);
		Zp camera = Robolectric.buildActivity(Zp.class, shadowOf(check).getNextStartedActivity()).setup().get();
		Intent capture = shadowOf(camera).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// An ACTION_IMAGE_CAPTURE result carries its thumbnail Bitmap in the "data" extra, so a
		// small 40×30 bitmap is enough to stand for the photo.
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		// Robolectric does not deliver activity results itself, so the camera result is handed to
		// Zp here.
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, photo);
		Intent show = shadowOf(camera).getNextStartedActivity();
		Zhaopian upload = Robolectric.buildActivity(Zhaopian.class, show).setup().get();
		// The photo preview is filled in asynchronously, and uploading before it is set would find
		// no image.
		Screens.await(() -> null != ((android.widget.ImageView) upload.findViewById(R.id.paiz)).getDrawable());
		// Remembering the dialog that is showing now makes the await below accept only a new
		// dialog with the success text.
		Dialog before = ShadowDialog.getLatestDialog();
		upload.findViewById(R.id.shangc).performClick();
		Screens.await(() -> ShadowDialog.getLatestDialog() != before && Screens.dialog().contains("相片上传成功！"));
		return show;
	}

	private Shengcun_idcard askForSurvivalCertification() {
		Shengcun_idcard check = checkIdCard("450103197505050022");
		Screens.await(() -> check.findViewById(R.id.shengcun).getVisibility() == View.VISIBLE);
		check.findViewById(R.id.shengcun).performClick();
		return check;
	}

	@Test
	public void basePhotoThenCertificationPhotoCertify() {
		Shengcun_idcard check = checkIdCard("450103197505050022");
		Screens.await(() -> check.findViewById(R.id.the_f).getVisibility() == View.VISIBLE);
		// Until a base photo exists, only the base photo button may show and the survival button
		// stays hidden.
		assertEquals(View.GONE, check.findViewById(R.id.shengcun).getVisibility());

		check.findViewById(R.id.the_f).performClick();
		Intent show = takeAndUpload(check, "0");
		assertEquals("450103197505050022", show.getStringExtra("id"));
		assertEquals("000000000003", show.getStringExtra("aac001"));
		// After the base photo is uploaded, the first checking screen must be finishing, so a
		// fresh screen is needed for the next step.
		assertTrue(check.isFinishing());

		Shengcun_idcard again = askForSurvivalCertification();
		// The survival button's click starts the photo request asynchronously, so the wait comes
		// before takeAndUpload reads it.
		Screens.await(() -> shadowOf(again).peekNextStartedActivity() != null);
		takeAndUpload(again, "1");

		// A third request, after both photos, must end in the already-certified dialog.
		askForSurvivalCertification();
		Screens.awaitDialog("已认证！");
	}

	@Test
	public void unknownIdCardNeedsNoCertification() {
		checkIdCard("450100000000000000");
		// An ID number the backend does not know gives the not-needed dialog and starts no photo
		// request.
		Screens.awaitDialog("您不需要办理该类业务！");
	}
}
