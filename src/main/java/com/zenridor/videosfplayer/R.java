package com.zenridor.videosfplayer;

public final class R {

    public static final class color {
        public static final int background_progress_color = 2131099681;
        public static final int black = 2131099682;
        public static final int blue_accent = 2131099683;
        public static final int colorPrimary = 2131099700;
        public static final int primary = 2131100385;
        public static final int purple_200 = 2131100394;
        public static final int purple_700 = 2131100395;
        public static final int teal_200 = 2131100408;
        public static final int teal_700 = 2131100409;
        public static final int white = 2131100412;


        private color() {
        }
    }


    public static final class style {
        public static final int AdAttribution = 2131951616;
        public static final int Theme_VideoSFPlayer = 2131952234;
        public static final int Theme_VideoSFPlayer_AppBarOverlay = 2131952235;
        public static final int Theme_VideoSFPlayer_NoActionBar = 2131952236;
        public static final int Theme_VideoSFPlayer_PopupOverlay = 2131952237;
        public static final int Theme_VideoSFPlayer_blue = 2131952238;
        public static final int Theme_VideoSFPlayer_dark_green = 2131952239;
        public static final int Theme_VideoSFPlayer_purple = 2131952240;

        private style() {
        }
    }


    public static final class drawable {
        public static final int back = 2131230843;
        public static final int btn = 2131230844;
        public static final int color = 2131230853;
        public static final int download = 2131230878;
        public static final int edit_text_design = 2131230879;
        public static final int edittext_borders = 2131230880;
        public static final int file_back = 2131230881;
        public static final int folder = 2131230882;
        public static final int like = 2131230897;
        public static final int logo = 2131230898;
        public static final int network = 2131230958;
        public static final int play = 2131230971;
        public static final int satisfaction = 2131230972;
        public static final int side_nav_bar = 2131230974;
        public static final int video = 2131230978;

        public static final int share = 2131230973;

        private drawable() {
        }
    }


    public static final class layout {
        public static final int activity_choose = 2131492892;
        public static final int activity_codec_splash = 2131492893;
        public static final int activity_colors = 2131492894;
        public static final int activity_done = 2131492895;
        public static final int activity_download = 2131492896;
        public static final int activity_files = 2131492897;
        public static final int activity_fragment = 2131492898;
        public static final int activity_info = 2131492899;
        public static final int activity_main = 2131492900;
        public static final int activity_menu = 2131492901;
        public static final int activity_progress = 2131492902;
        public static final int activity_watch = 2131492903;
        public static final int app_bar_fragment = 2131492905;
        public static final int confirm = 2131492908;
        public static final int content_fragment = 2131492909;
        public static final int continue_dialog = 2131492910;
        public static final int file_item = 2131492927;
        public static final int fragment_home = 2131492928;
        public static final int native_layout_medium = 2131492980;
        public static final int native_layout_small = 2131492981;
        public static final int nav_header_fragment = 2131492982;


        private layout() {
        }
    }


    public static final class string {
        public static final int ADMOB_APPLICATION_ID = 2131886080;
        public static final int APP_OPEN_AD_UNIT = 2131886081;
        public static final int INTER_AD_UNIT = 2131886082;
        public static final int NATIVE_AD_UNIT = 2131886083;
        public static final int ad = 2131886111;
        public static final int advice = 2131886112;
        public static final int app_name = 2131886114;
        public static final int back = 2131886116;
        public static final int check_video = 2131886126;

        public static final int close = 2131886128;

        public static final int continue_str = 2131886147;
        public static final int default_web_client_id = 2131886149;
        public static final int gcm_defaultSenderId = 2131886158;
        public static final int google_api_key = 2131886159;
        public static final int google_app_id = 2131886160;
        public static final int google_crash_reporting_api_key = 2131886161;
        public static final int google_storage_bucket = 2131886162;
        public static final int headline = 2131886163;

        public static final int info_ready_soon = 2131886166;

