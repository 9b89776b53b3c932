package lanravia.dialog;

public final class R {
    private R() {}

    public static final class style {
        private style() {}

        public static final int AlertAnim = 2131820545;
        public static final int KAlertDialogTheme = 2131820767;
        public static final int custom_dialog2 = 2131821098;
    }

    public static final class string {
        private string() {}

        public static final int btn_cancel = 2131755189;
        public static final int btn_ok = 2131755190;
        public static final int dialog_default_text = 2131755256;
    }

    public static final class layout {
        private layout() {}

        public static final int c_loading = 2131492928;
        public static final int k_dialog_alert = 2131493059;
    }

    public static final class id {
        private id() {}

        public static final int button_cancel = 2131296363;
        public static final int button_ok = 2131296365;
        public static final int button_temp = 2131296366;
        public static final int dialog_alert_root = 2131296421;
        public static final int frame_view = 2131296482;
        public static final int hor_mid_line = 2131296498;
        public static final int iv_loading = 2131296554;
        public static final int k_alert_dialog_image = 2131296572;
        public static final int k_alert_dialog_message = 2131296573;
        public static final int k_alert_dialog_title = 2131296574;
        public static final int layout_dialog_content = 2131296580;
        public static final int mid_line = 2131296652;
        public static final int no_button_dialog_bg_temp = 2131296668;
        public static final int tv_msg = 2131296994;
    }

    public static final class drawable {
        private drawable() {}

        public static final int c_progressbar_mini = 2131230824;
        public static final int k_bg_dialog = 2131231134;
        public static final int loading_animlist = 2131231135;
    }

    public static final class attr {
        private attr() {}

        public static final int alertDialogButtonBackground = 2130968611;
        public static final int alertDialogButtonBackground2 = 2130968612;
        public static final int alertDialogButtonBackgroundSingle = 2130968613;
        public static final int alertDialogButtonTextColor = 2130968615;
        public static final int alertDialogButtonTextColor2 = 2130968616;
        public static final int alertDialogButtonTextSize = 2130968617;
        public static final int alertDialogMessageColor = 2130968619;
        public static final int alertDialogMessageSize = 2130968620;
        public static final int alertDialogTitleColor = 2130968623;
        public static final int alertDialogTitleSize = 2130968624;
    }

    public static final class anim {
        private anim() {}

        public static final int k_alert_enter = 2130772001;
        public static final int k_alert_exit = 2130772002;
    }
}
