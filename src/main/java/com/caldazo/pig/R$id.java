/*
 * Maps names to the integer ids Android uses for views, as public static final int constants that
 * code passes to calls such as View.findViewById or compares with View.getId. Every value here has
 * 0x7f as its top byte and 0x08 as its next byte, leaving the low 16 bits as the entry index, so
 * each constant lies between 0x7f080000 and 0x7f08ffff. The class holds no state and does no work,
 * and callers only ever read its fields statically. Because the fields are compile-time constants,
 * Java copies their values into each class that reads them, so a changed number takes effect there
 * only after that class is rebuilt.
 */
package com.caldazo.pig;

/**
 * Final with only a private constructor, so it can be neither subclassed nor instantiated from
 * outside, and every access has the form R$id.name. The dollar sign is part of the identifier as
 * written, so Java source names this class R$id.
 */
public final class R$id {
  /**
   * 0x7f080027 splits into top byte 0x7f, type byte 0x08 and entry 0x0027, which is 39 in decimal.
   * It is written before accessibility_action_clickable_span at 0x0006 and the 32 custom actions
   * at 0x0007 to 0x0026, so a field's place in the file says nothing about numeric order, and code
   * must not infer one id from its neighbour's position here.
   */
  public static final int account = 0x7f080027;

  /**
   * Entry 0x0006 is the smallest value in the class, and the accessibility custom action constants
   * continue directly from it at 0x0007.
   */
  public static final int accessibility_action_clickable_span = 0x7f080006;

  /**
   * The numeric suffixes run in text order, not numeric order: _0, _1, _10 through _19, _2, _20
   * through _29, _3, _30, _31, then _4 through _9. So accessibility_custom_action_0 + n equals
   * accessibility_custom_action_n only for n of 0 and 1. For n = 2 the sum is 0x7f080009, which is
   * _10. Code that needs the n-th action id should read it from an explicit array of these
   * constants rather than by addition.
   */
  public static final int accessibility_custom_action_0 = 0x7f080007;

  public static final int accessibility_custom_action_1 = 0x7f080008;

  public static final int accessibility_custom_action_10 = 0x7f080009;

  public static final int accessibility_custom_action_11 = 0x7f08000a;

  public static final int accessibility_custom_action_12 = 0x7f08000b;

  public static final int accessibility_custom_action_13 = 0x7f08000c;

  public static final int accessibility_custom_action_14 = 0x7f08000d;

  public static final int accessibility_custom_action_15 = 0x7f08000e;

  public static final int accessibility_custom_action_16 = 0x7f08000f;

  public static final int accessibility_custom_action_17 = 0x7f080010;

  public static final int accessibility_custom_action_18 = 0x7f080011;

  public static final int accessibility_custom_action_19 = 0x7f080012;

  /**
   * Entry 0x0013, or 19, is twelve above _0 at 0x0007, because the ten constants _10 through _19
   * sort between _1 and _2.
   */
  public static final int accessibility_custom_action_2 = 0x7f080013;

  public static final int accessibility_custom_action_20 = 0x7f080014;

  public static final int accessibility_custom_action_21 = 0x7f080015;

  public static final int accessibility_custom_action_22 = 0x7f080016;

  public static final int accessibility_custom_action_23 = 0x7f080017;

  public static final int accessibility_custom_action_24 = 0x7f080018;

  public static final int accessibility_custom_action_25 = 0x7f080019;

  public static final int accessibility_custom_action_26 = 0x7f08001a;

  public static final int accessibility_custom_action_27 = 0x7f08001b;

  public static final int accessibility_custom_action_28 = 0x7f08001c;

  public static final int accessibility_custom_action_29 = 0x7f08001d;

  public static final int accessibility_custom_action_3 = 0x7f08001e;

  public static final int accessibility_custom_action_30 = 0x7f08001f;

  public static final int accessibility_custom_action_31 = 0x7f080020;

  public static final int accessibility_custom_action_4 = 0x7f080021;

  public static final int accessibility_custom_action_5 = 0x7f080022;

  public static final int accessibility_custom_action_6 = 0x7f080023;

  public static final int accessibility_custom_action_7 = 0x7f080024;

  public static final int accessibility_custom_action_8 = 0x7f080025;

  /**
   * Entry 0x0026 closes the run. With _0 at 0x0007 the run holds 0x26 − 0x07 + 1 = 32 constants,
   * matching suffixes 0 through 31, and the next entry, 0x0027, is account.
   */
  public static final int accessibility_custom_action_9 = 0x7f080026;

  /**
   * action at 0x0028 and action0 at 0x0029 are two separate ids, and the trailing digit does not
   * make action0 an index into a series.
   */
  public static final int action = 0x7f080028;

  public static final int action0 = 0x7f080029;

  public static final int action_bar = 0x7f08002a;

  public static final int action_bar_activity_content = 0x7f08002b;

  public static final int action_bar_container = 0x7f08002c;

