package com.calsalix.lib_restart;

public final class R {

  private R() {}

  public static final class color {

    public static final int restart_button_bg_color = 2131034945;

    public static final int restart_button_stroke_color = 2131034946;

    public static final int restart_white_color = 2131034947;

    public static final int summary_grade0_color = 2131034958;

    public static final int summary_grade1_color = 2131034959;

    public static final int summary_grade2_color = 2131034960;

    public static final int summary_grade3_color = 2131034961;

    private color() {}
  }

  public static final class drawable {

    public static final int icon_achievement = 2131165344;

    public static final int icon_setting = 2131165345;

    public static final int selector_property_add = 2131165853;

    public static final int selector_property_minus = 2131165854;

    public static final int shape_achievement_grade0 = 2131165855;

    public static final int shape_achievement_grade1 = 2131165856;

    public static final int shape_achievement_grade2 = 2131165857;

    public static final int shape_achievement_grade3 = 2131165858;

    public static final int shape_achievement_mask = 2131165859;

    public static final int shape_button_bg = 2131165871;

    public static final int shape_button_bg_red = 2131165872;

    public static final int shape_finish_bottom = 2131165878;

    public static final int shape_finish_item_bg = 2131165879;

    public static final int shape_finish_top = 2131165880;

    public static final int shape_property_text_bg = 2131165905;

    public static final int shape_random_set = 2131165909;

    public static final int shape_start_new_life = 2131165918;

    public static final int shape_talent_item_grade1 = 2131165920;

    public static final int shape_talent_item_grade2 = 2131165921;

    public static final int shape_talent_item_grade3 = 2131165922;

    public static final int shape_talent_item_normal = 2131165923;

    public static final int shape_talent_item_selected = 2131165924;

    private drawable() {}
  }

  public static final class mipmap {

    public static final int icon_add_disable = 2131558503;

    public static final int icon_add_normal = 2131558504;

    public static final int icon_minus_disable = 2131558593;

    public static final int icon_minus_normal = 2131558594;

    public static final int icon_retry = 2131558606;

    public static final int icon_selected = 2131558610;

    public static final int restart_window_bg = 2131558691;

    private mipmap() {}
  }

  public static final class dimen {

    public static final int achievement_item_margin_end = 2131099729;

    public static final int achievement_item_margin_start = 2131099730;

    public static final int restart_content_margin = 2131100463;

    public static final int restart_main_text_size = 2131100464;

    public static final int restart_sub_text_size = 2131100465;

    public static final int talent_margin_start_end = 2131100472;

    public static final int title_margin_top = 2131100487;

    public static final int title_text_size = 2131100488;

    private dimen() {}
  }

  public static final class layout {

    public static final int fragment_achievement = 2131427408;

    public static final int fragment_draw_card = 2131427411;

    public static final int fragment_end = 2131427412;

    public static final int fragment_restart_main = 2131427430;

    public static final int fragment_set_property = 2131427432;

    public static final int fragment_summary = 2131427435;

    public static final int fragment_talent_draw = 2131427436;

    public static final int layout_achievement_item = 2131427616;

    public static final int layout_choose_talent_item = 2131427623;

    public static final int layout_end_middle_item = 2131427625;

    public static final int layout_end_top_item = 2131427626;

    public static final int layout_restart_public_activity = 2131427661;

    public static final int layout_set_property_item = 2131427665;

    public static final int layout_summary_item = 2131427667;

    private layout() {}
  }

  public static final class id {

    public static final int cl1 = 2131230963;

    public static final int cl2 = 2131230964;

    public static final int cl3 = 2131230965;

    public static final int cl4 = 2131230966;

    public static final int cl_end_bottom = 2131230980;

    public static final int cl_end_top = 2131230981;

    public static final int cl_restart_now = 2131230997;

    public static final int cl_right = 2131230998;

    public static final int cl_talent1 = 2131231005;

    public static final int cl_talent2 = 2131231006;

    public static final int cl_talent3 = 2131231007;

    public static final int cl_total = 2131231013;

    public static final int fl_root = 2131231152;

    public static final int iv_achievement = 2131231252;

    public static final int iv_property_add = 2131231316;

    public static final int iv_property_minus = 2131231317;

    public static final int iv_retry = 2131231319;

    public static final int iv_setting = 2131231325;

    public static final int iv_talent1 = 2131231332;

    public static final int iv_talent2 = 2131231333;

    public static final int iv_talent3 = 2131231334;

    public static final int iv_talent_selected = 2131231335;

    public static final int layout_end1 = 2131231979;

    public static final int layout_end2 = 2131231980;

    public static final int layout_end3 = 2131231981;

    public static final int layout_end4 = 2131231982;

    public static final int layout_end5 = 2131231983;

    public static final int layout_property1 = 2131231985;

    public static final int layout_property2 = 2131231986;

    public static final int layout_property3 = 2131231987;

    public static final int layout_property4 = 2131231988;

    public static final int ll_property_set = 2131232018;

    public static final int ll_select = 2131232022;

    public static final int recycler_view = 2131232411;

    public static final int tv_achievement_title = 2131233154;

    public static final int tv_auto = 2131233176;

    public static final int tv_auto2x = 2131233177;

    public static final int tv_available_value = 2131233178;

    public static final int tv_bleed_ten = 2131233182;

    public static final int tv_choose_talent = 2131233188;

    public static final int tv_choose_talent_content = 2131233189;

    public static final int tv_content = 2131233197;

    public static final int tv_content1 = 2131233198;

    public static final int tv_content2 = 2131233199;

    public static final int tv_content3 = 2131233200;

    public static final int tv_content4 = 2131233201;

    public static final int tv_draw_card_title = 2131233226;

    public static final int tv_main_sub_title = 2131233258;

    public static final int tv_main_title = 2131233259;

    public static final int tv_property_desc = 2131233306;

    public static final int tv_property_value = 2131233307;

    public static final int tv_random = 2131233311;

    public static final int tv_rank_title = 2131233312;

    public static final int tv_retry = 2131233317;

    public static final int tv_start = 2131233341;

    public static final int tv_sudpary_title = 2131233349;

    public static final int tv_summary = 2131233350;

    public static final int tv_talent1 = 2131233353;

    public static final int tv_talent2 = 2131233354;

    public static final int tv_talent3 = 2131233355;

    public static final int tv_title = 2131233373;

    public static final int tv_title1 = 2131233374;

    public static final int tv_title2 = 2131233375;

    public static final int tv_title3 = 2131233376;

    public static final int tv_title4 = 2131233377;

    public static final int tv_total_title = 2131233380;

    public static final int tv_value = 2131233382;

    public static final int view_mask = 2131233438;

    private id() {}
  }
}
