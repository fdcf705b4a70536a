/*
 * Maps drawable resource names to integer IDs, one public static final int per image, shape or
 * selector. The rest of the app passes these IDs to Android calls that load or apply a drawable.
 * The class has no methods and no state, only a flat table of compile-time constants. The values
 * run from 0x7f020000 upward in steps of one, in the same ascending name order the fields are
 * written in, so a value's low 16 bits give the field's position in the table. Because these are
 * constant variables, Java copies each value into every class that reads it, so a changed number
 * only takes effect in reading classes that are recompiled.
 */
package com.norreza.android;

/**
 * Declared final so it cannot be subclassed. It has no instance fields or methods, so an instance
 * would carry nothing, and all use goes through the static fields by name.
 */
public final class R$drawable {
    /**
     * In the Android resource ID layout, the top byte 0x7f marks a resource of the app's own
     * package, the next byte 0x02 is the type shared by this whole table, and the low 16 bits are
     * the entry index, here 0 for the first field. Since 0x7f is below 0x80, every value here is a
     * positive int and none is 0, so 0 can never be mistaken for one of these IDs.
     */
    public static final int ad_bg = 0x7f020000;
    public static final int add_default = 0x7f020001;
    public static final int add_photo = 0x7f020002;
    public static final int add_photo_press = 0x7f020003;
    public static final int add_press = 0x7f020004;
    public static final int aixin = 0x7f020005;
    public static final int alipay_icon = 0x7f020006;
    public static final int all = 0x7f020007;
    public static final int anshi = 0x7f020008;
    public static final int app_icon = 0x7f020009;
    public static final int arrow_b = 0x7f02000a;
    public static final int arrow_r = 0x7f02000b;
    /**
     * Pairs such as back_normal (0x7f02000c) and back_press (0x7f02000d) get neighbouring numbers
     * only because their names sort next to each other. Nothing in the table links one to the
     * other, so code that wants the pressed form has to name that field rather than add one to the
     * normal ID.
     */
    public static final int back_normal = 0x7f02000c;
    public static final int back_press = 0x7f02000d;
    public static final int bg_load = 0x7f02000e;
    public static final int bs = 0x7f02000f;
    /**
     * Worked check of the numbering: 0x7f020010 has entry index 0x10, which is 16, and btn_add is
     * the field sixteen places after ad_bg at index 0. This matches one number per field with no
     * gaps up to here.
     */
    public static final int btn_add = 0x7f020010;
    public static final int btn_back_bg = 0x7f020011;
    public static final int btn_contact = 0x7f020012;
    public static final int btn_edit = 0x7f020013;
    public static final int btn_ok = 0x7f020014;
    public static final int btn_rank = 0x7f020015;
    public static final int btn_red = 0x7f020016;
    public static final int btn_red_corner = 0x7f020017;
    public static final int btn_star = 0x7f020018;
    public static final int btn_time_down = 0x7f020019;
    public static final int btn_white = 0x7f02001a;
    public static final int btn_white_diqu = 0x7f02001b;
    public static final int button_bg_huise = 0x7f02001c;
    public static final int button_contact_normal = 0x7f02001d;
    public static final int button_contact_pressed = 0x7f02001e;
    public static final int button_gray_normal = 0x7f02001f;
    public static final int button_pink = 0x7f020020;
    public static final int button_red_normal = 0x7f020021;
    public static final int button_red_pressed = 0x7f020022;
    public static final int button_white_diqu = 0x7f020023;
    public static final int button_white_normal = 0x7f020024;
    public static final int button_white_pressed = 0x7f020025;
    public static final int button_zj_none_white = 0x7f020026;
    public static final int button_zj_red = 0x7f020027;
    public static final int button_zj_white = 0x7f020028;
    public static final int bx_bg = 0x7f020029;
    public static final int camera = 0x7f02002a;
    public static final int camera_press = 0x7f02002b;
    public static final int can_see_c = 0x7f02002c;
    public static final int can_see_f = 0x7f02002d;
    public static final int canyu = 0x7f02002e;
    public static final int canyu_press = 0x7f02002f;
    public static final int canyuyaoqiu = 0x7f020030;
    public static final int case_delete = 0x7f020031;
    public static final int case_delete_press = 0x7f020032;
    public static final int case_edit = 0x7f020033;
    public static final int case_edit_press = 0x7f020034;
    public static final int case_management_item_bg = 0x7f020035;
    public static final int case_manager = 0x7f020036;
    public static final int case_type_manager = 0x7f020037;
    /**
     * The five checkbox fields hold five separate IDs, 0x7f020039 through 0x7f02003d, one for the
     * background and one for each selected or unselected, normal or pressed form. Choosing among
     * them is left to whatever code or selector resource refers to them by name.
     */
    public static final int check_m = 0x7f020038;
    public static final int checkbox_bg = 0x7f020039;
    public static final int checkbox_selected = 0x7f02003a;
    public static final int checkbox_selected_press = 0x7f02003b;
    public static final int checkbox_unselect = 0x7f02003c;
    public static final int checkbox_unselect_press = 0x7f02003d;
    public static final int chief = 0x7f02003e;
    public static final int choice_c_selector = 0x7f02003f;
    public static final int choice_f_selector = 0x7f020040;
    public static final int circle_red = 0x7f020041;
    public static final int classify_nav_img_normal = 0x7f020042;
    public static final int classify_nav_img_pressed = 0x7f020043;
    public static final int click_red = 0x7f020044;
    public static final int collection = 0x7f020045;
    public static final int collection_not = 0x7f020046;
    /**
     * color_enable and color_unable carry the same 0x02 type byte as every other field here,
     * whatever their names suggest, because they belong to this drawable table.
     */
    public static final int color_enable = 0x7f020047;
    public static final int color_unable = 0x7f020048;
    public static final int company = 0x7f020049;
    public static final int content = 0x7f02004a;
    public static final int copy = 0x7f02004b;
    public static final int copy_press = 0x7f02004c;
    public static final int data = 0x7f02004d;
    public static final int data_null = 0x7f02004e;
    public static final int decorate = 0x7f02004f;
    public static final int decorate_press = 0x7f020050;
    public static final int default_m = 0x7f020051;
    public static final int default_touxiang = 0x7f020052;
    public static final int delete = 0x7f020053;
    public static final int dengyu = 0x7f020054;
    public static final int design = 0x7f020055;
    public static final int design_press = 0x7f020056;
    public static final int detail_shape = 0x7f020057;
    public static final int development = 0x7f020058;
    public static final int development_press = 0x7f020059;
    public static final int dialog_bg = 0x7f02005a;
    public static final int dialog_txt_color = 0x7f02005b;
    /**
     * The five diamond fields are numbered by the alphabetical order of their suffixes (five,
     * four, one, three, two), not by the count they name. diamond_one is 0x7f02005e, diamond_two
     * is 0x7f020060 and diamond_three is 0x7f02005f. A level therefore cannot be turned into an ID
     * by adding to diamond_one, and code choosing one by level has to map each level to its field
     * explicitly.
     */
    public static final int diamond_five = 0x7f02005c;
    public static final int diamond_four = 0x7f02005d;
    public static final int diamond_one = 0x7f02005e;
    public static final int diamond_three = 0x7f02005f;
    public static final int diamond_two = 0x7f020060;
    public static final int dianzan_bg = 0x7f020061;
    public static final int dianzan_n = 0x7f020062;
    public static final int dianzan_p = 0x7f020063;
    public static final int divider = 0x7f020064;
    public static final int dottem_line = 0x7f020065;
    public static final int down = 0x7f020066;
    public static final int draw_circle = 0x7f020067;
    public static final int edit = 0x7f020068;
    public static final int edit_bg = 0x7f020069;
    public static final int edit_ly = 0x7f02006a;
    public static final int edit_ly_0 = 0x7f02006b;
    public static final int edit_ly_1 = 0x7f02006c;
    public static final int edit_rect = 0x7f02006d;
    public static final int edit_task = 0x7f02006e;
    public static final int email_bg = 0x7f02006f;
    public static final int error = 0x7f020070;
    public static final int evaluation_check = 0x7f020071;
    public static final int evaluation_color = 0x7f020072;
    public static final int evaluation_text_color = 0x7f020073;
    public static final int exclamation_mark = 0x7f020074;
    public static final int expand_icon_allneed = 0x7f020075;
    public static final int expand_icon_nomail = 0x7f020076;
    public static final int expand_icon_seccess = 0x7f020077;
    public static final int expenses_all_copy = 0x7f020078;
    public static final int expenses_all_decorate = 0x7f020079;
    public static final int expenses_all_design = 0x7f02007a;
    public static final int expenses_all_development = 0x7f02007b;
    public static final int expenses_all_life = 0x7f02007c;
    public static final int expenses_all_marketing = 0x7f02007d;
    public static final int expenses_all_sw = 0x7f02007e;
    public static final int expenses_chongzhi = 0x7f02007f;
    public static final int expenses_moneydetail = 0x7f020080;
    public static final int expenses_title_all = 0x7f020081;
    public static final int expenses_title_seccess = 0x7f020082;
    public static final int expenses_tixian = 0x7f020083;
    public static final int expenses_user_card = 0x7f020084;
    public static final int expenses_user_myinjured = 0x7f020085;
    public static final int expenses_user_mymain = 0x7f020086;
    public static final int expenses_user_mysave = 0x7f020087;
    public static final int expenses_user_mysms = 0x7f020088;
    public static final int expenses_user_mytext = 0x7f020089;
    public static final int expenses_user_phone = 0x7f02008a;
    public static final int expenses_user_realname = 0x7f02008b;
    public static final int expenses_user_vip = 0x7f02008c;
    public static final int fabu = 0x7f02008d;
    public static final int fabu_local_text_color = 0x7f02008e;
    public static final int fabu_noselected = 0x7f02008f;
    public static final int fabu_press = 0x7f020090;
    public static final int fabu_radio = 0x7f020091;
    public static final int fabu_selected = 0x7f020092;
    public static final int fabu_text_color = 0x7f020093;
    public static final int fanmian = 0x7f020094;
    public static final int fastlogin_bg = 0x7f020095;
    public static final int five_bg = 0x7f020096;
    public static final int forget_code_bg = 0x7f020097;
    public static final int four_bg = 0x7f020098;
    public static final int gaojian_text_selecter = 0x7f020099;
    /**
     * The three general_prompt_box_bottom_button fields are separate entries: the base name at
     * 0x7f02009a, then _normal at 0x7f02009b and _press at 0x7f02009c. The left and right variants
     * repeat the same three-step shape at 0x9d to 0x9f and 0xa0 to 0xa2.
     */
    public static final int general_prompt_box_bottom_button = 0x7f02009a;
    public static final int general_prompt_box_bottom_button_normal = 0x7f02009b;
    public static final int general_prompt_box_bottom_button_press = 0x7f02009c;
    public static final int general_prompt_box_bottom_left_button = 0x7f02009d;
    public static final int general_prompt_box_bottom_left_button_normal = 0x7f02009e;
    public static final int general_prompt_box_bottom_left_button_press = 0x7f02009f;
    public static final int general_prompt_box_bottom_right_button = 0x7f0200a0;
    public static final int general_prompt_box_bottom_right_button_normal = 0x7f0200a1;
    public static final int general_prompt_box_bottom_right_button_press = 0x7f0200a2;
    public static final int general_prompt_box_middle = 0x7f0200a3;
    public static final int general_prompt_box_title = 0x7f0200a4;
    public static final int gj_down = 0x7f0200a5;
    public static final int gj_up = 0x7f0200a6;
    public static final int green_click = 0x7f0200a7;
    public static final int grid_item_text_bg = 0x7f0200a8;
    /**
     * Same ordering trap as the diamond series: guan_one is 0x7f0200ab, guan_two is 0x7f0200ad and
     * guan_five is 0x7f0200a9. The number in a name does not predict its position.
     */
    public static final int guan_five = 0x7f0200a9;
    public static final int guan_four = 0x7f0200aa;
    public static final int guan_one = 0x7f0200ab;
    public static final int guan_three = 0x7f0200ac;
    public static final int guan_two = 0x7f0200ad;
    public static final int gz_logo = 0x7f0200ae;
    public static final int half = 0x7f0200af;
    public static final int hg_bg = 0x7f0200b0;
    public static final int honesty = 0x7f0200b1;
    public static final int icon_280 = 0x7f0200b2;
    public static final int icon_back = 0x7f0200b3;
    public static final int icon_back_click = 0x7f0200b4;
    public static final int image = 0x7f0200b5;
    public static final int image_press = 0x7f0200b6;
    public static final int imagecontainer_frame_shape = 0x7f0200b7;
    public static final int itemclick = 0x7f0200b8;
    public static final int jiangtouyou = 0x7f0200b9;
    public static final int jiantou = 0x7f0200ba;
    public static final int jin_shouhou = 0x7f0200bb;
    public static final int jin_wancheng = 0x7f0200bc;
    public static final int jin_yuanchuang = 0x7f0200bd;
    public static final int join_vip = 0x7f0200be;
    public static final int jubei = 0x7f0200bf;
    public static final int left_jiantou = 0x7f0200c0;
    public static final int left_jiantou_up = 0x7f0200c1;
    public static final int life = 0x7f0200c2;
    public static final int life_press = 0x7f0200c3;
    public static final int line = 0x7f0200c4;
    public static final int line_heng = 0x7f0200c5;
    public static final int line_nav = 0x7f0200c6;
    public static final int line_nav_normal = 0x7f0200c7;
    public static final int line_top_b = 0x7f0200c8;
    public static final int list_bg = 0x7f0200c9;
    public static final int list_normal_bg = 0x7f0200ca;
    public static final int list_pressed_bg = 0x7f0200cb;
    public static final int listview_item_click_bg = 0x7f0200cc;
    public static final int load_failed = 0x7f0200cd;
    public static final int load_succeed = 0x7f0200ce;
    /**
     * loading, loading1 and loading2 come before the loading_ fields because the digits '1' and
     * '2' sort ahead of the underscore in character order. The worded series that follows is again
     * alphabetical, so loading_one is 0x7f0200d3, loading_two is 0x7f0200d5 and loading_three is
     * 0x7f0200d4. Cycling frames in numeric order needs the fields listed explicitly, not an ID
     * range.
     */
    public static final int loading = 0x7f0200cf;
    public static final int loading1 = 0x7f0200d0;
    public static final int loading2 = 0x7f0200d1;
    public static final int loading_five = 0x7f0200d2;
    public static final int loading_one = 0x7f0200d3;
    public static final int loading_three = 0x7f0200d4;
    public static final int loading_two = 0x7f0200d5;
    public static final int local_left_btn = 0x7f0200d6;
    public static final int local_left_normal = 0x7f0200d7;
    public static final int local_left_pressed = 0x7f0200d8;
    public static final int local_right_btn = 0x7f0200d9;
    public static final int local_right_normal = 0x7f0200da;
    public static final int local_right_pressed = 0x7f0200db;
    public static final int login_button_select = 0x7f0200dc;
    public static final int login_pic2 = 0x7f0200dd;
    public static final int login_reg_button = 0x7f0200de;
    /**
     * logo sits at 0x7f0200df, and the five logo_ fields follow at 0x7f0200e0 through 0x7f0200e4,
     * because a name that is a prefix of others sorts first. Since numbers follow name order, a
     * raw number stored outside the program, such as in preferences or a database, only means the
     * right drawable when read against this exact table. Keeping the field name instead avoids
     * that dependency.
     */
    public static final int logo = 0x7f0200df;
    public static final int logo_douban = 0x7f0200e0;
    public static final int logo_neteasemicroblog = 0x7f0200e1;
    public static final int logo_qq = 0x7f0200e2;
    public static final int logo_renren = 0x7f0200e3;
    public static final int logo_sinaweibo = 0x7f0200e4;
    public static final int mail_no_see = 0x7f0200e5;
    public static final int mappinn = 0x7f0200e6;
    public static final int marketing = 0x7f0200e7;
    public static final int marketing_press = 0x7f0200e8;
    public static final int microphone = 0x7f0200e9;
    public static final int microphone_press = 0x7f0200ea;
    public static final int more_choose = 0x7f0200eb;
    public static final int more_setting_normal = 0x7f0200ec;
    public static final int more_setting_pressed = 0x7f0200ed;
    public static final int no_honesty = 0x7f0200ee;
    public static final int no_x = 0x7f0200ef;
    public static final int note = 0x7f0200f0;
    public static final int ok_default = 0x7f0200f1;
    public static final int ok_press = 0x7f0200f2;
    public static final int one_bg = 0x7f0200f3;
    public static final int open_shop = 0x7f0200f4;
    public static final int pay_ment = 0x7f0200f5;
    public static final int payment_list_bg = 0x7f0200f6;
    public static final int payment_pop = 0x7f0200f7;
    public static final int person_info_all_bg = 0x7f0200f8;
    public static final int person_info_bottom_bg = 0x7f0200f9;
    public static final int person_info_center_bg = 0x7f0200fa;
    public static final int person_info_top_bg = 0x7f0200fb;
    public static final int personal_unable = 0x7f0200fc;
    public static final int phone_check_num = 0x7f0200fd;
    public static final int phone_icon = 0x7f0200fe;
    public static final int phone_no_see = 0x7f0200ff;
    public static final int pj_normal = 0x7f020100;
    public static final int pj_press = 0x7f020101;
    public static final int point_slideview_color = 0x7f020102;
    public static final int pop_head = 0x7f020103;
    public static final int pop_window_bg = 0x7f020104;
    public static final int progress_medium_white = 0x7f020105;
    public static final int publishing_require_camera = 0x7f020106;
    public static final int publishing_require_local = 0x7f020107;
    public static final int publishing_require_record = 0x7f020108;
    public static final int qq_no_see = 0x7f020109;
    public static final int red_down = 0x7f02010a;
    public static final int red_up = 0x7f02010b;
    public static final int refresh_failed = 0x7f02010c;
    public static final int refresh_succeed = 0x7f02010d;
    public static final int rel_click = 0x7f02010e;
    public static final int require_normal = 0x7f02010f;
    public static final int require_press = 0x7f020110;
    public static final int right_menu_normal = 0x7f020111;
    public static final int right_menu_press = 0x7f020112;
    public static final int rw_bg = 0x7f020113;
    public static final int safe_off = 0x7f020114;
    public static final int safe_on = 0x7f020115;
    public static final int sanjiao = 0x7f020116;
    public static final int save_pic = 0x7f020117;
    public static final int save_pic_select = 0x7f020118;
    public static final int search_click = 0x7f020119;
    public static final int search_default = 0x7f02011a;
    public static final int search_normal = 0x7f02011b;
    public static final int search_press = 0x7f02011c;
    public static final int search_title_bg = 0x7f02011d;
    public static final int seek = 0x7f02011e;
    public static final int seekbar_img = 0x7f02011f;
    /**
     * The selector_ fields form a run of 24 consecutive IDs, from 0x7f020120 to 0x7f020137, only
     * because they share a prefix. That range is a product of name order, not a category marker,
     * so testing whether an ID falls inside it does not tell what kind of drawable it is.
     */
    public static final int selector_add_photo = 0x7f020120;
    public static final int selector_answer = 0x7f020121;
    public static final int selector_back_btn = 0x7f020122;
    public static final int selector_btn_retry = 0x7f020123;
    public static final int selector_button_rect = 0x7f020124;
    public static final int selector_check_m = 0x7f020125;
    public static final int selector_check_m_d = 0x7f020126;
    public static final int selector_check_tag = 0x7f020127;
    public static final int selector_check_taggroup = 0x7f020128;
    public static final int selector_del_answer = 0x7f020129;
    public static final int selector_delete_drawable = 0x7f02012a;
    public static final int selector_edit_drawbale = 0x7f02012b;
    public static final int selector_edit_ly = 0x7f02012c;
    public static final int selector_indicator_tabtext = 0x7f02012d;
    public static final int selector_mailbox_check = 0x7f02012e;
    public static final int selector_pwd_cansee = 0x7f02012f;
    public static final int selector_right_menu = 0x7f020130;
    public static final int selector_selected_tag = 0x7f020131;
    public static final int selector_share_btn = 0x7f020132;
    public static final int selector_sinashare = 0x7f020133;
    public static final int selector_slide_right_check_bg1 = 0x7f020134;
    public static final int selector_slide_right_menu_search = 0x7f020135;
    public static final int selector_task_detail_tabtext = 0x7f020136;
    public static final int selector_tengxunshare = 0x7f020137;
    public static final int serivce_ding = 0x7f020138;
    public static final int serivce_ji = 0x7f020139;
    public static final int serivce_ping = 0x7f02013a;
    public static final int serivce_wei = 0x7f02013b;
    public static final int serivce_yin = 0x7f02013c;
    public static final int set_psw = 0x7f02013d;
    public static final int shape_circle_cacaca = 0x7f02013e;
    public static final int shape_circle_gray = 0x7f02013f;
    public static final int shape_delta = 0x7f020140;
    public static final int shape_progressbar = 0x7f020141;
    public static final int share_normal = 0x7f020142;
    public static final int share_press = 0x7f020143;
    public static final int shenfenzheng_fanmian_hide = 0x7f020144;
    public static final int shenfenzheng_hide = 0x7f020145;
    public static final int shop_desc = 0x7f020146;
    public static final int shoucang = 0x7f020147;
    public static final int shoucang_press = 0x7f020148;
    public static final int shouhou = 0x7f020149;
    public static final int spinner_bg_default = 0x7f02014a;
    public static final int spinner_bg_normal = 0x7f02014b;
    public static final int spinner_bg_press = 0x7f02014c;
    public static final int spinner_bg_selector = 0x7f02014d;
    public static final int spinner_default = 0x7f02014e;
    public static final int spinner_forget_pass_bg = 0x7f02014f;
    public static final int spinner_press = 0x7f020150;
    public static final int spinner_white_48 = 0x7f020151;
    public static final int star_gray = 0x7f020152;
    public static final int star_red = 0x7f020153;
    public static final int success_list_bg = 0x7f020154;
    public static final int success_list_bg_pressed = 0x7f020155;
    public static final int success_list_item_bg = 0x7f020156;
    public static final int sw_d = 0x7f020157;
    public static final int sw_p = 0x7f020158;
    public static final int system_user_normal = 0x7f020159;
    public static final int system_user_pressed = 0x7f02015a;
    public static final int talent_list_button_bg = 0x7f02015b;
    public static final int task_accessory = 0x7f02015c;
    public static final int task_detail_employ_bg = 0x7f02015d;
    public static final int task_detail_employ_bg_bottom = 0x7f02015e;
    public static final int task_detail_employ_bg_normal = 0x7f02015f;
    public static final int task_detail_employ_bg_top = 0x7f020160;
    public static final int task_detail_employ_img = 0x7f020161;
    public static final int telephone_img = 0x7f020162;
    public static final int tengxun = 0x7f020163;
    public static final int tengxun_per = 0x7f020164;
    public static final int test = 0x7f020165;
    public static final int text_click = 0x7f020166;
    public static final int three_bg = 0x7f020167;
    public static final int thumb = 0x7f020168;
    public static final int tianxie1 = 0x7f020169;
    public static final int tianxie2 = 0x7f02016a;
    /**
     * tiara_ follows the same alphabetical numbering as the diamond and guan series: tiara_five is
     * 0x7f02016b, tiara_one is 0x7f02016d and tiara_two is 0x7f02016f.
     */
    public static final int tiara_five = 0x7f02016b;
    public static final int tiara_four = 0x7f02016c;
    public static final int tiara_one = 0x7f02016d;
    public static final int tiara_three = 0x7f02016e;
    public static final int tiara_two = 0x7f02016f;
    public static final int title_bg = 0x7f020170;
    public static final int title_manager = 0x7f020171;
    public static final int title_nav_btn_bg = 0x7f020172;
    public static final int title_nav_left_normal = 0x7f020173;
    public static final int title_nav_left_press = 0x7f020174;
    public static final int title_require_btn_bg = 0x7f020175;
    public static final int title_search_btn_bg = 0x7f020176;
    public static final int toggle_btn_close = 0x7f020177;
    public static final int toggle_btn_open = 0x7f020178;
    public static final int tong_shouhou = 0x7f020179;
    public static final int tong_wancheng = 0x7f02017a;
    public static final int tong_yuanchuang = 0x7f02017b;
    public static final int touxiang = 0x7f02017c;
    public static final int tt_bg = 0x7f02017d;
    public static final int tuijian = 0x7f02017e;
    public static final int two_bg = 0x7f02017f;
    public static final int up = 0x7f020180;
    public static final int update_pro_bg = 0x7f020181;
    public static final int user_head_bg = 0x7f020182;
    public static final int user_vip_normal = 0x7f020183;
    public static final int user_vip_press = 0x7f020184;
    public static final int vip_ad_bg = 0x7f020185;
    public static final int vip_bg = 0x7f020186;
    /**
     * The vip_*_bg fields are alphabetical too: vip_eight_bg (0x7f020187) comes before vip_five_bg
     * (0x7f020188), and vip_one_bg (0x7f02018a) comes after vip_fourth_bg (0x7f020189).
     * vip_threebg has no underscore before bg, so code building these names as strings, for
     * example for a lookup by name, has to spell that one as written.
     */
    public static final int vip_eight_bg = 0x7f020187;
    public static final int vip_five_bg = 0x7f020188;
    public static final int vip_fourth_bg = 0x7f020189;
    public static final int vip_one_bg = 0x7f02018a;
    public static final int vip_person = 0x7f02018b;
    public static final int vip_seven_bg = 0x7f02018c;
    public static final int vip_six_bg = 0x7f02018d;
    public static final int vip_threebg = 0x7f02018e;
    public static final int vip_two_bg = 0x7f02018f;
    /**
     * Fields here whose names end in 2 are distinct entries from their unsuffixed partners. For
     * example, vpi__tab_selected_holo is 0x7f020192 and vpi__tab_selected_holo2 is 0x7f020193, so
     * the two names never resolve to the same drawable.
     */
    public static final int vpi__tab_indicator = 0x7f020190;
    public static final int vpi__tab_indicators = 0x7f020191;
    public static final int vpi__tab_selected_holo = 0x7f020192;
    public static final int vpi__tab_selected_holo2 = 0x7f020193;
    public static final int vpi__tab_unselected_holo = 0x7f020194;
    public static final int vpi__tab_unselected_holo2 = 0x7f020195;
    public static final int web_erro = 0x7f020196;
    public static final int weibo_down_bg = 0x7f020197;
    public static final int weibo_up_bg = 0x7f020198;
    public static final int weike_default_bg = 0x7f020199;
    public static final int weike_default_one_bg = 0x7f02019a;
    public static final int wheel_bg = 0x7f02019b;
    public static final int wheel_val = 0x7f02019c;
    public static final int wk_logo = 0x7f02019d;
    public static final int xiaosanjiao = 0x7f02019e;
    public static final int xinlang = 0x7f02019f;
    public static final int xinlang_per = 0x7f0201a0;
    public static final int xinxiang = 0x7f0201a1;
    public static final int xinxiang_press = 0x7f0201a2;
    public static final int xlistview_arrow_down = 0x7f0201a3;
    public static final int xx = 0x7f0201a4;
    public static final int yin_shouhou = 0x7f0201a5;
    public static final int yin_wancheng = 0x7f0201a6;
    public static final int yin_yuanchuang = 0x7f0201a7;
    public static final int yingyezhizhao = 0x7f0201a8;
    public static final int yuan = 0x7f0201a9;
    public static final int yuanchuang = 0x7f0201aa;
    public static final int yuanqiu = 0x7f0201ab;
    public static final int zb_bg = 0x7f0201ac;
    public static final int zhengmian = 0x7f0201ad;
    public static final int zhifubao = 0x7f0201ae;
    public static final int zhpj_selector = 0x7f0201af;
    public static final int zhuye = 0x7f0201b0;
    /**
     * Last entry, with index 0x1b1, which is 433. The table therefore holds 434 drawable IDs,
     * 0x7f020000 through 0x7f0201b1, one per field, matching the 434 fields declared here.
     */
    public static final int zhuye_press = 0x7f0201b1;
}