  public static final int action_bar_root = 0x7f08002d;

  public static final int action_bar_spinner = 0x7f08002e;

  public static final int action_bar_subtitle = 0x7f08002f;

  public static final int action_bar_title = 0x7f080030;

  public static final int action_container = 0x7f080032;

  public static final int action_context_bar = 0x7f080033;

  public static final int action_divider = 0x7f080034;

  public static final int action_image = 0x7f080035;

  public static final int action_menu_divider = 0x7f080036;

  public static final int action_menu_presenter = 0x7f080037;

  public static final int action_mode_bar = 0x7f080038;

  public static final int action_mode_bar_stub = 0x7f080039;

  public static final int action_mode_close_button = 0x7f08003a;

  public static final int action_text = 0x7f08003b;

  public static final int actions = 0x7f08003c;

  public static final int activity_chooser_view_content = 0x7f08003d;

  public static final int add = 0x7f08003f;

  public static final int adjust_height = 0x7f080040;

  public static final int adjust_width = 0x7f080041;

  /**
   * alertTitle at 0x0042 and alert_title at 0x0047 are different integers, as are title,
   * top_level_title and the other title ids. findViewById with one will not return a view declared
   * under another, however close the names.
   */
  public static final int alertTitle = 0x7f080042;

  public static final int alert_button_negative = 0x7f080043;

  public static final int alert_button_never = 0x7f080044;

  public static final int alert_button_positive = 0x7f080045;

  public static final int alert_content = 0x7f080046;

  public static final int alert_title = 0x7f080047;

  public static final int all = 0x7f080048;

  public static final int all_content = 0x7f080049;

  public static final int all_go = 0x7f08004a;

  public static final int all_title = 0x7f08004b;

  public static final int amount = 0x7f08004d;

  public static final int asset_background = 0x7f08004e;

  public static final int asset_from_container = 0x7f08004f;

  public static final int asset_from_icon = 0x7f080050;

  public static final int asset_from_icon_container = 0x7f080051;

  public static final int asset_from_name = 0x7f080052;

  public static final int asset_name = 0x7f080053;

  public static final int asset_to_container = 0x7f080054;

  public static final int asset_to_icon = 0x7f080055;

  public static final int asset_to_icon_container = 0x7f080056;

  public static final int asset_to_name = 0x7f080057;

  public static final int assets_add = 0x7f080058;

  public static final int assets_check = 0x7f080059;

  public static final int assets_container = 0x7f08005a;

  public static final int assets_from = 0x7f08005b;

  public static final int assets_icon = 0x7f08005c;

  public static final int assets_icon_container = 0x7f08005d;

  public static final int assets_item_container = 0x7f08005e;

  public static final int assets_money = 0x7f08005f;

  public static final int assets_name = 0x7f080060;

  public static final int assets_outer = 0x7f080061;

  public static final int assets_remark = 0x7f080062;

  public static final int assets_summary_background = 0x7f080063;

  public static final int assets_to = 0x7f080064;

  public static final int assets_transfer = 0x7f080065;

  public static final int assets_type_container = 0x7f080066;

  public static final int assets_value = 0x7f080067;

  public static final int async = 0x7f080068;

  public static final int auto = 0x7f080069;

  public static final int avatar = 0x7f08006a;

  public static final int avatar_container = 0x7f08006b;

  public static final int axis_container = 0x7f08006c;

  public static final int background = 0x7f08006d;

  public static final int balance = 0x7f08006e;

  public static final int balance_icon = 0x7f08006f;

  public static final int balance_icon_container = 0x7f080070;

  public static final int balance_value = 0x7f080071;

  /**
   * Each banner name has a companion _mask constant one entry higher, for example banner_assets at
   * 0x0072 and banner_assets_mask at 0x0073. The two are separate ids and can label two separate
   * views in one layout.
   */
  public static final int banner_assets = 0x7f080072;

  public static final int banner_assets_mask = 0x7f080073;

  public static final int banner_record = 0x7f080074;

  public static final int banner_record_mask = 0x7f080075;

  public static final int banner_setting = 0x7f080076;

  public static final int banner_setting_mask = 0x7f080077;

  public static final int banner_statistic = 0x7f080078;

  public static final int banner_statistic_mask = 0x7f080079;

  public static final int begin_container = 0x7f08007a;

  public static final int begin_time = 0x7f08007b;

  public static final int blocking = 0x7f08007d;

  public static final int bookmark_icon = 0x7f08007e;

  public static final int bottom = 0x7f08007f;

  public static final int bottom_container = 0x7f080080;

  public static final int bottom_dialog_background = 0x7f080081;

  public static final int bottom_dialog_content = 0x7f080082;

  public static final int bottom_tab = 0x7f080083;

  public static final int bottom_tab_container = 0x7f080084;

  public static final int budget_container = 0x7f08008a;

  public static final int budget_container_mask = 0x7f08008b;

  public static final int budget_daily = 0x7f08008c;

