package com.example.useutil;

public final class R {

    public static final class anim {
        public static final int progress_round = 2130968576;
        public static final int progress_round_small = 2130968577;
        public static final int push_bottom_in = 2130968578;
        public static final int push_bottom_out = 2130968580;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837569;
        public static final int progress_1 = 2130837651;
        public static final int progress_1small = 2130837652;
        public static final int progress_2 = 2130837653;
        public static final int progress_2small = 2130837654;
        public static final int progress_3 = 2130837655;
        public static final int progress_3small = 2130837656;
        public static final int progress_4 = 2130837657;
        public static final int progress_4small = 2130837658;
        public static final int progress_5 = 2130837659;
        public static final int progress_5small = 2130837660;
        public static final int progress_6 = 2130837661;
        public static final int progress_6small = 2130837662;
        public static final int progress_7 = 2130837663;
        public static final int progress_7small = 2130837664;
        public static final int progress_8 = 2130837665;
        public static final int progress_8small = 2130837666;
        public static final int widget_toast_bg = 2130837724;
    }

    public static final class id {
        public static final int btn_cancel = 2131165446;
        public static final int btn_pick_photo = 2131165445;
        public static final int btn_take_photo = 2131165444;
        public static final int id_tv_loadingmsg = 2131165338;
        public static final int loadingImageView = 2131165337;
        public static final int pop_layout = 2131165443;
    }

    public static final class layout {
        public static final int alert_dialog = 2130903121;
        public static final int customprogressdialog = 2130903123;
        public static final int customprogressdialogsmall = 2130903124;
    }

    public static final class string {
        public static final int app_name = 2131034112;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
        public static final int CustomDialog = 2131099652;
        public static final int CustomProgressDialog = 2131099653;
        public static final int PopupAnimation = 2131099651;
        public static final int text = 2131099650;
    }
}
