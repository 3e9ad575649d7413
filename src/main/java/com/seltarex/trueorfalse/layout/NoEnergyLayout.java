/*
 * Message screen titled noEnergy with no message text of its own; the getters name the message
 * view and the two buttons, watch video at index 0 and back at index 1.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seltarex.trueorfalse.core.R;

public class NoEnergyLayout extends MessageLayout {

  public NoEnergyLayout(Context context) {
    super(context, context.getString(R.string.noEnergy), null, R.string.btnWatchVideo, R.string.btnBack);
  }

  public TextView getTvInfo() {
    return getMessageView();
  }

  public Button getBtnWatchVideo() {
    return getButton(0);
  }

  public View getVBack() {
    return getButton(1);
  }
}