  public static final int budget_days = 0x7f08008d;

  public static final int budget_icon = 0x7f08008e;

  public static final int budget_info_container = 0x7f08008f;

  public static final int budget_progress = 0x7f080090;

  public static final int budget_remaining = 0x7f080091;

  public static final int budget_total = 0x7f080092;

  public static final int buttonPanel = 0x7f080093;

  public static final int button_container = 0x7f080094;

  public static final int button_divider = 0x7f080095;

  public static final int button_negative = 0x7f080096;

  public static final int button_negative_text = 0x7f080097;

  /**
   * button_positive (0x0098), alert_button_positive (0x0045) and input_button_positive (0x0129)
   * are three unrelated values. A click handler that compares getId() against one of them will not
   * match a view declared under another.
   */
  public static final int button_positive = 0x7f080098;

  public static final int button_positive_text = 0x7f080099;

  public static final int cancel_action = 0x7f08009a;

  public static final int category_name = 0x7f08009b;

  public static final int center = 0x7f08009c;

  public static final int center_horizontal = 0x7f08009d;

  public static final int center_vertical = 0x7f08009e;

  public static final int check = 0x7f08009f;

  public static final int checkbox = 0x7f0800a0;

  public static final int choose_container = 0x7f0800a1;

  public static final int chronometer = 0x7f0800a2;

  public static final int circle_big = 0x7f0800a3;

  public static final int clip_horizontal = 0x7f0800a4;

  public static final int clip_vertical = 0x7f0800a5;

  public static final int close_icon = 0x7f0800a6;

  public static final int confirm = 0x7f0800a8;

  public static final int confirm_button = 0x7f0800a9;

  public static final int confirm_text = 0x7f0800aa;

  /**
   * Short names such as container, content, icon and title may be given to views in many layouts,
   * and the integer carries no hint of which one. View.findViewById searches only the subtree it
   * is called on and returns null when no view there has the id. A lookup on the wrong root, or
   * before the layout is inflated, therefore yields null rather than an exception.
   */
  public static final int container = 0x7f0800ab;

  public static final int content = 0x7f0800ac;

  public static final int contentPanel = 0x7f0800ad;

  public static final int content_container = 0x7f0800ae;

  public static final int coordinator = 0x7f0800af;

  public static final int custom = 0x7f0800b0;

  public static final int customPanel = 0x7f0800b1;

  public static final int dark = 0x7f0800b2;

  public static final int date = 0x7f0800b3;

  public static final int day_check = 0x7f0800b4;

  public static final int day_expenses_money = 0x7f0800b5;

  public static final int day_icon_container = 0x7f0800b6;

  public static final int day_income_money = 0x7f0800b7;

  public static final int day_radio = 0x7f0800b8;

  public static final int day_recorder_container = 0x7f0800b9;

  public static final int decor_content_parent = 0x7f0800ba;

  public static final int default_activity_button = 0x7f0800bb;

  public static final int design_bottom_sheet = 0x7f0800bc;

  public static final int design_menu_item_action_area = 0x7f0800bd;

  public static final int design_menu_item_action_area_stub = 0x7f0800be;

  public static final int design_menu_item_text = 0x7f0800bf;

  public static final int design_navigation_view = 0x7f0800c0;

  public static final int dialog_button = 0x7f0800c1;

  public static final int dialog_content = 0x7f0800c2;

  public static final int dialog_title = 0x7f0800c3;

  public static final int divider = 0x7f0800c5;

  public static final int dot = 0x7f0800c6;

  public static final int dot_line = 0x7f0800c7;

  public static final int edit_query = 0x7f0800c8;

  public static final int email = 0x7f0800c9;

  public static final int empty_container = 0x7f0800ca;

  public static final int end = 0x7f0800cb;

  public static final int end_container = 0x7f0800cc;

  public static final int end_padder = 0x7f0800cd;

  public static final int end_time = 0x7f0800ce;

  public static final int expand_activities_button = 0x7f0800d2;

  public static final int expanded_menu = 0x7f0800d3;

  public static final int expense = 0x7f0800d4;

  public static final int expense_check = 0x7f0800d5;

  public static final int expense_icon = 0x7f0800d6;

  public static final int expense_title = 0x7f0800d7;

  public static final int expense_value = 0x7f0800d8;

  public static final int expenses_check = 0x7f0800d9;

  public static final int expenses_container = 0x7f0800da;

  public static final int export_all = 0x7f0800db;

  public static final int export_part = 0x7f0800dc;

  public static final int extra_container = 0x7f0800dd;

  public static final int fill = 0x7f0800de;

  public static final int fill_horizontal = 0x7f0800df;

  public static final int fill_vertical = 0x7f0800e0;

  public static final int filled = 0x7f0800e1;

  public static final int fixed = 0x7f0800e2;

  public static final int float_button = 0x7f0800e3;

  public static final int float_container = 0x7f0800e4;

  public static final int float_icon = 0x7f0800e5;

