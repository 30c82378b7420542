package com.ralneza.quika;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int purple_200 = 2131034736;
        public static final int purple_500 = 2131034737;
        public static final int purple_700 = 2131034738;
        public static final int teal_200 = 2131035094;
        public static final int teal_700 = 2131035095;
        public static final int white = 2131035098;

        private color() {
        }
    }

    public static final class drawable {
        public static final int account = 2131165300;
        public static final int add = 2131165301;
        public static final int address = 2131165302;
        public static final int arrow = 2131165303;
        public static final int arrow_forwrd = 2131165304;
        public static final int arrowback = 2131165305;
        public static final int back_arrow = 2131165308;
        public static final int bar = 2131165309;
        public static final int bg = 2131165310;
        public static final int bg_logo = 2131165311;
        public static final int bike = 2131165312;
        public static final int btn_bg = 2131165313;
        public static final int btn_bg1 = 2131165314;
        public static final int cart = 2131165323;
        public static final int colortext = 2131165324;
        public static final int dash_card = 2131165344;
        public static final int dashimg = 2131165345;
        public static final int dashimg1 = 2131165346;
        public static final int dashimg2 = 2131165347;
        public static final int deliver_location = 2131165348;
        public static final int deliverry = 2131165349;
        public static final int delivery = 2131165350;
        public static final int dot = 2131165356;
        public static final int down_arrow = 2131165357;
        public static final int edit_bg = 2131165358;
        public static final int home = 2131165361;
        public static final int ic_launcher_background = 2131165364;
        public static final int ic_launcher_foreground = 2131165365;
        public static final int indicator = 2131165373;
        public static final int line = 2131165374;
        public static final int location = 2131165375;
        public static final int logo = 2131165376;
        public static final int logout = 2131165377;
        public static final int mail = 2131165386;
        public static final int mainbg = 2131165387;
        public static final int map_bg = 2131165388;
        public static final int mobile = 2131165399;
        public static final int nextarrow = 2131165438;
        public static final int norecord = 2131165439;
        public static final int orders = 2131165452;
        public static final int password = 2131165453;
        public static final int pickup_line = 2131165454;
        public static final int pickup_location = 2131165455;
        public static final int price = 2131165463;
        public static final int quikaloading = 2131165468;
        public static final int right_arrow_small = 2131165469;
        public static final int searchbg1 = 2131165470;
        public static final int searchbg111 = 2131165471;
        public static final int selector = 2131165472;
        public static final int serach_bg = 2131165473;
        public static final int sheetbg = 2131165474;
        public static final int shortcut = 2131165475;
        public static final int splash = 2131165476;
        public static final int transit = 2131165480;
        public static final int username = 2131165481;
        public static final int whatsapp = 2131165482;

        private drawable() {
        }
    }

    public static final class font {
        public static final int adamina = 2131230720;
        public static final int poppins = 2131230721;
        public static final int poppins_extrabold = 2131230722;
        public static final int poppins_semibold = 2131230723;

        private font() {
        }
    }

    public static final class id {
        public static final int Address = 2131296257;
        public static final int Name = 2131296264;
        public static final int account = 2131296306;
        public static final int addnewaddress = 2131296330;
        public static final int address_recycler = 2131296331;
        public static final int autocomplete_fragment = 2131296350;
        public static final int back = 2131296351;
        public static final int bottom_navigation1 = 2131296359;
        public static final int bottom_sheet = 2131296360;
        public static final int callus = 2131296368;
        public static final int cardview = 2131296370;
        public static final int cart = 2131296372;
        public static final int changepassword = 2131296381;
        public static final int checkBox = 2131296382;
        public static final int checkBox2 = 2131296383;
        public static final int checklist_recycler = 2131296386;
        public static final int choosemap = 2131296387;
        public static final int date = 2131296413;
        public static final int delivadr = 2131296419;
        public static final int deliverto = 2131296420;
        public static final int delivery = 2131296421;
        public static final int distance = 2131296437;
        public static final int droptext = 2131296447;
        public static final int dss = 2131296448;
        public static final int edit_mailid = 2131296453;
        public static final int edit_mobileno = 2131296454;
        public static final int edit_name = 2131296455;
        public static final int edittext_mobile = 2131296457;
        public static final int edittext_password = 2131296458;
        public static final int edittext_suggestion = 2131296459;
        public static final int edittext_username = 2131296460;
        public static final int enter_the_6 = 2131296467;
        public static final int forgot_pass = 2131296485;
        public static final int fullnumber = 2131296488;
        public static final int google_map = 2131296493;
        public static final int home = 2131296502;
        public static final int homeaddress = 2131296504;
        public static final int idSearchView = 2131296511;
        public static final int imageView = 2131296516;
        public static final int imageView1 = 2131296517;
        public static final int imageView10 = 2131296518;
        public static final int imageView2 = 2131296519;
        public static final int imageView3 = 2131296520;
        public static final int imageView5 = 2131296521;
        public static final int imageView6 = 2131296522;
        public static final int imageView7 = 2131296523;
        public static final int imageView9 = 2131296524;
        public static final int imageview = 2131296525;
        public static final int item1 = 2131296533;
        public static final int item10 = 2131296534;
        public static final int item11 = 2131296535;
        public static final int item2 = 2131296536;
        public static final int item3 = 2131296537;
        public static final int item4 = 2131296538;
        public static final int item5 = 2131296539;
        public static final int item6 = 2131296540;
        public static final int item7 = 2131296541;
        public static final int item8 = 2131296542;
        public static final int item9 = 2131296543;
        public static final int itemcat = 2131296545;
        public static final int itemct = 2131296546;
        public static final int itemdesc = 2131296547;
        public static final int itemdescrip = 2131296548;
        public static final int keepsignin = 2131296551;
        public static final int landmark = 2131296553;
        public static final int line = 2131296559;
        public static final int line_otp = 2131296562;
        public static final int linearchangepass = 2131296564;
        public static final int lineareditProfile = 2131296565;
        public static final int linearlogout = 2131296566;
        public static final int linearmyaddress = 2131296567;
        public static final int liner = 2131296568;
        public static final int logout = 2131296571;
        public static final int mailid = 2131296572;
        public static final int map = 2131296573;
        public static final int mapview = 2131296574;
        public static final int message = 2131296598;
        public static final int myaddress = 2131296632;
        public static final int new_orders = 2131296643;
        public static final int neworder = 2131296644;
        public static final int newpass = 2131296645;
        public static final int next = 2131296646;
        public static final int next_location = 2131296647;
        public static final int norecords = 2131296651;
        public static final int oldpass = 2131296658;
        public static final int on_demand_p = 2131296661;
        public static final int order = 2131296662;
        public static final int orders = 2131296663;
        public static final int otp = 2131296664;
        public static final int otp1 = 2131296665;
        public static final int otp_lo = 2131296666;
        public static final int password = 2131296676;
        public static final int password_lo = 2131296677;
        public static final int pdeliverytext = 2131296681;
        public static final int phonenumber = 2131296684;
        public static final int pickadr = 2131296685;
        public static final int pickupat = 2131296686;
        public static final int pickuptext = 2131296687;
        public static final int pickuptime = 2131296688;
        public static final int pickuptimee = 2131296689;
        public static final int price = 2131296720;
        public static final int recordimg = 2131296725;
        public static final int relative = 2131296727;
        public static final int relative_super = 2131296728;
        public static final int saveaddress = 2131296739;
        public static final int search = 2131296748;
        public static final int searches = 2131296759;
        public static final int searchlocation = 2131296760;
        public static final int signin = 2131296770;
        public static final int signup = 2131296771;
        public static final int submit = 2131296802;
        public static final int supervisor_ = 2131296804;
        public static final int supervisor_checklist = 2131296805;
        public static final int switch1 = 2131296807;
        public static final int text = 2131296823;
        public static final int textView = 2131296830;
        public static final int text_login_id = 2131296834;
        public static final int text_started = 2131296835;
        public static final int text_submit = 2131296836;
        public static final int title = 2131296844;
        public static final int toolbar = 2131296848;
        public static final int transit = 2131296852;
        public static final int welcome_to_ = 2131296875;
        public static final int whatsapp = 2131296877;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_change_password = 2131492892;
        public static final int activity_check = 2131492893;
        public static final int activity_choose_pickuploction = 2131492894;
        public static final int activity_delivery2_deli = 2131492895;
        public static final int activity_delivery2_pickup = 2131492896;
        public static final int activity_delivery_main = 2131492897;
        public static final int activity_edit_profile = 2131492898;
        public static final int activity_forgot_otp = 2131492899;
        public static final int activity_forgot_password = 2131492900;
        public static final int activity_history_activitity = 2131492901;
        public static final int activity_home = 2131492902;
        public static final int activity_home_new = 2131492903;
        public static final int activity_main = 2131492904;
        public static final int activity_maps = 2131492905;
        public static final int activity_myaddress = 2131492906;
        public static final int activity_otp = 2131492907;
        public static final int activity_place_order = 2131492908;
        public static final int activity_profile = 2131492909;
        public static final int activity_save_address = 2131492910;
        public static final int activity_save_addresslist = 2131492911;
        public static final int activity_signin = 2131492912;
        public static final int activity_signup = 2131492913;
        public static final int activity_splash_screen = 2131492914;
        public static final int bottom_sheet_layout = 2131492915;
        public static final int category_list = 2131492916;
        public static final int history_list = 2131492933;
        public static final int myaddress_list = 2131492982;
        public static final int weight_range = 2131493005;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_navigation = 2131623936;
        public static final int search = 2131623937;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int api_key = 2131886108;
        public static final int app_name = 2131886109;
        public static final int default_web_client_id = 2131886139;
        public static final int gcm_defaultSenderId = 2131886146;
        public static final int google_api_key = 2131886147;
        public static final int google_app_id = 2131886148;
        public static final int google_crash_reporting_api_key = 2131886149;
        public static final int google_storage_bucket = 2131886150;
        public static final int mapKey = 2131886165;
        public static final int msg_token_fmt = 2131886186;
        public static final int project_id = 2131886258;
        public static final int title_activity_maps = 2131886261;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131951623;
        public static final int AppTheme_ = 2131951624;
        public static final int AppTheme_AppBarOverlay = 2131951625;
        public static final int AppTheme_NoActionBar = 2131951626;
        public static final int AppTheme_PopupOverlay = 2131951627;
        public static final int Theme_Dialog = 2131952318;
        public static final int Theme_Quika = 2131952210;
        public static final int enter_the_4 = 2131952678;
        public static final int forgot_pass = 2131952679;
        public static final int mobile_numb = 2131952680;
        public static final int on_demand_p = 2131952681;
        public static final int password_lo = 2131952682;
        public static final int price = 2131952683;
        public static final int title = 2131952684;
        public static final int welcome_to_ = 2131952685;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;
        public static final int network_security_config = 2132082690;

        private xml() {
        }
    }
}
