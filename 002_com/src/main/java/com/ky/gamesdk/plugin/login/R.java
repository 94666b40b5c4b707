package com.ky.gamesdk.plugin.login;

public final class R {
    private R() {}

    // aapt 总把类型 0x01 分给 attr, 颜色用类型 0x08
    public static final class color {
        public static final int color_background = 0x7f080000;
        public static final int color_btn_copy = 0x7f080001;
        public static final int color_btn_default = 0x7f080002;
        public static final int color_btn_disabled = 0x7f080003;
        public static final int color_btn_pressed = 0x7f080004;
        public static final int color_divider = 0x7f080005;
        public static final int color_primary = 0x7f080006;
        public static final int color_register_tab = 0x7f080007;
        public static final int color_text_primary = 0x7f080008;
        public static final int color_text_secondary = 0x7f080009;
        public static final int grey_100 = 0x7f08000a;
        public static final int grey_200 = 0x7f08000b;
        public static final int grey_300 = 0x7f08000c;
        public static final int grey_400 = 0x7f08000d;
        public static final int grey_50 = 0x7f08000e;
        public static final int grey_500 = 0x7f08000f;
        public static final int grey_600 = 0x7f080010;
        public static final int grey_700 = 0x7f080011;
        public static final int grey_800 = 0x7f080012;
        public static final int grey_900 = 0x7f080013;

        private color() {}
    }

    public static final class dimen {
        public static final int actionBarSize = 0x7f020000;
        public static final int login_success_container_width = 0x7f020001;

        private dimen() {}
    }

    public static final class drawable {
        public static final int bg_account_screenshot = 0x7f030000;
        public static final int bg_floater_hidden = 0x7f030001;
        public static final int bg_login_success_tip = 0x7f030002;
        public static final int bg_popup_account_records = 0x7f030003;
        public static final int btn_copy = 0x7f030004;
        public static final int btn_negative = 0x7f030005;
        public static final int btn_positive = 0x7f030006;
        public static final int btn_switch_account = 0x7f030007;
        public static final int cb_user_agreement = 0x7f030008;
        public static final int cursor_edit = 0x7f030009;
        public static final int divider_offset_both_16 = 0x7f03000a;
        public static final int floater_close_active = 0x7f03000b;
        public static final int floater_close_normal = 0x7f03000c;
        public static final int floater_hide_tip_anim = 0x7f03000d;
        public static final int floater_hide_tips_01 = 0x7f03000e;
        public static final int floater_hide_tips_02 = 0x7f03000f;
        public static final int floater_hide_tips_03 = 0x7f030010;
        public static final int floater_tip_btn_cancel = 0x7f030011;
        public static final int floater_tip_btn_ok = 0x7f030012;
        public static final int gt_one_login_bg = 0x7f030013;
        public static final int gt_one_login_btn_normal = 0x7f030014;
        public static final int gt_one_login_btn_register = 0x7f030015;
        public static final int gt_one_login_checked = 0x7f030016;
        public static final int gt_one_login_unchecked = 0x7f030017;
        public static final int ic_arrow_down = 0x7f030018;
        public static final int ic_checked = 0x7f030019;
        public static final int ic_close_dark = 0x7f03001a;
        public static final int ic_floater = 0x7f03001b;
        public static final int ic_floater_collapse_left = 0x7f03001c;
        public static final int ic_floater_collapse_right = 0x7f03001d;
        public static final int ic_loading = 0x7f03001e;
        public static final int ic_login_success = 0x7f03001f;
        public static final int ic_password = 0x7f030020;
        public static final int ic_phone = 0x7f030021;
        public static final int ic_qq = 0x7f030022;
        public static final int ic_selected_tag = 0x7f030023;
        public static final int ic_sms_code = 0x7f030024;
        public static final int ic_uncheck = 0x7f030025;
        public static final int ic_username = 0x7f030026;
        public static final int umcsdk_load_dot_white = 0x7f030027;
        public static final int unread_badge = 0x7f030028;
        public static final int web_progress_bar = 0x7f030029;

        private drawable() {}
    }

