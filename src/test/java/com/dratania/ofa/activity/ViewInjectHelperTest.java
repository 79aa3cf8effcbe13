package com.dratania.ofa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torderio.gxwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewInjectHelperTest {

	/** Fields named like ids of the title bar layout. */
	public static class Probe extends BocopActivity {
		Button titlebar_btn_left;
		int clicks;

		@Override
		public void setLayout() {
			setContentView(R.layout.ui_titlebar);
		}

		@Override
		public void init() {
			startInject();
		}

		private void titlebar_btn_leftClick(View v) {
			clicks++;
		}
	}

	public static class WrongType extends Probe {
		TextView titlebar_btn_right;
	}

	@Test
	public void injectsByNameAndWiresClick() {
		Probe probe = Robolectric.setupActivity(Probe.class);
		assertNotNull(probe.titlebar_btn_left);
		probe.titlebar_btn_left.performClick();
		assertEquals(1, probe.clicks);
	}

	@Test
	public void refusesAFieldOfAnotherViewClass() {
		try {
			Robolectric.setupActivity(WrongType.class);
		} catch (ViewInjectException e) {
			assertTrue(e.getMessage().contains("titlebar_btn_right"));
			return;
		}
		throw new AssertionError("no ViewInjectException");
	}
}
