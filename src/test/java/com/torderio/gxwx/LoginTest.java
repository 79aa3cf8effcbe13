/*
 * Tests login, choosing a person, registration and password change through Robolectric against the
 * backend, reading the logged-in person from MyApplication. Screens such as UserListActivity and
 * RegisterActivity are built from the intents that LoginActivity starts, and their results are
 * handed back by hand with receiveResult. One test registers a recording handler on the backend's
 * HttpServer to check how the password change is sent. Another has the server answer with an error
 * page.
 */
package com.torderio.gxwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torderio.gxwx.demo.MyApplication;
import com.torderio.gxwx.getdata.GetData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * The shared application object, where login stores the person ID and login state that the
	 * tests check.
	 */
	private MyApplication app;

	@Before
	public void startBackend() throws Exception {
		Backend.start();
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	private LoginActivity login(String user, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.userEditText)).setText(user);
		((EditText) login.findViewById(R.id.passEditText)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
		return login;
	}

	@Test
	public void onePersonUserIsLoggedInAndHomeShowsIt() {
		// The home screen is set up before the login so that it is already running when login
		// finishes and can show the new person ID.
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		LoginActivity login = login("zhangsan", "123456");
		Screens.await(login::isFinishing);
		assertEquals("000000000001", app.getPersonid());
		assertTrue(app.isLogin());
		Screens.await(() -> ((TextView) home.findViewById(R.id.loginState)).getText().toString().contains("000000000001"));
	}

	@Test
	public void severalPersonsAreChosenFromTheList() {
		LoginActivity login = login("lisi", "654321");
		// A user with several persons gets a list screen started for a result instead of being
		// logged in at once.
		Screens.await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
		Intent started = shadowOf(login).getNextStartedActivity();
		assertEquals(UserListActivity.class.getName(), started.getComponent().getClassName());
		UserListActivity list = Robolectric.buildActivity(UserListActivity.class, started).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.userlist);
		Screens.await(() -> rows.getAdapter() != null);
		assertEquals(2, rows.getAdapter().getCount());
		// Picking row 1 of the two persons must finish the list and, once the result is handed
		// back, log in person 000000000003.
		rows.performItemClick(null, 1, 0);
		assertTrue(list.isFinishing());
		// Robolectric does not pass results between activities, so the list's result is given to
		// the login screen by hand.
		shadowOf(login).receiveResult(started, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		Screens.await(login::isFinishing);
		assertEquals("000000000003", app.getPersonid());
	}

	@Test
	public void personListErrorPageIsTold() throws Exception {
		try {
			Screens.serverAnswers(500, "Internal Server Error");
			Intent lisi = new Intent(app, UserListActivity.class).putExtra("username", "lisi");
			Robolectric.buildActivity(UserListActivity.class, lisi).setup();
			Screens.awaitDialog("获取人员列表出现异常！");
			// After the error dialog, no progress indicator may still be spinning.
			assertFalse(Screens.spinning());
		} finally {
			GetData.setBaseURL(null);
		}
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = login("zhangsan", "000000");
		Screens.awaitDialog("密码错误");
		// A wrong password keeps the login screen open and leaves the application logged out.
		assertFalse(login.isFinishing());
		assertFalse(app.isLogin());
	}

	@Test
	public void registrationLogsTheNewUserIn() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.registerButton).performClick();
		Intent started = shadowOf(login).getNextStartedActivity();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
		((EditText) register.findViewById(R.id.userEditText)).setText("zhangsan2");
		((EditText) register.findViewById(R.id.cardEditText)).setText("450102198001010011");
		((EditText) register.findViewById(R.id.passEditText)).setText("888888");
		((EditText) register.findViewById(R.id.passconfirmEditText)).setText("888888");
		register.findViewById(R.id.registerButton).performClick();
		// An ID number that already has an account is refused, and the screen stays open for new
		// input.
		Screens.awaitDialog("该身份证号已注册");
		assertFalse(register.isFinishing());
		((EditText) register.findViewById(R.id.userEditText)).setText("wangwu");
		((EditText) register.findViewById(R.id.cardEditText)).setText("450105198808080033");
		register.findViewById(R.id.registerButton).performClick();
		Screens.awaitDialog("注册成功");
		assertFalse(register.isFinishing());
		// Success alone does not close the registration screen; only the dialog's OK button
		// finishes it.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		Screens.await(register::isFinishing);
		shadowOf(login).receiveResult(started, Activity.RESULT_OK, shadowOf(register).getResultIntent());
		Screens.await(login::isFinishing);
		// The new user is logged in with the next person ID, 000000000004.
		assertEquals("000000000004", app.getPersonid());
	}

	@Test
	public void passwordChangeIsCheckedAndNeededByTheNextLogin() throws Exception {
		Backend backend = Backend.start();
		List<String> queries = new ArrayList<String>();
		// Backend keeps its HttpServer in the system properties under SERVER_KEY, which lets the
		// test add its own context.
		HttpServer server = (HttpServer) System.getProperties().get(Backend.SERVER_KEY);
		// Records the raw query of each password request and then passes the exchange to the
		// backend, so the change still takes effect.
		server.createContext("/MyWeb/siservlet/PassServlet", exchange -> {
			queries.add(exchange.getRequestURI().getRawQuery());
			backend.handle(exchange);
		});
		app.setPersonid("000000000001");
		Password password = Robolectric.setupActivity(Password.class);
		EditText pass1 = (EditText) password.findViewById(R.id.pass1);
		EditText pass2 = (EditText) password.findViewById(R.id.pass2);
		// Empty fields are checked before any request, so the dialog shows at once and is read
		// without waiting.
		password.findViewById(R.id.passbtn).performClick();
		assertTrue(Screens.dialog().contains("不能为空"));
		pass1.setText("111111");
		pass2.setText("222222");
		password.findViewById(R.id.passbtn).performClick();
		assertTrue(Screens.dialog().contains("两次输入不一致"));
		// A mismatch clears the first field, so the test types it again.
		assertEquals("", pass1.getText().toString());
		pass1.setText("111111");
		pass2.setText("111111");
		password.findViewById(R.id.passbtn).performClick();
		Screens.awaitDialog("修改成功！");
		// The recording context comes off before the checks, so later tests on this server do not
		// see it.
		server.removeContext("/MyWeb/siservlet/PassServlet");
		// the new password goes in the request body, not in the address
		assertEquals(Arrays.asList((String) null), queries);

		// Logging in with the old password must now fail, and only the new one, 111111, logs in.
		login("zhangsan", "123456");
		Screens.awaitDialog("密码错误");
		LoginActivity login = login("zhangsan", "111111");
		Screens.await(login::isFinishing);
	}
}