  public static final int forever = 0x7f0800e6;

  public static final int from_assets = 0x7f0800e7;

  /**
   * func_add through func_sub take the unbroken entries 0x00e8 to 0x00ec. Since every field here
   * is a final compile-time constant, they can serve as case labels in a switch over View.getId().
   * The compiler rejects two labels with the same value, so the same id written twice in one
   * switch fails to compile.
   */
  public static final int func_add = 0x7f0800e8;

  public static final int func_confirm = 0x7f0800e9;

  public static final int func_confirm_again = 0x7f0800ea;

  public static final int func_delete = 0x7f0800eb;

  public static final int func_sub = 0x7f0800ec;

  public static final int function_container = 0x7f0800ed;

  public static final int ghost_view = 0x7f0800ee;

  public static final int google_play = 0x7f0800ef;

  public static final int gp_icon = 0x7f0800f0;

  public static final int group_divider = 0x7f0800f1;

  public static final int header = 0x7f0800f2;

  public static final int header_footer = 0x7f0800f3;

  /**
   * hint_color sits at 0x00f4, and hint_color_1 to hint_color_5 follow at 0x00f5 to 0x00f9, so
   * hint_color + n gives hint_color_n for n from 1 to 5. hint_name (0x00fa to 0x00ff) and
   * hint_value (0x0106 to 0x010b) line up the same way. That arithmetic holds only while the names
   * keep this order and no new name sorts between them, whereas reading the named fields does not
   * depend on it.
   */
  public static final int hint_color = 0x7f0800f4;

  public static final int hint_color_1 = 0x7f0800f5;

  public static final int hint_color_2 = 0x7f0800f6;

  public static final int hint_color_3 = 0x7f0800f7;

  public static final int hint_color_4 = 0x7f0800f8;

  public static final int hint_color_5 = 0x7f0800f9;

  public static final int hint_name = 0x7f0800fa;

  public static final int hint_name_1 = 0x7f0800fb;

  public static final int hint_name_2 = 0x7f0800fc;

  public static final int hint_name_3 = 0x7f0800fd;

  public static final int hint_name_4 = 0x7f0800fe;

  public static final int hint_name_5 = 0x7f0800ff;

  /**
   * hint_percent has no unsuffixed entry, so its run starts here at 0x0100, right after
   * hint_name_5 at 0x00ff. The step shows that the entry field is 16 bits wide: 0x7f0800ff + 1 =
   * 0x7f080100 keeps the 0x7f08 prefix, so crossing a byte boundary does not change the type byte.
   */
  public static final int hint_percent_1 = 0x7f080100;

  public static final int hint_percent_2 = 0x7f080101;

  public static final int hint_percent_3 = 0x7f080102;

  public static final int hint_percent_4 = 0x7f080103;

  public static final int hint_percent_5 = 0x7f080104;

  public static final int hint_text = 0x7f080105;

  public static final int hint_value = 0x7f080106;

  public static final int hint_value_1 = 0x7f080107;

  public static final int hint_value_2 = 0x7f080108;

  public static final int hint_value_3 = 0x7f080109;

  public static final int hint_value_4 = 0x7f08010a;

  public static final int hint_value_5 = 0x7f08010b;

  public static final int hist_expenses = 0x7f08010c;

  public static final int hist_income = 0x7f08010d;

  public static final int hit_view = 0x7f08010e;

  public static final int home = 0x7f08010f;

  public static final int icon = 0x7f080111;

  public static final int icon_confirm = 0x7f080112;

  public static final int icon_container = 0x7f080113;

  public static final int icon_go = 0x7f080114;

  public static final int icon_group = 0x7f080115;

  public static final int icon_only = 0x7f080116;

  public static final int icon_right = 0x7f080117;

  public static final int icon_selected = 0x7f080118;

  public static final int icon_type = 0x7f080119;

  public static final int image = 0x7f08011b;

  public static final int income = 0x7f08011c;

  public static final int income_check = 0x7f08011d;

  public static final int income_container = 0x7f08011e;

  public static final int income_icon = 0x7f08011f;

  public static final int income_title = 0x7f080120;

  public static final int income_value = 0x7f080121;

  public static final int indicator = 0x7f080122;

  public static final int indicator_expense = 0x7f080123;

  public static final int indicator_income = 0x7f080124;

  public static final int indicator_remain = 0x7f080125;

  public static final int info = 0x7f080126;

  public static final int init_money = 0x7f080127;

  public static final int input_button_negative = 0x7f080128;

  public static final int input_button_positive = 0x7f080129;

  public static final int input_edit = 0x7f08012a;

  public static final int input_text = 0x7f08012b;

  public static final int input_title = 0x7f08012c;

  public static final int italic = 0x7f08012d;

  public static final int item_1 = 0x7f08012e;

  public static final int item_2 = 0x7f08012f;

  public static final int item_3 = 0x7f080130;

  public static final int item_container = 0x7f080131;

