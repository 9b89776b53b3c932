package lanravia.wheelview;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	private R() {}

	public static final class anim {
		public static final int c_dialog_bottom_in = 2130771986;
		public static final int c_dialog_bottom_out = 2130771987;
		public static final int k_dialog_bottom_in = 2130772003;
		public static final int k_dialog_bottom_out = 2130772004;
		public static final int k_pophidden_anim = 2130772005;
		public static final int k_popshow_anim = 2130772006;
		public static final int pickerview_dialog_scale_in = 2130772010;
		public static final int pickerview_dialog_scale_out = 2130772011;
		public static final int pickerview_slide_in_bottom = 2130772012;
		public static final int pickerview_slide_out_bottom = 2130772013;

		private anim() {}
	}
	public static final class attr {
		public static final int DragBubble = 2130968576;
		public static final int alertDialogButtonBackground = 2130968611;
		public static final int alertDialogButtonBackground2 = 2130968612;
		public static final int alertDialogButtonBackgroundSingle = 2130968613;
		public static final int alertDialogButtonTextColor = 2130968615;
		public static final int alertDialogButtonTextColor2 = 2130968616;
		public static final int alertDialogButtonTextSize = 2130968617;
		public static final int alertDialogMessageColor = 2130968619;
		public static final int alertDialogMessageSize = 2130968620;
		public static final int alertDialogTitleColor = 2130968623;
		public static final int alertDialogTitleSize = 2130968624;
		public static final int border_color = 2130968652;
		public static final int border_overlay = 2130968653;
		public static final int border_width = 2130968654;
		public static final int bubbleColor = 2130968669;
		public static final int bubbleRadius = 2130968670;
		public static final int text = 2130969203;
		public static final int textColor = 2130969226;
		public static final int textSize = 2130969231;
		public static final int wheelview_dividerColor = 2130969308;
		public static final int wheelview_gravity = 2130969309;
		public static final int wheelview_lineSpacingMultiplier = 2130969310;
		public static final int wheelview_textColorCenter = 2130969311;
		public static final int wheelview_textColorOut = 2130969312;
		public static final int wheelview_textSize = 2130969313;

		private attr() {}
	}
	public static final class color {
		public static final int K000000 = 2131099648;
		public static final int K999999 = 2131099649;
		public static final int c_A07844 = 2131099709;
		public static final int c_K000000 = 2131099710;
		public static final int c_K02c0de = 2131099711;
		public static final int c_K030303 = 2131099712;
		public static final int c_K09091A = 2131099713;
		public static final int c_K0A091B = 2131099714;
		public static final int c_K193484ff = 2131099715;
		public static final int c_K1EDABC79 = 2131099716;
		public static final int c_K1e999999 = 2131099717;
		public static final int c_K202020 = 2131099718;
		public static final int c_K20DABC79 = 2131099719;
		public static final int c_K333333 = 2131099720;
		public static final int c_K393939 = 2131099721;
		public static final int c_K3c3c43 = 2131099722;
		public static final int c_K464646 = 2131099723;
		public static final int c_K50000000 = 2131099724;
		public static final int c_K50333333 = 2131099725;
		public static final int c_K535353 = 2131099726;
		public static final int c_K650A0D13 = 2131099727;
		public static final int c_K650a0d13 = 2131099728;
		public static final int c_K666666 = 2131099729;
		public static final int c_K6babec = 2131099730;
		public static final int c_K90fafafa = 2131099731;
		public static final int c_K979797 = 2131099732;
		public static final int c_K999999 = 2131099733;
		public static final int c_KD0021B = 2131099734;
		public static final int c_KD84C5D = 2131099735;
		public static final int c_KD84D5E = 2131099736;
		public static final int c_KDE9393 = 2131099737;
		public static final int c_KFF6E98FF = 2131099738;
		public static final int c_Kb3b3b3 = 2131099739;
		public static final int c_Kb4b4b4 = 2131099740;
		public static final int c_Kc0eff7 = 2131099741;
		public static final int c_Kcccccc = 2131099742;
		public static final int c_Kcdcdcd = 2131099743;
		public static final int c_Kcde0e3 = 2131099744;
		public static final int c_Kd0021b = 2131099745;
		public static final int c_Kd84c5d = 2131099746;
		public static final int c_Kdabc79 = 2131099747;
		public static final int c_Ke6e6e6 = 2131099748;
		public static final int c_Kebebeb = 2131099749;
		public static final int c_Keeeeee = 2131099750;
		public static final int c_Kf1f1f1 = 2131099751;
		public static final int c_Kf6f6f6 = 2131099752;
		public static final int c_Kf7f7f7 = 2131099753;
		public static final int c_Kfafafa = 2131099754;
		public static final int c_Kff5500 = 2131099755;
		public static final int c_Kffffff = 2131099756;
		public static final int c_transparent = 2131099757;
		public static final int c_video_add_upload = 2131099758;
		public static final int c_white = 2131099759;
		public static final int colorAccent = 2131099764;
		public static final int colorPrimary = 2131099765;
		public static final int colorPrimaryDark = 2131099766;
		public static final int colorStatus = 2131099767;
		public static final int k_K000000 = 2131099868;
		public static final int k_K02c0de = 2131099869;
		public static final int k_K030303 = 2131099870;
		public static final int k_K09091A = 2131099871;
		public static final int k_K0A091B = 2131099872;
		public static final int k_K193484ff = 2131099873;
		public static final int k_K1EDABC79 = 2131099874;
		public static final int k_K1F1F29 = 2131099875;
		public static final int k_K1e999999 = 2131099876;
		public static final int k_K202020 = 2131099877;
		public static final int k_K20DABC79 = 2131099878;
		public static final int k_K333333 = 2131099879;
		public static final int k_K393939 = 2131099880;
		public static final int k_K3c3c43 = 2131099881;
		public static final int k_K464646 = 2131099882;
		public static final int k_K50000000 = 2131099883;
		public static final int k_K50333333 = 2131099884;
		public static final int k_K50ffffff = 2131099885;
		public static final int k_K535353 = 2131099886;
		public static final int k_K650A0D13 = 2131099887;
		public static final int k_K650a0d13 = 2131099888;
		public static final int k_K666666 = 2131099889;
		public static final int k_K6babec = 2131099890;
		public static final int k_K8b8a8d = 2131099891;
		public static final int k_K90fafafa = 2131099892;
		public static final int k_K979797 = 2131099893;
		public static final int k_K999999 = 2131099894;
		public static final int k_KC4BCB1 = 2131099895;
		public static final int k_KD0021B = 2131099896;
		public static final int k_KD84C5D = 2131099897;
		public static final int k_KD84D5E = 2131099898;
		public static final int k_KDE9393 = 2131099899;
		public static final int k_KFF6E98FF = 2131099900;
		public static final int k_Kb3b3b3 = 2131099901;
		public static final int k_Kb4b4b4 = 2131099902;
		public static final int k_Kc0eff7 = 2131099903;
		public static final int k_Kcb9e63 = 2131099904;
		public static final int k_Kcccccc = 2131099905;
		public static final int k_Kcdcdcd = 2131099906;
		public static final int k_Kcde0e3 = 2131099907;
		public static final int k_Kd0021b = 2131099908;
		public static final int k_Kd84c5d = 2131099909;
		public static final int k_Kdabc79 = 2131099910;
		public static final int k_Ke6e6e6 = 2131099911;
		public static final int k_Kebebeb = 2131099912;
		public static final int k_Kededed = 2131099913;
		public static final int k_Keeeeee = 2131099914;
		public static final int k_Kf1f1f1 = 2131099915;
		public static final int k_Kf6f6f6 = 2131099916;
		public static final int k_Kf7f7f7 = 2131099917;
		public static final int k_Kfafafa = 2131099918;
		public static final int k_Kff5500 = 2131099919;
		public static final int k_Kffffff = 2131099920;
		public static final int k_black_dark = 2131099921;
		public static final int k_black_light = 2131099922;
		public static final int k_btn_color = 2131099923;
		public static final int k_gray_tab_release = 2131099924;
		public static final int k_house_detail_gray_line = 2131099925;
		public static final int k_no_color = 2131099926;
		public static final int k_selected_color = 2131099927;
		public static final int k_tab_normal_gray = 2131099928;
		public static final int k_transparent = 2131099929;
		public static final int k_transparent_gray = 2131099930;
		public static final int k_white = 2131099931;
		public static final int pickerview_bgColor_default = 2131099998;
		public static final int pickerview_bgColor_overlay = 2131099999;
		public static final int pickerview_bg_topbar = 2131100000;
		public static final int pickerview_timebtn_nor = 2131100001;
		public static final int pickerview_timebtn_pre = 2131100002;
		public static final int pickerview_topbar_title = 2131100003;
		public static final int pickerview_wheelview_textcolor_center = 2131100004;
		public static final int pickerview_wheelview_textcolor_divider = 2131100005;
		public static final int pickerview_wheelview_textcolor_out = 2131100006;
		public static final int sa_K202020 = 2131100020;
		public static final int sa_K333333 = 2131100021;
		public static final int sa_colorAccent = 2131100022;
		public static final int sa_colorPrimary = 2131100023;
		public static final int sa_colorPrimaryDark = 2131100024;
		public static final int sa_select_city_item_divider = 2131100025;

		private color() {}
	}
	public static final class dimen {
		public static final int dimen_1 = 2131165323;
		public static final int dimen_10 = 2131165324;
		public static final int dimen_100 = 2131165325;
		public static final int dimen_105 = 2131165326;
		public static final int dimen_12 = 2131165327;
		public static final int dimen_120 = 2131165328;
		public static final int dimen_13 = 2131165329;
		public static final int dimen_14 = 2131165330;
		public static final int dimen_140 = 2131165331;
		public static final int dimen_15 = 2131165332;
		public static final int dimen_16 = 2131165333;
		public static final int dimen_160 = 2131165334;
		public static final int dimen_180 = 2131165335;
		public static final int dimen_2 = 2131165336;
		public static final int dimen_20 = 2131165337;
		public static final int dimen_220 = 2131165338;
		public static final int dimen_23 = 2131165339;
		public static final int dimen_25 = 2131165340;
		public static final int dimen_28 = 2131165341;
		public static final int dimen_3 = 2131165342;
		public static final int dimen_30 = 2131165343;
		public static final int dimen_335 = 2131165344;
		public static final int dimen_36 = 2131165345;
		public static final int dimen_367 = 2131165346;
		public static final int dimen_395 = 2131165347;
		public static final int dimen_40 = 2131165348;
		public static final int dimen_45 = 2131165349;
		public static final int dimen_46 = 2131165350;
		public static final int dimen_48 = 2131165351;
		public static final int dimen_5 = 2131165352;
		public static final int dimen_50 = 2131165353;
		public static final int dimen_6 = 2131165354;
		public static final int dimen_60 = 2131165355;
		public static final int dimen_72 = 2131165356;
		public static final int dimen_8 = 2131165357;
		public static final int dimen_80 = 2131165358;
		public static final int dimen_85 = 2131165359;
		public static final int dimen_88 = 2131165360;
		public static final int dimen_90 = 2131165361;
		public static final int k_activity_horizontal_margin = 2131165388;
		public static final int k_activity_vertical_margin = 2131165389;
		public static final int k_common_divider = 2131165390;
		public static final int k_common_gap_10 = 2131165391;
		public static final int k_common_gap_12 = 2131165392;
		public static final int k_common_gap_13 = 2131165393;
		public static final int k_common_gap_14 = 2131165394;
		public static final int k_common_gap_15 = 2131165395;
		public static final int k_common_gap_16 = 2131165396;
		public static final int k_common_gap_17 = 2131165397;
		public static final int k_common_gap_18 = 2131165398;
		public static final int k_common_gap_2 = 2131165399;
		public static final int k_common_gap_20 = 2131165400;
		public static final int k_common_gap_21 = 2131165401;
		public static final int k_common_gap_22 = 2131165402;
		public static final int k_common_gap_25 = 2131165403;
		public static final int k_common_gap_3 = 2131165404;
		public static final int k_common_gap_30 = 2131165405;
		public static final int k_common_gap_4 = 2131165406;
		public static final int k_common_gap_5 = 2131165407;
		public static final int k_common_gap_6 = 2131165408;
		public static final int k_common_gap_7 = 2131165409;
		public static final int k_common_gap_70 = 2131165410;
		public static final int k_common_gap_75 = 2131165411;
		public static final int k_common_gap_8 = 2131165412;
		public static final int k_common_height_44 = 2131165413;
		public static final int k_common_item_divider = 2131165414;
		public static final int k_divider_gap = 2131165415;
		public static final int k_divider_gap_1 = 2131165416;
		public static final int k_expand_tab_eara_height = 2131165417;
		public static final int k_expand_tab_item_height = 2131165418;
		public static final int k_fifteen_text_size = 2131165419;
		public static final int k_five_gap = 2131165420;
		public static final int k_four_gap = 2131165421;
		public static final int k_fragment_house_detail_title = 2131165422;
		public static final int k_gap_10 = 2131165423;
		public static final int k_gap_16 = 2131165424;
		public static final int k_header_height = 2131165425;
		public static final int k_home_recycle_divider = 2131165426;
		public static final int k_house_detail_space_margin = 2131165427;
		public static final int k_img_brow_page_marging = 2131165428;
		public static final int k_indicator_corner_radius = 2131165429;
		public static final int k_info_icon_padding = 2131165430;
		public static final int k_intent_item_divider = 2131165431;
		public static final int k_intention_text_size = 2131165432;
		public static final int k_item_custom_album = 2131165433;
		public static final int k_large_text_size = 2131165434;
		public static final int k_little_content_size = 2131165435;
		public static final int k_little_text_size = 2131165436;
		public static final int k_little_unit_size = 2131165437;
		public static final int k_nine_gap = 2131165438;
		public static final int k_normal_smal_size = 2131165439;
		public static final int k_normal_text_size = 2131165440;
		public static final int k_order_recycle_divider = 2131165441;
		public static final int k_pickerview_textsize = 2131165442;
		public static final int k_popup_menu_item_divider = 2131165443;
		public static final int k_rating_text_size = 2131165444;
		public static final int k_recycle_welcome_divider = 2131165445;
		public static final int k_seven_gap = 2131165446;
		public static final int k_small_text_size = 2131165447;
		public static final int k_text_size = 2131165448;
		public static final int k_text_size_10 = 2131165449;
		public static final int k_text_size_11 = 2131165450;
		public static final int k_text_size_12 = 2131165451;
		public static final int k_text_size_13 = 2131165452;
		public static final int k_text_size_14 = 2131165453;
		public static final int k_text_size_15 = 2131165454;
		public static final int k_text_size_16 = 2131165455;
		public static final int k_text_size_17 = 2131165456;
		public static final int k_text_size_18 = 2131165457;
		public static final int k_text_size_19 = 2131165458;
		public static final int k_text_size_20 = 2131165459;
		public static final int k_text_size_21 = 2131165460;
		public static final int k_text_size_22 = 2131165461;
		public static final int k_text_size_24 = 2131165462;
		public static final int k_text_size_26 = 2131165463;
		public static final int k_text_size_27 = 2131165464;
		public static final int k_text_size_30 = 2131165465;
		public static final int k_text_size_32 = 2131165466;
		public static final int k_text_size_34 = 2131165467;
		public static final int k_text_size_39 = 2131165468;
		public static final int k_text_size_40 = 2131165469;
		public static final int k_text_size_44 = 2131165470;
		public static final int k_text_size_50 = 2131165471;
		public static final int k_text_size_8 = 2131165472;
		public static final int k_text_size_9 = 2131165473;
		public static final int k_text_size_default = 2131165474;
		public static final int k_text_size_large = 2131165475;
		public static final int k_three_gap = 2131165476;
		public static final int pickerview_textsize = 2131165544;
		public static final int pickerview_topbar_btn_textsize = 2131165545;
		public static final int pickerview_topbar_height = 2131165546;
		public static final int pickerview_topbar_padding = 2131165547;
		public static final int pickerview_topbar_title_textsize = 2131165548;

		private dimen() {}
	}
	public static final class drawable {
		public static final int c_text_release_space_type = 2131230825;
		public static final int selector_pickerview_btn = 2131231196;

		private drawable() {}
	}
	public static final class id {
		public static final int btnCancel = 2131296333;
		public static final int btnSubmit = 2131296339;
		public static final int center = 2131296371;
		public static final int content_container = 2131296403;
		public static final int day = 2131296413;
		public static final int dialog_no = 2131296422;
		public static final int dialog_yes = 2131296423;
		public static final int hour = 2131296499;
		public static final int left = 2131296582;
		public static final int min = 2131296655;
		public static final int month = 2131296657;
		public static final int options1 = 2131296678;
		public static final int options2 = 2131296679;
		public static final int options3 = 2131296680;
		public static final int optionspicker = 2131296681;
		public static final int outmost_container = 2131296683;
		public static final int placeholder = 2131296700;
		public static final int right = 2131296756;
		public static final int rv_topbar = 2131296781;
		public static final int second = 2131296805;
		public static final int timepicker = 2131296890;
		public static final int tvTitle = 2131296941;
		public static final int wheel_1 = 2131297070;
		public static final int wheel_2 = 2131297071;
		public static final int wheel_3 = 2131297072;
		public static final int wheel_4 = 2131297073;
		public static final int wheel_5 = 2131297074;
		public static final int year = 2131297082;

		private id() {}
	}
	public static final class integer {
		public static final int animation_default_duration = 2131361794;

		private integer() {}
	}
	public static final class layout {
		public static final int include_pickerview_topbar = 2131493049;
		public static final int layout_basepickerview = 2131493060;
		public static final int layout_select_date_dialog = 2131493063;
		public static final int pickerview_options = 2131493089;
		public static final int pickerview_time = 2131493090;

		private layout() {}
	}
	public static final class string {
		public static final int pickerview_cancel = 2131755389;
		public static final int pickerview_day = 2131755390;
		public static final int pickerview_hours = 2131755391;
		public static final int pickerview_minutes = 2131755392;
		public static final int pickerview_month = 2131755393;
		public static final int pickerview_seconds = 2131755394;
		public static final int pickerview_submit = 2131755395;
		public static final int pickerview_year = 2131755396;

		private string() {}
	}
	public static final class style {
		public static final int AlertAnim = 2131820545;
		public static final int DragBubbleDefaultStyle = 2131820764;
		public static final int DragBubbleStyle = 2131820765;
		public static final int KAlertDialogTheme = 2131820767;
		public static final int c_TypelistItem = 2131821089;
		public static final int c_divider = 2131821090;
		public static final int c_edit_item_style = 2131821091;
		public static final int c_edit_item_unit_style = 2131821092;
		public static final int c_edit_item_value_style = 2131821093;
		public static final int c_select_image_item_desc_style = 2131821094;
		public static final int custom_dialog2 = 2131821098;
		public static final int k_PopupWindowAnimation = 2131821103;
		public static final int k_bottomWindowAnim = 2131821104;
		public static final int pick_date_wheel = 2131821106;
		public static final int picker_view_scale_anim = 2131821107;
		public static final int sa_WheelDialog = 2131821110;
		public static final int sa_bottomWindowAnim = 2131821111;

		private style() {}
	}
	public static final class styleable {
		public static final int CircleImageView_border_color = 0x00000000;
		public static final int CircleImageView_border_overlay = 0x00000001;
		public static final int CircleImageView_border_width = 0x00000002;
		public static final int DragBubbleView_bubbleColor = 0x00000000;
		public static final int DragBubbleView_bubbleRadius = 0x00000001;
		public static final int DragBubbleView_text = 0x00000002;
		public static final int DragBubbleView_textColor = 0x00000003;
		public static final int DragBubbleView_textSize = 0x00000004;
		public static final int pickerview_wheelview_dividerColor = 0x00000000;
		public static final int pickerview_wheelview_gravity = 0x00000001;
		public static final int pickerview_wheelview_lineSpacingMultiplier = 0x00000002;
		public static final int pickerview_wheelview_textColorCenter = 0x00000003;
		public static final int pickerview_wheelview_textColorOut = 0x00000004;
		public static final int pickerview_wheelview_textSize = 0x00000005;
		public static final int[] CircleImageView = new int[]{2130968652, 2130968653, 2130968654};
		public static final int[] DragBubbleView = new int[]{2130968669, 2130968670, 2130969203, 2130969226, 2130969231};
		public static final int[] pickerview = new int[]{2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313};

		private styleable() {}
	}
}
