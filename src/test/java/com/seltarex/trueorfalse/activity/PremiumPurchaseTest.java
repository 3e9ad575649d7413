package com.seltarex.trueorfalse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.vending.billing.InAppStore;
import com.seltarex.trueorfalse.TestSupport;
import com.seltarex.trueorfalse.billing.Product;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.storage.UserStorage;

import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumPurchaseTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.server();
	}

	/** The first view of the tree that matches, or null. */
	public static View find(View view, Predicate<View> match) {
		if (match.test(view)) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), match);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Clicks the view showing the given text, in any case. */
	public static void tap(Activity activity, int textId) {
		String text = activity.getString(textId);
		find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString())).performClick();
	}

	private static MainMenuActivity openMenu() {
		TestSupport.registerMusicService();
		return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
	}

	@Test
	public void purchaseFailsAgainstTheUnpaidStore() {
		MainMenuActivity menu = openMenu();
		find(menu.getWindow().getDecorView(), v -> v instanceof CheckBox).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(PremiumActivity.class.getName(), intent.getComponent().getClassName());

		PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
		tap(premium, R.string.premiumBuy);

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(premium.getString(R.string.purchaseFailed, "")));
		assertFalse(new UserStorage(premium).isPremium());
		assertFalse(premium.isFinishing());
	}

	@Test
	public void ownedPremiumMakesTheMenuPlayerPremium() {
		Product premium = Product.createPremium();
		InAppStore.setOwned(premium.getSku(), true);
		try {
			int maxBatteries = ProgressStorage.getInstance().getMaxBatteries();
			MainMenuActivity menu = openMenu();

			assertTrue(new UserStorage(menu).isPremium());
			View premiumSwitch = find(menu.getWindow().getDecorView(), v -> v instanceof CheckBox);
			assertEquals(View.GONE, ((View) premiumSwitch.getParent()).getVisibility());
			assertEquals(maxBatteries + premium.getExtraBatterySlots(), ProgressStorage.getInstance().getMaxBatteries());
		} finally {
			InAppStore.setOwned(premium.getSku(), false);
		}
	}
}
