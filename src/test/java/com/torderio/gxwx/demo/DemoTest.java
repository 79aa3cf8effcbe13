/*
 * Runs the demo screens and checks what they leave behind: lines in the Logger's latest log file,
 * an emptied preference file, toasts from the slide toggle, the phone info text and the process
 * manager's list. The process test installs fake packages, hands their process records to the
 * shadowed ActivityManager and swaps in a memory shadow, so the freed memory in the toast follows
 * from the pids.
 */
package com.torderio.gxwx.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratania.ofa.log.Logger;
import com.torderio.gxwx.R;
import com.torderio.gxwx.Screens;
import com.torderio.gxwx.ui.SlideToggle;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {

	private static String log() throws Exception {
		// Reads the whole latest log file as UTF-8; callers search it with contains, so line order
		// is never checked.
		return new String(Files.readAllBytes(Logger.getLastFile().toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void logDemoWritesEveryLevelToTheLogFile() throws Exception {
		LogDemoActivity demo = Robolectric.setupActivity(LogDemoActivity.class);
		assertTrue(Screens.text(demo).contains("日志演示"));
		String log = log();
		// Each entry is a level letter, tag and message; the last expects the file's own path
		// logged under an error tag.
		for (String line : new String[] { "D/debug: 111111111111", "D/Bocop: 111111111111", "D/LogDemoActivity: 111111111111",
				"E/error: aaaaaaaaaaaa", "I/info: 333333333333", "V/verbose: 44444444444", "W/warn: 5555555555",
				"E/filePath: " + Logger.getLastFile().getPath() }) {
			assertTrue(line, log.contains(line));
		}
	}

	@Test
	public void sharedPreferencesComeBackByTypeAndAreDeleted() throws Exception {
		Robolectric.setupActivity(SharedPreferenceDemoActivity.class);
		String log = log();
		for (String line : new String[] { "E/boolean: true", "E/int: 11", "E/float: 10.2", "E/string: beautiful", "E/long: 111",
				"I/lists: 30", "I/lists: good good", "E/all3: 缓存为空" }) {
			assertTrue(line, log.contains(line));
		}
		// all must include phone with 10.2 while all2 must not, and at the end the spsp file must
		// hold nothing.
		assertTrue(log.contains("E/all: phone10.2"));
		assertFalse(log.contains("E/all2: phone"));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("spsp", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void slideToggleReportsOnAndOff() {
		SlidToggerDemoActivity demo = Robolectric.setupActivity(SlidToggerDemoActivity.class);
		SlideToggle toggle = (SlideToggle) demo.findViewById(R.id.slidToggle);
		long time = SystemClock.uptimeMillis();
		// A tap near the left edge must turn the toggle on.
		toggle.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
		toggle.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals("开关已打开", ShadowToast.getTextOfLatestToast());
		// A drag from near the right edge to x=2 must turn it back off.
		toggle.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, toggle.getWidth() - 5, 5, 0));
		toggle.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 20, 5, 0));
		toggle.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 2, 5, 0));
		assertEquals("开关已关闭", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void phoneInfoShowsHardwareAndSoftware() {
		ShowPhoneInfo info = Robolectric.setupActivity(ShowPhoneInfo.class);
		String text = ((TextView) info.findViewById(R.id.show_phoneinfo_text)).getText().toString();
		// The expected size is whatever display metrics Robolectric reports, so the check holds
		// for any configured screen size.
		int[] size = { info.getResources().getDisplayMetrics().widthPixels, info.getResources().getDisplayMetrics().heightPixels };
		assertTrue(text, text.contains("width * height = " + size[0] + " * " + size[1]));
		assertTrue(text, text.contains("系统版本 = " + Build.VERSION.RELEASE));
		assertTrue(text, text.contains("飞行模式 = false"));
	}

	private static ActivityManager.RunningAppProcessInfo process(String name, int pid, boolean system) {
		PackageInfo app = new PackageInfo();
		app.packageName = name;
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = name;
		app.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		// Installing the package lets the screen look up the name and the system flag, which only
		// the third process sets.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(name, pid, null);
		return process;
	}

	/** The device's memory reading per process: 100 kB of private pages per pid. */
	@Implements(ActivityManager.class)
	public static class ProcessMemoryShadow extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				// Reports pid × 100 kB of private pages, so pid 101 gives 10100.
				infos[i].dalvikPrivateDirty = 100 * pids[i];
			}
			return infos;
		}
	}

	@Test
	@Config(shadows = ProcessMemoryShadow.class)
	public void killingCheckedProcessesRemovesTheirRows() {
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		processes.add(process("com.example.reader", 101, false));
		processes.add(process("com.example.music", 102, false));
		processes.add(process("android.process.media", 103, true));
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(processes);

		ProcessManagerActivity host = Robolectric.setupActivity(ProcessManagerActivity.class);
		ListView list = (ListView) host.findViewById(R.id.lv_task_manager);
		Screens.await(() -> null != list.getAdapter());
		// Five rows for three processes; row 0 is the user header counting 2.
		assertEquals(5, list.getAdapter().getCount());
		assertTrue(Screens.texts(list.getAdapter().getView(0, null, list)).contains("用户进程(2)个"));
		assertTrue(Screens.text(host).contains("正在运行: 3个进程"));

		View row = list.getAdapter().getView(1, null, list);
		// Row 1 is the first user process, pid 101; checking it and pressing kill must drop one
		// row and one running process.
		list.performItemClick(row, 1, 0);
		host.findViewById(R.id.btn_killProcesss).performClick();
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(Screens.texts(list.getAdapter().getView(0, null, list)).contains("用户进程(1)个"));
		assertTrue(Screens.text(host).contains("正在运行: 2个进程"));
		// The freed memory is pid 101's 10100 kB, which is 10,342,400 bytes, or 10.34 MB in units
		// of 1000.
		assertEquals("杀死了1个进程\n释放了10.34 MB的内存", ShadowToast.getTextOfLatestToast());
	}
}
