/*
 * Signs in to the bank stub through the SDK and checks the account, product, fund and card calls
 * it answers. Each test starts the stub, resets the SDK singleton, opens the oauth screen and gets
 * an API bound to it; most then sign in by typing on the screen's secure keyboard. Results come
 * back through Bank.Result, whose await idles the main looper until an outcome arrives. Refusals
 * arrive as ResponseError carrying the stub's message.
 */
package com.torderio.gxwx.ui.bocopoauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.torderio.gxwx.Screens;
import com.welmenix.bocop.sdk.BOCOPPayApi;
import com.welmenix.bocop.sdk.api.bean.cftproduct.CFTProductSearchCriteria;
import com.welmenix.bocop.sdk.api.bean.fund.Fund900Criteria;
import com.welmenix.bocop.sdk.api.bean.fund.Fund900Response;
import com.welmenix.bocop.sdk.api.bean.fund.FundPrivateOpenCriteria;
import com.welmenix.bocop.sdk.api.bean.fund.FundPrivateOpenResponse;
import com.welmenix.bocop.sdk.api.bean.iccard.ICardCriteria;
import com.welmenix.bocop.sdk.api.bean.reserved.ReservedBalanceCriteria;
import com.welmenix.bocop.sdk.api.bean.reserved.ReservedBalanceResponse;
import com.welmenix.bocop.sdk.api.bean.socialsecurity.SSCardQueryCriteria;
import com.welmenix.bocop.sdk.api.bean.socialsecurity.SSCardQueryList;
import com.welmenix.bocop.sdk.api.bean.useinfo.UserInfoCriteria;
import com.welmenix.bocop.sdk.api.exception.ResponseError;
import com.welmenix.bocop.sdk.util.AccessTokenKeeper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bank.BankStub;

@RunWith(RobolectricTestRunner.class)
public class BankAccountTest {

	private Activity activity;
	private BOCOPPayApi api;

	@Before
	public void start() throws Exception {
		Bank.start();
		// Bank.start must run first, or getInstance would hand back the SDK an earlier test's
		// application made.
		activity = Robolectric.setupActivity(BocopOauthActivity.class);
		api = BOCOPPayApi.getInstance(activity, "YOUR_APP_ID", "YOUR_APP_SECRET");
	}

	private void signIn() {
		Bank.Result result = new Bank.Result();
		BocopOauthView form = (BocopOauthView) activity.findViewById(com.torderio.gxwx.R.id.oauth_widget);
		// Types the password on the form's SipBox keyboard, then signs in without the SDK's dialog
		// using that box.
		Bank.type(form.getSipBox(), "135790");
		api.authorizeNoDialog(activity, "zhangsan", form.getPwd(), form.getSipBox(), result);
		assertTrue(result.await().bean != null);
	}

	private static String refusal(Bank.Result result) {
		// await returns on any outcome; a refusal is expected as the error, read back as the
		// stub's return message.
		return ((ResponseError) result.await().error).getRtnmsg();
	}

	@Test
	public void productsAnswerUnpaidUntilPaid() {
		signIn();
		Bank.Result buy = new Bank.Result();
		api.buyCFTProduct(activity, "ZJ001", "1000", "6222020102003004005", buy);
		assertEquals("未支付，不能购买", refusal(buy));
		// The same purchase is refused until the stub is told payment happened, and then succeeds.
		BankStub.setPaid(true);
		Bank.Result paid = new Bank.Result();
		api.buyCFTProduct(activity, "ZJ001", "1000", "6222020102003004005", paid);
		assertTrue(paid.await().bean != null);
		Bank.Result query = new Bank.Result();
		api.queryCFTProduct(activity, new CFTProductSearchCriteria(), query);
		assertTrue(query.await().bean != null);
	}

