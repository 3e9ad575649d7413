package com.seltarex;

public final class R {
	public static final class attr {
		public static final int drawable = 0x7f010012;
		public static final int relativePositionLeft = 0x7f010013;
		public static final int relativePositionTop = 0x7f010014;
		public static final int relativePositionRight = 0x7f010015;
		public static final int relativePositionBottom = 0x7f010016;
		public static final int autoload = 0x7f010017;
		public static final int seconds = 0x7f010018;
		public static final int color = 0x7f010019;
		public static final int font = 0x7f01001a;
	}
	public static final class drawable {
		public static final int ic_action_search=0x7f020058;
		public static final int ic_launcher=0x7f020067;
	}
	public static final class styleable {
		public static final int[] ColoredButton={
			0x7f010019
		};
		public static final int ColoredButton_color = 0;
		public static final int[] DisabledCountdownButton={
			0x7f010017, 0x7f010018
		};
		public static final int DisabledCountdownButton_autoload = 0;
		public static final int DisabledCountdownButton_seconds = 1;
		public static final int[] FontButton={
			0x7f01001a
		};
		public static final int FontButton_font = 0;
		public static final int[] FontTextView={
			0x7f01001a
		};
		public static final int FontTextView_font = 0;
		public static final int[] ImageLayout={
			0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
			0x7f010016
		};
		public static final int ImageLayout_drawable = 0;
		public static final int ImageLayout_relativePositionLeft = 1;
		public static final int ImageLayout_relativePositionTop = 2;
		public static final int ImageLayout_relativePositionRight = 3;
		public static final int ImageLayout_relativePositionBottom = 4;
	}
}
