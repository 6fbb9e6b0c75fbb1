package com.jq.bsclient.org;

public final class R {
    public static final class string {
	public static final int user_card = 2131361851;
	public static final int user_name = 2131361942;
	public static final int unable_to_connect = 2131361947;
	public static final int you_are_group = 2131361987;
	public static final int voice_call = 2131361882;
	public static final int unable_to_get_loaction = 2131361974;

	public static final int video = 2131361880;
	public static final int videoCall = 2131362118;
	public static final int voice = 2131361902;
	public static final int voiceVideoInteraction = 2131362111;
	public static final int yangshengqi = 2131361905;


	public static final int updated_at = 2131361805;
	public static final int updated_just_now = 2131361806;
	public static final int xsearch_loading = 2131361817;
	public static final int xlistview_header_hint_normal1 = 2131361828;
	public static final int xlistview_header_hint_normal = 2131361829;
	public static final int xlistview_header_hint_ready = 2131361830;
	public static final int xlistview_header_hint_loading = 2131361831;
	public static final int xlistview_header_last_time = 2131361832;
	public static final int xlistview_footer_hint_normal = 2131361833;
	public static final int xlistview_footer_hint_ready = 2131361834;

	public static final int zxing_msg_default_status = 2131361792;

	public static final int umeng_socialize_text_unauthorize = 2131362202;
	public static final int umeng_socialize_tip_loginfailed = 2131362191;
	public static final int umeng_socialize_tip_blacklist = 2131362190;
	public static final int umeng_socialize_ucenter_login_title_guide = 2131362195;
	public static final int umeng_socialize_ucenter_login_title_platform = 2131362196;
	public static final int umeng_socialize_text_visitor = 2131362207;
	public static final int umeng_socialize_text_waitting = 2131362212;
	public static final int umeng_socialize_text_waitting_weixin = 2131362213;
	public static final int umeng_socialize_text_waitting_weixin_circle = 2131362214;
	public static final int umeng_socialize_text_waitting_yixin = 2131362215;
	public static final int umeng_socialize_text_waitting_yixin_circle = 2131362216;
	public static final int umeng_socialize_text_waitting_qq = 2131362217;
	public static final int umeng_socialize_text_waitting_qzone = 2131362218;
	public static final int umeng_socialize_text_waitting_redirect = 2131362219;
	public static final int umeng_socialize_text_waitting_message = 2131362220;
	public static final int umeng_socialize_text_weixin_key = 2131362229;
	public static final int umeng_socialize_text_weixin_circle_key = 2131362230;
	public static final int umeng_socialize_text_weixin_fav_key = 2131362231;
	public static final int umeng_socialize_text_wenxin_fav = 2131362223;
	public static final int umeng_socialize_text_yixin_key = 2131362243;
	public static final int umeng_socialize_text_yixincircle_key = 2131362244;
	public static final int umeng_socialize_text_ydnote_key = 2131362247;
	public static final int umeng_socialize_text_waitting_share = 2131362234;
	public static final int umeng_socialize_text_whatsapp_key = 2131362255;

}
	
    
	public static final class style {
		public static final int AppBaseTheme = 2131427328;

		public static final int AppTheme = 2131427337;

		public static final int GridPasswordView = 2131427329;

		public static final int GridPasswordView_EditText = 2131427331;

		public static final int GridPasswordView_TextView = 2131427330;

		public static final int GridPasswordView_Divider = 2131427332;

		public static final int chat_content_date_style = 2131427333;

		public static final int chat_text_name_style = 2131427334;

		public static final int chat_text_date_style = 2131427335;

		public static final int MyDialog = 2131427336;
		
		public static final int mydialog = 2131427375;

		
		public static final int toastdialog = 2131427376;

		public static final int mystyle = 2131427392;

		public static final int Anim_style2 = 2131427338;

		public static final int Left_in_Right_out = 2131427339;

		public static final int main_tab_but_linear = 2131427340;

		public static final int textmedium = 2131427341;

		public static final int textmedium1 = 2131427342;

		public static final int titletexts = 2131427344;

		public static final int titletext = 2131427343;

		public static final int titletext1 = 2131427345;

		public static final int titletext2 = 2131427346;

		public static final int titletext3 = 2131427347;

		public static final int titletext4 = 2131427348;

