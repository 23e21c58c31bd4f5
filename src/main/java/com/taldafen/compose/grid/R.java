package com.taldafen.compose.grid;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int alpha = 2130903092;

    public static int font = 2130903588;

    public static int fontProviderAuthority = 2130903590;

    public static int fontProviderCerts = 2130903591;

    public static int fontProviderFetchStrategy = 2130903593;

    public static int fontProviderFetchTimeout = 2130903594;

    public static int fontProviderPackage = 2130903595;

    public static int fontProviderQuery = 2130903596;

    public static int fontProviderSystemFontFamily = 2130903597;

    public static int fontStyle = 2130903598;

    public static int fontVariationSettings = 2130903599;

    public static int fontWeight = 2130903600;

    public static int lStar = 2130903704;

    public static int nestedScrollViewStyle = 2130903973;

    public static int queryPatterns = 2130904054;

    public static int shortcutMatchRequired = 2130904113;

    public static int ttcIndex = 2130904449;
  }

  public static final class color {
    private color() {}

    public static int androidx_core_ripple_material_light = 2131034154;

    public static int androidx_core_secondary_text_default_material_light = 2131034155;

    public static int call_notification_answer_color = 2131034183;

    public static int call_notification_decline_color = 2131034184;

    public static int notification_action_color_filter = 2131034979;

    public static int notification_icon_bg_color = 2131034980;

    public static int vector_tint_color = 2131035123;

    public static int vector_tint_theme_color = 2131035124;
  }

  public static final class dimen {
    private dimen() {}

    public static int compat_button_inset_horizontal_material = 2131099740;

    public static int compat_button_inset_vertical_material = 2131099741;

    public static int compat_button_padding_horizontal_material = 2131099742;

    public static int compat_button_padding_vertical_material = 2131099743;

    public static int compat_control_corner_material = 2131099744;

    public static int compat_notification_large_icon_max_height = 2131099745;

    public static int compat_notification_large_icon_max_width = 2131099746;

    public static int notification_action_icon_size = 2131100443;

    public static int notification_action_text_size = 2131100444;

    public static int notification_big_circle_margin = 2131100445;

    public static int notification_content_margin_start = 2131100446;

    public static int notification_large_icon_height = 2131100447;

    public static int notification_large_icon_width = 2131100448;

    public static int notification_main_column_padding_top = 2131100449;

    public static int notification_media_narrow_margin = 2131100450;

    public static int notification_right_icon_size = 2131100451;

    public static int notification_right_side_padding_top = 2131100452;

    public static int notification_small_icon_background_padding = 2131100453;

    public static int notification_small_icon_size_as_large = 2131100454;

    public static int notification_subtext_size = 2131100455;

    public static int notification_top_pad = 2131100456;

    public static int notification_top_pad_large_text = 2131100457;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_call_answer = 2131165423;

    public static int ic_call_answer_low = 2131165424;

    public static int ic_call_answer_video = 2131165425;

    public static int ic_call_answer_video_low = 2131165426;

    public static int ic_call_decline = 2131165427;

    public static int ic_call_decline_low = 2131165428;

    public static int notification_action_background = 2131165565;

    public static int notification_bg = 2131165566;

    public static int notification_bg_low = 2131165567;

    public static int notification_bg_low_normal = 2131165568;

    public static int notification_bg_low_pressed = 2131165569;

    public static int notification_bg_normal = 2131165570;

    public static int notification_bg_normal_pressed = 2131165571;

    public static int notification_icon_background = 2131165572;

    public static int notification_oversize_large_icon_bg = 2131165573;

    public static int notification_template_icon_bg = 2131165575;

    public static int notification_template_icon_low_bg = 2131165576;

    public static int notification_tile_bg = 2131165577;

    public static int notify_panel_notification_icon_bg = 2131165578;
  }

  public static final class id {
    private id() {}

    public static int accessibility_action_clickable_span = 2131230745;

    public static int accessibility_custom_action_0 = 2131230746;

    public static int accessibility_custom_action_1 = 2131230747;

    public static int accessibility_custom_action_10 = 2131230748;

    public static int accessibility_custom_action_11 = 2131230749;

    public static int accessibility_custom_action_12 = 2131230750;

    public static int accessibility_custom_action_13 = 2131230751;

    public static int accessibility_custom_action_14 = 2131230752;

    public static int accessibility_custom_action_15 = 2131230753;

    public static int accessibility_custom_action_16 = 2131230754;

    public static int accessibility_custom_action_17 = 2131230755;

    public static int accessibility_custom_action_18 = 2131230756;

    public static int accessibility_custom_action_19 = 2131230757;

    public static int accessibility_custom_action_2 = 2131230758;

    public static int accessibility_custom_action_20 = 2131230759;

    public static int accessibility_custom_action_21 = 2131230760;

    public static int accessibility_custom_action_22 = 2131230761;

    public static int accessibility_custom_action_23 = 2131230762;

    public static int accessibility_custom_action_24 = 2131230763;

    public static int accessibility_custom_action_25 = 2131230764;

    public static int accessibility_custom_action_26 = 2131230765;

    public static int accessibility_custom_action_27 = 2131230766;

    public static int accessibility_custom_action_28 = 2131230767;

    public static int accessibility_custom_action_29 = 2131230768;

    public static int accessibility_custom_action_3 = 2131230769;

    public static int accessibility_custom_action_30 = 2131230770;

    public static int accessibility_custom_action_31 = 2131230771;

    public static int accessibility_custom_action_4 = 2131230772;

    public static int accessibility_custom_action_5 = 2131230773;

    public static int accessibility_custom_action_6 = 2131230774;

    public static int accessibility_custom_action_7 = 2131230775;

    public static int accessibility_custom_action_8 = 2131230776;

    public static int accessibility_custom_action_9 = 2131230777;

    public static int action_container = 2131230790;

    public static int action_divider = 2131230792;

    public static int action_image = 2131230793;

    public static int action_text = 2131230799;

    public static int actions = 2131230800;

    public static int androidx_compose_ui_view_composition_context = 2131230815;

    public static int async = 2131230823;

    public static int blocking = 2131230841;

    public static int chronometer = 2131230885;

    public static int compose_view_saveable_id_tag = 2131230927;

    public static int consume_window_insets_tag = 2131230931;

    public static int dialog_button = 2131230967;

    public static int edit_text_id = 2131230993;

    public static int forever = 2131231079;

    public static int hide_graphics_layer_in_inspector_tag = 2131231100;

    public static int hide_ime_id = 2131231101;

    public static int hide_in_inspector_tag = 2131231102;

    public static int icon = 2131231110;

    public static int icon_group = 2131231111;

    public static int info = 2131231140;

    public static int inspection_slot_table_set = 2131231141;

    public static int italic = 2131231145;

    public static int line1 = 2131231254;

    public static int line3 = 2131231255;

    public static int normal = 2131231449;

    public static int notification_background = 2131231452;

    public static int notification_main_column = 2131231453;

    public static int notification_main_column_container = 2131231454;

    public static int right_icon = 2131231627;

    public static int right_side = 2131231628;

    public static int tag_accessibility_actions = 2131231764;

    public static int tag_accessibility_clickable_spans = 2131231765;

    public static int tag_accessibility_heading = 2131231766;

    public static int tag_accessibility_pane_title = 2131231767;

    public static int tag_on_apply_window_listener = 2131231768;

    public static int tag_on_receive_content_listener = 2131231769;

    public static int tag_on_receive_content_mime_types = 2131231770;

    public static int tag_screen_reader_focusable = 2131231771;

    public static int tag_state_description = 2131231772;

    public static int tag_transition_group = 2131231773;

    public static int tag_unhandled_key_event_manager = 2131231774;

    public static int tag_unhandled_key_listeners = 2131231775;

    public static int tag_window_insets_animation_callback = 2131231776;

    public static int text = 2131231777;

    public static int text2 = 2131231778;

    public static int time = 2131231807;

    public static int title = 2131231809;

    public static int view_tree_lifecycle_owner = 2131232054;

    public static int wrapped_composition_tag = 2131232074;
  }

  public static final class integer {
    private integer() {}

    public static int status_bar_notification_info_maxnum = 2131296327;
  }

  public static final class layout {
    private layout() {}

    public static int custom_dialog = 2131427488;

    public static int ime_base_split_test_activity = 2131427567;

    public static int ime_secondary_split_test_activity = 2131427568;

    public static int notification_action = 2131427652;

    public static int notification_action_tombstone = 2131427653;

    public static int notification_template_custom_big = 2131427660;

    public static int notification_template_icon_group = 2131427661;

    public static int notification_template_part_chronometer = 2131427665;

    public static int notification_template_part_time = 2131427666;
  }

  public static final class string {
    private string() {}

    public static int call_notification_answer_action = 2131886149;

    public static int call_notification_answer_video_action = 2131886150;

    public static int call_notification_decline_action = 2131886151;

    public static int call_notification_hang_up_action = 2131886152;

    public static int call_notification_incoming_text = 2131886153;

    public static int call_notification_ongoing_text = 2131886154;

    public static int call_notification_screening_text = 2131886155;

    public static int close_drawer = 2131886226;

    public static int close_sheet = 2131886227;

    public static int default_error_message = 2131886246;

    public static int default_popup_window_title = 2131886247;

    public static int dropdown_menu = 2131886249;

    public static int in_progress = 2131886267;

    public static int indeterminate = 2131886268;

    public static int navigation_menu = 2131886429;

    public static int not_selected = 2131886447;

    public static int range_end = 2131886544;

    public static int range_start = 2131886545;

    public static int selected = 2131886552;

    public static int state_empty = 2131886578;

    public static int state_off = 2131886579;

    public static int state_on = 2131886580;

    public static int status_bar_notification_info_overflow = 2131886581;

    public static int switch_role = 2131886582;

    public static int tab = 2131886583;

    public static int template_percent = 2131886585;

    public static int tooltip_description = 2131886590;

    public static int tooltip_label = 2131886591;
  }

  public static final class style {
    private style() {}

    public static int DialogWindowTheme = 2131951937;

    public static int FloatingDialogTheme = 2131951943;

    public static int FloatingDialogWindowTheme = 2131951944;

    public static int TextAppearance_Compat_Notification = 2131952116;

    public static int TextAppearance_Compat_Notification_Info = 2131952117;

    public static int TextAppearance_Compat_Notification_Line2 = 2131952119;

    public static int TextAppearance_Compat_Notification_Time = 2131952122;

    public static int TextAppearance_Compat_Notification_Title = 2131952124;

    public static int Widget_Compat_NotificationActionContainer = 2131952493;

    public static int Widget_Compat_NotificationActionText = 2131952494;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] Capability;

    public static int Capability_queryPatterns = 0;

    public static int Capability_shortcutMatchRequired = 1;

    public static int[] ColorStateListItem;

    public static int ColorStateListItem_alpha = 3;

    public static int ColorStateListItem_android_alpha = 1;

    public static int ColorStateListItem_android_color = 0;

    public static int ColorStateListItem_android_lStar = 2;

    public static int ColorStateListItem_lStar = 4;

    public static int[] FontFamily;

    public static int FontFamilyFont_android_font = 0;

    public static int FontFamilyFont_android_fontStyle = 2;

    public static int FontFamilyFont_android_fontVariationSettings = 4;

    public static int FontFamilyFont_android_fontWeight = 1;

    public static int FontFamilyFont_android_ttcIndex = 3;

    public static int FontFamilyFont_font = 5;

    public static int FontFamilyFont_fontStyle = 6;

    public static int FontFamilyFont_fontVariationSettings = 7;

    public static int FontFamilyFont_fontWeight = 8;

    public static int FontFamilyFont_ttcIndex = 9;

    public static int[] FontFamilyFont;

    public static int FontFamily_fontProviderAuthority = 0;

    public static int FontFamily_fontProviderCerts = 1;

    public static int FontFamily_fontProviderFallbackQuery = 2;

    public static int FontFamily_fontProviderFetchStrategy = 3;

    public static int FontFamily_fontProviderFetchTimeout = 4;

    public static int FontFamily_fontProviderPackage = 5;

    public static int FontFamily_fontProviderQuery = 6;

    public static int FontFamily_fontProviderSystemFontFamily = 7;

    public static int[] GradientColor;

    public static int GradientColorItem_android_color = 0;

    public static int GradientColorItem_android_offset = 1;

    public static int GradientColor_android_centerColor = 7;

    public static int GradientColor_android_centerX = 3;

    public static int GradientColor_android_centerY = 4;

    public static int GradientColor_android_endColor = 1;

    public static int GradientColor_android_endX = 10;

    public static int GradientColor_android_endY = 11;

    public static int GradientColor_android_gradientRadius = 5;

    public static int GradientColor_android_startColor = 0;

    public static int GradientColor_android_startX = 8;

    public static int GradientColor_android_startY = 9;

    public static int GradientColor_android_tileMode = 6;

    public static int GradientColor_android_type = 2;

    public static int[] GradientColorItem;

    static {
      Capability = new int[] { 2130904054, 2130904113 };
      ColorStateListItem = new int[] {
          16843173,
          16843551,
          16844359,
          2130903092,
          2130903704
      };
      FontFamily = new int[] {
          2130903590,
          2130903591,
          2130903592,
          2130903593,
          2130903594,
          2130903595,
          2130903596,
          2130903597
      };
      FontFamilyFont = new int[] {
          16844082,
          16844083,
          16844095,
          16844143,
          16844144,
          2130903588,
          2130903598,
          2130903599,
          2130903600,
          2130904449
      };
      GradientColor = new int[] {
          16843165,
          16843166,
          16843169,
          16843170,
          16843171,
          16843172,
          16843265,
          16843275,
          16844048,
          16844049,
          16844050,
          16844051
      };
      GradientColorItem = new int[] {
          16843173,
          16844052
      };
    }
  }
}
