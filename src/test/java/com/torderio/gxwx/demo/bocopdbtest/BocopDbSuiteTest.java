/*
 * Turns each BocopDbTest method whose name starts with test into one parameterized case, so each
 * runs inside a Robolectric sandbox with the application as its context.
 */
package com.torderio.gxwx.demo.bocopdbtest;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs every case of BocopDbTest under Robolectric with the application context.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BocopDbSuiteTest {

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> cases() {
		List<Object[]> cases = new ArrayList<Object[]>();
		// getDeclaredMethods has no fixed order and skips inherited methods, so only cases
		// declared in BocopDbTest itself run.
		for (Method method : BocopDbTest.class.getDeclaredMethods()) {
			if (method.getName().startsWith("test")) {
				cases.add(new Object[] { method.getName() });
			}
		}
		return cases;
	}

	private final String name;

	public BocopDbSuiteTest(String name) {
		this.name = name;
	}

	@Test
	public void run() throws Throwable {
		BocopDbTest test = new BocopDbTest();
		// The name picks the method runBare runs, and the context must be set before that call.
		test.setName(name);
		test.setContext(RuntimeEnvironment.getApplication());
		test.runBare();
	}
}
