package com.seltarex.cps;

import static com.seltarex.trueorfalse.TestSupport.idle;
import static com.seltarex.trueorfalse.TestSupport.server;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seltarex.cps.internal.AppDto;
import com.seltarex.cps.internal.CpsActivity;
import com.seltarex.cps.internal.CpsCache;
import com.seltarex.cps.internal.widget.AutoViewPager;
import com.seltarex.cps.internal.widget.ImageGalleryPager;
import com.seltarex.trueorfalse.TestSupport;
import com.seltarex.trueorfalse.activity.MainMenuActivity;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class CpsTest {

	@Before
	public void setUp() {
		CpsCache.getInstance().clear();
		TestSupport.registerMusicService();
		idle(); // the start's /allapps call finds the game itself installed
	}

	@After
	public void restoreServer() {
		// Runs after every test, since one test sets an empty answer and then a 500 failure for
		// /listapps that the other tests don't expect.
		server().answerWith("/listapps", null);
		server().failWith("/listapps", 0);
	}

	@Test
	public void barShowsTwoAppsAPageByBarPositionAndOpensThem() {
		MainMenuActivity menu = menu().get();
		CpsBarView bar = bar(menu);
		AutoViewPager pager = bar.findViewById(R.id.cps_viewPager);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Four apps at two per page give two pages.
		assertEquals(2, pager.getAdapter().getCount());
		ViewGroup first = page(pager, 0);
		assertEquals(asList("Pixel Racer", "Word Quest"), names(first));
		assertEquals(asList("Garden Story", "Number Ninja"), names(page(pager, 1)));

		// turns every 5 s, from the last page back to the first
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, pager.getCurrentItem());

		// The first entry of page 0 is Pixel Racer; clicking it starts a market intent for that
		// app's package.
		first.getChildAt(0).performClick();
		assertEquals("market://details?id=com.example.pixelracer", shadowOf(menu).getNextStartedActivity().getDataString());

		bar.findViewById(R.id.cpsBar_tvMore).performClick();
		// Builds the list activity from the intent that the More click started, then runs it
		// through a destroy and a re-create.
		CpsActivity list = Robolectric.buildActivity(CpsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().recreate().get();
		assertEquals(1, ((ViewGroup) list.findViewById(R.id.fragmentContainer)).getChildCount()); // once, re-created too
		ListView apps = list.findViewById(R.id.lvApps);
		assertEquals(5, apps.getCount());
		assertEquals("Pixel Racer", ((AppDto) apps.getItemAtPosition(1)).getName()); // by list position
	}

	@Test
	public void changedUserInfoClearsTheCacheAndPremiumGetsOwnAppsOnly() {
		menu();
		// Counts the /listapps requests so far, so the checks below see only new ones.
		int calls = server().getRequests("/listapps").size();
		CpsController.getInstance().setUserInfo(new CpsUserInfo(null, false));
		// Non-premium info with no id leaves the cache in place, so this menu adds no request.
		menu();
		assertEquals(calls, server().getRequests("/listapps").size());

		// Switching to premium empties the cache, so this menu fetches again and gets two apps,
		// one page.
		CpsController.getInstance().setUserInfo(new CpsUserInfo(null, true));
		AutoViewPager pager = bar(menu().get()).findViewById(R.id.cps_viewPager);
		List<Map<String, String>> requests = server().getRequests("/listapps");
		assertEquals(calls + 1, requests.size());
		// The request at index calls is the first one made after the switch.
		assertEquals("true", requests.get(calls).get("isPremium"));
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(asList("Word Quest", "Number Ninja"), names(page(pager, 0)));
	}

	@Test
	public void barHidesWhenTheListIsEmptyOrTheServerFails() {
		server().answerWith("/listapps", "{\"apps\":[]}");
		// INVISIBLE, not GONE, so the bar keeps its space in the layout.
		assertEquals(View.INVISIBLE, bar(menu().get()).getVisibility());

		// Cleared so that the cached empty list can't answer and the failure path is really taken.
		CpsCache.getInstance().clear();
		server().failWith("/listapps", 500);
		assertEquals(View.INVISIBLE, bar(menu().get()).getVisibility());
	}

	@Test
	public void appOfTheDayOpensOnceCountsDownAndShowsDetails() throws InterruptedException {
		ActivityController<MainMenuActivity> menu = menu();
		// The first resume after setup opens the app of the day; a second pause and resume starts
		// nothing.
		menu.pause().resume();
		Intent intent = shadowOf(menu.get()).getNextStartedActivity();
		menu.pause().resume();
		assertNull(shadowOf(menu.get()).getNextStartedActivity());

		CpsActivity day = Robolectric.buildActivity(CpsActivity.class, intent).setup().get();
		Button close = day.findViewById(R.id.cpsActionBarCountDownBack);
		assertFalse(close.isEnabled());
		Thread.sleep(1000);
		idle();
		assertFalse(close.isEnabled()); // Garden Story counts 2 seconds
		Thread.sleep(2000);
		idle();
		assertTrue(close.isEnabled());
		assertEquals("Close", close.getText().toString());

		day.findViewById(R.id.btnDetails).performClick();
		ActivityController<CpsActivity> detailsController = Robolectric.buildActivity(CpsActivity.class, shadowOf(day).getNextStartedActivity()).setup();
		CpsActivity details = detailsController.get();
		idle();
		LinearLayout ratings = details.findViewById(R.id.llRatings);
		assertEquals(4, ratings.getChildCount()); // the total, then Fun, Graphics, Sound
		assertEquals(4.5f, ((RatingBar) ratings.getChildAt(0).findViewById(R.id.ratingBar)).getRating(), 0);
		ImageGalleryPager gallery = details.findViewById(R.id.galleryPager);
		assertEquals(3, gallery.getAdapter().getCount());
		// Checks that the gallery has created page views, not just an adapter.
		assertTrue(gallery.getChildCount() > 0);
		assertEquals(View.VISIBLE, details.findViewById(R.id.viewPagerIndicator).getVisibility());
		detailsController.pause().stop().saveInstanceState(new Bundle()); // leaving for the store
	}

	@Test
	public void interstitialOpensForResultAndItsCallbacksHearTheViewAndKeepTheClick() {
		List<String> heard = new ArrayList<>();
		// A dynamic proxy records each CpsCallbacks method name in call order, in place of a real
		// callbacks object.
		CpsController.getInstance().getConfiguration().setCallbacks((CpsCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {CpsCallbacks.class}, (proxy, method, args) -> heard.add(method.getName()))); // true: each click kept
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		CpsInterstitial interstitial = new CpsInterstitial(caller, 7);
		interstitial.showIfCached();
		assertNull(shadowOf(caller).getNextStartedActivityForResult()); // nothing fetched yet
		interstitial.loadIntoCache();
		idle();
		interstitial.showIfCached();
		IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(7, started.requestCode);
		assertEquals(started.intent, shadowOf(caller).getNextStartedActivity()); // taken off the started list too
		CpsActivity screen = Robolectric.buildActivity(CpsActivity.class, started.intent).setup().get();
		assertEquals("Pixel Racer", ((TextView) screen.findViewById(R.id.tvName)).getText().toString());
		View teaser = (View) screen.findViewById(R.id.imageView).getParent();
		// as a scrolling container measures it: the height unspecified, with a size of 0
		teaser.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// The width may differ from 400 by at most 1 px.
		assertEquals(400, teaser.getMeasuredWidth(), 1);
		screen.findViewById(R.id.btnDownload).performClick();
		// With the click kept by the callback, the screen starts nothing and stays open.
		assertEquals(asList("onCpsInterstitialView", "onCpsInterstitialCtaClicked"), heard);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void listSortsPopularByListPositionAndTipsByRandomListPosition() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		CpsController.getInstance().startListActivity(caller);
		CpsActivity list = Robolectric.buildActivity(CpsActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
		idle();
		ListView apps = list.findViewById(R.id.lvApps);
		// Tips comes first, so Popular's order is checked after a switch away from Tips.
		for (int id : new int[] {R.id.btnTips, R.id.btnPopular}) {
			list.findViewById(id).performClick();
			List<Integer> positions = new ArrayList<>();
			for (int i = 0; i < apps.getCount(); i++) {
				AppDto app = (AppDto) apps.getItemAtPosition(i);
				// Each tab is checked on its own key: random list position for Tips, list position
				// for Popular.
				positions.add(id == R.id.btnTips ? app.getRandomListPosition() : app.getListPosition());
			}
			// Ascending order means the list equals its own sorted copy.
			assertEquals(positions.stream().sorted().collect(Collectors.toList()), positions);
			assertEquals(5, positions.size());
		}
		assertEquals("Tips", ((Button) list.findViewById(R.id.btnTips)).getText().toString());
	}

	private static ActivityController<MainMenuActivity> menu() {
		// setup() creates, starts, resumes and shows the activity; idle then lets the menu's
		// background requests and their results finish.
		ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
		idle();
		return menu;
	}

	private static CpsBarView bar(Activity activity) {
		// Finds the bar by type anywhere in the window; with no bar, null comes back and the next
		// use of it throws.
		return (CpsBarView) TestSupport.find(activity.getWindow().getDecorView(), v -> v instanceof CpsBarView);
	}

	private static ViewGroup page(AutoViewPager pager, int position) {
		// Asks the adapter for the page view directly, so a page can be read whether or not the
		// pager has laid it out.
		return (ViewGroup) pager.getAdapter().instantiateItem(pager, position);
	}

	private static List<String> names(ViewGroup page) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < page.getChildCount(); i++) {
			TextView name = page.getChildAt(i).findViewById(R.id.cpsBar_tvName);
			// Children without a name view are skipped, so only app entries count.
			if (name != null) names.add(name.getText().toString());
		}
		return names;
	}
}
