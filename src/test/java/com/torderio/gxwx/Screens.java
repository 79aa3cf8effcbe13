package com.torderio.gxwx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import com.torderio.gxwx.getdata.GetData;

import backend.Backend;

/**
 * Test helpers: the texts a screen shows and a screenshot of it.
 */
public class Screens {

	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	public static String text(Activity activity) {
		return String.join("\n", texts(activity.getWindow().getDecorView()));
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** The first shown view whose text is exactly the given one, or null. */
	public static TextView find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = find(group.getChildAt(i), text);
				if (null != found) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the first shown view with that text, or its nearest parent that takes clicks. */
	public static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		while (!view.performClick()) {
			view = (View) view.getParent();
		}
	}

	/** How many shown texts of the screen start with the prefix. */
	public static int count(Activity activity, String prefix) {
		int count = 0;
		for (String text : texts(activity.getWindow().getDecorView())) {
			if (text.startsWith(prefix)) {
				count++;
			}
		}
		return count;
	}

	/** Drags a finger 200 pixels up over the view. */
	public static void pullUp(View view) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 10, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	/** Runs the main looper until the condition holds, as answers arrive from the stub. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The texts of the dialog shown last, or "" when none is showing. */
	public static String dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return null == dialog || !dialog.isShowing() ? "" : String.join("\n", texts(dialog.getWindow().getDecorView()));
	}

	/** Whether a progress dialog is still showing. */
	public static boolean spinning() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog && dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Points GetData at a local server that answers every request with the status and body;
	 * GetData.setBaseURL(null) points it back at the backend.
	 */
	public static void serverAnswers(int status, String body) throws IOException {
		Backend.serve("test.answer.server", 18082, "/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		GetData.setBaseURL("http://127.0.0.1:18082/");
	}

	/** Waits until the dialog shown last holds the text. */
	public static void awaitDialog(String text) {
		await(() -> dialog().contains(text));
	}

	public static void screenshot(Activity activity, String path) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
