package com.torderio.gxwx.demo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dratania.ofa.log.Logger;
import com.torderio.gxwx.Screens;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The crash handler and the home key receiver that MyApplication installs when it starts. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	/**
	 * Robolectric loads the app once per sandbox: a crash handler that another sandbox left as the
	 * JVM's default would become this one's next handler and hand each crash back to it. The app
	 * starts here, as on a device, with no handler of its own before it.
	 */
	@BeforeClass
	public static void noEarlierCrashHandler() {
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void uncaughtExceptionReachesTheListenerAndTheLogFile() throws Exception {
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("线程崩溃了");
		}, "crashing");
		crashing.start();
		crashing.join();
		assertTrue(logged("MyApplication", "THREAD=crashing"));
		File log = Logger.getLastFile();
		Screens.await(() -> {
			try {
				return log.exists() && new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("线程崩溃了");
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void homeKeyIsLoggedAndOtherReasonsAreNot() {
		Intent closing = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		RuntimeEnvironment.getApplication().sendBroadcast(closing.putExtra("reason", "recentapps"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(logged("HomeKeyEventBroadCastReceiver", "home键"));
		RuntimeEnvironment.getApplication().sendBroadcast(closing.putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("HomeKeyEventBroadCastReceiver", "home键：应用进入后台"));
	}
}
