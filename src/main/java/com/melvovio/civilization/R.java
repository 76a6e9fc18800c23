package com.melvovio.civilization;

public final class R {
	public static final class drawable {
		public static final int dialog_20corner_bluebg = 0x7f010000;
		public static final int dialog_4corner_bg = 0x7f010001;
		public static final int icon = 0x7f010002;
		public static final int img_skip = 0x7f010003;
		public static final int shape_box_gray_3corner = 0x7f010004;
	}
	public static final class id {
		public static final int btn_login = 0x7f020000;
		public static final int et_user_name = 0x7f020001;
		public static final int et_user_pass = 0x7f020002;
		public static final int linearName = 0x7f020003;
	}
	public static final class layout {
		public static final int base_sdk_login = 0x7f030000;
	}
	public static final class string {
		public static final int app_name = 0x7f040000;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f050000;
		public static final int AppTheme = 0x7f050001;
		public static final int ZYDialogTheme = 0x7f050002;
		public static final int login_editText_style = 0x7f050003;
	}
}
