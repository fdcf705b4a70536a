/*
 * Maps view and layout names to the integer ids that the app's resources give them, one public
 * static final int per name. Java code passes a name's constant wherever a view id is wanted, for
 * example to look a view up in an inflated layout. Nothing here runs or holds state. Each value
 * must equal the id that the compiled resources assign to the same name, or a lookup lands on
 * another view or finds none. The values span 2131296256 to 2131296903, and their source order is
 * unrelated to their numeric order, so the order of declarations shows nothing about which numbers
 * are taken.
 */
package com.norreza.android;

/**
 * Only static constants live here, so the class serves purely as a namespace and no instance is
 * ever read. Each field is static final with a constant initializer, which makes it a compile-time
 * constant. Java copies it into every class that names it, so it can be used in switch case
 * labels, but a value edited here only reaches classes compiled against the old value once they
 * are recompiled.
 */
public final class R$id {
	/**
	 * The opening run counts down by one per line, from fabu_yaoqiu_check at 2131296706 to
	 * trusteeship_linear at 2131296700. Any name added in this area needs its number checked
	 * against the whole class, since the neighbouring values are already in use.
	 */
	public static final int fabu_yaoqiu_check = 2131296706;
	public static final int fabu_yaoqiu = 2131296705;
	public static final int buyserivceBtn = 2131296704;
	public static final int buy_serivce_linear = 2131296703;
	public static final int usable_balance = 2131296702;
	public static final int publish_moneyBtn = 2131296701;
	public static final int trusteeship_linear = 2131296700;
	/**
	 * The order turns upward here: time_EditText is 2131296695 and the next four names rise by one
	 * each to 2131296699, one below trusteeship_linear at 2131296700. So every value from
	 * 2131296695 to 2131296706 is taken, even though the run changes direction.
	 */
	public static final int time_EditText = 2131296695;
	public static final int phone_EditText = 2131296696;
	public static final int qq_EditText = 2131296697;
	public static final int people_linear = 2131296698;
	public static final int publish_peopleBtn = 2131296699;
	/**
	 * Values fall again from xuangaoshu_text at 2131296694 to zhongbiao_linear at 2131296687. With
	 * the lines above, every number from 2131296687 to 2131296706 is in use.
	 */
	public static final int xuangaoshu_text = 2131296694;
	public static final int xuangaoshu = 2131296693;
	public static final int money_layout = 2131296692;
	public static final int publish_renshuBtn = 2131296691;
	public static final int renshu_layout = 2131296690;
	public static final int ruwei_peopleBtn = 2131296689;
	public static final int zhongbiao_peopleBtn = 2131296688;
	public static final int zhongbiao_linear = 2131296687;
	/**
	 * The seven names from publish_moshiBtn to tasks_amount_linear take 2131296680 to 2131296686
	 * in shuffled order. For instance, pay_moneyBtn at 2131296684 lies between tasks_amount_linear
	 * at 2131296683 and money_linear at 2131296685 in value, yet it is declared before both. Look
	 * at values, not placement, when searching for a free id.
	 */
	public static final int publish_moshiBtn = 2131296682;
	public static final int bg_click = 2131296681;
	public static final int subcategories_btn = 2131296680;
	public static final int pay_moneyBtn = 2131296684;
	public static final int money_editText = 2131296686;
	public static final int money_linear = 2131296685;
	public static final int tasks_amount_linear = 2131296683;
	/**
	 * classification_btn at 2131296679 and title_Text at 2131296678 resume the downward count
	 * directly below subcategories_btn at 2131296680.
	 */
	public static final int classification_btn = 2131296679;
	public static final int title_Text = 2131296678;
	public static final int stop_recordbtn = 2131296677;
	public static final int system_info_btn = 2131296676;
	public static final int pesonal_info_btn = 2131296675;
	public static final int push_message_btn = 2131296674;
	public static final int scrollRadioGroup = 2131296673;
	public static final int select_photoBtn = 2131296672;
	public static final int take_photoBtn = 2131296671;
	/**
	 * head_close_pop at 2131296670 and close_pop at 2131296731 are separate constants with
	 * different values, so a lookup must use the exact name the layout declares.
	 */
	public static final int head_close_pop = 2131296670;
	public static final int task_choiceV = 2131296669;
	public static final int save_pic = 2131296668;
	public static final int photo_quit = 2131296667;
	public static final int photo_delete = 2131296666;
	public static final int photo_img = 2131296665;
	/**
	 * The five phone_acc_ names occupy 2131296660 to 2131296664, declared in falling order with
	 * phone_acc_msg highest. Counting down from it gives phone_acc_tishi 2131296663, phone_acc_btn
	 * 2131296662, phone_acc_num 2131296661 and phone_acc_pwd 2131296660.
	 */
	public static final int phone_acc_msg = 2131296664;
	public static final int phone_acc_tishi = 2131296663;
	public static final int phone_acc_btn = 2131296662;
	public static final int phone_acc_num = 2131296661;
	public static final int phone_acc_pwd = 2131296660;
	public static final int loading = 2131296659;
	/**
	 * btn_changedpass at 2131296658 and btn_changed at 2131296608 are 50 apart and unrelated
	 * despite the shared prefix. Dropping the suffix by mistake still compiles, because both names
	 * exist, but it resolves a different id.
	 */
	public static final int btn_changedpass = 2131296658;
	public static final int newpassword_Text02 = 2131296657;
	public static final int newpassword_Text01 = 2131296656;
	public static final int oldpassword_Text = 2131296655;
	public static final int splish_image = 2131296654;
	/**
	 * The registration names span 2131296645 to 2131296653. btn_next at 2131296647 is declared
	 * before register_setpsdLL at 2131296648, one of many places where a larger value follows a
	 * smaller one inside a mostly falling run.
	 */
	public static final int btn_register = 2131296653;
	public static final int register_cansee = 2131296652;
	public static final int register_pwd = 2131296651;
	public static final int register_time = 2131296650;
	public static final int register_check = 2131296649;
	public static final int btn_next = 2131296647;
	public static final int register_setpsdLL = 2131296648;
	public static final int register_phone_num = 2131296646;
	public static final int register_setphoneLL = 2131296645;
	public static final int btn_login_regist = 2131296644;
	public static final int btn_login = 2131296643;
	public static final int forget_pass = 2131296642;
	public static final int remember_pw_cb = 2131296641;
	public static final int btn_Layout = 2131296640;
	/**
	 * account_Text at 2131296638 and password_Text at 2131296639 are declared in rising order
	 * inside a falling run. btn_Layout sits just above them at 2131296640 and linearLayout01 just
	 * below at 2131296637.
	 */
	public static final int account_Text = 2131296638;
	public static final int password_Text = 2131296639;
	public static final int linearLayout01 = 2131296637;
	/**
	 * opusdetail_pager at 2131296636 is distinct from pager at 2131296565 and vp_pager at
	 * 2131296535. Each name carries its own id, so similar names are not interchangeable.
	 */
	public static final int opusdetail_pager = 2131296636;
	public static final int opusdetail_title = 2131296635;
	public static final int progressBar = 2131296634;
	public static final int edit_btn = 2131296633;
	public static final int searchOrshare_btn = 2131296632;
	public static final int nav_view = 2131296631;
	public static final int ok_btn = 2131296630;
	public static final int title_btn = 2131296629;
	public static final int add_btn = 2131296628;
	public static final int nav_title = 2131296627;
	public static final int back_btn = 2131296626;
	public static final int mytag_btn = 2131296625;
	public static final int groupList = 2131296624;
	public static final int photoView = 2131296623;
	public static final int record_imgbtn = 2131296622;
	public static final int local_imgbtn = 2131296621;
	public static final int camera_imgbtn = 2131296620;
	public static final int my_contact_Text = 2131296619;
	public static final int empty_tv_two = 2131296618;
	/**
	 * radioButton3 down to radioButton1 take 2131296617 to 2131296615, so radioButtonN equals
	 * 2131296614 plus N. For example, radioButton2 is 2131296614 + 2 = 2131296616, and
	 * authority_linear_layout holds 2131296614 itself.
	 */
	public static final int radioButton3 = 2131296617;
	public static final int radioButton2 = 2131296616;
	public static final int radioButton1 = 2131296615;
	public static final int authority_linear_layout = 2131296614;
	public static final int iscontact_Text = 2131296613;
	public static final int isworktime_editText = 2131296612;
	public static final int ismoney_editText = 2131296611;
	public static final int logout_btn = 2131296610;
	public static final int more_expandable_listview = 2131296609;
	public static final int btn_changed = 2131296608;
	/**
	 * Java names are case sensitive, so QQ_et at 2131296607 is unrelated to qq_EditText at
	 * 2131296697 and to any other lower-case qq name.
	 */
	public static final int QQ_et = 2131296607;
	public static final int phone_Text = 2131296606;
	public static final int img_TitleView = 2131296605;
	public static final int title_name = 2131296604;
	public static final int img_LinearLayout = 2131296603;
	public static final int linearGridButtons = 2131296602;
	public static final int linearGridFile = 2131296601;
	public static final int linearGridImg = 2131296600;
	/**
	 * The left_view_ names form three triples, each a stem plus an _iv name and a _line_iv name,
	 * filling 2131296590 to 2131296598. left_view_continer sits above them at 2131296599 and
	 * left_head below at 2131296589. Within each triple the plain stem is lowest:
	 * left_view_system_user is 2131296593, its _iv is 2131296594 and its _line_iv is 2131296595.
	 */
	public static final int left_view_continer = 2131296599;
	public static final int left_view_more_setting_line_iv = 2131296598;
	public static final int left_view_more_setting_iv = 2131296597;
	public static final int left_view_more_setting = 2131296596;
	public static final int left_view_system_user_line_iv = 2131296595;
	public static final int left_view_system_user_iv = 2131296594;
	public static final int left_view_system_user = 2131296593;
	public static final int left_view_classify_nav_line_iv = 2131296592;
	public static final int left_view_classify_nav_iv = 2131296591;
	public static final int left_view_classify_nav = 2131296590;
	public static final int left_head = 2131296589;
	/**
	 * delete_btn at 2131296587 and del_btn at 2131296544 are separate ids 43 apart. Using one name
	 * in place of the other compiles but points at a different view.
	 */
	public static final int sendback_btn = 2131296588;
	public static final int delete_btn = 2131296587;
	public static final int mailboxdetail_time = 2131296586;
	public static final int mailboxdetail_content = 2131296585;
	public static final int mailboxdetail_desc = 2131296584;
	public static final int mailboxdetail_title = 2131296583;
	/**
	 * radio4 down to radio1 hold 2131296582 to 2131296579, so radioN equals 2131296578 plus N,
	 * where 2131296578 is radiogroup. radiogroup here and radioGroup at 2131296449 differ only in
	 * case, yet they are two constants 129 apart.
	 */
	public static final int radio4 = 2131296582;
	public static final int radio3 = 2131296581;
	public static final int radio2 = 2131296580;
	public static final int radio1 = 2131296579;
	public static final int radiogroup = 2131296578;
	public static final int mailbox_listV = 2131296577;
	public static final int btn_back = 2131296576;
	public static final int dialog_msg = 2131296575;
	public static final int pb_loading = 2131296574;
	public static final int view_qd = 2131296573;
	public static final int choiceheadview = 2131296572;
	public static final int success_case_fragment = 2131296571;
	public static final int indicator = 2131296570;
	public static final int headview_ad = 2131296569;
	public static final int gruide_button = 2131296568;
	public static final int gruide_img = 2131296567;
	public static final int main = 2131296566;
	public static final int pager = 2131296565;
	/**
	 * forget_btn, forget_user_et and next_forget_back hold 2131296564, 2131296563 and 2131296562.
	 * forget_back at 2131296720 and forget at 2131296825 are separate ids with the same stem.
	 */
	public static final int forget_btn = 2131296564;
	public static final int forget_user_et = 2131296563;
	public static final int next_forget_back = 2131296562;
	public static final int superior_listV = 2131296561;
	public static final int require_listV = 2131296560;
	public static final int btn_ok = 2131296559;
	public static final int feedback_context_email_et = 2131296558;
	public static final int feedback_context_name_et = 2131296557;
	public static final int review = 2131296556;
	public static final int tender_bidder_btn = 2131296555;
	public static final int task_detail_employ_item_desc_tv = 2131296554;
	public static final int address_tv = 2131296553;
	public static final int cycle_tv = 2131296552;
	public static final int quote_tv = 2131296551;
	public static final int zb_linear_layout = 2131296550;
	public static final int task_detail_employ_item_time_tv = 2131296549;
	public static final int task_detail_employ_item_title_tv = 2131296548;
	public static final int rk_list = 2131296547;
	public static final int dianpin_btn = 2131296546;
	public static final int dianpin_dp = 2131296545;
	public static final int del_btn = 2131296544;
	public static final int contact_send_btn = 2131296543;
	public static final int contact_content = 2131296542;
	public static final int contact_call = 2131296541;
	public static final int contact_name = 2131296540;
	public static final int contact_title = 2131296539;
	public static final int expandable_ListView = 2131296538;
	public static final int detail_textTV = 2131296537;
	/**
	 * channel_btn at 2131296531 sits between case_depictET at 2131296532 and case_nameET at
	 * 2131296530. The case_ names in this run therefore do not form one unbroken range of their
	 * own.
	 */
	public static final int vp_img = 2131296536;
	public static final int vp_pager = 2131296535;
	public static final int case_okBtn = 2131296534;
	public static final int case_imgLIV = 2131296533;
	public static final int case_depictET = 2131296532;
	public static final int channel_btn = 2131296531;
	public static final int case_nameET = 2131296530;
	public static final int list = 2131296529;
	public static final int refreshLayout = 2131296528;
	public static final int alipay_title = 2131296527;
	public static final int alipay_img = 2131296526;
	public static final int alipay_btn = 2131296525;
	public static final int pay_money = 2131296524;
	/**
	 * The extra space before the name is ignored by the compiler, so the constant is nianxian. Its
	 * value 2131296523 lies between pay_money at 2131296524 and buy_view at 2131296522.
	 */
	public static final int  nianxian = 2131296523;
	public static final int buy_view = 2131296522;
	public static final int case_list = 2131296521;
	public static final int sx = 2131296520;
	public static final int manuscript_listV = 2131296519;
	public static final int rkLoadLayout = 2131296518;
	public static final int head_top = 2131296517;
	/**
	 * webView1 at 2131296515 is declared before bg at 2131296516, a one-step swap in the falling
	 * run. bg is also distinct from bg_click at 2131296681 and bg_img at 2131296805.
	 */
	public static final int webView1 = 2131296515;
	public static final int bg = 2131296516;
	public static final int empty = 2131296514;
	public static final int shops_opus = 2131296513;
	public static final int tag_view = 2131296512;
	public static final int shop_desc = 2131296511;
	public static final int desc = 2131296510;
	public static final int shop_introduction = 2131296509;
	/**
	 * The three blocks from here down each use a _layout, _img, _text_one and _text_two name,
	 * rising by one in that order. yuanchuang_ takes 2131296505 to 2131296508, shouhou_ takes
	 * 2131296501 to 2131296504 and wancheng_ takes 2131296497 to 2131296500.
	 */
	public static final int yuanchuang_text_two = 2131296508;
	public static final int yuanchuang_text_one = 2131296507;
	public static final int yuanchuang_img = 2131296506;
	public static final int yuanchuang_layout = 2131296505;
	public static final int shouhou_text_two = 2131296504;
	public static final int shouhou_text_one = 2131296503;
	public static final int shouhou_img = 2131296502;
	public static final int shouhou_layout = 2131296501;
	public static final int wancheng_text_two = 2131296500;
	public static final int wancheng_text_one = 2131296499;
	public static final int wancheng_img = 2131296498;
	public static final int wancheng_layout = 2131296497;
	public static final int year = 2131296496;
	public static final int chengxin_layout = 2131296495;
	public static final int wanshan = 2131296494;
	public static final int youxiang = 2131296493;
	public static final int shouji = 2131296492;
	public static final int yinhang = 2131296491;
	public static final int shiming = 2131296490;
	/**
	 * shouhou 2131296488 with yuanchuang 2131296489, and chengxin 2131296486 with anshi
	 * 2131296487, are pairs listed in rising order inside a falling run, covering 2131296486 to
	 * 2131296489. These bare names are different ids from the shouhou_ and yuanchuang_ blocks
	 * above.
	 */
	public static final int shouhou = 2131296488;
	public static final int yuanchuang = 2131296489;
	public static final int chengxin = 2131296486;
	public static final int anshi = 2131296487;
	public static final int fenshu = 2131296485;
	public static final int image_layout = 2131296484;
	public static final int title = 2131296483;
	/**
	 * safe_code at 2131296481 precedes shop_scroll at 2131296482, another adjacent pair in rising
	 * order. safe_code is also separate from safety_code at 2131296323.
	 */
	public static final int safe_code = 2131296481;
	public static final int shop_scroll = 2131296482;
	public static final int money = 2131296480;
	public static final int pay_text = 2131296479;
	/**
	 * The seven friendou_dialog_ names fall one per line, from friendou_dialog_button_single_bt at
	 * 2131296478 to friendou_dialog_title_tv at 2131296472. Each is the title value plus its
	 * distance from the title line; for example, friendou_dialog_mesage_tv is 2131296472 + 2 =
	 * 2131296474.
	 */
	public static final int friendou_dialog_button_single_bt = 2131296478;
	public static final int friendou_dialog_button_right_bt = 2131296477;
	public static final int friendou_dialog_button_middle_bt = 2131296476;
	public static final int friendou_dialog_button_left_bt = 2131296475;
	public static final int friendou_dialog_mesage_tv = 2131296474;
	public static final int friendou_dialog_main_content_fl = 2131296473;
	public static final int friendou_dialog_title_tv = 2131296472;
	public static final int validate = 2131296471;
	public static final int get_validate = 2131296470;
	public static final int tijiao = 2131296469;
	public static final int selectarea = 2131296468;
	public static final int diqu_layout = 2131296467;
	/**
	 * group, buxian and xianzhi take 2131296464 to 2131296466 in rising order, followed by
	 * rank_linear at 2131296462, level_layout at 2131296461 and area_layout at 2131296463. This
	 * block of six covers 2131296461 to 2131296466 in shuffled order, and xianzhi differs from
	 * xianzhi_view at 2131296455.
	 */
	public static final int group = 2131296464;
	public static final int buxian = 2131296465;
	public static final int xianzhi = 2131296466;
	public static final int rank_linear = 2131296462;
	public static final int level_layout = 2131296461;
	public static final int area_layout = 2131296463;
	/**
	 * yuan at 2131296460 and cheng_layout at 2131296457 are followed by wan at 2131296458 and shou
	 * at 2131296459, so the four cover 2131296457 to 2131296460. cheng_layout is separate from
	 * chengxin_layout at 2131296495.
	 */
	public static final int yuan = 2131296460;
	public static final int cheng_layout = 2131296457;
	public static final int wan = 2131296458;
	public static final int shou = 2131296459;
	public static final int bz = 2131296456;
	public static final int xianzhi_view = 2131296455;
	public static final int listview = 2131296454;
	public static final int time = 2131296453;
	public static final int content = 2131296452;
	public static final int name = 2131296451;
	public static final int price = 2131296450;
	public static final int radioGroup = 2131296449;
	public static final int score = 2131296448;
	public static final int head = 2131296447;
	public static final int evaluate_four = 2131296446;
	public static final int evaluate_three = 2131296445;
	public static final int evaluate_two = 2131296444;
	public static final int contact_Text = 2131296443;
	public static final int cp = 2131296442;
	public static final int zp = 2131296441;
	public static final int hp = 2131296440;
	public static final int zhpj = 2131296439;
	public static final int employ_text = 2131296438;
	public static final int square_img = 2131296437;
	public static final int safe_show = 2131296436;
	/**
	 * now_safety_code at 2131296434 comes before new_safety_code at 2131296435, with safe_show
	 * above both at 2131296436. safe_show is a different id from safe_shows at 2131296324, though
	 * the names differ by one letter.
	 */
	public static final int now_safety_code = 2131296434;
	public static final int new_safety_code = 2131296435;
	public static final int update_pro = 2131296433;
	public static final int update_text = 2131296432;
	public static final int img_line = 2131296431;
	public static final int exclamation_mark = 2131296430;
	/**
	 * dialog_ok, dialog_edit and dialog_content fall by one from 2131296428 to 2131296426.
	 * dialog_cancel, declared last, holds the highest value, 2131296429.
	 */
	public static final int dialog_ok = 2131296428;
	public static final int dialog_edit = 2131296427;
	public static final int dialog_content = 2131296426;
	public static final int dialog_cancel = 2131296429;
	public static final int country_name = 2131296424;
	public static final int now_register = 2131296423;
	public static final int shop_detail = 2131296421;
	public static final int company_img = 2131296422;
	public static final int shop_name = 2131296420;
	public static final int company_num = 2131296419;
	public static final int business_entity = 2131296418;
	public static final int company_name = 2131296417;
	public static final int sexspinner = 2131296416;
	public static final int selctarea_btn = 2131296415;
	/**
	 * bank_tip is 2131296425, eleven above btn_code_withdraw at 2131296414 on the following line.
	 * It fills the number between country_name at 2131296424 and dialog_content at 2131296426
	 * rather than continuing the withdraw ids.
	 */
	public static final int rl_code_withdraw = 2131296412;
	public static final int edit_code_withdraw = 2131296413;
	public static final int bank_tip = 2131296425;
	public static final int btn_code_withdraw = 2131296414;
	/**
	 * cancelbtn at 2131296411 and cancel at 2131296410 are adjacent but separate ids. So are
	 * confirmbtn at 2131296393 and confirm at 2131296394 further down, where the _btn name holds
	 * the lower value instead.
	 */
	public static final int cancelbtn = 2131296411;
	public static final int cancel = 2131296410;
	public static final int dialog_title = 2131296409;
	public static final int ccity = 2131296408;
	public static final int city = 2131296407;
	public static final int country = 2131296406;
	public static final int bottom = 2131296405;
	public static final int button_ok = 2131296404;
	public static final int top = 2131296403;
	/**
	 * certificate_one and certificate_one_btn are 2131296400 and 2131296402, with photowall
	 * between them. certificate_two and certificate_two_btn are 2131296855 and 2131296856, so a
	 * _btn id is not always its plain id plus one.
	 */
	public static final int certificate_one_btn = 2131296402;
	public static final int photowall = 2131296401;
	public static final int certificate_one = 2131296400;
	public static final int case_delete = 2131296399;
	public static final int case_edit = 2131296398;
	public static final int case_type = 2131296397;
	public static final int case_name = 2131296396;
	public static final int case_img = 2131296395;
	public static final int confirm = 2131296394;
	public static final int confirmbtn = 2131296393;
	public static final int dialog_list = 2131296392;
	public static final int restriction_web = 2131296391;
	/**
	 * From createbank_name at 2131296390 the values fall by one per line to bank_card_num at
	 * 2131296381. Each select_ name is one above its _btn partner; for example, select_city is
	 * 2131296387 and select_city_btn is 2131296386.
	 */
	public static final int createbank_name = 2131296390;
	public static final int select_area = 2131296389;
	public static final int select_area_btn = 2131296388;
	public static final int select_city = 2131296387;
	public static final int select_city_btn = 2131296386;
	public static final int select_province = 2131296385;
	public static final int select_province_btn = 2131296384;
	public static final int bank_chose = 2131296383;
	public static final int bank_name = 2131296382;
	public static final int bank_card_num = 2131296381;
	public static final int text_username = 2131296380;
	public static final int text = 2131296379;
	public static final int layout = 2131296378;
	public static final int answer_time = 2131296377;
	public static final int answer_text = 2131296376;
	public static final int answer_btn = 2131296375;
	public static final int jiantou = 2131296374;
	public static final int talent_detail_success_img = 2131296373;
	public static final int tagmanager_group_IV = 2131296372;
	public static final int tagmanager_group_textV = 2131296371;
	public static final int tagmanager_check = 2131296370;
	public static final int tagmanager_child = 2131296369;
	/**
	 * haoping at 2131296368 tops a five-name block whose other four, pinji to moneytotal, rise
	 * from 2131296364 to 2131296367 in declaration order.
	 */
	public static final int haoping = 2131296368;
	public static final int pinji = 2131296364;
	public static final int fengsu = 2131296365;
	public static final int totalsale = 2131296366;
	public static final int moneytotal = 2131296367;
	public static final int chief_img = 2131296363;
	public static final int honesty_img = 2131296362;
	public static final int talent_title_tv = 2131296361;
	public static final int talent_img = 2131296360;
	public static final int success_case_title_tv = 2131296359;
	public static final int success_case_img = 2131296358;
	public static final int gth = 2131296357;
	public static final int shops_tag = 2131296356;
	public static final int shops_tv = 2131296355;
	public static final int shops_img = 2131296354;
	public static final int icon = 2131296353;
	public static final int more_item_tv = 2131296352;
	public static final int more_group_item_tv = 2131296351;
	public static final int manuscript_btn = 2131296350;
	public static final int inbox_time_tv = 2131296349;
	public static final int inbox_desc_tv = 2131296348;
	public static final int inbox_title_tv = 2131296347;
	/**
	 * valueaddedserivce at 2131296346 and new_valueaddedserivce at 2131296342 keep the serivce
	 * spelling also seen in buyserivceBtn. References must match that exact spelling or they will
	 * not compile.
	 */
	public static final int valueaddedserivce = 2131296346;
	public static final int classify_item_date_tv = 2131296345;
	public static final int classify_item_number_tv = 2131296344;
	public static final int classify_item_money_tv = 2131296343;
	public static final int new_valueaddedserivce = 2131296342;
	public static final int classify_item_title_tv = 2131296341;
	public static final int detail_answer = 2131296340;
	public static final int detail_item_time = 2131296339;
	public static final int detail_item_content = 2131296338;
	public static final int detail_item_name = 2131296337;
	public static final int classify_item_tv = 2131296336;
	public static final int classify_item_img = 2131296335;
	public static final int circle_red = 2131296334;
	public static final int classify_group_item_tv = 2131296333;
	public static final int classify_group_item_img = 2131296332;
	public static final int case_tv = 2131296331;
	public static final int zz = 2131296330;
	public static final int buy_num = 2131296329;
	public static final int buy_tv = 2131296328;
	public static final int radio = 2131296327;
	public static final int queren_safe_shows = 2131296326;
	public static final int queren_safety_code = 2131296325;
	public static final int safe_shows = 2131296324;
	public static final int safety_code = 2131296323;
	/**
	 * From details down to version each value is one less than the line above. Every layout_ name
	 * sits one below its plain partner, for example layout_fankui at 2131296312 under fankui at
	 * 2131296313. The one exception is layout_update at 2131296307, two below update at
	 * 2131296309, because img takes 2131296308.
	 */
	public static final int details = 2131296322;
	public static final int zhongbao = 2131296321;
	public static final int layout_zhongbao = 2131296320;
	public static final int jiedan = 2131296319;
	public static final int layout_jiedan = 2131296318;
	public static final int phone_num = 2131296317;
	public static final int img2 = 2131296316;
	public static final int phone = 2131296315;
	public static final int layout_phone = 2131296314;
	public static final int fankui = 2131296313;
	public static final int layout_fankui = 2131296312;
	public static final int aboutus = 2131296311;
	public static final int layout_about_us = 2131296310;
	public static final int update = 2131296309;
	public static final int img = 2131296308;
	public static final int layout_update = 2131296307;
	public static final int version = 2131296306;
	/**
	 * singleChoice, multipleChoice, disabled, normal and multipleChoiceModal cover 2131296301 to
	 * 2131296305 in shuffled order, with normal at 2131296302 one above disabled.
	 */
	public static final int singleChoice = 2131296305;
	public static final int multipleChoice = 2131296303;
	public static final int disabled = 2131296301;
	public static final int normal = 2131296302;
	public static final int multipleChoiceModal = 2131296304;
	/**
	 * The names from alwaysScroll down to left share their spelling with values of platform view
	 * attributes such as visibility, orientation and layout direction, but here each is only a
	 * view id. gone is 2131296261 and visible is 2131296263, not the platform's View.GONE (8) or
	 * View.VISIBLE (0), so none of them belongs where a visibility flag is expected.
	 */
	public static final int alwaysScroll = 2131296300;
	public static final int blocksDescendants = 2131296299;
	public static final int beforeDescendants = 2131296298;
	public static final int afterDescendants = 2131296297;
	public static final int scrolling = 2131296296;
	public static final int animation = 2131296295;
	public static final int all = 2131296294;
	public static final int yes = 2131296293;
	public static final int no = 2131296292;
	public static final int viewStart = 2131296291;
	public static final int viewEnd = 2131296290;
	public static final int textStart = 2131296289;
	public static final int textEnd = 2131296288;
	public static final int gravity = 2131296287;
	public static final int center = 2131296286;
	public static final int firstStrong = 2131296285;
	public static final int anyRtl = 2131296284;
	public static final int rtl = 2131296283;
	public static final int ltr = 2131296282;
	public static final int locale = 2131296281;
	public static final int inherit = 2131296280;
	public static final int software = 2131296279;
	public static final int hardware = 2131296278;
	public static final int defaultPosition = 2131296277;
	public static final int never = 2131296276;
	public static final int ifContentScrolls = 2131296275;
	public static final int always = 2131296274;
	public static final int low = 2131296273;
	public static final int high = 2131296272;
	public static final int auto = 2131296271;
	public static final int outsideOverlay = 2131296270;
	public static final int outsideInset = 2131296269;
	public static final int insideOverlay = 2131296268;
	public static final int insideInset = 2131296267;
	public static final int vertical = 2131296266;
	public static final int none = 2131296265;
	public static final int horizontal = 2131296264;
	public static final int visible = 2131296263;
	public static final int invisible = 2131296262;
	public static final int gone = 2131296261;
	public static final int margin = 2131296260;
	public static final int fullscreen = 2131296259;
	public static final int right = 2131296258;
	public static final int left = 2131296257;
	/**
	 * selected_view at 2131296256 is the lowest value in the class. The next declaration jumps 489
	 * higher, to slide_right at 2131296745, and from there the values continue in scattered runs
	 * to the end.
	 */
	public static final int selected_view = 2131296256;
	public static final int slide_right = 2131296745;
	public static final int right_item_checkBx = 2131296748;
	public static final int right_item_tv = 2131296747;
	/**
	 * fl_right_menu0 and fl_right_menu1 are 2131296751 and 2131296752, so the digit suffix is the
	 * offset from 2131296751. fl_other_menu and fl_left_menu continue down to 2131296749.
	 */
	public static final int fl_right_menu1 = 2131296752;
	public static final int fl_right_menu0 = 2131296751;
	public static final int fl_other_menu = 2131296750;
	public static final int fl_left_menu = 2131296749;
	/**
	 * classify_nav, system_user and more_setting, at 2131296753 to 2131296755, are separate from
	 * the left_view_ ids near 2131296590 that share these stems.
	 */
	public static final int classify_nav = 2131296753;
	public static final int system_user = 2131296754;
	public static final int more_setting = 2131296755;
	public static final int login_button = 2131296758;
	public static final int register_button = 2131296759;
	/**
	 * modidate_Layout01 and modidate_Layout02 are 2131296811 and 2131296813, with
	 * msmtitle_editText between them at 2131296812. Plain modidate_Layout, declared further down,
	 * is 2131296809, and addressee_editText at 2131296810 completes the run up to content_EditText
	 * at 2131296814.
	 */
	public static final int content_EditText = 2131296814;
	public static final int addressee_editText = 2131296810;
	public static final int modidate_Layout02 = 2131296813;
	public static final int msmtitle_editText = 2131296812;
	public static final int modidate_Layout01 = 2131296811;
	/**
	 * From title_name_linear to spinner_item the values rise by one per line, from 2131296760 to
	 * 2131296767. title_name_linear is separate from title_name at 2131296604.
	 */
	public static final int title_name_linear = 2131296760;
	public static final int title_money = 2131296761;
	public static final int slide_right_edit = 2131296762;
	public static final int slide_right_btn = 2131296763;
	public static final int spinner_btn = 2131296764;
	public static final int spinner_text = 2131296765;
	public static final int spinner_img = 2131296766;
	public static final int spinner_item = 2131296767;
	public static final int bg_img = 2131296805;
	/**
	 * task_qq, task_phone and task_m each have a _T partner one above them, for example task_qq at
	 * 2131296793 and task_qq_T at 2131296794. Together with line1 to line3 they form three groups
	 * of four: line1 at 2131296787 then 2131296788 to 2131296790, line2 at 2131296791 then
	 * 2131296792 to 2131296794, and line3 at 2131296795 then 2131296796 to 2131296798.
	 */
	public static final int task_qq_T = 2131296794;
	public static final int task_qq = 2131296793;
	public static final int task_phone_T = 2131296790;
	public static final int task_phone = 2131296789;
	/**
	 * task_title is 2131296849, the value between pay_type at 2131296848 and user_name at
	 * 2131296850 near the end of the class, not near the task_ ids around it.
	 */
	public static final int task_title = 2131296849;
	public static final int yaoqiu = 2131296781;
	public static final int task_username_time_tv = 2131296785;
	public static final int task_id = 2131296784;
	public static final int task_desc_tv = 2131296786;
	public static final int two_item_LinearLayout = 2131296808;
	public static final int web_reload = 2131296807;

