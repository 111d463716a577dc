package com.evravex.trip.driverapp;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int border_color = 0x7f030064;

    public static final int border_width = 0x7f030065;
  }

  public static final class color {
    private color() {}

    public static final int black = 0x7f050021;

    public static final int gray = 0x7f050060;

    public static final int md_grey_300 = 0x7f050202;

    public static final int purple_200 = 0x7f050240;

    public static final int purple_500 = 0x7f050241;

    public static final int purple_700 = 0x7f050242;

    public static final int teal_200 = 0x7f050250;

    public static final int teal_700 = 0x7f050251;

    public static final int transparency = 0x7f050257;

    public static final int white = 0x7f050258;
  }

  public static final class dimen {
    private dimen() {}

    public static final int activity_horizontal_margin = 0x7f060052;

    public static final int activity_vertical_margin = 0x7f060053;
  }

  public static final class drawable {
    private drawable() {}

    public static final int app_arrow_texture = 0x7f070056;

    public static final int app_bg_default_r18 = 0x7f070057;

    public static final int app_bg_focus_r18 = 0x7f070058;

    public static final int app_icon_end_point = 0x7f070059;

    public static final int app_icon_finish = 0x7f07005a;

    public static final int app_icon_locator_car = 0x7f07005b;

    public static final int app_icon_locator_car_night = 0x7f07005c;

    public static final int app_icon_start = 0x7f07005d;

    public static final int app_icon_start_point = 0x7f07005e;

    public static final int bg_transparency_to_grey = 0x7f070061;

    public static final int ic_launcher = 0x7f070071;

    public static final int ic_launcher_background = 0x7f070072;

    public static final int ic_launcher_foreground = 0x7f070073;

    public static final int ic_pointer = 0x7f07007b;

    public static final int led_green = 0x7f07007c;

    public static final int led_red = 0x7f07007d;

    public static final int list_divider = 0x7f07007e;

    public static final int loading002 = 0x7f07007f;

    public static final int loading002_ori = 0x7f070080;

    public static final int loading_splash = 0x7f070081;

    public static final int mark_loc_blue = 0x7f07008a;

    public static final int mark_location = 0x7f07008b;

    public static final int notification_bg = 0x7f0700a2;

    public static final int notification_bg2 = 0x7f0700a3;

    public static final int notification_bg3 = 0x7f0700a4;

    public static final int screenrecorder_control_btn_bg = 0x7f0700af;

    public static final int screenrecorder_ic_float_ball_gray = 0x7f0700b0;

    public static final int screenrecorder_ic_float_ball_light = 0x7f0700b1;

    public static final int screenrecorder_ic_float_close = 0x7f0700b2;

    public static final int screenrecorder_ic_float_close2 = 0x7f0700b3;

    public static final int screenrecorder_ic_float_close_wb = 0x7f0700b4;

    public static final int screenrecorder_ic_float_danmaku_close = 0x7f0700b5;

    public static final int screenrecorder_ic_float_danmaku_open = 0x7f0700b6;

    public static final int screenrecorder_ic_float_mic_close = 0x7f0700b7;

    public static final int screenrecorder_ic_float_mic_close2 = 0x7f0700b8;

    public static final int screenrecorder_ic_float_mic_open = 0x7f0700b9;

    public static final int screenrecorder_ic_float_mic_open2 = 0x7f0700ba;

    public static final int screenrecorder_ic_float_move = 0x7f0700bb;

    public static final int screenrecorder_ic_float_open_player = 0x7f0700bc;

    public static final int screenrecorder_ic_float_open_wb = 0x7f0700bd;

    public static final int screenrecorder_ic_float_topic = 0x7f0700be;

    public static final int screenrecorder_ic_float_topic2 = 0x7f0700bf;

    public static final int sendtocar_balloon = 0x7f0700c0;
  }

  public static final class id {
    private id() {}

    public static final int add = 0x7f080046;

    public static final int app_root_view = 0x7f080050;

    public static final int btnClose = 0x7f080063;

    public static final int btnLocation = 0x7f080064;

    public static final int btnTestANRCrash = 0x7f080065;

    public static final int btnTestJavaCrash = 0x7f080066;

    public static final int btnTestNativeCrash = 0x7f080067;

    public static final int build = 0x7f080068;

    public static final int button1 = 0x7f080069;

    public static final int button2 = 0x7f08006a;

    public static final int button3 = 0x7f08006b;

    public static final int buttonBack = 0x7f08006c;

    public static final int buttonFloat = 0x7f08006d;

    public static final int buttonStart = 0x7f08006f;

    public static final int button_container = 0x7f080070;

    public static final int center = 0x7f080075;

    public static final int clear = 0x7f080084;

    public static final int container = 0x7f08008e;

    public static final int control = 0x7f080093;

    public static final int del = 0x7f0800a0;

    public static final int distance_info = 0x7f0800b0;

    public static final int divider = 0x7f0800b1;

    public static final int empty = 0x7f0800c1;

    public static final int et_rtmp_address = 0x7f0800c6;

    public static final int geofence_list = 0x7f0800d6;

    public static final int gps = 0x7f0800da;

    public static final int guide_lane = 0x7f0800e0;

    public static final int iconIM = 0x7f0800e9;

    public static final int info_device_id = 0x7f0800f2;

    public static final int info_privacy = 0x7f0800f3;

    public static final int info_sdk_version = 0x7f0800f4;

    public static final int item_view_name = 0x7f0800fd;

    public static final int iv_close = 0x7f0800fe;

    public static final int iv_closeWb = 0x7f0800ff;

    public static final int iv_closeWbSep = 0x7f080100;

    public static final int iv_openplayer = 0x7f080101;

    public static final int iv_other = 0x7f080102;

    public static final int key = 0x7f080105;

    public static final int layout_floating_window = 0x7f080108;

    public static final int line = 0x7f08010c;

    public static final int linearLayout1 = 0x7f080110;

    public static final int linear_iv_close = 0x7f080111;

    public static final int linear_iv_closeWb = 0x7f080112;

    public static final int linear_iv_openpLayer = 0x7f080113;

    public static final int linear_iv_other = 0x7f080114;

    public static final int llTop = 0x7f080117;

    public static final int ll_floating_window_menu = 0x7f080118;

    public static final int ll_uploadLimei = 0x7f080119;

    public static final int location = 0x7f08011a;

    public static final int menu1 = 0x7f080131;

    public static final int menu2 = 0x7f080132;

    public static final int menu3 = 0x7f080133;

    public static final int menuIM1 = 0x7f080134;

    public static final int menuIM2 = 0x7f080135;

    public static final int menuIM3 = 0x7f080136;

    public static final int menuL = 0x7f080137;

    public static final int menuText1 = 0x7f080138;

    public static final int menuText2 = 0x7f080139;

    public static final int menuText3 = 0x7f08013a;

    public static final int messageTV = 0x7f08013c;

    public static final int my_loc = 0x7f08015e;

    public static final int my_ui_bottom_arrive = 0x7f08015f;

    public static final int my_ui_bottom_normal_group = 0x7f080160;

    public static final int name = 0x7f080161;

    public static final int nav_info_group = 0x7f080162;

    public static final int notificationImage = 0x7f080172;

    public static final int notificationPercent = 0x7f080173;

    public static final int notificationProgress = 0x7f080174;

    public static final int notificationTitle = 0x7f080175;

    public static final int openSource = 0x7f08017c;

    public static final int position = 0x7f08018c;

    public static final int recycler_view = 0x7f080193;

    public static final int rl_menu = 0x7f080199;

    public static final int rootView = 0x7f08019a;

    public static final int route_group = 0x7f08019c;

    public static final int route_index = 0x7f08019d;

    public static final int route_item_container = 0x7f08019e;

    public static final int route_name = 0x7f08019f;

    public static final int settings = 0x7f0801b8;

    public static final int startLocation = 0x7f0801d6;

    public static final int start_nav = 0x7f0801d9;

    public static final int status = 0x7f0801dc;

    public static final int stop = 0x7f0801dd;

    public static final int stopLocation = 0x7f0801de;

    public static final int text = 0x7f0801f5;

    public static final int textViewStatus = 0x7f0801fc;

    public static final int timeTV = 0x7f080207;

    public static final int titleTV = 0x7f08020a;

    public static final int topLinear = 0x7f08020e;

    public static final int top_container = 0x7f080210;

    public static final int turn_icon = 0x7f08021a;

    public static final int tvCountInfo = 0x7f08021b;

    public static final int tvDebug = 0x7f08021c;

    public static final int tvHide = 0x7f08021d;

    public static final int tvOut = 0x7f08021e;

    public static final int tv_content = 0x7f08021f;

    public static final int tv_exit = 0x7f080220;

    public static final int userPrivacy = 0x7f080226;

    public static final int version = 0x7f080227;

    public static final int webView1 = 0x7f080230;

    public static final int wifi = 0x7f080232;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_crash_main = 0x7f0b001c;

    public static final int activity_demo_map = 0x7f0b001d;

    public static final int activity_geofence_editor = 0x7f0b001e;

    public static final int activity_main = 0x7f0b001f;

    public static final int activity_main_stomp = 0x7f0b0020;

    public static final int activity_sdk_info = 0x7f0b0021;

    public static final int activity_single = 0x7f0b0022;

    public static final int activity_template = 0x7f0b0023;

    public static final int custom_notification = 0x7f0b0025;

    public static final int dialog_geofence = 0x7f0b0035;

    public static final int item_layout_stomp = 0x7f0b0036;

    public static final int nav_activity_dialog_nav = 0x7f0b0065;

    public static final int nav_activity_main = 0x7f0b0066;

    public static final int nav_activity_nav = 0x7f0b0067;

    public static final int nav_dialog_nav = 0x7f0b0068;

    public static final int nav_item_view = 0x7f0b0069;

    public static final int nav_layout_custom_view = 0x7f0b006a;

    public static final int nav_view_route = 0x7f0b006b;

    public static final int nav_view_route_item = 0x7f0b006c;

    public static final int notification = 0x7f0b006d;

    public static final int notification_bg = 0x7f0b0070;

    public static final int notification_item = 0x7f0b0071;

    public static final int screenrecorder_activity_live = 0x7f0b0076;

    public static final int screenrecorder_activity_rec = 0x7f0b0077;

    public static final int screenrecorder_layout_floating_window = 0x7f0b0078;

    public static final int webview = 0x7f0b008c;
  }

  public static final class raw {
    private raw() {}

    public static final int dingdanquxiao = 0x7f0e0000;

    public static final int order_change001 = 0x7f0e0001;

    public static final int order_change002 = 0x7f0e0002;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f0f001c;

    public static final int btn_add = 0x7f0f0020;

    public static final int btn_del = 0x7f0f0021;

    public static final int btn_my_loc = 0x7f0f0022;

    public static final int btn_stop = 0x7f0f0023;

    public static final int build = 0x7f0f0024;

    public static final int button_text_cancel = 0x7f0f0025;

    public static final int button_text_ok = 0x7f0f0026;

    public static final int clear_status = 0x7f0f002b;

    public static final int connect_stomp = 0x7f0f002d;

    public static final int disconnect_stomp = 0x7f0f002e;

    public static final int gps = 0x7f0f0033;

    public static final int key = 0x7f0f0037;

    public static final int my_location = 0x7f0f0089;

    public static final int placeholder = 0x7f0f008f;

    public static final int refresh = 0x7f0f0092;

    public static final int send_mode_1 = 0x7f0f0094;

    public static final int send_mode_2 = 0x7f0f0095;

    public static final int set_name = 0x7f0f0096;

    public static final int settings = 0x7f0f0097;

    public static final int start_location = 0x7f0f0098;

    public static final int stop_location = 0x7f0f009a;

    public static final int test_anr_crash = 0x7f0f009b;

    public static final int test_crash = 0x7f0f009c;

    public static final int test_java_crash = 0x7f0f009d;

    public static final int test_native_crash = 0x7f0f009e;

    public static final int userPrivacy = 0x7f0f00a0;

    public static final int version = 0x7f0f00a1;

    public static final int wifi = 0x7f0f00a2;
  }

  public static final class style {
    private style() {}

    public static final int Theme_DriverApp = 0x7f1001f6;

    public static final int Theme_DriverApp_NoTitle = 0x7f1001f7;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] CircleImageView = {
      0x7f030064, 0x7f030065
    };

    public static final int CircleImageView_border_color = 0;

    public static final int CircleImageView_border_width = 1;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f120000;

    public static final int data_extraction_rules = 0x7f120001;

    public static final int filepaths = 0x7f120002;

    public static final int network_security_config = 0x7f120003;
  }
}