    public static final class id {
        public static final int abc_back = 0x7f040000;
        public static final int abc_close = 0x7f040001;
        public static final int abc_ok = 0x7f040002;
        public static final int abc_progress = 0x7f040003;
        public static final int abc_submit = 0x7f040004;
        public static final int abc_title = 0x7f040005;
        public static final int account_records = 0x7f040006;
        public static final int alter_password = 0x7f040007;
        public static final int back_login = 0x7f040008;
        public static final int binding_mobile = 0x7f040009;
        public static final int btn_get_sms_code = 0x7f04000a;
        public static final int container = 0x7f04000b;
        public static final int edit_mobile = 0x7f04000c;
        public static final int edit_password = 0x7f04000d;
        public static final int edit_sms_code = 0x7f04000e;
        public static final int edit_username = 0x7f04000f;
        public static final int floater_badge = 0x7f040010;
        public static final int floater_cancel = 0x7f040011;
        public static final int floater_hide = 0x7f040012;
        public static final int floater_image = 0x7f040013;
        public static final int forget_password = 0x7f040014;
        public static final int game_name = 0x7f040015;
        public static final int gt_one_login_bg_layout = 0x7f040016;
        public static final int gt_one_login_check = 0x7f040017;
        public static final int gt_one_login_login_tv = 0x7f040018;
        public static final int gt_one_login_logo = 0x7f040019;
        public static final int gt_one_login_main_layout = 0x7f04001a;
        public static final int gt_one_login_nav_iv = 0x7f04001b;
        public static final int gt_one_login_nav_layout = 0x7f04001c;
        public static final int gt_one_login_nav_title = 0x7f04001d;
        public static final int gt_one_login_number_tv = 0x7f04001e;
        public static final int gt_one_login_param_tv = 0x7f04001f;
        public static final int gt_one_login_privacy_ll = 0x7f040020;
        public static final int gt_one_login_submit_gif = 0x7f040021;
        public static final int gt_one_login_submit_iv = 0x7f040022;
        public static final int gt_one_login_submit_layout = 0x7f040023;
        public static final int gt_one_login_submit_tv = 0x7f040024;
        public static final int gt_one_login_switch_layout = 0x7f040025;
        public static final int gt_one_login_switch_tv = 0x7f040026;
        public static final int gt_one_login_web = 0x7f040027;
        public static final int gt_one_login_web_bg_layout = 0x7f040028;
        public static final int gt_one_login_web_nav_layout = 0x7f040029;
        public static final int hide_floater_tip_image = 0x7f04002a;
        public static final int ignore = 0x7f04002b;
        public static final int list_view = 0x7f04002c;
        public static final int loading = 0x7f04002d;
        public static final int login = 0x7f04002e;
        public static final int login_account = 0x7f04002f;
        public static final int login_help = 0x7f040030;
        public static final int login_success_container = 0x7f040031;
        public static final int login_view_root = 0x7f040032;
        public static final int main_container = 0x7f040033;
        public static final int message = 0x7f040034;
        public static final int mobile_reg_layout = 0x7f040035;
        public static final int mobile_register = 0x7f040036;
        public static final int normal_reg_layout = 0x7f040037;
        public static final int ok = 0x7f040038;
        public static final int password = 0x7f040039;
        public static final int quick_register = 0x7f04003a;
        public static final int register = 0x7f04003b;
        public static final int register_tabs = 0x7f04003c;
        public static final int reminding_cardview = 0x7f04003d;
        public static final int service_title = 0x7f04003e;
        public static final int sms_login = 0x7f04003f;
        public static final int switch_account = 0x7f040040;
        public static final int tab_mobile = 0x7f040041;
        public static final int tab_normal = 0x7f040042;
        public static final int top = 0x7f040043;
        public static final int trial = 0x7f040044;
        public static final int user_agreement = 0x7f040045;
        public static final int user_agreement_cb = 0x7f040046;
        public static final int username = 0x7f040047;
        public static final int username_input = 0x7f040048;
        public static final int web_view_container = 0x7f040049;

        private id() {}
    }

