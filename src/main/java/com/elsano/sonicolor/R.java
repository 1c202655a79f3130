package com.elsano.sonicolor;

public final class R {
    public static final class attr {

        public static int metaButtonBarButtonStyle = 0x7f030166;

        public static int metaButtonBarStyle = 0x7f030167;
    }

    public static final class color {

        public static int black_overlay = 0x7f050021;
        public static int notifications_color = 0x7f050053;
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 0x7f060051;
        public static int activity_vertical_margin = 0x7f060052;
    }

    public static final class drawable {

        public static int closebutton = 0x7f070057;

        public static int closeoutlinebutton = 0x7f070058;

        public static int flash_off_button = 0x7f07006c;

        public static int flash_on_button = 0x7f07006d;

        public static int ic_close = 0x7f070076;

        public static int ic_launcher_background = 0x7f070077;

        public static int ic_launcher_round = 0x7f070078;

        public static int ic_scan_area = 0x7f070079;

        public static int internet = 0x7f07007a;

        public static int manualcapturebutton = 0x7f07007b;

        public static int screen = 0x7f070089;

        public static int settingsbutton = 0x7f07008a;

        public static int small_icon = 0x7f07008b;
    }

    public static final class id {

        public static int barcodeOverlay = 0x7f080055;
        public static int graphic_overlay = 0x7f0800ab;
        public static int ic_scan_area = 0x7f0800b5;
        public static int imageButton = 0x7f0800bd;
        public static int imageView = 0x7f0800be;
        public static int imgLogo = 0x7f0800bf;
        public static int noNetworkLayout = 0x7f0800d9;
        public static int previewView_cameraScanning = 0x7f0800ef;
        public static int root_container = 0x7f0800fa;
        public static int scanConfigButton = 0x7f0800fc;
        public static int scanFlashOffButton = 0x7f0800fd;
        public static int scanFlashOnButton = 0x7f0800fe;
        public static int scanManualCaptureButton = 0x7f0800ff;
        public static int tempscreen = 0x7f08013d;
        public static int webview = 0x7f08015a;
    }

    public static final class layout {

        public static int activity_main = 0x7f0b001c;
        public static int activity_mlscanner = 0x7f0b001d;
        public static int activity_splash = 0x7f0b001e;
    }

    public static final class mipmap {

        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_background = 0x7f0c0001;
        public static int ic_launcher_foreground = 0x7f0c0002;
        public static int ic_launcher_round = 0x7f0c0003;
    }

    public static final class string {

        public static int app_name = 0x7f0e001c;
        public static int config_scanmode_title = 0x7f0e0036;
        public static int config_unitselector_title = 0x7f0e0037;
        public static int default_channel_id = 0x7f0e0039;
        public static int default_channel_name = 0x7f0e003a;
        public static int default_web_client_id = 0x7f0e003b;
        public static int dialog_ok = 0x7f0e003c;
        public static int dialog_view = 0x7f0e003d;
        public static int download_completed = 0x7f0e003e;
        public static int download_descargando = 0x7f0e003f;
        public static int download_error = 0x7f0e0040;
        public static int firebase_database_url = 0x7f0e0045;
        public static int gcm_defaultSenderId = 0x7f0e0046;
        public static int google_api_key = 0x7f0e0047;
        public static int google_app_id = 0x7f0e0048;
        public static int google_crash_reporting_api_key = 0x7f0e0049;
        public static int google_storage_bucket = 0x7f0e004a;
        public static int permission_camera_message = 0x7f0e004b;
        public static int permission_camera_title = 0x7f0e004c;
        public static int permission_contacts_message = 0x7f0e004d;
        public static int permission_contacts_title = 0x7f0e004e;
        public static int permission_denied_message = 0x7f0e004f;
        public static int permission_location_message = 0x7f0e0050;
        public static int permission_location_title = 0x7f0e0051;
        public static int permission_microphone_message = 0x7f0e0052;
        public static int permission_microphone_title = 0x7f0e0053;
        public static int permission_storage_message = 0x7f0e0054;
        public static int permission_storage_title = 0x7f0e0055;
        public static int project_id = 0x7f0e0056;
        public static int scan_config_accept = 0x7f0e0057;
        public static int scan_config_cancel = 0x7f0e0058;
        public static int scan_config_title = 0x7f0e0059;
        public static int scan_nocode_scanned = 0x7f0e005a;
        public static int scan_unitselectormd_message = 0x7f0e005b;
        public static int scan_unitselectormd_title = 0x7f0e005c;
    }

    public static final class style {

        public static int AppTheme = 0x7f0f0005;

        public static int ButtonBar = 0x7f0f00a2;

        public static int ButtonBarButton = 0x7f0f00a3;

        public static int FullscreenTheme = 0x7f0f00a4;
    }

    public static final class styleable {

        public static int[] ButtonBarContainerTheme = new int[]{
            0x7f030166, 0x7f030167
        };

        public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;

        public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
    }

    public static final class xml {

        public static int data_extraction_rules = 0x7f110000;

        public static int filepaths = 0x7f110001;
    }
}