	/**
	 * file_linear_layout, fileGrid and imgGrid run from 2131296799 to 2131296801, directly after
	 * task_m_T at 2131296798. fileGrid and imgGrid are separate from linearGridFile at 2131296601
	 * and linearGridImg at 2131296600.
	 */
	public static final int file_linear_layout = 2131296799;
	public static final int fileGrid = 2131296800;
	public static final int imgGrid = 2131296801;
	public static final int task_ly_num = 2131296802;
	public static final int head_showEdit = 2131296803;
	public static final int vip_web = 2131296804;
	/**
	 * bg_img1 at 2131296806 is one above bg_img at 2131296805, though the two are declared far
	 * apart.
	 */
	public static final int bg_img1 = 2131296806;
	public static final int modidate_Layout = 2131296809;
	public static final int line3 = 2131296795;
	public static final int p = 2131296788;
	public static final int line1 = 2131296787;
	public static final int m = 2131296796;
	public static final int task_m = 2131296797;
	public static final int task_m_T = 2131296798;
	public static final int task_detail_list = 2131296779;
	public static final int yaoqiu_item = 2131296783;
	public static final int line2 = 2131296791;
	public static final int q = 2131296792;
	/**
	 * queding at 2131296746 lies between slide_right at 2131296745 and right_item_tv at 2131296747
	 * in value, though it is declared far from both.
	 */
	public static final int queding = 2131296746;
	/**
	 * close_pop at 2131296731 follows the paixu_layout, paixu, shaixuan_layout and shaixuan run of
	 * 2131296727 to 2131296730. From share_content the values then rise by one per line to
	 * show_quit at 2131296744.
	 */
	public static final int close_pop = 2131296731;
	public static final int paixu_layout = 2131296727;
	public static final int paixu = 2131296728;
	public static final int shaixuan_layout = 2131296729;
	public static final int shaixuan = 2131296730;
	public static final int share_content = 2131296732;
	public static final int share_group = 2131296733;
	public static final int share_btn = 2131296734;
	public static final int login_sina = 2131296735;
	public static final int login_qq = 2131296736;
	public static final int login_renren = 2131296737;
	public static final int login_neteasem = 2131296738;
	public static final int head_img = 2131296739;
	public static final int shopname = 2131296740;
	public static final int vip_text = 2131296741;
	public static final int area_text = 2131296742;
	public static final int show_delete = 2131296743;
	public static final int show_quit = 2131296744;
	/**
	 * task_detail_title_tv through contact_btn rise from 2131296773 to 2131296778, one per line.
	 * xList at 2131296768 starts the run that continues through exp_listv at 2131296772.
	 */
	public static final int task_detail_title_tv = 2131296773;
	public static final int task_detail_time_tv_one = 2131296774;
	public static final int task_detail_time_tv_two = 2131296775;
	public static final int task_detail_way_one = 2131296776;
	public static final int task_detail_way_two = 2131296777;
	public static final int contact_btn = 2131296778;
	public static final int linearList = 2131296769;
	public static final int detail_desc_tv = 2131296770;
	public static final int system_user_ListView = 2131296771;
	public static final int xList = 2131296768;
	public static final int exp_listv = 2131296772;
	public static final int manzu = 2131296782;
	/**
	 * task_detail_edit down to head_spinner fall from 2131296718 to 2131296712. btn_bottom then
	 * breaks the run at 2131296780, and head_right_nav_linear_layout at 2131296710 and
	 * head_right_nav_btn at 2131296711 pick it up again.
	 */
	public static final int task_detail_edit = 2131296718;
	public static final int search_btn = 2131296717;
	public static final int search_et = 2131296716;
	public static final int pb_text = 2131296715;
	public static final int head_right_require_btn = 2131296714;
	public static final int head_right_search_btn = 2131296713;
	public static final int head_spinner = 2131296712;
	public static final int btn_bottom = 2131296780;
	public static final int head_right_nav_linear_layout = 2131296710;
	public static final int head_right_nav_btn = 2131296711;
	/**
	 * header_left_view at 2131296756 and title_img at 2131296757 sit between more_setting at
	 * 2131296755 and login_button at 2131296758. requirement_publishBtn, ohter_view and
	 * header_right_view fill 2131296707 to 2131296709.
	 */
	public static final int header_left_view = 2131296756;
	public static final int title_img = 2131296757;
	public static final int requirement_publishBtn = 2131296707;
	public static final int ohter_view = 2131296708;
	public static final int header_right_view = 2131296709;
	/**
	 * From task_detail_send_btn at 2131296719 the values rise by one per line to setpassword_post
	 * at 2131296726, which meets paixu_layout at 2131296727.
	 */
	public static final int task_detail_send_btn = 2131296719;
	public static final int forget_back = 2131296720;
	public static final int setpassword_hint = 2131296721;
	public static final int setpassword_pwd1 = 2131296722;
	public static final int setpassword_pwd2 = 2131296723;
	public static final int setpassword_code = 2131296724;
	public static final int setpassword_codebtn = 2131296725;
	public static final int setpassword_post = 2131296726;
	public static final int task_detail_bottom = 2131296900;

