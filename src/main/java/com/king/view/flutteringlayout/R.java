package com.king.view.flutteringlayout;

public final class R {
	public static final class styleable {
        public static final int[] FlutteringLayout = {
                R.attr.scale, R.attr.enter_duration, R.attr.duration, R.attr.same_size};
        public static final int FlutteringLayout_scale = 0;
		public static final int FlutteringLayout_enter_duration = 1;
		public static final int FlutteringLayout_duration = 2;
		public static final int FlutteringLayout_same_size = 3;
	}

	public static final class attr {
		public static final int scale = 0x7f0100eb;
		public static final int enter_duration = 0x7f010158;
		public static final int duration = 0x7f010159;
		public static final int same_size = 0x7f01015a;
	}

	public static final class string {
		public static final int app_name = 0x7f09001a;
	}

	public static final class drawable {
		public static final int resource_heart0 = 0x7f020168;
		public static final int resource_heart1 = 0x7f020169;
		public static final int resource_heart10 = 0x7f02016a;
		public static final int resource_heart2 = 0x7f02016b;
		public static final int resource_heart3 = 0x7f02016c;
		public static final int resource_heart4 = 0x7f02016d;
		public static final int resource_heart5 = 0x7f02016e;
		public static final int resource_heart6 = 0x7f02016f;
		public static final int resource_heart7 = 0x7f020170;
		public static final int resource_heart8 = 0x7f020171;
		public static final int resource_heart9 = 0x7f020172;
	}
}
