package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.widget.Button;

import com.seltarex.trueorfalse.billing.Product;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.widget.ActionBar;

/**
 * What premium gives and the buy button, below a bar with a back button.
 */
public class PremiumLayout extends MessageLayout {
  public PremiumLayout(Context context) {
    super(context, context.getString(R.string.premiumTitle),
        context.getString(R.string.premiumInfo, Product.createPremium().getExtraBatterySlots()), R.string.premiumBuy);
  }

  @Override
  protected void initActionBar(ActionBar actionBar) {
    super.initActionBar(actionBar);
    actionBar.setBackButtonEnabled(true);
  }

  public Button getBuyButton() {
    return getButton(0);
  }
}