  public static final int item_content = 0x7f080132;

  public static final int item_icon = 0x7f080133;

  public static final int item_name = 0x7f080134;

  public static final int item_title = 0x7f080135;

  public static final int item_touch_helper_previous_elevation = 0x7f080136;

  public static final int keyboard = 0x7f080137;

  public static final int keyboard_container = 0x7f080138;

  public static final int labeled = 0x7f080139;

  public static final int largeLabel = 0x7f08013a;

  public static final int layout_container_mask = 0x7f08013b;

  public static final int layout_icon = 0x7f08013c;

  public static final int left = 0x7f08013d;

  public static final int liabilities_check = 0x7f08013e;

  public static final int liabilities_container = 0x7f08013f;

  public static final int liability_value = 0x7f080140;

  public static final int light = 0x7f080141;

  public static final int line1 = 0x7f080142;

  public static final int line3 = 0x7f080143;

  public static final int listMode = 0x7f080144;

  public static final int list_item = 0x7f080145;

  public static final int loading_view = 0x7f080146;

  public static final int many_dots = 0x7f080147;

  public static final int masked = 0x7f080148;

  public static final int math_curve_view = 0x7f080149;

  /**
   * The 32 constants with the mdtp_ prefix fill the unbroken range 0x014a to 0x0169, since 0x169 −
   * 0x14a + 1 = 32, and no other name in the class falls inside it.
   */
  public static final int mdtp_am_label = 0x7f08014a;

  public static final int mdtp_ampm_layout = 0x7f08014b;

  public static final int mdtp_animator = 0x7f08014c;

  public static final int mdtp_cancel = 0x7f08014d;

  public static final int mdtp_center_view = 0x7f08014e;

  public static final int mdtp_date_picker_day = 0x7f08014f;

  public static final int mdtp_date_picker_header = 0x7f080150;

  public static final int mdtp_date_picker_month = 0x7f080151;

  public static final int mdtp_date_picker_month_and_day = 0x7f080152;

  public static final int mdtp_date_picker_year = 0x7f080153;

  public static final int mdtp_day_picker_selected_date_layout = 0x7f080154;

  public static final int mdtp_done_background = 0x7f080155;

  public static final int mdtp_hour_space = 0x7f080156;

  public static final int mdtp_hours = 0x7f080157;

  public static final int mdtp_minutes = 0x7f080158;

  public static final int mdtp_minutes_space = 0x7f080159;

  public static final int mdtp_month_text_view = 0x7f08015a;

  public static final int mdtp_next_month_arrow = 0x7f08015b;

  public static final int mdtp_ok = 0x7f08015c;

  public static final int mdtp_pager = 0x7f08015d;

  public static final int mdtp_pm_label = 0x7f08015e;

  public static final int mdtp_previous_month_arrow = 0x7f08015f;

  public static final int mdtp_seconds = 0x7f080160;

  public static final int mdtp_seconds_space = 0x7f080161;

  public static final int mdtp_separator = 0x7f080162;

  public static final int mdtp_separator_seconds = 0x7f080163;

  public static final int mdtp_tabs = 0x7f080164;

  public static final int mdtp_time_display = 0x7f080165;

  public static final int mdtp_time_display_background = 0x7f080166;

  public static final int mdtp_time_picker = 0x7f080167;

  public static final int mdtp_time_picker_dialog = 0x7f080168;

  public static final int mdtp_time_picker_header = 0x7f080169;

  public static final int media_actions = 0x7f08016a;

  public static final int menu_close = 0x7f08016c;

  public static final int menu_container = 0x7f08016d;

  public static final int menu_delete = 0x7f08016e;

  public static final int menu_edit = 0x7f08016f;

  public static final int menu_icon = 0x7f080170;

  public static final int message = 0x7f080171;

  public static final int mini = 0x7f080173;

  public static final int modify_after = 0x7f080174;

  public static final int modify_before = 0x7f080175;

  public static final int money = 0x7f080176;

  public static final int month = 0x7f080177;

  public static final int month_check = 0x7f080178;

  public static final int month_list = 0x7f080179;

  public static final int more = 0x7f08017a;

  public static final int more_container = 0x7f08017b;

  public static final int more_icon_container = 0x7f08017c;

  public static final int mtrl_child_content_container = 0x7f08017d;

  public static final int mtrl_internal_children_alpha_tag = 0x7f08017e;

  public static final int multiply = 0x7f08017f;

  public static final int name = 0x7f080180;

  public static final int navigation_header_container = 0x7f080182;

  public static final int net_value = 0x7f080183;

  public static final int night_icon_container = 0x7f080185;

  public static final int night_radio = 0x7f080186;

  public static final int none = 0x7f080187;

  public static final int normal = 0x7f080188;

  public static final int notification_background = 0x7f080189;

  public static final int notification_main_column = 0x7f08018a;

  public static final int notification_main_column_container = 0x7f08018b;

