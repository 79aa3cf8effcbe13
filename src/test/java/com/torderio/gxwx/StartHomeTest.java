/*
 * Checks the home screen with the backend and bank stubs running. Its list must show the first
 * element of each HomeActivity.ENTRIES row in order; its text is then printed and a PNG drawn with
 * native graphics. Tapping the first row must open the about screen.
 */
package com.torderio.gxwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import bank.BankStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: with the backend and bank stubs running, the home screen lists every entry; printed and saved
 * as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHomeTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
		BankStub.start();
	}

	@Test
	public void homeListsEntriesAndOpensAbout() throws Exception {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		ListView list = (ListView) home.findViewById(R.id.homeList);
		// One list row per entry, and row i's item must equal that entry's first element.
		assertEquals(HomeActivity.ENTRIES.length, list.getAdapter().getCount());
		for (int i = 0; i < HomeActivity.ENTRIES.length; i++) {
			assertEquals(HomeActivity.ENTRIES[i][0], list.getAdapter().getItem(i));
		}
		System.out.println("== home screen ==\n" + Screens.text(home));
		// FileOutputStream fails if the target directory does not exist.
		Screens.screenshot(home, "target/home.png");

		// Clicks position 0; the started intent is then built into Guanyu by hand.
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(home).getNextStartedActivity();
		Guanyu about = Robolectric.buildActivity(Guanyu.class, intent).setup().get();
		// The title is read from the screen's own title bar view, not from the activity title.
		TextView title = (TextView) about.getTitlebarView().findViewById(R.id.titlebar_title_text);
		assertEquals("系统说明", title.getText().toString());
		assertTrue(Screens.text(about).contains("社会保险"));
	}
}
