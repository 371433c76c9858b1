package jp.pridatra.ilibrary;

public final class R {
    public static final class attr {
        public static final int circleCrop = 2130772151;
        public static final int imageAspectRatio = 2130772150;
        public static final int imageAspectRatioAdjust = 2130772149;
        /**
         @attr ref jp.pridatra.ilibrary.R.styleable#GTextView_typeface_index
         */
        public static final int typeface_index = 2130772144;
        /**
         @attr ref jp.pridatra.ilibrary.R.styleable#GTextView_typeface_name
         */
        public static final int typeface_name = 2130772145;
    }
    public static final class color {
        public static final int aliceblue = 2131492870;
        public static final int antiquewhite = 2131492871;
        public static final int aqua = 2131492872;
        public static final int aquamarine = 2131492873;
        public static final int azure = 2131492874;
        public static final int beige = 2131492879;
        public static final int bisque = 2131492880;
        public static final int black = 2131492881;
        public static final int blanchedalmond = 2131492882;
        public static final int blue = 2131492883;
        public static final int blueviolet = 2131492884;
        public static final int brown = 2131492891;
        public static final int burlywood = 2131492892;
        public static final int cadetblue = 2131492895;
        public static final int chartreuse = 2131492900;
        public static final int chocolate = 2131492901;
        public static final int coral = 2131492919;
        public static final int cornflowerblue = 2131492920;
        public static final int cornsilk = 2131492921;
        public static final int crimson = 2131492922;
        public static final int cyan = 2131492923;
        public static final int darkblue = 2131492924;
        public static final int darkcyan = 2131492925;
        public static final int darkgoldenrod = 2131492926;
        public static final int darkgray = 2131492927;
        public static final int darkgreen = 2131492928;
        public static final int darkkhaki = 2131492929;
        public static final int darkmagenta = 2131492930;
        public static final int darkolivegreen = 2131492931;
        public static final int darkorange = 2131492932;
        public static final int darkorchid = 2131492933;
        public static final int darkred = 2131492934;
        public static final int darksalmon = 2131492935;
        public static final int darkseagreen = 2131492936;
        public static final int darkslateblue = 2131492937;
        public static final int darkslategray = 2131492938;
        public static final int darkturquoise = 2131492939;
        public static final int darkviolet = 2131492940;
        public static final int deeppink = 2131492941;
        public static final int deepskyblue = 2131492942;
        public static final int dimgray = 2131492947;
        public static final int dodgerblue = 2131492948;
        public static final int firebrick = 2131492949;
        public static final int floralwhite = 2131492950;
        public static final int forestgreen = 2131492953;
        public static final int fuchsia = 2131492954;
        public static final int gainsboro = 2131492955;
        public static final int ghostwhite = 2131492956;
        public static final int gold = 2131492957;
        public static final int goldenrod = 2131492958;
        public static final int gray = 2131492959;
        public static final int green = 2131492960;
        public static final int greenyellow = 2131492961;
        public static final int honeydew = 2131492966;
        public static final int hotpink = 2131492967;
        public static final int indianred = 2131492982;
        public static final int indigo = 2131492983;
        public static final int ivory = 2131492984;
        public static final int khaki = 2131492985;
        public static final int lavender = 2131492986;
        public static final int lavenderblush = 2131492987;
        public static final int lawngreen = 2131492988;
        public static final int lemonchiffon = 2131492990;
        public static final int lightblue = 2131492991;
        public static final int lightcoral = 2131492992;
        public static final int lightcyan = 2131492993;
        public static final int lightgoldenrodyellow = 2131492994;
        public static final int lightgreen = 2131492995;
        public static final int lightgrey = 2131492996;
        public static final int lightpink = 2131492997;
        public static final int lightsalmon = 2131492998;
        public static final int lightseagreen = 2131492999;
        public static final int lightskyblue = 2131493000;
        public static final int lightslategray = 2131493001;
        public static final int lightsteelblue = 2131493002;
        public static final int lightyellow = 2131493003;
        public static final int lime = 2131493004;
        public static final int limegreen = 2131493005;
        public static final int linen = 2131493006;
        public static final int magenta = 2131493007;
        public static final int maroon = 2131493008;
        public static final int mediumaquamarine = 2131493021;
        public static final int mediumblue = 2131493022;
        public static final int mediumorchid = 2131493023;
        public static final int mediumpurple = 2131493024;
        public static final int mediumseagreen = 2131493025;
        public static final int mediumslateblue = 2131493026;
        public static final int mediumspringgreen = 2131493027;
        public static final int mediumturquoise = 2131493028;
        public static final int mediumvioletred = 2131493029;
        public static final int midnightblue = 2131493030;
        public static final int mintcream = 2131493031;
        public static final int mistyrose = 2131493032;
        public static final int moccasin = 2131493033;
        public static final int navajowhite = 2131493034;
        public static final int navy = 2131493035;
        public static final int oldlace = 2131493036;
        public static final int olive = 2131493037;
        public static final int olivedrab = 2131493038;
        public static final int orange = 2131493039;
        public static final int orangered = 2131493040;
        public static final int orchid = 2131493041;
        public static final int palegoldenrod = 2131493042;
        public static final int palegreen = 2131493043;
        public static final int paleturquoise = 2131493044;
        public static final int palevioletred = 2131493045;
        public static final int papayawhip = 2131493046;
        public static final int peachpuff = 2131493047;
        public static final int peru = 2131493048;
        public static final int pink = 2131493049;
        public static final int plum = 2131493050;
        public static final int powderblue = 2131493051;
        public static final int purple = 2131493062;
        public static final int red = 2131493063;
        public static final int rosybrown = 2131493066;
        public static final int royalblue = 2131493067;
        public static final int saddlebrown = 2131493068;
        public static final int salmon = 2131493069;
        public static final int sandybrown = 2131493070;
        public static final int seagreen = 2131493071;
        public static final int seashell = 2131493072;
        public static final int sienna = 2131493077;
        public static final int silver = 2131493078;
        public static final int skyblue = 2131493079;
        public static final int slateblue = 2131493080;
        public static final int slategray = 2131493081;
        public static final int snow = 2131493082;
        public static final int springgreen = 2131493083;
        public static final int steelblue = 2131493084;
        public static final int tan = 2131493089;
        public static final int teal = 2131493090;
        public static final int thistle = 2131493105;
        public static final int tomato = 2131493106;
        public static final int turquoise = 2131493107;
        public static final int violet = 2131493108;
        public static final int wheat = 2131493109;
        public static final int white = 2131493110;
        public static final int whitesmoke = 2131493111;
        public static final int yellow = 2131493112;
        public static final int yellowgreen = 2131493113;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296325;
        public static final int activity_vertical_margin = 2131296326;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130837723;
        public static final int r_btn_mottomiru_off = 2130837774;
        public static final int r_btn_mottomiru_on = 2130837775;
        public static final int r_btn_rignis_pusher = 2130837776;
        public static final int r_popup_bg = 2130837777;
        public static final int r_popup_delete = 2130837778;
        public static final int r_popup_review_bg = 2130837779;
        public static final int r_popup_review_bt_after_off = 2130837780;
        public static final int r_popup_review_bt_after_on = 2130837781;
        public static final int r_popup_review_bt_bg = 2130837782;
        public static final int r_popup_review_bt_ng_off = 2130837783;
        public static final int r_popup_review_bt_ng_on = 2130837784;
        public static final int r_popup_review_bt_ok_off = 2130837785;
        public static final int r_popup_review_bt_ok_on = 2130837786;
        public static final int r_popup_review_dapan = 2130837787;
        public static final int r_popup_review_title = 2130837788;
        public static final int r_popup_review_txt_bg = 2130837789;
        public static final int r_selector_btn_mottomiru = 2130837790;
        public static final int r_selector_review_atode = 2130837791;
        public static final int r_selector_review_igo_sinai = 2130837792;
        public static final int r_selector_review_suru = 2130837793;
        public static final int transparent_background = 2130837832;
    }
    public static final class id {
        public static final int adjust_height = 2131558441;
        public static final int adjust_width = 2131558442;
        public static final int id_notification_disp_news = 2131558405;
        public static final int id_notification_disp_news2 = 2131558406;
        public static final int id_notification_force_update = 2131558407;
        public static final int id_notification_gcm_message = 2131558408;
        public static final int id_notification_local_notification = 2131558409;
        public static final int imageView1 = 2131558639;
        public static final int imageView2 = 2131558640;
        public static final int imageView3 = 2131558642;
        public static final int ivAtode = 2131558645;
        public static final int ivCancel = 2131558650;
        public static final int ivIgoSinai = 2131558644;
        public static final int ivInfoImage = 2131558648;
        public static final int ivSplash = 2131558638;
        public static final int ivSuru = 2131558643;
        public static final int llEndRectangle = 2131558647;
        public static final int ll_web_view = 2131558655;
        public static final int none = 2131558427;
        public static final int pb_horizen = 2131558653;
        public static final int pb_small = 2131558652;
        public static final int progressBar1 = 2131558646;
        public static final int rl_progress_bar = 2131558651;
        public static final int token_http_get_app_info = 2131558418;
        public static final int tvLook = 2131558649;
        public static final int tvMessage = 2131558601;
        public static final int tvReviewplaease = 2131558641;
        public static final int tv_pb_upmsg = 2131558654;
        public static final int wvWeb = 2131558656;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131427332;
    }
    public static final class layout {
        public static final int r_activity_splash = 2130903093;
        public static final int r_view_dapan_review = 2130903094;
        public static final int r_view_end_rectangle = 2130903095;
        public static final int r_view_info_dialog_image = 2130903096;
        public static final int r_web_view_pbbig = 2130903097;
        public static final int r_web_view_pbnone = 2130903098;
        public static final int r_web_view_pbsmall = 2130903099;
    }
    public static final class raw {
        public static final int gtm_analytics = 2131099648;
    }
    public static final class string {
        public static final int alarm_sound = 2131165550;
        public static final int auth_google_play_services_client_facebook_display_name = 2131165577;
        public static final int auth_google_play_services_client_google_display_name = 2131165578;
        public static final int camera_app_capture = 2131165551;
        public static final int camera_app_no_install_error_msg = 2131165552;
        public static final int common_google_play_services_unknown_issue = 2131165220;
        public static final int default_error_msg = 2131165553;
        public static final int gallery_select_capture = 2131165554;
        public static final int get_image_error = 2131165555;
        public static final int loading = 2131165556;
        public static final int rlib_package_name = 2131165623;
        public static final int rlib_str_app_Introduction_func = 2131165557;
        public static final int rlib_str_app_end = 2131165558;
        public static final int rlib_str_app_end_msg = 2131165559;
        public static final int rlib_str_app_end_title = 2131165560;
        public static final int rlib_str_atode = 2131165561;
        public static final int rlib_str_cancel = 2131165562;
        public static final int rlib_str_delete = 2131165563;
        public static final int rlib_str_igo_hyoujisinai = 2131165564;
        public static final int rlib_str_kakunin = 2131165565;
        public static final int rlib_str_kakutei = 2131165566;
        public static final int rlib_str_kyouryoku_suru = 2131165567;
        public static final int rlib_str_no = 2131165568;
        public static final int rlib_str_ok = 2131165624;
        public static final int rlib_str_retry = 2131165569;
        public static final int rlib_str_yes = 2131165570;
        public static final int sound_myfile_select = 2131165571;
        public static final int sound_ringtone_select = 2131165572;
        public static final int update = 2131165574;
        public static final int update_avaliavle = 2131165575;
        public static final int review_please_msg = 2131165282;
        public static final int review_please_title = 2131165284;
    }
    public static final class style {
        public static final int MyDialogTheme = 2131361984;
        public static final int Theme_Transparent = 2131362048;
    }
    public static final class styleable {
        /** Attributes that can be used with a GTextView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #GTextView_typeface_index jp.pridatra.ilibrary:typeface_index}</code></td><td></td></tr>
           <tr><td><code>{@link #GTextView_typeface_name jp.pridatra.ilibrary:typeface_name}</code></td><td></td></tr>
           </table>
           @see #GTextView_typeface_index
           @see #GTextView_typeface_name
         */
        public static final int[] GTextView = {
            0x7f0100b0, 0x7f0100b1
        };
        /**
          <p>This symbol is the offset where the {@link jp.pridatra.ilibrary.R.attr#typeface_index}
          attribute's value can be found in the {@link #GTextView} array.
          @attr ref jp.pridatra.ilibrary.R.attr#typeface_index
        */
        public static final int GTextView_typeface_index = 0;
        /**
          <p>This symbol is the offset where the {@link jp.pridatra.ilibrary.R.attr#typeface_name}
          attribute's value can be found in the {@link #GTextView} array.
          @attr ref jp.pridatra.ilibrary.R.attr#typeface_name
        */
        public static final int GTextView_typeface_name = 1;
        /** Attributes that can be used with a LoadingImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #LoadingImageView_circleCrop jp.pridatra.ilibrary:circleCrop}</code></td><td></td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatio jp.pridatra.ilibrary:imageAspectRatio}</code></td><td></td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatioAdjust jp.pridatra.ilibrary:imageAspectRatioAdjust}</code></td><td></td></tr>
           </table>
           @see #LoadingImageView_circleCrop
           @see #LoadingImageView_imageAspectRatio
           @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
            0x7f0100b5, 0x7f0100b6, 0x7f0100b7
        };
        /**
          <p>This symbol is the offset where the {@link jp.pridatra.ilibrary.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.
          @attr ref jp.pridatra.ilibrary.R.attr#circleCrop
        */
        public static final int LoadingImageView_circleCrop = 2;
        /**
          <p>This symbol is the offset where the {@link jp.pridatra.ilibrary.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.
          @attr ref jp.pridatra.ilibrary.R.attr#imageAspectRatio
        */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
          <p>This symbol is the offset where the {@link jp.pridatra.ilibrary.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.
          @attr ref jp.pridatra.ilibrary.R.attr#imageAspectRatioAdjust
        */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    };
}