  /**
   * num_0 is 0x018c, but num_00 takes 0x018d, so num_1 is 0x018e and num_n equals num_0 + n + 1
   * for n from 1 to 9. For example, num_5 is 0x018c + 6 = 0x0192. A key handler that maps an id
   * back to a digit by subtracting num_0 gets 6 for num_5, so such a mapping must go through the
   * named constants.
   */
  public static final int num_0 = 0x7f08018c;

  /**
   * num_00 lies between num_0 and num_1 only because the names sort as text. It is its own id, not
   * equal to num_0, so a switch must handle it as a separate case.
   */
  public static final int num_00 = 0x7f08018d;

  public static final int num_1 = 0x7f08018e;

  public static final int num_2 = 0x7f08018f;

  public static final int num_3 = 0x7f080190;

  public static final int num_4 = 0x7f080191;

  public static final int num_5 = 0x7f080192;

  public static final int num_6 = 0x7f080193;

  public static final int num_7 = 0x7f080194;

  public static final int num_8 = 0x7f080195;

  public static final int num_9 = 0x7f080196;

  /**
   * num_dot at 0x0197 comes directly after num_9 at 0x0196, ending the twelve num_ constants at
   * 0x018c to 0x0197.
   */
  public static final int num_dot = 0x7f080197;

  public static final int number = 0x7f080198;

  public static final int number_container = 0x7f080199;

  public static final int outline = 0x7f08019a;

  public static final int parallax = 0x7f08019b;

  public static final int parentPanel = 0x7f08019c;

  public static final int parent_matrix = 0x7f08019d;

  public static final int part_content = 0x7f08019e;

  public static final int part_go = 0x7f08019f;

  public static final int part_title = 0x7f0801a0;

  public static final int percent = 0x7f0801a1;

  public static final int percent_container = 0x7f0801a2;

  public static final int percent_icon = 0x7f0801a3;

  public static final int pie = 0x7f0801a4;

  public static final int pie_alpha = 0x7f0801a5;

  public static final int pie_chart = 0x7f0801a6;

  public static final int pie_container = 0x7f0801a7;

  public static final int pin = 0x7f0801a8;

  public static final int points_container = 0x7f0801a9;

  public static final int primary = 0x7f0801aa;

  public static final int progress = 0x7f0801ab;

  public static final int progress_background = 0x7f0801ac;

  public static final int progress_circular = 0x7f0801ad;

  public static final int progress_container = 0x7f0801ae;

  public static final int progress_horizontal = 0x7f0801af;

  public static final int radio = 0x7f0801b0;

  public static final int rank_container = 0x7f0801b1;

  public static final int rank_view = 0x7f0801b2;

  /**
   * The record_ constants run unbroken from record_add_container at 0x01b3 to
   * record_type_container at 0x01c2, sixteen ids in all, and recycler_view follows at once at
   * 0x01c3.
   */
  public static final int record_add_container = 0x7f0801b3;

  public static final int record_asset = 0x7f0801b4;

  public static final int record_asset_container = 0x7f0801b5;

  public static final int record_balance_value = 0x7f0801b6;

  public static final int record_date = 0x7f0801b7;

  public static final int record_date_container = 0x7f0801b8;

  public static final int record_expense_title = 0x7f0801b9;

  public static final int record_expense_value = 0x7f0801ba;

  public static final int record_icon = 0x7f0801bb;

  public static final int record_income_title = 0x7f0801bc;

  public static final int record_income_value = 0x7f0801bd;

  public static final int record_input_container = 0x7f0801be;

  public static final int record_money = 0x7f0801bf;

  public static final int record_remark = 0x7f0801c0;

  public static final int record_title = 0x7f0801c1;

  public static final int record_type_container = 0x7f0801c2;

  public static final int recycler_view = 0x7f0801c3;

  public static final int reimburse = 0x7f0801c4;

  public static final int reimburse_check = 0x7f0801c5;

  public static final int reimburse_container = 0x7f0801c6;

  public static final int reimburse_container_mask = 0x7f0801c7;

  public static final int remain = 0x7f0801c8;

  public static final int remain_budget = 0x7f0801c9;

  public static final int remark = 0x7f0801ca;

  public static final int remark_container = 0x7f0801cb;

  public static final int remark_content = 0x7f0801cc;

  public static final int remark_hint = 0x7f0801cd;

  public static final int remark_icon = 0x7f0801ce;

  public static final int remark_icon_container = 0x7f0801cf;

  public static final int remove_ad = 0x7f0801d0;

  public static final int right = 0x7f0801d1;

  public static final int right_container = 0x7f0801d2;

  public static final int right_icon = 0x7f0801d3;

  public static final int right_side = 0x7f0801d4;

  public static final int root = 0x7f0801d5;

  public static final int save_container = 0x7f0801d6;

  public static final int save_image_matrix = 0x7f0801d7;

  public static final int save_non_transition_alpha = 0x7f0801d8;

  public static final int save_path = 0x7f0801d9;