		public static final int titletext5 = 2131427349;

		public static final int titletext6 = 2131427350;

		public static final int titletext7 = 2131427351;

		public static final int titletext8 = 2131427355;

		public static final int titletext9 = 2131427352;

		public static final int titletext10 = 2131427353;

		public static final int text_name = 2131427354;

		public static final int text_msg = 2131427358;

		public static final int text_namemsg1 = 2131427357;

		public static final int text_msg2 = 2131427359;

		public static final int text_namemsg = 2131427356;

		public static final int text_msg7 = 2131427360;

		public static final int text_msg8 = 2131427361;

		public static final int text_msg9 = 2131427362;

		public static final int text_msg4 = 2131427363;

		public static final int text_msg3 = 2131427364;
		
		public static final int text_msg5 = 2131427366;
		public static final int text_msg6 = 2131427365;

		public static final int text_tbmsg = 2131427367;

		public static final int text_tbmsg2 = 2131427368;

		public static final int text_tbmsg3 = 2131427369;

		public static final int text_num = 2131427370;

		public static final int textsmall = 2131427371;

		public static final int textlogin = 2131427372;

		public static final int textsmall2 = 2131427373;

		public static final int textsmall_Orange = 2131427374;

		public static final int ActionSheetStyleiOS7 = 2131427377;

		public static final int Widget = 2131427384;

		public static final int Widget_CalendarView = 2131427385;

		public static final int Widget_DatePicker = 2131427381;

		public static final int Widget_Holo_CalendarView = 2131427386;

		public static final int Widget_Holo_DatePicker = 2131427382;

		public static final int Widget_Holo_Light_CalendarView = 2131427387;

		public static final int Widget_Holo_Light_DatePicker = 2131427383;

		public static final int TextAppearance_Small_CalendarViewWeekDayView = 2131427388;

		public static final int TextAppearance_Holo_CalendarViewWeekDayView = 2131427389;

		public static final int TextAppearance_Holo_Light_CalendarViewWeekDayView = 2131427390;

		public static final int CommonDialog = 2131427393;

		public static final int shareDialogTheme = 2131427391;

		public static final int PopupAnimation = 2131427395;

		public static final int AnimBottom = 2131427394;

		public static final int tv_style1 = 2131427396;

		public static final int AnimationActivity = 2131427398;

		public static final int ThemeActivity = 2131427397;

		public static final int SampleTheme1 = 2131427399;

		public static final int NPWidget = 2131427400;

		public static final int NPWidget_Holo_Light_NumberPicker = 2131427403;

		public static final int NPWidget_Holo_NumberPicker = 2131427402;

		public static final int NPWidget_NumberPicker = 2131427401;

		public static final int titlestyle = 2131427404;

		public static final int ACPLDialog = 2131427405;

		public static final int umeng_socialize_action_bar_itemlayout = 2131427406;

		public static final int umeng_socialize_action_bar_item_im = 2131427407;

		public static final int umeng_socialize_action_bar_item_tv = 2131427408;

		public static final int umeng_socialize_popup_dialog_anim = 2131427409;

		public static final int umeng_socialize_popup_dialog = 2131427410;

		public static final int umeng_socialize_dialog_animations = 2131427411;

		public static final int umeng_socialize_dialog_anim_fade = 2131427412;

		public static final int umeng_socialize_shareboard_animation = 2131427413;

		public static final int Theme_UMDialog = 2131427414;

		public static final int Theme_UMDefault = 2131427415;

		public static final int umeng_socialize_divider = 2131427416;

		public static final int umeng_socialize_list_item = 2131427417;

		public static final int umeng_socialize_edit_padding = 2131427418;

		public static final int SampleTheme = 2131427379;

		public static final int SampleTheme_Light = 2131427380;

		public static final int Theme_Dialog_Alert = 2131427378;
    
    }