	@Test
	public void accountCallsNeedASessionTheStandInGave() {
		signIn();
		Bank.Result balance = new Bank.Result();
		api.queryAccFundBalInfo(activity, "6222020102003004005", balance);
		assertTrue(balance.await().bean != null);
		Bank.Result rate = new Bank.Result();
		api.queryRate(activity, "01", rate);
		assertTrue(rate.await().bean != null);
		Bank.Result user = new Bank.Result();
		api.searchUserInfo(activity, new UserInfoCriteria(), user);
		assertTrue(user.await().bean != null);
		// Clearing the stored token leaves the API with no session, so the next rate call must be
		// refused.
		AccessTokenKeeper.clear(activity);
		Bank.Result noSession = new Bank.Result();
		api.queryRate(activity, "01", noSession);
		assertEquals("会话无效，请重新登录", refusal(noSession));
	}

	@Test
	public void depositQuerySendsItsDates() throws Exception {
		signIn();
		List<String> bodies = new ArrayList<String>();
		// The stub's server is shared through system properties; a handler on the deposit path
		// records the request body and answers 500 with no body, which a length of -1 means.
		HttpServer server = (HttpServer) System.getProperties().get(BankStub.SERVER_KEY);
		server.createContext("/bocop/accfund/deposit", exchange -> {
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		try {
			api.queryAccFundDepositInfo(activity, "6222020102003004005", "20140101", "20141231", new Bank.Result());
			// Only the request matters here; the call's own result is not awaited.
			Screens.await(() -> !bodies.isEmpty());
		} finally {
			// Removing the path in finally leaves the stub's server without this handler for later
			// tests.
			server.removeContext("/bocop/accfund/deposit");
		}
		// The dates go as form fields stdate and endate after cardId, in that order.
		assertEquals("cardId=6222020102003004005&stdate=20140101&endate=20141231", bodies.get(0));
	}

	@Test
	public void fundKeepbankAndReservedCallsGiveTheirBeans() {
		signIn();
		Bank.Result open = new Bank.Result();
		api.queryFundPrivateOpen(activity, new FundPrivateOpenCriteria(), open);
		assertTrue(open.await().bean instanceof FundPrivateOpenResponse);
		Bank.Result fund900 = new Bank.Result();
		api.queryFund900(activity, new Fund900Criteria(), fund900);
		assertTrue(fund900.await().bean instanceof Fund900Response);
		Bank.Result keepbank = new Bank.Result();
		api.queryKeepbankinfo(activity, new SSCardQueryCriteria(), keepbank);
		assertTrue(keepbank.await().bean instanceof SSCardQueryList);
		Bank.Result reserved = new Bank.Result();
		api.queryReservedBalance(activity, new ReservedBalanceCriteria(), reserved);
		assertTrue(reserved.await().bean instanceof ReservedBalanceResponse);
	}

	@Test
	public void icCardCallWithoutSessionSignsInFirstThenRuns() {
		// The same criteria serve both card calls below.
		ICardCriteria criteria = new ICardCriteria();
		criteria.alias = "社保卡";
		criteria.stdate = "20140101";
		criteria.endate = "20141231";
		criteria.pagnum = "1";
		criteria.recdno = "10";
		// a refused sign-in reaches the caller
		Bank.Result refused = new Bank.Result();
		// Without a session the call opens a login dialog; submitting it with no user name must
		// pass the refusal to this call's listener.
		api.queryICCardTransferDetail(activity, criteria, refused);
		View first = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Bank.type(Bank.sipBox(first), "135790");
		Screens.find(first, "登录").performClick();
		assertEquals("用户名不能为空", ((ResponseError) refused.await().error).getRtnmsg());

		Bank.Result history = new Bank.Result();
		// The second try fills the plain name field and the password, after which the original
		// call runs and a session exists.
		api.queryICCardTransferDetail(activity, criteria, history);
		Dialog login = ShadowDialog.getLatestDialog();
		View form = login.getWindow().getDecorView();
		Bank.plainEdit(form).setText("zhangsan");
		Bank.type(Bank.sipBox(form), "135790");
		Screens.find(form, "登录").performClick();
		assertTrue(history.await().bean != null);
		assertTrue(api.isOAuthSessionValid(activity));

		Bank.Result alias = new Bank.Result();
		// With the session from the dialog in place, the balance call must give its bean.
		api.queryICCardBalInfo(activity, criteria, alias);
		assertTrue(alias.await().bean != null);
	}
}
