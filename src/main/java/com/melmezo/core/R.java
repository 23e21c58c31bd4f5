package com.melmezo.core;

/** Application-specific resources. */
public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int actionsheet_dialog_in = 2130771980;

    public static int actionsheet_dialog_out = 2130771981;

    public static int center_alpha_zoom_in = 2130771996;

    public static int center_alpha_zoom_out = 2130771997;

    public static int slide_in_left = 2130772035;

    public static int slide_in_right = 2130772036;

    public static int slide_out_left = 2130772037;

    public static int slide_out_right = 2130772038;
  }

  public static final class attr {
    private attr() {}

    public static int main33AlColor = 2130903826;

    public static int main80AlColor = 2130903827;

    public static int mainB0AlColor = 2130903828;

    public static int mainColor = 2130903829;
  }

  public static final class color {
    private color() {}

    public static int Main33AlColor = 2131034112;

    public static int Main80AlColor = 2131034113;

    public static int MainB0AlColor = 2131034114;

    public static int MainColor = 2131034115;

    public static int black = 2131034170;

    public static int blueColorAccent = 2131034171;

    public static int blueColorPrimary = 2131034172;

    public static int blueColorPrimaryDark = 2131034173;

    public static int colorAccent = 2131034217;

    public static int colorPrimary = 2131034218;

    public static int colorPrimaryDark = 2131034219;

    public static int color_main = 2131034227;

    public static int dialog_bg_color = 2131034284;

    public static int grayBackgroundColor = 2131034304;

    public static int greenColorAccent = 2131034311;

    public static int greenColorPrimary = 2131034312;

    public static int greenColorPrimaryDark = 2131034313;

    public static int light_bg_color = 2131034318;

    public static int mainLineColor = 2131034754;

    public static int main_background = 2131034755;

    public static int main_text_color = 2131034758;

    public static int popBackgroundColor = 2131034986;

    public static int price_disselect_color = 2131034987;

    public static int red = 2131035054;

    public static int second_text_color = 2131035057;

    public static int sheetBackgroundColor = 2131035065;

    public static int statueBarColor = 2131035066;

    public static int third_text_color = 2131035088;

    public static int white = 2131035125;

    public static int white70alpha = 2131035126;

    public static int white_40alpha = 2131035127;

    public static int white_50alpha = 2131035128;

    public static int white_60alpha = 2131035129;

    public static int white_80alpha = 2131035131;

    public static int white_90alpha = 2131035132;

    public static int windowBackgroundColor = 2131035136;
  }

  public static final class dimen {
    private dimen() {}

    public static int line_height = 2131099819;
  }

  public static final class drawable {
    private drawable() {}

    public static int black_75alpha_3corner_shape = 2131165343;

    public static int btn_shape = 2131165362;

    public static int ic_loading_gif = 2131165450;

    public static int loading_dialog_bg = 2131165499;

    public static int select_ripple_shape = 2131165667;

    public static int toast_bg_shape = 2131165691;

    public static int top_white_12corner_shape = 2131165695;
  }

  public static final class id {
    private id() {}

    public static int design_bottom_sheet = 2131230961;

    public static int emptyViewStub = 2131230999;

    public static int empty_image = 2131231000;

    public static int empty_text = 2131231001;

    public static int errorViewStub = 2131231008;

    public static int flTitleBar = 2131231066;

    public static int frameLayout = 2131231083;

    public static int imageView = 2131231117;

    public static int ivBack = 2131231158;

    public static int iv_right = 2131231233;

    public static int linearLayout = 2131231257;

    public static int ll_right = 2131231333;

    public static int load_more_load_complete_view = 2131231335;

    public static int load_more_load_end_view = 2131231336;

    public static int load_more_load_fail_view = 2131231337;

    public static int load_more_loading_view = 2131231338;

    public static int loading_progress = 2131231342;

    public static int loading_text = 2131231343;

    public static int message = 2131231394;

    public static int recyclerView = 2131231608;

    public static int relative_layout = 2131231610;

    public static int smartRefreshLayout = 2131231694;

    public static int swipeRefreshLayout = 2131231760;

    public static int textView = 2131231784;

    public static int tvCancel = 2131231868;

    public static int tvNoMore = 2131231930;

    public static int tvTitle = 2131231966;

    public static int tvTryAgain = 2131231970;

    public static int tv_prompt = 2131232005;

    public static int tv_right = 2131232007;

    public static int utvBottomIconView = 2131232038;

    public static int utvLeftIconView = 2131232039;

    public static int utvRightIconView = 2131232040;

    public static int utvTopIconView = 2131232041;
  }

  public static final class layout {
    private layout() {}

    public static int adapter_bottom_list_item = 2131427415;

    public static int common_title_bar_layout = 2131427485;

    public static int custom_header_view = 2131427489;

    public static int custom_load_more_view = 2131427490;

    public static int custom_loading_view = 2131427491;

    public static int dialog_bottom_list = 2131427512;

    public static int dialog_custom_loading_view = 2131427528;

    public static int empty_view_layout = 2131427549;

    public static int fragment_recycler_layout = 2131427559;

    public static int fragment_recycler_layout2 = 2131427560;

    public static int load_failed_layout = 2131427595;

    public static int loading_view_layout = 2131427597;

    public static int net_error_layout = 2131427650;

    public static int toast_error_layout = 2131427714;

    public static int toast_normal_layout = 2131427715;

    public static int toast_success_layout = 2131427716;

    public static int utils_toast_view = 2131427730;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_24_menu_previous = 2131623937;

    public static int ic_24_prompt_correct = 2131623938;

    public static int ic_24_prompt_error = 2131623939;

    public static int ic_back = 2131623959;

    public static int ic_black_back = 2131623964;

    public static int ic_cb_checked = 2131623987;

    public static int ic_cb_unchecked = 2131623988;

    public static int ic_default_avatar = 2131624006;

    public static int ic_empty_view = 2131624028;

    public static int ic_no_favorite = 2131624060;

    public static int ic_white_back = 2131624163;

    public static int ic_xscx = 2131624173;
  }

  public static final class raw {
    private raw() {}

    public static int crt = 2131820545;

    public static int key = 2131820547;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131886135;

    public static int load_failed = 2131886270;

    public static int no_content = 2131886443;

    public static int pull_down_to_refresh = 2131886542;
  }

  public static final class style {
    private style() {}

    public static int ActionSheetDialogAnimation = 2131951616;

    public static int AppTheme = 2131951628;

    public static int BaseRipperStyle = 2131951918;

    public static int BottomSheetFullScreenDialog = 2131951920;

    public static int CustomBottomSheetStyle = 2131951935;

    public static int DialogStyle = 2131951936;

    public static int LoadingDialogStyle = 2131951945;

    public static int TransparentDialog = 2131952419;

    public static int centerAlphaZoom = 2131952806;
  }
}