  public static final int save_scale_type = 0x7f0801da;

  public static final int screen = 0x7f0801db;

  public static final int screen_lock = 0x7f0801dc;

  public static final int screenshot = 0x7f0801dd;

  public static final int scrollIndicatorDown = 0x7f0801df;

  public static final int scrollIndicatorUp = 0x7f0801e0;

  public static final int scrollView = 0x7f0801e1;

  public static final int scrollable = 0x7f0801e2;

  public static final int search_badge = 0x7f0801e3;

  public static final int search_bar = 0x7f0801e4;

  public static final int search_button = 0x7f0801e5;

  public static final int search_close_btn = 0x7f0801e6;

  public static final int search_container = 0x7f0801e7;

  public static final int search_content = 0x7f0801e8;

  public static final int search_edit_frame = 0x7f0801e9;

  public static final int search_go_btn = 0x7f0801ea;

  public static final int search_icon = 0x7f0801eb;

  public static final int search_mag_icon = 0x7f0801ec;

  public static final int search_plate = 0x7f0801ed;

  public static final int search_src_text = 0x7f0801ee;

  public static final int search_voice_btn = 0x7f0801ef;

  public static final int select_container = 0x7f0801f1;

  public static final int select_dialog_listview = 0x7f0801f2;

  public static final int selected = 0x7f0801f3;

  public static final int setting_group_title = 0x7f0801f4;

  public static final int shortcut = 0x7f0801f5;

  public static final int show_password = 0x7f0801f9;

  public static final int smallLabel = 0x7f0801fa;

  public static final int snackbar_action = 0x7f0801fb;

  public static final int snackbar_text = 0x7f0801fc;

  public static final int spacer = 0x7f0801ff;

  public static final int split_action_bar = 0x7f080200;

  public static final int src_atop = 0x7f080201;

  public static final int src_in = 0x7f080202;

  public static final int src_over = 0x7f080203;

  public static final int standard = 0x7f080204;

  public static final int start = 0x7f080205;

  public static final int status_bar_fake_status_bar_view = 0x7f080206;

  public static final int status_bar_latest_event_content = 0x7f080207;

  public static final int stretch = 0x7f080208;

  public static final int sub_container = 0x7f080209;

  public static final int sub_corner = 0x7f08020a;

  public static final int sub_icon = 0x7f08020b;

  public static final int submenuarrow = 0x7f08020c;

  public static final int submit_area = 0x7f08020d;

  public static final int swipe_background = 0x7f08020e;

  public static final int swipe_content = 0x7f08020f;

  public static final int swipe_content_bg = 0x7f080210;

  public static final int switch_button = 0x7f080211;

  public static final int system_container = 0x7f080212;

  public static final int system_icon_container = 0x7f080213;

  public static final int system_radio = 0x7f080214;

  public static final int tabMode = 0x7f080215;

  public static final int tab_bg_selected = 0x7f080216;

  public static final int tab_bg_unselected = 0x7f080217;

  public static final int tab_icon_selected = 0x7f080218;

  public static final int tab_icon_unselected = 0x7f080219;

  public static final int tab_selected_title = 0x7f08021a;

  public static final int tab_unselected_title = 0x7f08021b;

  /**
   * The tag_ constants take 0x021c to 0x0223. If one of them serves as a key for View.setTag(int,
   * Object), it passes the platform check that throws IllegalArgumentException when key >>> 24 is
   * below 2, since 0x7f08021c >>> 24 is 0x7f, or 127. Any id in this class passes that check, and
   * keys from the app package cannot collide with framework ids, whose top byte is 0x01.
   */
  public static final int tag_accessibility_actions = 0x7f08021c;

  public static final int tag_accessibility_clickable_spans = 0x7f08021d;

  public static final int tag_accessibility_heading = 0x7f08021e;

  public static final int tag_accessibility_pane_title = 0x7f08021f;

  public static final int tag_screen_reader_focusable = 0x7f080220;

  public static final int tag_transition_group = 0x7f080221;

  public static final int tag_unhandled_key_event_manager = 0x7f080222;

  public static final int tag_unhandled_key_listeners = 0x7f080223;

  public static final int text = 0x7f080225;

  public static final int text2 = 0x7f080226;

  public static final int textSpacerNoButtons = 0x7f080227;

  public static final int textSpacerNoTitle = 0x7f080228;

  public static final int text_alpha = 0x7f08022a;

  public static final int text_hint = 0x7f08022b;

  public static final int text_input_password_toggle = 0x7f08022c;

  public static final int text_secondary = 0x7f08022d;

  public static final int textinput_counter = 0x7f08022e;

  public static final int textinput_error = 0x7f08022f;

  public static final int textinput_helper_text = 0x7f080230;

  /**
   * The field theme is a view id under type byte 0x08. A style or other resource with the same
   * name would carry a different type byte and so a different integer, so this value does not name
   * such a resource where one is expected.
   */
  public static final int theme = 0x7f080231;