	public static final int task_file_img = 2131296901;
	public static final int task_file_tv = 2131296902;
	/**
	 * pay_list at 2131296903 is the highest value in the class, three above task_detail_bottom at
	 * 2131296900.
	 */
	public static final int pay_list = 2131296903;

	/**
	 * task_detail_top at 2131296890 starts a run up to task_detail_div at 2131296899. dianzan,
	 * declared last, is 2131296893, so in value it lies between task_detail_employ_title_tv at
	 * 2131296892 and dianzan_num at 2131296894.
	 */
	public static final int task_detail_top = 2131296890;
	public static final int task_detail_item_linearlayout = 2131296891;
	public static final int task_detail_employ_title_tv = 2131296892;
	public static final int dianzan_num = 2131296894;
	public static final int task_detail_employ_view = 2131296895;
	public static final int task_detail_employ_context = 2131296896;
	public static final int task_detail_employ_time = 2131296897;
	public static final int prize_img = 2131296898;
	public static final int task_detail_div = 2131296899;
	public static final int dianzan = 2131296893;


	//侧滑
	public static final int slidingmenumain = 2131296889;
	/**
	 * head_body, head_list and head_top_view are 2131296881 to 2131296883. The head_paixu and
	 * head_shaixuan names repeat the paixu_layout pattern, with each _layout name one below its
	 * partner, at 2131296884 to 2131296887. head_img2 at 2131296888 is distinct from head_img at
	 * 2131296739.
	 */
	public static final int head_body = 2131296881;
	public static final int head_list = 2131296882;
	public static final int head_top_view = 2131296883;
	public static final int head_shaixuan = 2131296887;
	public static final int head_shaixuan_layout = 2131296886;
	public static final int head_paixu = 2131296885;
	public static final int head_paixu_layout = 2131296884;
	public static final int head_img2 = 2131296888;
	/**
	 * The header and footer names plus btn_sendMsm fill 2131296815 to 2131296823 in shuffled
	 * order. btn_sendMsm is lowest, the two footer ids follow at 2131296816 and 2131296817, and
	 * header_content at 2131296818 starts the header ids up to pb_header_progress at 2131296823.
	 */
	public static final int header_content = 2131296818;
	public static final int tv_header_lasttime = 2131296821;
	public static final int pb_header_progress = 2131296823;
	public static final int iv_header_arrow = 2131296822;
	public static final int btn_sendMsm = 2131296815;
	public static final int tv_footer_tip = 2131296816;
	public static final int pb_footer_progress = 2131296817;
	public static final int tv_header_tip = 2131296820;
	public static final int header_text = 2131296819;
	/**
	 * forget at 2131296825 and next at 2131296824 are different ids from forget_btn, btn_next and
	 * the other names that contain the same words.
	 */
	public static final int forget = 2131296825;
	public static final int next = 2131296824;
	/**
	 * bank_num at 2131296826 is separate from bank_card_num at 2131296381 and bank_name at
	 * 2131296382.
	 */
	public static final int realname = 2131296827;
	public static final int bank_num = 2131296826;
	public static final int tixian_jine = 2131296828;

