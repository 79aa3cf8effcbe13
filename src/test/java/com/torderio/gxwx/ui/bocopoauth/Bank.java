package com.torderio.gxwx.ui.bocopoauth;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cfca.mobile.sip.SipBox;

import com.torderio.gxwx.Screens;
import com.torderio.gxwx.common.ConstantsSet;
import com.welmenix.bocop.sdk.BOCOPPayApi;
import com.welmenix.bocop.sdk.api.bean.ResponseBean;
import com.welmenix.bocop.sdk.api.event.ResponseListener;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

import bank.BankStub;

/**
 * Test helpers for the bank SDK: a fresh SDK pointed at the bank stand-in, typing on the secure
 * keyboard, and a listener that keeps what it is told.
 */
public class Bank {

	/** Starts the stand-in and forgets the SDK singleton a previous test's application made. */
	public static void start() throws Exception {
		BankStub.start();
		for (String name : new String[] { "instance", "context" }) {
			Field field = BOCOPPayApi.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		ConstantsSet.initUrlSet(RuntimeEnvironment.getApplication());
	}

	/** Opens the secure keyboard of the box and taps the keys. */
	public static void type(SipBox sipBox, String keys) {
		shadowOf(Looper.getMainLooper()).idle();
		sipBox.requestFocus();
		View keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (char key : keys.toCharArray()) {
			Screens.find(keyboard, String.valueOf(key)).performClick();
		}
	}

	/** The first plain EditText (not a SipBox) under the view. */
	public static EditText plainEdit(View view) {
		return (EditText) first(view, EditText.class, true);
	}

	/** The first SipBox under the view. */
	public static SipBox sipBox(View view) {
		return (SipBox) first(view, SipBox.class, false);
	}

	/** The first view under the view of the type, or of exactly that class. */
	private static View first(View view, Class<?> type, boolean exact) {
		if (exact ? view.getClass() == type : type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = first(((ViewGroup) view).getChildAt(i), type, exact);
				if (null != found) {
					return found;
				}
			}
		}
		return null;
	}

	/** Keeps the outcome of a call. */
	public static class Result implements ResponseListener {
		public ResponseBean bean;
		public Error error;
		public Exception exception;
		public boolean cancelled;

		public Result await() {
			Screens.await(() -> null != bean || null != error || null != exception || cancelled);
			return this;
		}

		@Override
		public void onComplete(ResponseBean response) {
			bean = response;
		}

		@Override
		public void onCancel() {
			cancelled = true;
		}

		@Override
		public void onError(Error e) {
			error = e;
		}

		@Override
		public void onException(Exception e) {
			exception = e;
		}
	}

}
