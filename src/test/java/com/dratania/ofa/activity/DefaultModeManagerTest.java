package com.dratania.ofa.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultModeManagerTest {

	@Test
	public void viewVisibleInTwoModesShowsInEither() {
		View shared = new View(RuntimeEnvironment.getApplication());
		View loadingOnly = new View(RuntimeEnvironment.getApplication());
		DefaultModeManager modes = new DefaultModeManager();
		modes.pushVisibleView(ModeManager.FLAG_LOADING, shared, loadingOnly);
		modes.pushVisibleView(ModeManager.FLAG_LOAD_SUCCESS, shared);
		modes.changeModeByFlag(ModeManager.FLAG_LOADING);
		assertEquals(View.VISIBLE, shared.getVisibility());
		modes.changeModeByFlag(ModeManager.FLAG_LOAD_SUCCESS);
		assertEquals(View.VISIBLE, shared.getVisibility());
		assertEquals(View.INVISIBLE, loadingOnly.getVisibility());
	}
}
