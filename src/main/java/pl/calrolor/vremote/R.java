package pl.calrolor.vremote;

public final class R {
    private R() {}
    public static final class array {
        private array() {}

        public static final int hosts_allowlist = 0x7f030000;
        public static final int synchro_lables = 0x7f030002;
        public static final int synchro_values = 0x7f030003;
    }
    public static final class bool {
        private bool() {}

        public static final int emulate_deleted_receiver = 0x7f050002;
    }
    public static final class color {
        private color() {}

        public static final int accent = 0x7f060019;
        public static final int blue_dark_background = 0x7f060022;
        public static final int button_black = 0x7f060029;
        public static final int button_black_dark = 0x7f06002a;
        public static final int button_blue = 0x7f06002b;
        public static final int button_blue_clicked = 0x7f06002c;
        public static final int button_blue_dark = 0x7f06002d;
        public static final int button_light_green = 0x7f06002e;
        public static final int button_light_green_clicked = 0x7f06002f;
        public static final int button_light_green_dark = 0x7f060030;
        public static final int button_orange = 0x7f060033;
        public static final int button_orange_clicked = 0x7f060034;
        public static final int button_orange_dark = 0x7f060035;
        public static final int button_pink = 0x7f060036;
        public static final int button_pink_clicked = 0x7f060037;
        public static final int button_purple = 0x7f060038;
        public static final int button_purple_clicked = 0x7f060039;
        public static final int button_purple_dark = 0x7f06003a;
        public static final int button_red = 0x7f06003b;
        public static final int button_red_clicked = 0x7f06003c;
        public static final int button_red_dark = 0x7f06003d;
        public static final int button_yellow = 0x7f06003e;
        public static final int button_yellow_clicked = 0x7f06003f;
        public static final int button_yellow_dark = 0x7f060040;
        public static final int clicked_button_text_icon_tint = 0x7f06004a;
        public static final int divider = 0x7f060080;
        public static final int fragment_background = 0x7f060085;
        public static final int ic_launcher_2_background = 0x7f060088;
        public static final int menu_item_label_normal = 0x7f0600b2;
        public static final int menu_item_label_selected = 0x7f0600b3;
        public static final int primary = 0x7f0600ea;
        public static final int primary_dark = 0x7f0600eb;
        public static final int primary_light = 0x7f0600ee;
        public static final int primary_text = 0x7f0600f1;
        public static final int primary_text_15 = 0x7f0600f2;
        public static final int primary_text_30 = 0x7f0600f3;
        public static final int primary_text_45 = 0x7f0600f4;
        public static final int primary_text_90 = 0x7f0600f5;
        public static final int secondary_text = 0x7f0600fd;
        public static final int window_background = 0x7f06010c;
    }
    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 0x7f070052;
        public static final int activity_vertical_margin = 0x7f070053;
        public static final int button_height = 0x7f070055;
        public static final int button_icon_size = 0x7f070056;
        public static final int edit_button_icon_background_color_size = 0x7f070096;
        public static final int edit_button_icon_color_size = 0x7f070097;
        public static final int navigation_drawer_header_height = 0x7f070199;
        public static final int navigation_drawer_width = 0x7f07019a;
        public static final int status_icon = 0x7f0701aa;
    }
    public static final class drawable {
        private drawable() {}

        public static final int baseline_app_registration_24 = 0x7f080057;
        public static final int baseline_call_missed_outgoing_24 = 0x7f080058;
        public static final int baseline_car_24 = 0x7f080059;
        public static final int baseline_contact_phone_24 = 0x7f08005a;
        public static final int baseline_contact_support_24 = 0x7f08005b;
        public static final int baseline_favorite_border_24 = 0x7f08005c;
        public static final int baseline_inbox_24 = 0x7f08005d;
        public static final int baseline_info_32 = 0x7f08005e;
        public static final int baseline_transform_24 = 0x7f08005f;
        public static final int button_background_foreground_gradient = 0x7f080068;
        public static final int button_background_foreground_gradient_pressed = 0x7f080069;
        public static final int button_black_background_selector = 0x7f08006a;
        public static final int button_blue_background_selector = 0x7f08006b;
        public static final int button_blue_dark_background_selector = 0x7f08006c;
        public static final int button_green_background_selector = 0x7f08006d;
        public static final int button_green_dark_background_selector = 0x7f08006e;
        public static final int button_orange_background_selector = 0x7f08006f;
        public static final int button_orange_dark_background_selector = 0x7f080070;
        public static final int button_pink_background_selector = 0x7f080071;
        public static final int button_purple_background_selector = 0x7f080072;
        public static final int button_purple_dark_background_selector = 0x7f080073;
        public static final int button_red_background_selector = 0x7f080074;
        public static final int button_red_dark_background_selector = 0x7f080075;
        public static final int button_title_color_selector = 0x7f080076;
        public static final int button_yellow_background_selector = 0x7f080077;
        public static final int button_yellow_dark_background_selector = 0x7f080078;
        public static final int clean_background = 0x7f080079;
        public static final int clean_background_extra_large = 0x7f08007a;
        public static final int clean_background_large = 0x7f08007b;
        public static final int clean_background_r = 0x7f08007c;
        public static final int firma_widok = 0x7f080096;
        public static final int gear = 0x7f080097;
        public static final int ic_add_white = 0x7f08009a;
        public static final int ic_androidauto2_48 = 0x7f08009b;
        public static final int ic_androidauto_48 = 0x7f08009c;
        public static final int ic_arrow_back_white_24dp = 0x7f08009d;
        public static final int ic_barrier_1 = 0x7f08009e;
        public static final int ic_bell_1 = 0x7f08009f;
        public static final int ic_blind_1 = 0x7f0800a0;
        public static final int ic_blokada = 0x7f0800a1;
        public static final int ic_chevron_left = 0x7f0800a2;
        public static final int ic_chevron_right = 0x7f0800a3;
        public static final int ic_close1 = 0x7f0800a5;
        public static final int ic_close2 = 0x7f0800a6;
        public static final int ic_drzwi = 0x7f0800a7;
        public static final int ic_furtka = 0x7f0800a8;
        public static final int ic_garage_1 = 0x7f0800a9;
        public static final int ic_gate_1 = 0x7f0800aa;
        public static final int ic_gate_2 = 0x7f0800ab;
        public static final int ic_gate_3 = 0x7f0800ac;
        public static final int ic_gears_1 = 0x7f0800ad;
        public static final int ic_has_o_poka_ = 0x7f0800ae;
        public static final int ic_has_o_ukryj = 0x7f0800af;
        public static final int ic_house_1 = 0x7f0800b0;
        public static final int ic_kawa = 0x7f0800b1;
        public static final int ic_klimatyzacja = 0x7f0800b3;
        public static final int ic_konewka = 0x7f0800b4;
        public static final int ic_krople = 0x7f0800b5;
        public static final int ic_kwiat = 0x7f0800b6;
        public static final int ic_launcher = 0x7f0800b7;
        public static final int ic_light_1 = 0x7f0800b8;
        public static final int ic_lock_open_white_24dp = 0x7f0800b9;
        public static final int ic_lock_outline_white_24dp = 0x7f0800ba;
        public static final int ic_menu_about = 0x7f0800bb;
        public static final int ic_menu_overflow = 0x7f0800bc;
        public static final int ic_open1 = 0x7f0800c1;
        public static final int ic_open2 = 0x7f0800c2;
        public static final int ic_play_1 = 0x7f0800c3;
        public static final int ic_refresh_grey600_24dp = 0x7f0800c4;
        public static final int ic_register_code = 0x7f0800c5;
        public static final int ic_register_receiver = 0x7f0800c6;
        public static final int ic_register_receiver_2 = 0x7f0800c7;
        public static final int ic_remote_1 = 0x7f0800c8;
        public static final int ic_silnik = 0x7f0800c9;
        public static final int ic_temperatura = 0x7f0800ca;
        public static final int ic_uwaga = 0x7f0800cb;
        public static final int ic_valve_1 = 0x7f0800cc;
        public static final int ic_victory = 0x7f0800cd;
        public static final int ic_wentylator = 0x7f0800ce;
        public static final int ic_window_1 = 0x7f0800cf;
        public static final int ic_work_white_24dp = 0x7f0800d0;
        public static final int logo_dtm_org = 0x7f0800d1;
        public static final int menu_item_label_selector = 0x7f0800e9;
        public static final int not_triggered = 0x7f0800f4;
        public static final int not_triggered_gray = 0x7f0800f5;
        public static final int status_offline = 0x7f080102;
        public static final int status_online = 0x7f080103;
        public static final int tab_ripple = 0x7f080104;
        public static final int tlo_przycisku_brama1 = 0x7f080106;
        public static final int tlo_przycisku_garaz1 = 0x7f080107;
        public static final int tlo_przycisku_oswietlenie1 = 0x7f080108;
        public static final int tlo_przycisku_standard1 = 0x7f080109;
        public static final int toolbar_color = 0x7f08010a;
        public static final int toolbar_transition_drawable = 0x7f08010b;
        public static final int toolbar_transparent = 0x7f08010c;
        public static final int triggered = 0x7f08010f;
        public static final int triggered_gray = 0x7f080110;
        public static final int unknown = 0x7f080111;
        public static final int unknown_gray = 0x7f080112;
        public static final int vertical_gradient = 0x7f080113;
    }
    public static final class id {
        private id() {}

        public static final int aboutChangeTV = 0x7f09000e;
        public static final int aboutCheckRegStatusBT = 0x7f09000f;
        public static final int aboutDeviceNameTV = 0x7f090010;
        public static final int aboutEmailTV = 0x7f090011;
        public static final int aboutFreeDaysTV = 0x7f090012;
        public static final int aboutPilotId = 0x7f090013;
        public static final int aboutUnlockCodeIV = 0x7f090014;
        public static final int aboutUnlockCodeTV = 0x7f090015;
        public static final int addButtonButtonDisplayTitle = 0x7f09004d;
        public static final int addButtonButtonsSpinner = 0x7f09004e;
        public static final int addButtonComposeView = 0x7f09004f;
        public static final int addButtonContainer = 0x7f090050;
        public static final int addButtonReceiverSpinner = 0x7f090051;
        public static final int androidAutoAddButton = 0x7f09005a;
        public static final int androidAutoGridViewSwitch = 0x7f09005b;
        public static final int androidAutoInfoCloseBT = 0x7f09005c;
        public static final int androidAutoList = 0x7f09005d;
        public static final int authorizeAppBT = 0x7f090062;
        public static final int authorizeAppDontRememberCodeTV = 0x7f090063;
        public static final int authorizeAppMobileCodeET = 0x7f090064;
        public static final int authorizeAppPB = 0x7f090065;
        public static final int authorizeAppSerialTV = 0x7f090066;
        public static final int authorizeAppView = 0x7f090067;
        public static final int authorize_with_email_PB = 0x7f090068;
        public static final int authorize_with_email_authorize_BT = 0x7f090069;
        public static final int authorize_with_email_code_ET = 0x7f09006a;
        public static final int authorize_with_email_header_TV = 0x7f09006b;
        public static final int authorize_with_email_send_code_BT = 0x7f09006c;
        public static final int authorize_with_email_view = 0x7f09006d;
        public static final int barcode_scanner = 0x7f090072;
        public static final int bindEmailBT = 0x7f090077;
        public static final int bindEmailCodeET = 0x7f090078;
        public static final int bindEmailCodeTV = 0x7f090079;
        public static final int bindEmailDevNameET = 0x7f09007a;
        public static final int bindEmailET = 0x7f09007b;
        public static final int bindEmailMessage2TV = 0x7f09007c;
        public static final int bindEmailMessageTV = 0x7f09007d;
        public static final int bindEmailRepeatET = 0x7f09007e;
        public static final int bindEmailShowCodeIB = 0x7f09007f;
        public static final int bindEmailWaitPB = 0x7f090080;
        public static final int buttonIcon = 0x7f090087;
        public static final int buttonInputStatusIcon = 0x7f090088;
        public static final int buttonOverflowIcon = 0x7f090089;
        public static final int buttonTitle = 0x7f09008b;
        public static final int chevronLeft = 0x7f090096;
        public static final int chevronRight = 0x7f090097;
        public static final int contactDialogCloseBT = 0x7f0900a6;
        public static final int contactDialogCompanyTV = 0x7f0900a7;
        public static final int contactDialogDeviceNameTV = 0x7f0900a8;
        public static final int contactDialogEmailTV = 0x7f0900a9;
        public static final int contactDialogNoteTV = 0x7f0900aa;
        public static final int contactDialogPhoneTV = 0x7f0900ab;
        public static final int container = 0x7f0900ac;
        public static final int divider = 0x7f0900ce;
        public static final int divider2 = 0x7f0900cf;
        public static final int divider3 = 0x7f0900d0;
        public static final int divider4 = 0x7f0900d1;
        public static final int divider5 = 0x7f0900d2;
        public static final int divider6 = 0x7f0900d3;
        public static final int divider7 = 0x7f0900d4;
        public static final int dontShowAAInfoCB = 0x7f0900d5;
        public static final int drawerLastSynchroContainer = 0x7f0900dc;
        public static final int drawerLastSynchroValue = 0x7f0900dd;
        public static final int drawerMenuSection = 0x7f0900de;
        public static final int drawerRefresh = 0x7f0900df;
        public static final int drawerSynchroSetupContainer = 0x7f0900e0;
        public static final int drawerSynchroSpinner = 0x7f0900e1;
        public static final int drawer_layout = 0x7f0900e2;
        public static final int editReceiverButtonColorsContainer = 0x7f0900e7;
        public static final int editReceiverButtonColorsContainerFirstRow = 0x7f0900e8;
        public static final int editReceiverButtonColorsContainerSecondRow = 0x7f0900e9;
        public static final int editReceiverButtonDisplayTitle = 0x7f0900ea;
        public static final int editReceiverButtonIconsMainLabel = 0x7f0900eb;
        public static final int editReceiverButtonIconsRecycler = 0x7f0900ec;
        public static final int editReceiverButtonIconsRecyclerContainer = 0x7f0900ed;
        public static final int editReceiverButtonOriginalName = 0x7f0900ee;
        public static final int editReceiverButtonOriginalNameSetter = 0x7f0900ef;
        public static final int editReceiverButtonPreview = 0x7f0900f0;
        public static final int editReceiverButtonReceiverName = 0x7f0900f1;
        public static final int editReceiverButtonTriggerType = 0x7f0900f2;
        public static final int editReceiverButtonTriggerTypeLabel = 0x7f0900f3;
        public static final int enterEmailBT = 0x7f0900fb;
        public static final int enterEmailET = 0x7f0900fc;
        public static final int globalButtonsAddView = 0x7f09010f;
        public static final int globalButtonsViewSettings = 0x7f090110;
        public static final int globalViewAddButton = 0x7f090111;
        public static final int guardAnchor = 0x7f090117;
        public static final int guardContainer = 0x7f090118;
        public static final int guardGo = 0x7f090119;
        public static final int guardInput = 0x7f09011a;
        public static final int guardLabel = 0x7f09011b;
        public static final int guardProgress = 0x7f09011c;
        public static final int homeActivationContainer = 0x7f090121;
        public static final int homeActivationLabel = 0x7f090122;
        public static final int homeViewPager = 0x7f090124;
        public static final int imageView = 0x7f09012e;
        public static final int imageView2 = 0x7f09012f;
        public static final int imageView3 = 0x7f090130;
        public static final int itemRealReceiverButtonsContainer = 0x7f090139;
        public static final int itemRealReceiverName = 0x7f09013a;
        public static final int itemRealReceiverRefresh = 0x7f09013b;
        public static final int itemRealReceiverStatus = 0x7f09013c;
        public static final int itemRealreciverContactInfo = 0x7f09013d;
        public static final int list_item_button_composer_icon_view = 0x7f09014e;
        public static final int mainToolbar = 0x7f09014f;
        public static final int menuIcon = 0x7f090166;
        public static final int menuLabel = 0x7f090167;
        public static final int newButtonSave = 0x7f09018d;
        public static final int newViewDelete = 0x7f09018e;
        public static final int newViewNameInput = 0x7f09018f;
        public static final int newViewSave = 0x7f090190;
        public static final int passwordFirstInput = 0x7f0901a1;
        public static final int passwordSecondInput = 0x7f0901a2;
        public static final int privacy_link = 0x7f0901ab;
        public static final int realReceiversList = 0x7f0901b0;
        public static final int receiverButtonMenuCopyTo = 0x7f0901b1;
        public static final int receiverButtonMenuDelete = 0x7f0901b2;
        public static final int receiverButtonMenuEdit = 0x7f0901b3;
        public static final int registerAppPilotId = 0x7f0901b5;
        public static final int registerCodeTransferInfoTV = 0x7f0901b6;
        public static final int registerNewReceiverTransferInfoTV = 0x7f0901b7;
        public static final int registerReceiverCodeInput = 0x7f0901b8;
        public static final int registerReceiverProgress = 0x7f0901b9;
        public static final int registerReceiverSave = 0x7f0901ba;
        public static final int registerReceiverScanCode = 0x7f0901bb;
        public static final int repeatEmailET = 0x7f0901bc;
        public static final int section_label = 0x7f0901d9;
        public static final int serverEndpoint = 0x7f0901dd;
        public static final int sliding_tabs = 0x7f0901e5;
        public static final int textView = 0x7f09021a;
        public static final int textView10 = 0x7f09021b;
        public static final int textView11 = 0x7f09021c;
        public static final int textView12 = 0x7f09021d;
        public static final int textView13 = 0x7f09021e;
        public static final int textView14 = 0x7f09021f;
        public static final int textView15 = 0x7f090220;
        public static final int textView16 = 0x7f090221;
        public static final int textView17 = 0x7f090222;
        public static final int textView18 = 0x7f090223;
        public static final int textView19 = 0x7f090224;
        public static final int textView2 = 0x7f090225;
        public static final int textView20 = 0x7f090226;
        public static final int textView21 = 0x7f090227;
        public static final int textView22 = 0x7f090228;
        public static final int textView23 = 0x7f090229;
        public static final int textView24 = 0x7f09022a;
        public static final int textView3 = 0x7f09022b;
        public static final int textView4 = 0x7f09022c;
        public static final int textView5 = 0x7f09022d;
        public static final int textView6 = 0x7f09022e;
        public static final int textView7 = 0x7f09022f;
        public static final int textView8 = 0x7f090230;
        public static final int textView9 = 0x7f090231;
        public static final int transferCodeDevNameET = 0x7f090244;
        public static final int transferCodeEmailET = 0x7f090245;
        public static final int transferCodeInProgressMsgTV = 0x7f090246;
        public static final int transferCodeResponseBT = 0x7f090247;
        public static final int transferCodeResponseTV = 0x7f090248;
        public static final int transferCodeStartBT = 0x7f090249;
        public static final int transferCodeWaitPB = 0x7f09024a;
        public static final int userDashboardList = 0x7f090258;
        public static final int w_buttonIV = 0x7f090260;
        public static final int w_buttonMain = 0x7f090261;
        public static final int w_buttonMainClick = 0x7f090262;
        public static final int w_buttonTV = 0x7f090263;
    }
    public static final class integer {
        private integer() {}

        public static final int button_columns = 0x7f0a0004;
    }
    public static final class layout {
        private layout() {}

        public static final int activity_about_app_activity = 0x7f0c001c;
        public static final int activity_add_new_button = 0x7f0c001d;
        public static final int activity_add_new_view = 0x7f0c001e;
        public static final int activity_android_auto = 0x7f0c001f;
        public static final int activity_authorize_app = 0x7f0c0020;
        public static final int activity_authorize_app_by_email = 0x7f0c0021;
        public static final int activity_bind_email = 0x7f0c0022;
        public static final int activity_guard = 0x7f0c0023;
        public static final int activity_main = 0x7f0c0024;
        public static final int activity_register_code = 0x7f0c0025;
        public static final int activity_register_new_receiver = 0x7f0c0026;
        public static final int activity_scanner = 0x7f0c0027;
        public static final int activity_transfer_code = 0x7f0c0028;
        public static final int app_password_layout = 0x7f0c0029;
        public static final int button = 0x7f0c002a;
        public static final int button_composer_minimal = 0x7f0c002b;
        public static final int button_empty = 0x7f0c002c;
        public static final int button_for_grid_list = 0x7f0c002d;
        public static final int button_inner_layout = 0x7f0c002e;
        public static final int dialog_android_auto_info = 0x7f0c003f;
        public static final int dialog_contact_details = 0x7f0c0040;
        public static final int dialog_edit_receiver_button = 0x7f0c0041;
        public static final int dialog_enter_email = 0x7f0c0042;
        public static final int dialog_transfer_code_response = 0x7f0c0043;
        public static final int drawer_bottom_include = 0x7f0c0044;
        public static final int drawer_header_layout = 0x7f0c0045;
        public static final int drawer_menu = 0x7f0c0046;
        public static final int dtm_widget_button = 0x7f0c0047;
        public static final int fragment_global_buttons = 0x7f0c0048;
        public static final int fragment_home = 0x7f0c0049;
        public static final int fragment_main = 0x7f0c004a;
        public static final int fragment_navigation_drawer = 0x7f0c004b;
        public static final int fragment_user_dashboard = 0x7f0c004c;
        public static final int item_real_receiver = 0x7f0c004d;
        public static final int item_receiver_label = 0x7f0c004e;
        public static final int list_item_button_composer_icon = 0x7f0c004f;
        public static final int menu_item_view = 0x7f0c006e;
        public static final int password_set_layout = 0x7f0c009a;
        public static final int spinner_row_receiver = 0x7f0c009e;
        public static final int spinner_row_small = 0x7f0c009f;
        public static final int toolbar = 0x7f0c00af;
    }
    public static final class menu {
        private menu() {}

        public static final int android_auto_button_menu = 0x7f0d0000;

        public static final int global_buttons_menu = 0x7f0d0003;

        public static final int real_receiver_button_context = 0x7f0d0004;

        public static final int real_receiver_button_context_without_copy = 0x7f0d0005;

        public static final int receiver_button_context = 0x7f0d0006;

        public static final int view_buttons_menu = 0x7f0d0007;
    }
    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher_2 = 0x7f0e0000;
        public static final int ic_launcher_2_foreground = 0x7f0e0001;
        public static final int ic_launcher_2_round = 0x7f0e0002;
    }
    public static final class plurals {
        private plurals() {}

        public static final int plural_day = 0x7f0f0001;
        public static final int plural_hour = 0x7f0f0002;
    }
    public static final class string {
        private string() {}

        public static final int about_app = 0x7f11001b;
        public static final int activation_expl = 0x7f11001c;
        public static final int activation_label = 0x7f11001d;
        public static final int add = 0x7f11001e;
        public static final int add_buttons = 0x7f11001f;
        public static final int add_view = 0x7f110020;
        public static final int and = 0x7f110021;
        public static final int and_new_device_name = 0x7f110022;
        public static final int android_auto = 0x7f110023;
        public static final int android_auto_favorite = 0x7f110024;
        public static final int android_auto_info = 0x7f110025;
        public static final int app_authorization_required = 0x7f110027;
        public static final int app_name = 0x7f110028;
        public static final int app_not_registered = 0x7f110029;
        public static final int app_version = 0x7f11002a;
        public static final int app_version_gradle = 0x7f11002b;
        public static final int app_version_readable = 0x7f11002c;
        public static final int attention = 0x7f11002e;
        public static final int authorization_code = 0x7f11002f;
        public static final int authorization_code_has_been_send = 0x7f110030;
        public static final int authorization_done = 0x7f110031;
        public static final int authorize_app = 0x7f110032;
        public static final int bad_password = 0x7f110033;
        public static final int button = 0x7f110036;
        public static final int button_activated_via = 0x7f110037;
        public static final int button_already_in = 0x7f110038;
        public static final int button_color = 0x7f110039;
        public static final int button_copied_to = 0x7f11003a;
        public static final int button_icon = 0x7f11003b;
        public static final int button_not_chanels_full = 0x7f11003c;
        public static final int button_trigger_click = 0x7f11003d;
        public static final int button_trigger_double_click = 0x7f11003e;
        public static final int button_trigger_long_click = 0x7f11003f;
        public static final int cancel = 0x7f110040;
        public static final int change = 0x7f110042;
        public static final int change_address = 0x7f110043;
        public static final int change_email_complete = 0x7f110044;
        public static final int change_email_error = 0x7f110045;
        public static final int change_email_header = 0x7f110046;
        public static final int change_registered_email_started = 0x7f110047;
        public static final int check_registration_status = 0x7f11004b;
        public static final int close = 0x7f11004e;
        public static final int code_does_not_exist = 0x7f11004f;
        public static final int code_has_been_blocked = 0x7f110050;
        public static final int code_hint = 0x7f110051;
        public static final int code_registration = 0x7f110052;
        public static final int com_crashlytics_android_build_id = 0x7f110053;
        public static final int company = 0x7f110066;
        public static final int configure_widget = 0x7f110067;
        public static final int contact_data_reading = 0x7f110068;
        public static final int contact_info_for_device = 0x7f110069;
        public static final int copy_receiver = 0x7f11006a;
        public static final int correct_the_data = 0x7f11006b;
        public static final int correct_the_data_add = 0x7f11006c;
        public static final int dashboard_already_exist = 0x7f11006d;
        public static final int data_has_been_updated = 0x7f11006e;
        public static final int days_left = 0x7f11006f;
        public static final int default_web_client_id = 0x7f110070;
        public static final int delete = 0x7f110071;
        public static final int device_name = 0x7f110072;
        public static final int display_title = 0x7f110073;
        public static final int displays = 0x7f110074;
        public static final int dont_remeber_code = 0x7f110075;
        public static final int dont_show_again = 0x7f110076;
        public static final int edit = 0x7f110077;
        public static final int email_address = 0x7f110078;
        public static final int email_hint_value = 0x7f110079;
        public static final int email_not_match = 0x7f11007a;
        public static final int email_registration_error = 0x7f11007b;
        public static final int email_registration_start = 0x7f11007c;
        public static final int enabled = 0x7f11007d;
        public static final int enabled_small = 0x7f11007e;
        public static final int enter_auth_code = 0x7f11007f;
        public static final int enter_email_and_device_name = 0x7f110080;
        public static final int enter_new_device_name = 0x7f110081;
        public static final int enter_new_email_address = 0x7f110082;
        public static final int enter_password = 0x7f110083;
        public static final int enter_password_to_unblock_app = 0x7f110084;
        public static final int enter_registered_email = 0x7f110085;
        public static final int enter_unlock_code = 0x7f110086;
        public static final int error_during_data_download = 0x7f110087;
        public static final int favorite = 0x7f11008c;
        public static final int full_version = 0x7f11008e;
        public static final int gcm_defaultSenderId = 0x7f11008f;
        public static final int go = 0x7f110090;
        public static final int google_api_key = 0x7f110091;
        public static final int google_app_id = 0x7f110092;
        public static final int google_crash_reporting_api_key = 0x7f110093;
        public static final int google_storage_bucket = 0x7f110094;
        public static final int grid_view_explanation = 0x7f110095;
        public static final int here_you_can_add_buttons_to_android_auto_fav = 0x7f110096;
        public static final int inactive_receiver = 0x7f110099;
        public static final int input_change_active_notification_body = 0x7f11009a;
        public static final int input_change_inactive_notification_body = 0x7f11009b;
        public static final int input_change_notification_header = 0x7f11009c;
        public static final int input_password = 0x7f11009d;
        public static final int last_synchro = 0x7f11009f;
        public static final int max_three_attempts = 0x7f1100af;
        public static final int menu_about_app = 0x7f1100b0;
        public static final int menu_clear_pass = 0x7f1100b1;
        public static final int menu_code_receiver = 0x7f1100b2;
        public static final int menu_hide_zas = 0x7f1100b3;
        public static final int menu_register_code = 0x7f1100b4;
        public static final int menu_register_receiver = 0x7f1100b5;
        public static final int menu_set_pass = 0x7f1100b6;
        public static final int menu_show_zas = 0x7f1100b7;
        public static final int message_from_user = 0x7f1100b8;
        public static final int navigation_drawer_close = 0x7f1100dc;
        public static final int navigation_drawer_open = 0x7f1100dd;
        public static final int nazwa = 0x7f1100de;
        public static final int new_android_auto_integration = 0x7f1100df;
        public static final int new_button = 0x7f1100e0;
        public static final int new_receiver = 0x7f1100e1;
        public static final int new_view = 0x7f1100e2;
        public static final int no_button = 0x7f1100e3;
        public static final int no_button_response = 0x7f1100e4;
        public static final int no_contact_information = 0x7f1100e5;
        public static final int no_receiver = 0x7f1100e6;
        public static final int no_receiver_button = 0x7f1100e7;
        public static final int no_receiwer = 0x7f1100e8;
        public static final int not_registered = 0x7f1100e9;
        public static final int notes = 0x7f1100ea;
        public static final int np_brama_wjazdowa = 0x7f1100eb;
        public static final int np_dom = 0x7f1100ec;
        public static final int on_address = 0x7f1100ed;
        public static final int or = 0x7f1100ee;
        public static final int original_name = 0x7f1100ef;
        public static final int password_changed = 0x7f1100f0;
        public static final int password_cleared = 0x7f1100f1;
        public static final int password_input_must_not_be_empty = 0x7f1100f2;
        public static final int password_input_not_match = 0x7f1100f3;
        public static final int password_not_set = 0x7f1100f4;
        public static final int password_saved = 0x7f1100f5;
        public static final int password_unchanged = 0x7f1100f7;
        public static final int phone_name = 0x7f1100fc;
        public static final int phone_number = 0x7f1100fd;
        public static final int pilot_id = 0x7f1100fe;
        public static final int preview = 0x7f1100ff;
        public static final int privacy_policy = 0x7f110100;
        public static final int project_id = 0x7f110101;
        public static final int receiver = 0x7f110102;
        public static final int receiver_id = 0x7f110103;
        public static final int receiver_qr = 0x7f110104;
        public static final int register = 0x7f110105;
        public static final int register_code = 0x7f110106;
        public static final int register_code_error = 0x7f110107;
        public static final int register_code_success = 0x7f110108;
        public static final int register_email_is_in_progress = 0x7f110109;
        public static final int register_email_message = 0x7f11010a;
        public static final int register_email_message2 = 0x7f11010b;
        public static final int register_receiver_error = 0x7f11010c;
        public static final int register_receiver_success = 0x7f11010d;
        public static final int registration_done = 0x7f11010e;
        public static final int reinput_password = 0x7f11010f;
        public static final int reinstall_needed = 0x7f110110;
        public static final int removed_button = 0x7f110111;
        public static final int repeat_email = 0x7f110112;
        public static final int save = 0x7f110113;
        public static final int scan_code = 0x7f110114;
        public static final int scan_code_label = 0x7f110115;
        public static final int scanning_error = 0x7f110116;
        public static final int scanning_ok = 0x7f110117;
        public static final int send_click_event_error = 0x7f110119;
        public static final int send_code = 0x7f11011a;
        public static final int set_password = 0x7f11011b;
        public static final int setting_up_app = 0x7f11011c;
        public static final int status = 0x7f11011d;
        public static final int synchro_interval = 0x7f11011f;
        public static final int temu = 0x7f110120;
        public static final int this_email_has_not_been_associated_with_code = 0x7f110121;
        public static final int to_complete_the_transfer_procedure = 0x7f110122;
        public static final int today = 0x7f110123;
        public static final int transfer_code = 0x7f110124;
        public static final int transfer_code_from_other_device = 0x7f110125;
        public static final int transfer_complete = 0x7f110126;
        public static final int transfer_not_started = 0x7f110127;
        public static final int transfer_perimissions_info = 0x7f110128;
        public static final int transfer_perimissions_info_2 = 0x7f110129;
        public static final int transfer_permissions = 0x7f11012a;
        public static final int transfer_procedure_in_progress = 0x7f11012b;
        public static final int trigger_type = 0x7f11012c;
        public static final int unable_to_send_auth_code = 0x7f11012d;
        public static final int unknown_error = 0x7f11012e;
        public static final int unknown_status = 0x7f11012f;
        public static final int unlock_code = 0x7f110130;
        public static final int update_an_app = 0x7f110131;
        public static final int usun = 0x7f110132;
        public static final int view_settings = 0x7f110133;
        public static final int view_type_grid = 0x7f110134;
        public static final int waiting_for_change_confirmation = 0x7f110135;
        public static final int waiting_for_confirmation = 0x7f110136;
        public static final int waiting_for_transfer_confirmation = 0x7f110137;
        public static final int we_send_auth_code = 0x7f110138;
        public static final int wirt_pilot_dtm = 0x7f110139;
        public static final int wirtual_pilot_dtm = 0x7f11013a;
        public static final int wrong_code = 0x7f11013b;
        public static final int yesterday = 0x7f11013c;
        public static final int your_code = 0x7f11013d;
        public static final int zapisz = 0x7f11013e;
        public static final int zasobnik = 0x7f11013f;
    }
    public static final class style {
        private style() {}

        public static final int AppTheme = 0x7f120008;

        public static final int DrawerArrowStyle = 0x7f1200e6;
        public static final int OverFlow = 0x7f1200f8;

        public static final int ToolbarTitleStyle = 0x7f120210;

        public static final int labelStyle = 0x7f1202e2;
    }
    public static final class xml {
        private xml() {}

        public static final int automotive_app_desc = 0x7f140000;

        public static final int dtm_widget_button_info = 0x7f140001;
    }
}
