package com.d.lib.slidelayout;

public final class R {
	public static final class styleable {
        public static final int[] SlideLayout = {
                R.attr.sl_slideSlop, R.attr.sl_duration, R.attr.sl_enable};
        public static final int SlideLayout_sl_slideSlop = 0;
		public static final int SlideLayout_sl_duration = 1;
		public static final int SlideLayout_sl_enable = 2;
	}

	public static final class attr {
		public static final int sl_slideSlop = 0x7f01020b;
		public static final int sl_duration = 0x7f01020c;
		public static final int sl_enable = 0x7f01020d;
	}
}
