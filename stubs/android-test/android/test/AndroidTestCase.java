package android.test;

import android.content.Context;

import junit.framework.TestCase;

/**
 * Stand-in for the Android test library's AndroidTestCase, whose served jar only throws "Stub!":
 * a JUnit 3 TestCase that carries the Context its runner sets.
 */
public class AndroidTestCase extends TestCase {

	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
