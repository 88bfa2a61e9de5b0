package com.xh.xhcore;

public final class R {
	public static final class color {
		public static final int color_black = 0x7f0c001f;
		public static final int color_exittext = 0x7f0c0022;
		public static final int color_white = 0x7f0c002a;
	}
	public static final class drawable {
		public static final int exit_dialog_bg = 0x7f02007c;
		public static final int exit_dialog_cancel_selector = 0x7f02007d;
		public static final int exit_dialog_ok_selector = 0x7f02007e;
	}
	public static final class id {
		public static final int bt_exit_dialog_cancel = 0x7f0d00d9;
		public static final int bt_exit_dialog_ok = 0x7f0d00d8;
		public static final int iv_exit_dialog_ico = 0x7f0d00d4;
		public static final int iv_exit_dialog_line = 0x7f0d00d6;
		public static final int ll_exit_top = 0x7f0d00d3;
		public static final int tv_exit_dialog_content = 0x7f0d00d7;
		public static final int tv_exit_dialog_title = 0x7f0d00d5;
	}
	public static final class layout {
		public static final int exit_dialog = 0x7f04003b;
	}
	public static final class mipmap {
		public static final int exit_dialog_cancel = 0x7f030037;
		public static final int exit_dialog_cancel_sel = 0x7f030038;
		public static final int exit_dialog_ico_about = 0x7f030039;
		public static final int exit_dialog_ok = 0x7f03003a;
		public static final int exit_dialog_ok_sel = 0x7f03003b;
		public static final int exit_dialog_tips_line = 0x7f03003c;
	}
	public static final class string {
		public static final int app_name = 0x7f070020;
		public static final int str_btn_cancel = 0x7f070065;
		public static final int str_btn_ok = 0x7f070066;
		public static final int str_tv_exit_title = 0x7f070067;
		public static final int str_tv_exit_toast_content = 0x7f070068;
	}
}