	/**
	 * titleView through loadstate_iv cover 2131296829 to 2131296834. loading_icon at 2131296833 is
	 * declared second but lies between loadstate_tv and loadstate_iv in value, and it differs from
	 * loading at 2131296659.
	 */
	public static final int titleView = 2131296829;
	public static final int loading_icon = 2131296833;
	public static final int title_content_fragment = 2131296830;
	public static final int loadstate_tv = 2131296832;
	public static final int loadmore_view = 2131296831;
	public static final int loadstate_iv = 2131296834;
	/**
	 * user_head_img through text_id_card cover 2131296835 to 2131296839, with person at 2131296836
	 * and text_id_card at 2131296839 declared out of order. text_username at 2131296380 and
	 * user_name at 2131296850 are separate ids.
	 */
	public static final int user_head_img = 2131296835;
	public static final int text_id_card = 2131296839;
	public static final int person = 2131296836;
	public static final int text_leader = 2131296838;
	public static final int text_user_name = 2131296837;
	public static final int in = 2131296840;
	public static final int out = 2131296841;

	/**
	 * type_layout at 2131296842 and type at 2131296843 are adjacent in value. type, though, is
	 * declared after time_layout, in the block where date, poplist, payment_all_list and
	 * time_layout fall from 2131296847 to 2131296844 before pay_type at 2131296848.
	 */
	public static final int type_layout = 2131296842;

