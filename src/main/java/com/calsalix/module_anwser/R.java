package com.calsalix.module_anwser;

public final class R {
    private R() {
    }

    public static final class animator {
        public static final int fade_in = 2130837507;
        public static final int fade_out = 2130837508;

        private animator() {
        }
    }

    public static final class attr {
        public static final int formSubTitleAnswer = 2130903565;
        public static final int formTitleAnswer = 2130903567;
        public static final int hasAvatarAnswer = 2130903582;
        public static final int hasBottomLineAnswer = 2130903584;
        public static final int hasCheckBoxAnswer = 2130903586;
        public static final int hasRightArrowAnswer = 2130903588;

        private attr() {
        }
    }

    public static final class color {
        public static final int bottom_bg_color = 2131034152;
        public static final int daily_withdraw_dialog_not_complete_text_color = 2131034204;
        public static final int extra_bottom_bg_color = 2131034259;
        public static final int level_color = 2131034326;
        public static final int main_continue_correct_text_color = 2131034645;
        public static final int main_progress_view_fill_color = 2131034646;
        public static final int main_progress_view_sub_fill_color = 2131034647;
        public static final int mine_with_draw_title_text_color = 2131034804;
        public static final int open_red_dialog_bg = 2131034860;
        public static final int open_red_progress_view_fill_color = 2131034861;
        public static final int open_red_progress_view_sub_fill_color = 2131034862;
        public static final int progress_view_fill_color = 2131034915;
        public static final int progress_view_stroke_color = 2131034916;
        public static final int progress_view_sub_fill_color = 2131034917;
        public static final int public_black_color = 2131034919;
        public static final int public_button_selected_color = 2131034920;
        public static final int public_card_bg = 2131034921;
        public static final int public_correct_color = 2131034922;
        public static final int public_correct_text_color = 2131034923;
        public static final int public_dash_line_color = 2131034924;
        public static final int public_form_sub_title_text_color = 2131034925;
        public static final int public_form_title_text_color = 2131034926;
        public static final int public_line_color = 2131034927;
        public static final int public_main_text_color = 2131034928;
        public static final int public_price_color = 2131034929;
        public static final int public_primary_color = 2131034930;
        public static final int public_state_desc_text_color = 2131034931;
        public static final int public_sub_text_color = 2131034932;
        public static final int public_title_bar_bg_color = 2131034933;
        public static final int public_title_bar_text_color = 2131034934;
        public static final int public_title_text_color = 2131034935;
        public static final int public_transparent_color = 2131034936;
        public static final int public_white_color = 2131034938;
        public static final int public_whole_bg = 2131034939;
        public static final int selector_anwser_text_color = 2131034954;
        public static final int task_progress_view_complete_fill_color = 2131034969;
        public static final int task_progress_view_fill_color = 2131034970;
        public static final int task_progress_view_stroke_color = 2131034971;
        public static final int task_progress_view_sub_fill_color = 2131034972;

        private color() {
        }
    }