        public static final int menu_gallery = 2131886205;
        public static final int menu_home = 2131886206;
        public static final int menu_slideshow = 2131886207;

        public static final int nav_header_desc = 2131886275;
        public static final int navigation_drawer_close = 2131886276;
        public static final int navigation_drawer_open = 2131886277;

        public static final int project_id = 2131886290;

        public static final int start = 2131886304;

        public static final int title_activity_fragment = 2131886306;

        private string() {
        }
    }


    public static final class id {
        public static final int ad = 2131296326;
        public static final int ad_advertiser = 2131296327;
        public static final int ad_app_icon = 2131296328;
        public static final int ad_body = 2131296329;
        public static final int ad_call_to_action = 2131296330;
        public static final int ad_headline = 2131296331;
        public static final int ad_media = 2131296332;
        public static final int ad_price = 2131296333;
        public static final int ad_stars = 2131296334;
        public static final int ad_store = 2131296335;

        public static final int app_bar_fragment = 2131296349;

        public static final int back_progress = 2131296358;
        public static final int back_text = 2131296359;

        public static final int back_to_video = 2131296360;
        public static final int backToApp = 2131296357;

        public static final int check_message = 2131296390;
        public static final int check_progress = 2131296391;
        public static final int check_text = 2131296392;

        public static final int check_video = 2131296393;
        public static final int close = 2131296402;
        public static final int close_progress = 2131296403;
        public static final int close_text = 2131296404;
        public static final int colors = 2131296407;
        public static final int cont = 2131296411;
        public static final int cont_progress = 2131296412;
        public static final int cont_text = 2131296413;

        public static final int continue_btn = 2131296418;

        public static final int description = 2131296436;
        public static final int description_two = 2131296437;

        public static final int done = 2131296451;
        public static final int download = 2131296452;
        public static final int drawer_layout = 2131296461;
        public static final int edit_url = 2131296469;

        public static final int exit = 2131296476;
        public static final int file_list = 2131296481;
        public static final int get_back = 2131296498;

        public static final int go_back = 2131296501;

        public static final int icon = 2131296514;
        public static final int imageView = 2131296521;

        public static final int list_downloads = 2131296543;

        public static final int logo = 2131296546;

        public static final int mes = 2131296574;
        public static final int message = 2131296575;
        public static final int mobile_navigation = 2131296578;

        public static final int name = 2131296610;
        public static final int nativeAd = 2131296611;
        public static final int nav_colors = 2131296612;

        public static final int nav_watch = 2131296621;

        public static final int nav_download = 2131296615;

        public static final int nav_share = 2131296619;
        public static final int nav_rate = 2131296618;

        public static final int nav_view = 2131296620;

        public static final int nav_cut = 2131296614;

        public static final int nav_host_fragment_content_fragment = 2131296617;

        public static final int progress = 2131296662;
        public static final int question = 2131296665;
        public static final int rate = 2131296667;
        public static final int rl = 2131296675;
        public static final int share = 2131296716;
        public static final int start = 2131296746;

        public static final int start_download = 2131296750;


        public static final int start_progress = 2131296751;
        public static final int start_text = 2131296752;

        public static final int title = 2131296791;
        public static final int toolbar_fr = 2131296795;

        public static final int tv_info = 2131296807;
        public static final int videoPlayer = 2131296814;


        public static final int watch = 2131296823;


        private id() {
        }
    }


    public static final class menu {
        public static final int activity_main_drawer = 2131623936;

        private menu() {
        }
    }


    public static final class navigation {
        public static final int mobile_navigation = 2131689472;

        private navigation() {
        }
    }


    public static final class array {
        public static final int update_messages = 2130903040;

        private array() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165265;
        public static final int activity_vertical_margin = 2131165266;
        public static final int nav_header_height = 2131165940;
        public static final int nav_header_vertical_spacing = 2131165941;

        private dimen() {
        }
    }


    private R() {
    }
}
