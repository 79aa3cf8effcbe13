/*
 * Robolectric tests of the bank OAuth sign-in screen. Each test calls Bank.start() and then sets
 * up a new BocopOauthActivity and finds its BocopOauthView. One test types into the form, clicks
 * its buttons and follows the started activity to the success screen. The others call
 * authorizeNoDialog directly with a Bank.Result callback, then check what reaches that result and
 * whether AccessTokenKeeper holds a token.
 */
package com.torderio.gxwx.ui.bocopoauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cfca.mobile.exception.CodeException;
import cfca.mobile.sip.SipBox;

import com.torderio.gxwx.R;
import com.torderio.gxwx.Screens;
import com.welmenix.bocop.sdk.BOCOPPayApi;
import com.welmenix.bocop.sdk.api.exception.ResponseError;
import com.welmenix.bocop.sdk.util.AccessTokenKeeper;
import com.welmenix.bocop.sdk.util.Oauth2AccessToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankSignInTest {

	private BocopOauthActivity login;
	private BocopOauthView form;

	@Before
	public void open() throws Exception {
		Bank.start();
		login = Robolectric.setupActivity(BocopOauthActivity.class);
		form = (BocopOauthView) login.findViewById(R.id.oauth_widget);
	}

	private BOCOPPayApi api() {
		return BOCOPPayApi.getInstance(login, "YOUR_APP_ID", "YOUR_APP_SECRET");
	}

	@Test
	public void signingInStoresATokenThatTheSuccessScreenShows() {
		Bank.plainEdit(form).setText("zhangsan");
		Bank.type(form.getSipBox(), "135790");
		// The form reports the six typed digits as six asterisks, so the test never reads the raw
		// password back from it.
		assertEquals("******", form.getPwd());
		login.findViewById(R.id.btnLogin).performClick();
		// The next activity is not yet queued when the click returns, so the test polls for it
		// before taking it.
		Screens.await(() -> null != shadowOf(login).peekNextStartedActivity());
		Intent started = shadowOf(login).getNextStartedActivity();
		assertEquals(BocopOauthSuccessActivity.class.getName(), started.getComponent().getClassName());
		Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(login);
		assertTrue(token.isSessionValid());
		BocopOauthSuccessActivity success = Robolectric.buildActivity(BocopOauthSuccessActivity.class, started).setup().get();
		String shown = Screens.text(success);
		assertTrue(shown, shown.contains("我的用户名是：zhangsan") && shown.contains("我的Token是" + token.getToken()));

		// Cancel is clicked on the sign-in activity, not on the success screen, and afterwards the
		// API must report no valid session.
		login.findViewById(R.id.btnCancel).performClick();
		assertFalse(api().isOAuthSessionValid(login));
	}

	@Test
	public void emptyPasswordIsRefusedBySipBoxAndNothingIsStored() {
		Bank.Result result = new Bank.Result();
		api().authorizeNoDialog(login, "zhangsan", "", form.getSipBox(), result);
		// The exception is checked without awaiting, so it must already be on the result when
		// authorizeNoDialog returns.
		assertTrue(result.exception instanceof CodeException);
		assertNull(AccessTokenKeeper.readAccessToken(login));
	}

	@Test
	public void defaultPasswordRuleAcceptsAPassword() {
		SipBox sipBox = form.getSipBox();
		// The form's password rule is replaced by the one a freshly built SipBox has, before any
		// digit is typed.
		sipBox.setPasswordRegularExpression(new SipBox(login).getPasswordRegularExpression());
		Bank.type(sipBox, "135790");
		Bank.Result result = new Bank.Result();
		api().authorizeNoDialog(login, "zhangsan", form.getPwd(), sipBox, result);
		assertNotNull(result.await().bean);
	}

	@Test
	public void refusedSignInReachesOnErrorWithTheMessage() {
		SipBox sipBox = form.getSipBox();
		Bank.type(sipBox, "135790");
		Bank.Result result = new Bank.Result();
		api().authorizeNoDialog(login, "", form.getPwd(), sipBox, result);
		result.await();
		// An empty username reaches onError as a ResponseError whose message text is compared.
		assertEquals("用户名不能为空", ((ResponseError) result.error).getRtnmsg());
		assertNull(AccessTokenKeeper.readAccessToken(login));
	}
}
