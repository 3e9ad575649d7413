/*
 * Follows the same flow as the correct-answer screen, including the bonus-flag clearing and the
 * menu button, and replaces only the message with the incorrect-answer text.
 */
package com.seltarex.trueorfalse.activity;

import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.MessageLayout;

public class DailyFactIncorrectActivity extends DailyFactCorrectActivity {

	@Override
	protected MessageLayout createLayoutBuilder() {
		return new MessageLayout(this, getString(R.string.dailyFact), getString(R.string.dailyFactIncorrect), R.string.btnMainMenu);
	}
}
