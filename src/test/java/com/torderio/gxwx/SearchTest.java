/*
 * Tests the drug and hospital searches: a name goes into the search box, the button is clicked,
 * and result rows are counted by their label prefix. A pull at the bottom of the scroll view pages
 * further results in. Detail links only record intents, so each next screen is built by hand from
 * the shadow's next started intent.
 */
package com.torderio.gxwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torderio.gxwx.ui.pulltorefresh.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	/**
	 * Both search screens are expected to use these same box and button ids.
	 */
	private static void search(Activity screen, String name) {
		((TextView) screen.findViewById(R.id.hos_text)).setText(name);
		screen.findViewById(R.id.hos_btn).performClick();
	}

	@Test
	public void drugSearchPagesUntilNoMore() {
		Query_drug drugs = Robolectric.setupActivity(Query_drug.class);
		search(drugs, "胶囊");
		// The first page holds 5 rows, one pull loads 2 more for 7, and a further pull gives only
		// the no-more toast with the loading text gone.
		Screens.await(() -> Screens.count(drugs, "医保项目名称:") == 5);
		PullToRefreshScrollView pull = (PullToRefreshScrollView) drugs.findViewById(R.id.scroll_drug);
		MedicalCostTest.pullAtBottom(pull);
		Screens.await(() -> Screens.count(drugs, "医保项目名称:") == 7);
		MedicalCostTest.pullAtBottom(pull);
		Screens.await(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!Screens.text(drugs).contains("正在加载..."));
		// a new search starts again at its first page
		search(drugs, "胶囊");
		// Returning to 5 shows the new search replaced the paged rows rather than adding to them.
		Screens.await(() -> Screens.count(drugs, "医保项目名称:") == 5);
		MedicalCostTest.pullAtBottom(pull);
		Screens.await(() -> Screens.count(drugs, "医保项目名称:") == 7);
	}

	@Test
	public void emptyNamePromptsWithoutQuerying() {
		Query_drug drugs = Robolectric.setupActivity(Query_drug.class);
		// A lone space counts as empty: exactly one dialog, the prompt, may have been shown.
		search(drugs, " ");
		assertTrue(Screens.dialog().contains("请填写药品名称！"));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	/** Opens the prices of an item in a region: group and child of the region picker. */
	private List<String> prices(int group, int child) {
		Query_drug drugs = Robolectric.setupActivity(Query_drug.class);
		search(drugs, "阿莫西林");
		Screens.await(() -> Screens.count(drugs, "医保项目名称:") == 1);
		Screens.click(drugs, "价格详情");
		// The click only records an intent; building City_select from it runs the picker with
		// whatever extras the drug screen passed.
		City_select cities = Robolectric.buildActivity(City_select.class, shadowOf(drugs).getNextStartedActivity()).setup().get();
		ExpandableListView list = (ExpandableListView) cities.findViewById(R.id.city);
		// Builds the group's row through the adapter and takes its first child as the label, which
		// must be drawn in white.
		TextView city = (TextView) ((ViewGroup) list.getExpandableListAdapter().getGroupView(group, false, null, list)).getChildAt(0);
		assertEquals(Color.WHITE, city.getCurrentTextColor());
		list.expandGroup(group);
		// The packed child position becomes a flat list position, which is valid only once the
		// group is expanded.
		shadowOf(list).performItemClick(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
		Intent started = shadowOf(cities).getNextStartedActivity();
		Query_drug_xq prices = Robolectric.buildActivity(Query_drug_xq.class, started).setup().get();
		// Picking a city must both finish the picker and lead to prices being shown.
		Screens.await(() -> cities.isFinishing() && Screens.text(prices).contains("单价:"));
		List<String> shown = new ArrayList<String>();
		for (String text : Screens.texts(prices.getWindow().getDecorView())) {
			if (text.startsWith("单价:")) {
				shown.add(text);
			}
		}
		return shown;
	}

	@Test
	public void regionShowsPricesLowestFirst() {
		// Five prices for the first child of the first group, lowest first.
		assertEquals(List.of("单价:10.80元", "单价:11.60元", "单价:12.50元", "单价:12.90元", "单价:13.80元"), prices(0, 0));
	}

	@Test
	public void regionCodesOfHechiCounties() {
		// Children 10 and 11 of group 5 each give one price, and the two prices differ, so each
		// child reaches its own region.
		assertEquals(List.of("单价:11.90元"), prices(5, 10));
		assertEquals(List.of("单价:11.20元"), prices(5, 11));
	}

	@Test
	public void hospitalDetailShowsTheSameHospital() {
		Query_hospital hospitals = Robolectric.setupActivity(Query_hospital.class);
		search(hospitals, "南宁市");
		Screens.await(() -> Screens.count(hospitals, "医院名称:") == 2);
		Screens.click(hospitals, "详情");
		Query_hospital_xq detail = Robolectric.buildActivity(Query_hospital_xq.class, shadowOf(hospitals).getNextStartedActivity()).setup().get();
		Screens.await(() -> Screens.text(detail).contains("医院编码:H0002"));
		assertTrue(Screens.text(detail).contains("医院等级:三级甲等"));
		// The detail screen must not start any further screen.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