	public static final class styleable {
		public static final int ActionSheet_actionSheetBackground = 0;
		public static final int ActionSheet_actionSheetPadding = 8;
		public static final int ActionSheet_actionSheetTextSize = 11;
		public static final int ActionSheet_cancelButtonBackground = 1;
		public static final int ActionSheet_cancelButtonMarginTop = 10;
		public static final int ActionSheet_cancelButtonTextColor = 6;
		public static final int ActionSheet_otherButtonBottomBackground = 4;
		public static final int ActionSheet_otherButtonMiddleBackground = 3;
		public static final int ActionSheet_otherButtonSingleBackground = 5;
		public static final int ActionSheet_otherButtonSpacing = 9;
		public static final int ActionSheet_otherButtonTextColor = 7;
		public static final int ActionSheet_otherButtonTopBackground = 2;
		public static final int ActionSheets_actionSheetStyle = 0;
		public static final int CalendarView_cv_dateTextAppearance = 12;
		public static final int CalendarView_cv_dividerHorizontal = 13;
		public static final int CalendarView_cv_firstDayOfWeek = 0;
		public static final int CalendarView_cv_focusedMonthDateColor = 6;
		public static final int CalendarView_cv_maxDate = 3;
		public static final int CalendarView_cv_minDate = 2;
		public static final int CalendarView_cv_selectedDateVerticalBar = 10;
		public static final int CalendarView_cv_selectedWeekBackgroundColor = 5;
		public static final int CalendarView_cv_showWeekNumber = 1;
		public static final int CalendarView_cv_shownWeekCount = 4;
		public static final int CalendarView_cv_unfocusedMonthDateColor = 7;
		public static final int CalendarView_cv_weekDayTextAppearance = 11;
		public static final int CalendarView_cv_weekNumberColor = 8;
		public static final int CalendarView_cv_weekSeparatorLineColor = 9;
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;
		public static final int DatePicker_dp_calendarViewShown = 3;
		@Deprecated
		public static final int DatePicker_dp_endYear = 1;
		public static final int DatePicker_dp_internalLayout = 6;
		public static final int DatePicker_dp_maxDate = 5;
		public static final int DatePicker_dp_minDate = 4;
		public static final int DatePicker_dp_spinnersShown = 2;
		@Deprecated
		public static final int DatePicker_dp_startYear = 0;
		public static final int DropEditText_drawableRight = 0;
		public static final int DropEditText_dropMode = 1;
		public static final int DropEditText_hint = 2;
		public static final int NumberPicker_internalLayout = 8;
		public static final int NumberPicker_internalMaxHeight = 5;
		public static final int NumberPicker_internalMaxWidth = 7;
		public static final int NumberPicker_internalMinHeight = 4;
		public static final int NumberPicker_internalMinWidth = 6;
		public static final int NumberPicker_selectionDivider = 1;
		public static final int NumberPicker_selectionDividerHeight = 2;
		public static final int NumberPicker_selectionDividersDistance = 3;
		public static final int NumberPicker_solidColor = 0;
		public static final int NumberPicker_virtualButtonPressedDrawable = 9;
		public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
		public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
		public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
		public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
		public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
		public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
		public static final int TextAppearanceCompatStyleable_android_textSize = 0;
		public static final int gridPasswordView_gridColor = 3;
		public static final int gridPasswordView_lineColor = 2;
		public static final int gridPasswordView_lineWidth = 4;
		public static final int gridPasswordView_passwordLength = 5;
		public static final int gridPasswordView_passwordTransformation = 6;
		public static final int gridPasswordView_passwordType = 7;
		public static final int gridPasswordView_textColor = 0;
		public static final int gridPasswordView_textSize = 1;
		public static final int[] ActionSheet = {2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979,
				2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985};
		public static final int[] ActionSheets = {2130771973};
		public static final int[] CalendarView = {2130772014, 2130772015, 2130772016, 2130772017, 2130772018,
				2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026,
				2130772027};
		public static final int[] CircleImageView = {2130771971, 2130771972};
		public static final int[] DatePicker = {2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011,
				2130772012};
		public static final int[] DropEditText = {2130771968, 2130771969, 2130771970};
		public static final int[] NumberPicker = {2130772029, 2130772030, 2130772031, 2130772032, 2130772033,
				2130772034, 2130772035, 2130772036, 2130772037, 2130772038};
		public static final int[] PagerSlidingTabStrip = {2130771994, 2130771995, 2130771996, 2130771997, 2130771998,
				2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004};
		public static final int[] TextAppearanceCompatStyleable = {16842901};
		public static final int[] gridPasswordView = {2130771986, 2130771987, 2130771988, 2130771989, 2130771990,
				2130771991, 2130771992, 2130771993};
	}
	
}