    public static final class dimen {
        public static final int bottom_bar_img_height = 2131099733;
        public static final int bottom_bar_img_width = 2131099734;
        public static final int bottom_bar_tv_height = 2131099735;
        public static final int bottom_bar_tv_width = 2131099736;
        public static final int dialog_correct_height = 2131099801;
        public static final int dialog_correct_inner_height = 2131099802;
        public static final int dialog_daily_withdraw_height = 2131099803;
        public static final int dialog_daily_withdraw_inner_height = 2131099804;
        public static final int dialog_daily_withdraw_top_height = 2131099805;
        public static final int dialog_daily_withdraw_top_width = 2131099806;
        public static final int dialog_daily_withdraw_width = 2131099807;
        public static final int dialog_login_height = 2131099808;
        public static final int dialog_login_width = 2131099809;
        public static final int dialog_lucky_item_padding = 2131099810;
        public static final int dialog_splash_height = 2131099811;
        public static final int home_best_access_arrow_size = 2131099824;
        public static final int home_notification_translation = 2131099825;
        public static final int home_title_bar_height = 2131099826;
        public static final int home_title_bar_scan_size = 2131099827;
        public static final int home_title_bar_search_size = 2131099828;
        public static final int home_top_bg_height = 2131099829;
        public static final int home_weather_card_margin_top = 2131099830;
        public static final int main_bottom_tab_height = 2131100170;
        public static final int main_open_red_height = 2131100171;
        public static final int main_open_red_item_height = 2131100172;
        public static final int main_open_red_margin_top = 2131100173;
        public static final int main_open_red_text_size = 2131100174;
        public static final int main_open_red_text_size_time = 2131100175;
        public static final int main_open_red_width = 2131100176;
        public static final int mine_with_draw_item_margin = 2131100228;
        public static final int progress_view_radius = 2131100440;
        public static final int progress_view_stroke_width = 2131100441;
        public static final int public_bg_corner = 2131100442;
        public static final int public_content_margin = 2131100443;
        public static final int public_dialog_button_height = 2131100444;
        public static final int public_dialog_button_margin_top = 2131100445;
        public static final int public_dialog_button_text_size = 2131100446;
        public static final int public_dialog_sub_title_margin = 2131100447;
        public static final int public_dialog_sub_title_text_size = 2131100448;
        public static final int public_dialog_title_margin_top = 2131100449;
        public static final int public_dialog_title_text_size = 2131100450;
        public static final int public_dialog_width = 2131100451;
        public static final int public_form_height_answer = 2131100453;
        public static final int public_form_margin_top = 2131100454;
        public static final int public_line_height = 2131100455;
        public static final int public_main_text_size = 2131100456;
        public static final int public_state_desc_text_size = 2131100457;
        public static final int public_sub_text_size = 2131100458;
        public static final int public_tab_layout_height = 2131100459;
        public static final int public_title_bar_back_size = 2131100460;
        public static final int public_title_bar_right_text_size = 2131100461;
        public static final int public_title_bar_text_size = 2131100462;
        public static final int task_item_margin_top = 2131100473;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int selector_anwser_bg = 2131165849;
        public static final int selector_cb_dan_mu = 2131165850;
        public static final int selector_cb_login_style = 2131165851;
        public static final int selector_mine_money_item_bg = 2131165852;
        public static final int shape_extra_bottom_bg = 2131165875;
        public static final int shape_extra_detail_switch_bg = 2131165876;
        public static final int shape_extra_home_bg = 2131165877;
        public static final int shape_has_with_draw = 2131165885;
        public static final int shape_main_anwser_item_bg = 2131165890;
        public static final int shape_main_bottom_bg = 2131165891;
        public static final int shape_main_card_bg = 2131165892;
        public static final int shape_main_dan_mu = 2131165893;
        public static final int shape_main_open_red_num = 2131165894;
        public static final int shape_main_title_level_bg = 2131165895;
        public static final int shape_main_title_red_bg = 2131165896;
        public static final int shape_main_title_withdraw_bg = 2131165897;
        public static final int shape_mine_item_bg = 2131165898;
        public static final int shape_mine_left_bg = 2131165899;
        public static final int shape_mine_money_item_bg = 2131165900;
        public static final int shape_mine_money_item_bg_seleted = 2131165901;
        public static final int shape_mine_right_bg = 2131165902;
        public static final int shape_mine_withdraw_now_bg = 2131165903;
        public static final int shape_notification_action = 2131165904;
        public static final int shape_public_form_dash_line = 2131165907;
        public static final int shape_public_notification_bg = 2131165908;
        public static final int shape_reward_toast = 2131165911;
        public static final int shape_reward_toast_normal = 2131165912;
        public static final int shape_state_retry_bg = 2131165919;
        public static final int shape_task_item_bg = 2131165925;
        public static final int shape_widthdraw_completed = 2131165931;
        public static final int shape_with_draw_success = 2131165932;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ad_template = 2131230813;
        public static final int ad_template1 = 2131230814;
        public static final int cb_dan_mu = 2131230935;
        public static final int cb_login = 2131230936;
        public static final int check_box = 2131230953;
        public static final int cl1 = 2131230963;
        public static final int cl2 = 2131230964;
        public static final int cl_approve = 2131230968;
        public static final int cl_avatar = 2131230969;
        public static final int cl_child1 = 2131230970;
        public static final int cl_child2 = 2131230971;
        public static final int cl_child3 = 2131230972;
        public static final int cl_child4 = 2131230973;
        public static final int cl_child5 = 2131230974;
        public static final int cl_child6 = 2131230975;
        public static final int cl_child7 = 2131230976;
        public static final int cl_child8 = 2131230977;
        public static final int cl_child9 = 2131230978;
        public static final int cl_content = 2131230979;
        public static final int cl_form_root = 2131230982;
        public static final int cl_home_parent = 2131230983;
        public static final int cl_main_card = 2131230984;
        public static final int cl_main_top = 2131230985;
        public static final int cl_mine_parent = 2131230991;
        public static final int cl_mine_title = 2131230992;
        public static final int cl_notification = 2131230993;
        public static final int cl_parent = 2131230994;
        public static final int cl_play_parent = 2131230995;
        public static final int cl_root = 2131230999;
        public static final int cl_setting_title = 2131231001;
        public static final int cl_status = 2131231004;
        public static final int cl_task1 = 2131231008;
        public static final int cl_task2 = 2131231009;
        public static final int cl_task_parent = 2131231010;
        public static final int cl_top = 2131231011;
        public static final int cl_top_view = 2131231012;
        public static final int cl_withdraw2 = 2131231014;
        public static final int cl_withdraw_change = 2131231015;
        public static final int cl_withdraw_title = 2131231016;
        public static final int et_content = 2131231107;
        public static final int fl_main = 2131231149;
        public static final int fl_root = 2131231152;
        public static final int group_level = 2131231174;
        public static final int guideline = 2131231177;
        public static final int home_lottie_view = 2131231186;
        public static final int icon = 2131231191;
        public static final int icon_net_error = 2131231193;
        public static final int iv1 = 2131231238;
        public static final int iv2 = 2131231239;
        public static final int iv_answer_more = 2131231254;
        public static final int iv_avatar = 2131231256;
        public static final int iv_avatar_bg1 = 2131231257;
        public static final int iv_avatar_bg2 = 2131231258;
        public static final int iv_back = 2131231259;
        public static final int iv_can_withdraw = 2131231260;
        public static final int iv_close = 2131231264;
        public static final int iv_common_change = 2131231269;
        public static final int iv_daily_withdraw_top = 2131231271;
        public static final int iv_failure_bg = 2131231276;
        public static final int iv_form_arrow = 2131231277;
        public static final int iv_form_avatar = 2131231278;
        public static final int iv_home_normal = 2131231280;
        public static final int iv_home_selected = 2131231281;
        public static final int iv_icon = 2131231282;
        public static final int iv_launcher = 2131231283;
        public static final int iv_main_daily_withdraw = 2131231295;
        public static final int iv_main_open_red = 2131231296;
        public static final int iv_main_red = 2131231297;
        public static final int iv_main_red_tips = 2131231298;
        public static final int iv_marquee1 = 2131231299;
        public static final int iv_marquee2 = 2131231300;
        public static final int iv_mine_normal = 2131231302;
        public static final int iv_mine_selected = 2131231303;
        public static final int iv_mine_setting = 2131231304;
        public static final int iv_next = 2131231305;
        public static final int iv_open = 2131231306;
        public static final int iv_open_red_close = 2131231307;
        public static final int iv_open_red_item = 2131231308;
        public static final int iv_open_red_top = 2131231309;
        public static final int iv_play_normal = 2131231312;
        public static final int iv_play_selected = 2131231313;
        public static final int iv_right_content = 2131231321;
        public static final int iv_setting_back = 2131231326;
        public static final int iv_start = 2131231328;
        public static final int iv_state_icon = 2131231329;
        public static final int iv_success_red = 2131231331;
        public static final int iv_task_answer = 2131231336;
        public static final int iv_task_common = 2131231337;
        public static final int iv_task_divide_money = 2131231338;
        public static final int iv_task_normal = 2131231339;
        public static final int iv_task_selected = 2131231340;
        public static final int iv_tips = 2131231341;
        public static final int iv_title = 2131231342;
        public static final int iv_top = 2131231343;
        public static final int iv_we_chat = 2131231345;
        public static final int iv_withdraw_back = 2131231347;
        public static final int iv_withdraw_record = 2131231348;
        public static final int last_click_time = 2131231976;
        public static final int ll_about_us = 2131232006;
        public static final int ll_failure_play_video = 2131232012;
        public static final int ll_marquee1 = 2131232013;
        public static final int ll_marquee2 = 2131232014;
        public static final int ll_open_red_play_video = 2131232015;
        public static final int ll_question_num = 2131232019;
        public static final int ll_question_right_num = 2131232020;
        public static final int ll_success_play_video = 2131232025;
        public static final int lottie_view = 2131232033;
        public static final int lottie_view1 = 2131232034;
        public static final int lottie_view_red = 2131232035;
        public static final int lucky_view = 2131232036;
        public static final int main_progress_view = 2131232037;
        public static final int notification_parent = 2131232315;
        public static final int notification_view = 2131232317;
        public static final int open_red_progress_view = 2131232322;
        public static final int pb_loading = 2131232342;
        public static final int pf_about_us = 2131232351;
        public static final int pf_avatar = 2131232352;
        public static final int pf_cancel_account = 2131232353;
        public static final int pf_feedback = 2131232354;
        public static final int pf_help = 2131232355;
        public static final int pf_nick_name = 2131232356;
        public static final int pf_privacy = 2131232358;
        public static final int pf_recommend = 2131232360;
        public static final int pf_user_agreement = 2131232362;
        public static final int pf_user_id = 2131232363;
        public static final int pv_common = 2131232390;
        public static final int pv_divide_money = 2131232391;
        public static final int pv_mine_change = 2131232392;
        public static final int pv_mine_withdraw = 2131232393;
        public static final int pv_mine_withdraw_now = 2131232394;
        public static final int pv_next_level = 2131232395;
        public static final int recycler_view = 2131232411;
        public static final int rv_task = 2131232437;
        public static final int stateStubView = 2131232551;
        public static final int statusView = 2131232557;
        public static final int top_marquee_view = 2131232631;
        public static final int tv1 = 2131233122;
        public static final int tv2 = 2131233123;
        public static final int tv_action = 2131233155;
        public static final int tv_agreement = 2131233158;
        public static final int tv_answer1 = 2131233159;
        public static final int tv_answer2 = 2131233160;
        public static final int tv_answer3 = 2131233161;
        public static final int tv_answer_title = 2131233162;
        public static final int tv_app_name = 2131233165;
        public static final int tv_approve_market = 2131233173;
        public static final int tv_approve_status = 2131233174;
        public static final int tv_approve_upload = 2131233175;
        public static final int tv_bottom_tips = 2131233183;
        public static final int tv_common_num = 2131233192;
        public static final int tv_common_progress = 2131233193;
        public static final int tv_common_title = 2131233194;
        public static final int tv_common_withdraw = 2131233195;
        public static final int tv_content = 2131233197;
        public static final int tv_continue_count = 2131233202;
        public static final int tv_correct1 = 2131233203;
        public static final int tv_correct2 = 2131233204;
        public static final int tv_correct3 = 2131233205;
        public static final int tv_correct4 = 2131233206;
        public static final int tv_correct_continue = 2131233207;
        public static final int tv_count_down = 2131233208;
        public static final int tv_count_down1 = 2131233209;
        public static final int tv_count_down2 = 2131233210;
        public static final int tv_daily_withdraw_task1 = 2131233211;
        public static final int tv_daily_withdraw_task2 = 2131233212;
        public static final int tv_daily_withdraw_title = 2131233213;
        public static final int tv_desc = 2131233216;
        public static final int tv_dialog_login = 2131233217;
        public static final int tv_divide_money_num = 2131233220;
        public static final int tv_divide_money_progress = 2131233221;
        public static final int tv_divide_money_sub_title = 2131233222;
        public static final int tv_divide_money_title = 2131233223;
        public static final int tv_divide_money_withdraw = 2131233224;
        public static final int tv_error = 2131233230;
        public static final int tv_failure_next = 2131233231;
        public static final int tv_form_sub_title = 2131233233;
        public static final int tv_form_title = 2131233234;
        public static final int tv_home_normal = 2131233238;
        public static final int tv_home_selected = 2131233239;
        public static final int tv_home_title = 2131233240;
        public static final int tv_level = 2131233246;
        public static final int tv_level_des = 2131233247;
        public static final int tv_level_progress = 2131233248;
        public static final int tv_login_agreement = 2131233252;
        public static final int tv_login_with_ad = 2131233253;
        public static final int tv_main_bottom_tips = 2131233255;
        public static final int tv_main_daily_withdraw = 2131233256;
        public static final int tv_main_red_tips = 2131233257;
        public static final int tv_main_title_withdraw = 2131233260;
        public static final int tv_marquee1 = 2131233261;
        public static final int tv_marquee2 = 2131233262;
        public static final int tv_mine_level = 2131233269;
        public static final int tv_mine_money = 2131233270;
        public static final int tv_mine_normal = 2131233271;
        public static final int tv_mine_selected = 2131233272;
        public static final int tv_mine_user_account = 2131233273;
        public static final int tv_mine_user_id = 2131233274;
        public static final int tv_money = 2131233275;
        public static final int tv_money1 = 2131233276;
        public static final int tv_money_add = 2131233277;
        public static final int tv_next = 2131233283;
        public static final int tv_next1 = 2131233284;
        public static final int tv_next_level_sub_title = 2131233285;
        public static final int tv_next_level_title = 2131233286;
        public static final int tv_next_level_withdraw = 2131233287;
        public static final int tv_no = 2131233288;
        public static final int tv_normal_withdraw_title = 2131233290;
        public static final int tv_open_count = 2131233291;
        public static final int tv_open_red_item = 2131233292;
        public static final int tv_open_red_money = 2131233293;
        public static final int tv_open_red_next = 2131233294;
        public static final int tv_play_normal = 2131233298;
        public static final int tv_play_selected = 2131233299;
        public static final int tv_progress = 2131233304;
        public static final int tv_progress1 = 2131233305;
        public static final int tv_question = 2131233308;
        public static final int tv_question_num = 2131233309;
        public static final int tv_question_right_num = 2131233310;
        public static final int tv_record_money = 2131233313;
        public static final int tv_record_time = 2131233314;
        public static final int tv_record_title = 2131233315;
        public static final int tv_reward_tips = 2131233318;
        public static final int tv_reward_title = 2131233319;
        public static final int tv_right_content = 2131233321;
        public static final int tv_setting_login_out = 2131233332;
        public static final int tv_state_desc = 2131233342;
        public static final int tv_state_retry = 2131233343;
        public static final int tv_status = 2131233344;
        public static final int tv_submit = 2131233346;
        public static final int tv_success_correct = 2131233347;
        public static final int tv_success_next = 2131233348;
        public static final int tv_tag = 2131233352;
        public static final int tv_task1_complete = 2131233356;
        public static final int tv_task1_progress = 2131233357;
        public static final int tv_task2_complete = 2131233358;
        public static final int tv_task2_progress = 2131233359;
        public static final int tv_task_count = 2131233361;
        public static final int tv_task_normal = 2131233362;
        public static final int tv_task_selected = 2131233363;
        public static final int tv_text1 = 2131233365;
        public static final int tv_text2 = 2131233366;
        public static final int tv_text3 = 2131233367;
        public static final int tv_text4 = 2131233368;
        public static final int tv_time = 2131233369;
        public static final int tv_tips = 2131233371;
        public static final int tv_tips2 = 2131233372;
        public static final int tv_title = 2131233373;
        public static final int tv_version = 2131233383;
        public static final int tv_withdraw = 2131233393;
        public static final int tv_withdraw2 = 2131233394;
        public static final int tv_withdraw_change = 2131233395;
        public static final int tv_withdraw_count = 2131233396;
        public static final int tv_withdraw_now = 2131233397;
        public static final int tv_withdraw_now_normal = 2131233398;
        public static final int tv_withdraw_record = 2131233399;
        public static final int tv_withdraw_tips = 2131233400;
        public static final int tv_withdraw_title = 2131233401;
        public static final int tv_yes = 2131233402;
        public static final int tv_we_chat = 2131233386;
        public static final int view_bottom_bg = 2131233430;
        public static final int view_form_bottom_line = 2131233434;
        public static final int view_left = 2131233436;
        public static final int view_line = 2131233437;
        public static final int view_red_bg = 2131233443;
        public static final int view_right = 2131233444;
        public static final int view_start = 2131233446;
        public static final int view_test = 2131233451;
        public static final int view_test1 = 2131233452;
        public static final int view_top_margin = 2131233453;
        public static final int view_touch = 2131233454;
        public static final int with_draw_recycler_view = 2131233467;

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_about_us_anwser = 2131427407;
        public static final int fragment_extra = 2131427413;
        public static final int fragment_extra_home = 2131427414;
        public static final int fragment_extra_home_detail = 2131427415;
        public static final int fragment_extra_middle = 2131427416;
        public static final int fragment_extra_middle_detail = 2131427417;
        public static final int fragment_feedback = 2131427418;
        public static final int fragment_home_anwser = 2131427420;
        public static final int fragment_main_anwser = 2131427423;
        public static final int fragment_mine_anwser = 2131427427;
        public static final int fragment_setting_anwser = 2131427434;
        public static final int fragment_task = 2131427437;
        public static final int fragment_test = 2131427438;
        public static final int fragment_withdraw_record = 2131427441;
        public static final int layout_answer_success_toast = 2131427617;
        public static final int layout_double_reward_toast = 2131427624;
        public static final int layout_extra_home_item = 2131427627;
        public static final int layout_extra_middle_item = 2131427628;
        public static final int layout_item_notification = 2131427631;
        public static final int layout_main_open_red_item = 2131427632;
        public static final int layout_main_open_red_popup_window = 2131427633;
        public static final int layout_main_top_marquee = 2131427634;
        public static final int layout_public_activity = 2131427635;
        public static final int layout_public_dialog_answer_failure = 2131427640;
        public static final int layout_public_dialog_answer_failure_no_ad = 2131427641;
        public static final int layout_public_dialog_answer_success = 2131427642;
        public static final int layout_public_dialog_answer_success_no_ad = 2131427643;
        public static final int layout_public_dialog_common = 2131427644;
        public static final int layout_public_dialog_correct = 2131427645;
        public static final int layout_public_dialog_daily_lucky_draw = 2131427646;
        public static final int layout_public_dialog_daily_withdraw = 2131427647;
        public static final int layout_public_dialog_first_pay = 2131427648;
        public static final int layout_public_dialog_first_question = 2131427649;
        public static final int layout_public_dialog_first_show_tips = 2131427650;
        public static final int layout_public_dialog_login = 2131427651;
        public static final int layout_public_dialog_open_red = 2131427652;
        public static final int layout_public_dialog_splash = 2131427653;
        public static final int layout_public_form_answer = 2131427655;
        public static final int layout_public_lucky_view = 2131427656;
        public static final int layout_public_notification_view = 2131427657;
        public static final int layout_public_state_layout = 2131427658;
        public static final int layout_public_title_bar = 2131427659;
        public static final int layout_reward_loading_toast = 2131427662;
        public static final int layout_reward_toast = 2131427663;
        public static final int layout_reward_toast_new = 2131427664;
        public static final int layout_task_common_item = 2131427668;
        public static final int layout_task_divide_money_item = 2131427669;
        public static final int layout_task_footer_item = 2131427670;
        public static final int layout_task_next_level_item = 2131427671;
        public static final int layout_task_stream = 2131427672;
        public static final int layout_with_draw_item = 2131427674;
        public static final int layout_withdraw_record_item = 2131427675;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int bg_big_winner_option_right = 2131558400;
        public static final int bg_big_winner_option_wrong = 2131558401;
        public static final int dday_main_ic_tab1_img_focus = 2131558407;
        public static final int dday_main_ic_tab1_img_unfocus = 2131558408;
        public static final int dday_main_ic_tab1_text_img_focus = 2131558409;
        public static final int dday_main_ic_tab1_text_img_unfocus = 2131558410;
        public static final int dday_main_ic_tab2_img_focus = 2131558411;
        public static final int dday_main_ic_tab2_img_unfocus = 2131558412;
        public static final int dday_main_ic_tab2_text_img_focus = 2131558413;
        public static final int dday_main_ic_tab2_text_img_unfocus = 2131558414;
        public static final int dday_main_ic_tab3_img_focus = 2131558415;
        public static final int dday_main_ic_tab3_img_unfocus = 2131558416;
        public static final int dday_main_ic_tab3_text_img_focus = 2131558417;
        public static final int dday_main_ic_tab3_text_img_unfocus = 2131558418;
        public static final int dday_main_ic_tab4_img_focus = 2131558419;
        public static final int dday_main_ic_tab4_text_img_focus = 2131558420;
        public static final int dday_main_ic_tab4_text_img_unfocus = 2131558421;
        public static final int ddrl_pkg_img_new_user_content = 2131558422;
        public static final int ddrl_pkg_img_new_user_content_confirm = 2131558423;
        public static final int ddrl_pkg_img_new_user_cover = 2131558424;
        public static final int ddrl_pkg_img_new_user_open = 2131558425;
        public static final int dialog_img_enter_btn = 2131558426;
        public static final int go_answer_btn = 2131558428;
        public static final int icon_about_us = 2131558494;
        public static final int icon_arrow_back = 2131558505;
        public static final int icon_avatar_bg1 = 2131558506;
        public static final int icon_avatar_bg2 = 2131558507;
        public static final int icon_daily_withdraw_close = 2131558522;
        public static final int icon_daily_withdraw_top = 2131558523;
        public static final int icon_dan_mu = 2131558524;
        public static final int icon_dialog_bg = 2131558534;
        public static final int icon_dialog_correct_continue = 2131558535;
        public static final int icon_dialog_correct_top = 2131558536;
        public static final int icon_dialog_first_show_tips = 2131558539;
        public static final int icon_dialog_open_red = 2131558540;
        public static final int icon_dialog_open_red_close = 2131558541;
        public static final int icon_double_reward = 2131558547;
        public static final int icon_extra_bg = 2131558548;
        public static final int icon_extra_detail_left = 2131558549;
        public static final int icon_extra_detail_right = 2131558550;
        public static final int icon_extra_home = 2131558551;
        public static final int icon_extra_home_detail_back = 2131558552;
        public static final int icon_extra_home_detail_text_bg = 2131558553;
        public static final int icon_extra_home_select = 2131558554;
        public static final int icon_extra_middle = 2131558555;
        public static final int icon_extra_middle_select = 2131558556;
        public static final int icon_extra_mine = 2131558557;
        public static final int icon_extra_mine_select = 2131558558;
        public static final int icon_failure_bg = 2131558559;
        public static final int icon_first_pay_dialog_bg = 2131558560;
        public static final int icon_first_pay_dialog_money = 2131558561;
        public static final int icon_get_reward = 2131558562;
        public static final int icon_home_bottom_normal = 2131558563;
        public static final int icon_home_bottom_selected = 2131558564;
        public static final int icon_home_dan_normal = 2131558565;
        public static final int icon_home_dan_selected = 2131558566;
        public static final int icon_home_quick_arrow = 2131558568;
        public static final int icon_home_title = 2131558569;
        public static final int icon_launcher = 2131558570;
        public static final int icon_level_bg = 2131558571;
        public static final int icon_level_rect = 2131558572;
        public static final int icon_main_answer_bg = 2131558574;
        public static final int icon_main_anwser_more = 2131558575;
        public static final int icon_main_bg = 2131558576;
        public static final int icon_main_daily_withdraw = 2131558577;
        public static final int icon_main_title_can_withdraw = 2131558578;
        public static final int icon_main_title_open_red = 2131558579;
        public static final int icon_main_title_red_bg = 2131558580;
        public static final int icon_main_withdraw_bg = 2131558581;
        public static final int icon_mine_bottom_normal = 2131558585;
        public static final int icon_mine_bottom_selected = 2131558586;
        public static final int icon_mine_has_withdraw = 2131558587;
        public static final int icon_mine_setting = 2131558588;
        public static final int icon_mine_title = 2131558589;
        public static final int icon_mine_title_name = 2131558590;
        public static final int icon_mine_withdraw_arrow = 2131558591;
        public static final int icon_mine_withdraw_norma = 2131558592;
        public static final int icon_net_error = 2131558595;
        public static final int icon_new_person = 2131558596;
        public static final int icon_no_ad_fail = 2131558597;
        public static final int icon_no_ad_fail_bt = 2131558598;
        public static final int icon_no_ad_success = 2131558599;
        public static final int icon_no_ad_success_bt = 2131558600;
        public static final int icon_no_data = 2131558601;
        public static final int icon_open_red = 2131558602;
        public static final int icon_open_red_bg = 2131558603;
        public static final int icon_public_back = 2131558604;
        public static final int icon_record_tips = 2131558605;
        public static final int icon_reward_red = 2131558607;
        public static final int icon_setting_title = 2131558615;
        public static final int icon_splash_title = 2131558627;
        public static final int icon_success_play_video = 2131558640;
        public static final int icon_success_red = 2131558641;
        public static final int icon_success_reward_text = 2131558642;
        public static final int icon_success_video = 2131558643;
        public static final int icon_task_answer = 2131558644;
        public static final int icon_task_bottom = 2131558645;
        public static final int icon_task_bottom_normal = 2131558646;
        public static final int icon_task_bottom_selected = 2131558647;
        public static final int icon_task_not_complete = 2131558648;
        public static final int icon_task_title = 2131558649;
        public static final int icon_task_withdraw_change = 2131558650;
        public static final int icon_we_chat = 2131558652;
        public static final int icon_widthdraw_completed = 2131558653;
        public static final int icon_widthdraw_not_complete = 2131558654;
        public static final int icon_window_bg = 2131558655;
        public static final int icon_withdraw_dialog_bg = 2131558656;
        public static final int icon_withdraw_record_title = 2131558657;
        public static final int login_check_normal = 2131558679;
        public static final int login_check_select = 2131558680;
        public static final int lottery_bg = 2131558681;
        public static final int luck_bg = 2131558682;
        public static final int luck_withdraw = 2131558683;
        public static final int lucky_draw = 2131558684;
        public static final int lucky_no_draw = 2131558685;
        public static final int lucky_select = 2131558686;
        public static final int paird_end_bg = 2131558687;
        public static final int paird_interrupt_bg = 2131558688;
        public static final int person_title_bg = 2131558689;
        public static final int progress_bg = 2131558690;
        public static final int shape_anwser_bg1 = 2131558692;
        public static final int shape_anwser_bg2 = 2131558693;
        public static final int shape_main_title_withdraw_bg = 2131558694;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int boom_bg = 2131689472;
        public static final int coin = 2131689473;
        public static final int error = 2131689474;
        public static final int home_bg = 2131689475;
        public static final int right = 2131689478;

