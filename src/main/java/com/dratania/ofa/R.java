package com.dratania.ofa;

public final class R {
	public static final class attr {
    }
	public static final class color {

		public static int TextColor=0x7f030036;

		public static int account_select=0x7f03001d;

		public static int account_unselect=0x7f03001c;

		public static int accountactivity_lv_list_iccard=0x7f030026;

		public static int accountactivity_tvquery=0x7f030025;

		public static int background=0x7f03001b;

		public static int bcr_ongoing_label_color=0x7f030019;

		public static int bgColor=0x7f030037;

		public static int black=0x7f030001;

		public static int blue=0x7f030004;

		public static int cardinfo=0x7f03003b;

		public static int city_name=0x7f030035;

		public static int color_anblue=0x7f030030;

		public static int color_black=0x7f03002c;

		public static int color_blue=0x7f03002f;

		public static int color_cengse=0x7f030033;

		public static int color_gray=0x7f03002e;

		public static int color_green=0x7f030031;

		public static int color_white=0x7f03002d;

		public static int color_yellow=0x7f030034;

		public static int contents_text=0x7f03000a;

		public static int contractnewcard=0x7f030038;

		public static int control_back=0x7f030007;

		public static int dark_yellow=0x7f030006;

		public static int edit_item_btn_hinttext_color=0x7f03001f;

		public static int edit_item_btn_text_color=0x7f03001e;

		public static int encode_view=0x7f03000b;

		public static int gray=0x7f030002;

		public static int help_button_view=0x7f030017;

		public static int help_view=0x7f030018;

		public static int hint_color_search=0x7f030022;

		public static int hotsong=0x7f030009;

		public static int iccardaccount_activity_ll_iccard_info=0x7f030027;

		public static int iccarddetail_activity_tv_date_origin=0x7f030028;

		public static int iccarddetail_activity_tv_showdate_origin_day=0x7f030029;

		public static int iccarddetail_trade_detail_back=0x7f03002a;

		public static int list_divider=0x7f030023;

		public static int list_item_background=0x7f030024;

		public static int map_bgcolor=0x7f030032;

		public static int mycardlist=0x7f03003a;

		public static int red=0x7f030003;

		public static int register_account_edittext_color=0x7f030021;

		public static int register_method_btn_text_color=0x7f030020;

		public static int result_image_border=0x7f03000c;

		public static int result_minor_text=0x7f03000d;

		public static int result_points=0x7f03000e;

		public static int result_text=0x7f03000f;

		public static int result_view=0x7f030010;

		public static int separator=0x7f03001a;

		public static int status_text=0x7f030012;

		public static int status_view=0x7f030011;

		public static int transparent=0x7f030013;

		public static int transparent_background=0x7f03002b;

		public static int username=0x7f030039;

		public static int viewfinder_frame=0x7f030014;

		public static int viewfinder_laser=0x7f030015;

		public static int viewfinder_mask=0x7f030016;

		public static int wavepay_darkgray_light=0x7f03003e;

		public static int wavepay_gray=0x7f03003c;

		public static int wavepay_gray_light=0x7f03003d;

		public static int wb_request_loading_color=0x7f030008;

		public static int white=0x7f030000;

		public static int yellow=0x7f030005;
	}

	public static final class drawable {

		public static int black=0x7f020005;

		public static int blue=0x7f020006;

		public static int control_back=0x7f020009;

		public static int dark_yellow=0x7f020008;

		public static int gray=0x7f020003;

		public static int green=0x7f020002;

		public static int ic_launcher=0x7f020000;

		public static int red=0x7f020001;

		public static int wb_request_loading_drawable=0x7f02000a;

		public static int white=0x7f020004;

		public static int yellow=0x7f020007;
	}

	public static final class id {
        public static int bocop_titlebar_view = 0x7f040000;
	}

	public static final class string {

		public static int action_settings=0x7f050001;

		public static int app_name=0x7f050000;

		public static int hello_world=0x7f050002;
	}

	public static final class style {

		public static int AppBaseTheme=0x7f060000;

		public static int AppTheme=0x7f060001;
	}
}