  /**
   * theme_alpha through theme_yellow fill 0x0232 to 0x0239, eight ids in the text order of their
   * suffixes, directly after theme at 0x0231.
   */
  public static final int theme_alpha = 0x7f080232;

  public static final int theme_blue = 0x7f080233;

  public static final int theme_cyan = 0x7f080234;

  public static final int theme_dark = 0x7f080235;

  public static final int theme_green = 0x7f080236;

  public static final int theme_red = 0x7f080237;

  public static final int theme_trans = 0x7f080238;

  public static final int theme_yellow = 0x7f080239;

  public static final int time = 0x7f08023a;

  public static final int time_container = 0x7f08023b;

  public static final int time_container_mask = 0x7f08023c;

  public static final int time_content = 0x7f08023d;

  public static final int time_mask = 0x7f08023e;

  public static final int title = 0x7f08023f;

  public static final int titleDividerNoCustom = 0x7f080240;

  public static final int title_container = 0x7f080241;

  public static final int title_template = 0x7f080242;

  public static final int to_assets = 0x7f080243;

  public static final int toolbar = 0x7f080244;

  public static final int toolbar_container = 0x7f080245;

  public static final int top = 0x7f080246;

  public static final int topPanel = 0x7f080247;

  public static final int top_container = 0x7f080248;

  public static final int top_level = 0x7f080249;

  public static final int top_level_title = 0x7f08024a;

  public static final int top_tab = 0x7f08024b;

  public static final int top_tab_container = 0x7f08024c;

  public static final int total = 0x7f08024d;

  public static final int total_container = 0x7f08024e;

  public static final int touch_outside = 0x7f08024f;

  public static final int transfer_money = 0x7f080250;

  /**
   * The transition_ constants occupy 0x0251 to 0x0255 and, like the tag_ ones, have top byte 0x7f,
   * so they also pass the key check that View.setTag(int, Object) applies.
   */
  public static final int transition_current_scene = 0x7f080251;

  public static final int transition_layout_save = 0x7f080252;

  public static final int transition_position = 0x7f080253;

  public static final int transition_scene_layoutid_cache = 0x7f080254;

  public static final int transition_transform = 0x7f080255;

  public static final int type = 0x7f080256;

  public static final int type_background = 0x7f080257;

  /**
   * type_conent at 0x0258 and type_content at 0x025b are separate constants three entries apart. A
   * view declared with one name is reachable only through that name's constant, and findViewById
   * with the other returns a different view or null.
   */
  public static final int type_conent = 0x7f080258;

  public static final int type_container = 0x7f080259;

  public static final int type_container_mask = 0x7f08025a;

  public static final int type_content = 0x7f08025b;

  public static final int type_content_container = 0x7f08025c;

  public static final int type_icon = 0x7f08025d;

  public static final int type_icon_container = 0x7f08025e;

  public static final int type_mask = 0x7f08025f;

  public static final int type_name = 0x7f080260;

  public static final int type_title = 0x7f080261;

  public static final int uniform = 0x7f080262;

  public static final int unlabeled = 0x7f080263;

  public static final int up = 0x7f080264;

  public static final int upgrade = 0x7f080265;

  public static final int upgrade_container = 0x7f080266;

  public static final int upgrade_container_mask = 0x7f080267;

  public static final int view_offset_helper = 0x7f080269;

  public static final int view_pager = 0x7f08026a;

  /**
   * visible is 0x7f08026c and is written before vip_tip at 0x7f08026b, another place where file
   * order runs against numeric order. As a view id it is unrelated to View.VISIBLE, which is 0, so
   * the two are not interchangeable.
   */
  public static final int visible = 0x7f08026c;

  public static final int vip_tip = 0x7f08026b;

  /**
   * webdav_account, webdav_address and webdav_password take the consecutive entries 0x026d to
   * 0x026f. These constants only identify views, and whatever text those views hold is not stored
   * in this class.
   */
  public static final int webdav_account = 0x7f08026d;

  public static final int webdav_address = 0x7f08026e;

  public static final int webdav_password = 0x7f08026f;

  public static final int week = 0x7f080270;

  public static final int wide = 0x7f080271;

  /**
   * wrap_content is a view id, 0x7f080273, not the layout size
   * ViewGroup.LayoutParams.WRAP_CONTENT, which is -2. The two share a name but never a value.
   */
  public static final int wrap_content = 0x7f080273;

  public static final int year = 0x7f080274;

  public static final int year_check = 0x7f080275;

  /**
   * At 0x7f080276, entry 0x0276 or 630, year_list holds the largest value in the class. The
   * entries used here stay far below the 16-bit limit of 0xffff and never reach the type byte.
   */
  public static final int year_list = 0x7f080276;

  /**
   * The empty private constructor is the only one declared, so the compiler adds no public default
   * constructor and code outside the class cannot create an instance. Nothing in the class calls
   * it.
   */
  private R$id() {}
}
