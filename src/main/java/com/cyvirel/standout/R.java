package com.cyvirel.standout;

public final class R {
    public static final class drawable {
        public static final int window_border = 0x7f070160;
        public static final int window_border_focused_icon = 0x7f070161;
        public static final int window_close = 0x7f070162;
        public static final int window_corner = 0x7f070163;
        public static final int window_hide = 0x7f070164;
        public static final int window_maximize = 0x7f070165;

        private drawable() {}
    }
    public static final class id {
        public static final int body = 0x7f080031;
        public static final int close = 0x7f080050;
        public static final int content = 0x7f080053;
        public static final int corner = 0x7f080058;
        public static final int description = 0x7f08005f;
        public static final int hide = 0x7f0800a8;
        public static final int icon = 0x7f0800ab;
        public static final int maximize = 0x7f08010f;
        public static final int title = 0x7f08018c;
        public static final int titlebar = 0x7f080191;
        public static final int window_icon = 0x7f080208;

        private id() {}
    }
    public static final class layout {
        public static final int iten_drop_down = 0x7f0b0087;
        public static final int window_system_decorators = 0x7f0b00ad;

        private layout() {}
    }
    public static final class string {
        public static final int close_windows = 0x7f0d0047;
        public static final int corner_windows = 0x7f0d0048;
        public static final int hide_windows = 0x7f0d0064;
        public static final int maximize_windows = 0x7f0d0065;
        public static final int window_content_icon = 0x7f0d0089;

        private string() {}
    }
    private R() {}
}