        private raw() {
        }
    }

    public static final class string {
        public static final int about_us_desc = 2131755035;
        public static final int app_name = 2131755038;
        public static final int mine_bottom_tips = 2131755222;
        public static final int mine_bottom_tips1 = 2131755223;
        public static final int mine_bottom_tips2 = 2131755224;
        public static final int mine_bottom_tips3 = 2131755225;
        public static final int qq_number = 2131755341;
        public static final int splash_dialog_content = 2131755359;

        private string() {
        }
    }

    public static final class style {
        public static final int FullScreenDialogStyle = 2131820829;
        public static final int MineMoneyItem = 2131820850;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] PublicFormAnswer = new int[]{R.attr.formSubTitleAnswer, R.attr.formTitleAnswer, R.attr.hasAvatarAnswer, R.attr.hasBottomLineAnswer, R.attr.hasCheckBoxAnswer, R.attr.hasRightArrowAnswer};
        public static final int PublicFormAnswer_formSubTitleAnswer = 0;
        public static final int PublicFormAnswer_formTitleAnswer = 1;
        public static final int PublicFormAnswer_hasAvatarAnswer = 2;
        public static final int PublicFormAnswer_hasBottomLineAnswer = 3;
        public static final int PublicFormAnswer_hasCheckBoxAnswer = 4;
        public static final int PublicFormAnswer_hasRightArrowAnswer = 5;

        private styleable() {
        }
    }
}