	public static final int date = 2131296847;
	public static final int poplist = 2131296846;
	public static final int payment_all_list = 2131296845;
	public static final int time_layout = 2131296844;
	public static final int type = 2131296843;
	public static final int pay_type = 2131296848;
	/**
	 * user_name at 2131296850 opens a rise of one per line through certificate at 2131296860. So
	 * edit_userQQ, edit_userPhone and edit_userEmail are 2131296852, 2131296853 and 2131296854.
	 */
	public static final int user_name = 2131296850;
	public static final int isuseradd_editText = 2131296851;
	public static final int edit_userQQ = 2131296852;
	public static final int edit_userPhone = 2131296853;
	public static final int edit_userEmail = 2131296854;
	public static final int certificate_two = 2131296855;
	public static final int certificate_two_btn = 2131296856;
	public static final int certificate_three = 2131296857;
	public static final int certificate_three_btn = 2131296858;
	public static final int isusername_editText = 2131296859;
	public static final int certificate = 2131296860;
	public static final int card_zhengmian = 2131296861;
	public static final int card_fanmian = 2131296862;
	public static final int wk_list = 2131296863;
	public static final int popup_radioGroup = 2131296864;
	public static final int popup_r_btn1 = 2131296865;
	public static final int popup_r_btn2 = 2131296866;
	/**
	 * personal and company, at 2131296867 and 2131296868, each have a layout name three higher:
	 * personallayout at 2131296870 and companylayout at 2131296871, with iscompanyname_editText at
	 * 2131296869 between them.
	 */
	public static final int personal = 2131296867;
	public static final int company = 2131296868;
	public static final int iscompanyname_editText = 2131296869;
	public static final int personallayout = 2131296870;
	public static final int companylayout = 2131296871;
	public static final int card_company = 2131296872;
	public static final int childlayout = 2131296878;
	public static final int seekBar1 = 2131296879;
	public static final int click = 2131296880;

	/**
	 * The four names after head_view fill 2131296874 to 2131296877 in shuffled order. With
	 * head_view at 2131296873 and childlayout at 2131296878, every number from 2131296867 to
	 * 2131296880 is taken, so an id added here must use a value outside that range.
	 */
	public static final int head_view = 2131296873;

	public static final int state_iv = 2131296877;
	public static final int state_tv = 2131296874;
	public static final int refreshing_icon = 2131296876;
	public static final int pull_icon = 2131296875;
}
