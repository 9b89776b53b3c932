package com.teltevel.jpush;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int MyDialogStyle = 0x7f1100e6;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f10009f;

        private string() {
        }
    }

    public static final class layout {
        public static final int jpush_popwin_layout = 0x7f0c00bb;
        public static final int jpush_webview_layout = 0x7f0c00bc;

        private layout() {
        }
    }

    public static final class id {
        public static final int actionbarLayoutId = 0x7f090027;
        public static final int fullWebView = 0x7f0900e3;
        public static final int imgRichpushBtnBack = 0x7f0900ff;
        public static final int imgView = 0x7f090100;
        public static final int popLayoutId = 0x7f0901bd;
        public static final int pushPrograssBar = 0x7f0901c7;
        public static final int rlRichpushTitleBar = 0x7f0901fb;
        public static final int tvRichpushTitle = 0x7f0902a7;
        public static final int wvPopwin = 0x7f090339;

        private id() {
        }
    }

    public static final class drawable {
        public static final int jpush_ic_richpush_actionbar_back = 0x7f08016d;
        public static final int jpush_ic_richpush_actionbar_divider = 0x7f08016e;
        public static final int jpush_richpush_btn_selector = 0x7f08016f;
        public static final int jpush_richpush_progressbar = 0x7f080170;

        private drawable() {
        }
    }
}
