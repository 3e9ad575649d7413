/*
 * Checks buying and owning premium against InAppStore. Each test sets its owned flag and always
 * clears it again in finally, so ownership never carries into another test. Without ownership a
 * purchase shows the failure toast and the screen stays open. With the product owned, the same tap
 * stores premium and finishes the screen. An owned product at menu start hides the premium switch
 * and adds the extra battery slots.
 */
package com.seltarex.trueorfalse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.android.vending.billing.InAppStore;
import com.seltarex.trueorfalse.TestSupport;
import com.seltarex.trueorfalse.billing.Product;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.storage.UserStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumPurchaseTest {

	private static MainMenuActivity openMenu() {
		TestSupport.registerMusicService();
		return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
	}

	@Test
	public void purchaseFailsAgainstTheUnpaidStoreAndGoesThroughForAnOwnedProduct() {
		MainMenuActivity menu = openMenu();
		// The first CheckBox found on the menu is taken as the premium switch.
		TestSupport.find(menu.getWindow().getDecorView(), v -> v instanceof CheckBox).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(PremiumActivity.class.getName(), intent.getComponent().getClassName());

		PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
		TestSupport.tap(premium, R.string.premiumBuy);

		// The failure text is formatted with an empty argument, so only its fixed start is
		// compared, whatever reason follows.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(premium.getString(R.string.purchaseFailed, "")));
		assertFalse(new UserStorage(premium).isPremium());
		assertFalse(premium.isFinishing());

		InAppStore.setOwned(Product.createPremium().getSku(), true);
		try {
			TestSupport.tap(premium, R.string.premiumBuy);
		} finally {
			InAppStore.setOwned(Product.createPremium().getSku(), false);
		}
		assertTrue(new UserStorage(premium).isPremium());
		assertTrue(premium.isFinishing());
	}

	@Test
	public void ownedPremiumMakesTheMenuPlayerPremium() {
		Product premium = Product.createPremium();
		InAppStore.setOwned(premium.getSku(), true);
		try {
			// Read before the menu opens, since opening it with premium owned raises the maximum.
			int maxBatteries = ProgressStorage.getInstance().getMaxBatteries();
			MainMenuActivity menu = openMenu();

			assertTrue(new UserStorage(menu).isPremium());
			View premiumSwitch = TestSupport.find(menu.getWindow().getDecorView(), v -> v instanceof CheckBox);
			// The switch's parent is hidden, not only the switch itself.
			assertEquals(View.GONE, ((View) premiumSwitch.getParent()).getVisibility());
			assertEquals(maxBatteries + premium.getExtraBatterySlots(), ProgressStorage.getInstance().getMaxBatteries());
		} finally {
			InAppStore.setOwned(premium.getSku(), false);
		}
	}
}
