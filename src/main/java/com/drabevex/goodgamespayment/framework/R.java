package com.drabevex.goodgamespayment.framework;

public final class R {
    public static final class anim {
        public static final int fadein = 0x7f040003;
        public static final int fadeout = 0x7f040004;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070000;
        public static final int activity_vertical_margin = 0x7f070001;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020061;
    }
    public static final class id {
        public static final int btClosePaymentwebView = 0x7f0b00dc;
        public static final int btCloseWalletwebView = 0x7f0b010e;
        public static final int payment_WebView = 0x7f0b00db;
        public static final int wallet_WebView = 0x7f0b010d;
    }
    public static final class layout {
        public static final int payment_webview = 0x7f030029;
        public static final int wallet_webview = 0x7f030030;
    }
    public static final class string {
        public static final int app_name = 0x7f080000;
        public static final int authen_facebook = 0x7f080004;
        public static final int authen_gg = 0x7f080003;
        public static final int authen_guest = 0x7f080005;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0a0000;
        public static final int AppTheme = 0x7f0a0001;
    }
}