    public static final class layout {
        public static final int account_screenshot = 0x7f050000;
        public static final int activity_login = 0x7f050001;
        public static final int activity_not_support_emulator = 0x7f050002;
        public static final int activity_reminding = 0x7f050003;
        public static final int dialog_forbidden_login = 0x7f050004;
        public static final int fragment_auto_login = 0x7f050005;
        public static final int fragment_bind_mobile = 0x7f050006;
        public static final int fragment_binding_mobile_remind = 0x7f050007;
        public static final int fragment_forget_pwd = 0x7f050008;
        public static final int fragment_login = 0x7f050009;
        public static final int fragment_login_help = 0x7f05000a;
        public static final int fragment_mobile_register = 0x7f05000b;
        public static final int fragment_not_support_emulator_alert = 0x7f05000c;
        public static final int fragment_notice = 0x7f05000d;
        public static final int fragment_phone_login = 0x7f05000e;
        public static final int fragment_register = 0x7f05000f;
        public static final int gt_activity_one_login = 0x7f050010;
        public static final int gt_activity_one_login_web = 0x7f050011;
        public static final int gt_one_login_nav = 0x7f050012;
        public static final int item_account_record = 0x7f050013;
        public static final int one_login_custom_logo_view = 0x7f050014;
        public static final int one_login_custom_switch_account = 0x7f050015;
        public static final int popup_account_records = 0x7f050016;

        private layout() {}
    }

    public static final class string {
        public static final int alter_pwd = 0x7f060000;
        public static final int back_login = 0x7f060001;
        public static final int digits_chars = 0x7f060002;
        public static final int digits_id = 0x7f060003;
        public static final int digits_number = 0x7f060004;
        public static final int fmt_birth_award_normal = 0x7f060005;
        public static final int fmt_birth_award_vip = 0x7f060006;
        public static final int forget_pwd = 0x7f060007;
        public static final int get_sms_code = 0x7f060008;
        public static final int get_sms_code_failed = 0x7f060009;
        public static final int hint_id = 0x7f06000a;
        public static final int hint_new_pwd = 0x7f06000b;
        public static final int hint_phone_num = 0x7f06000c;
        public static final int hint_pwd = 0x7f06000d;
        public static final int hint_realname = 0x7f06000e;
        public static final int hint_sms_code = 0x7f06000f;
        public static final int hint_username = 0x7f060010;
        public static final int hint_username_or_mobile = 0x7f060011;
        public static final int logging = 0x7f060012;
        public static final int login = 0x7f060013;
        public static final int plugin_authentication_explain = 0x7f060014;
        public static final int plugin_tip_notice = 0x7f060015;
        public static final int quick_register = 0x7f060016;
        public static final int register = 0x7f060017;
        public static final int register_with_mobile = 0x7f060018;
        public static final int register_with_username = 0x7f060019;
        public static final int send_sms_code_succ = 0x7f06001a;
        public static final int service_contacts = 0x7f06001b;
        public static final int title_bind_mobile = 0x7f06001c;
        public static final int title_forget_pwd = 0x7f06001d;
        public static final int title_login = 0x7f06001e;
        public static final int title_phone_login = 0x7f06001f;
        public static final int title_realname_auth = 0x7f060020;
        public static final int title_register = 0x7f060021;
        public static final int title_remind_bind_mobile = 0x7f060022;
        public static final int trial = 0x7f060023;

        private string() {}
    }

    public static final class style {
        public static final int Button = 0x7f070000;
        public static final int Button_Back = 0x7f070001;
        public static final int Dialog = 0x7f070002;
        public static final int Edit = 0x7f070003;
        public static final int Edit_Account = 0x7f070004;
        public static final int Edit_ID = 0x7f070005;
        public static final int Edit_Mobile = 0x7f070006;
        public static final int Edit_Password = 0x7f070007;
        public static final int Edit_SMSCode = 0x7f070008;
        public static final int GtOneLoginTheme = 0x7f070009;
        public static final int LoadingButton = 0x7f07000a;
        public static final int Text = 0x7f07000b;
        public static final int Text_Title = 0x7f07000c;

        private style() {}
    }
}
