package com.download.library;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int download_files_public = 2131755009;

        private xml() {
        }
    }

    public static final class string {
        public static final int download_click_open = 2131558475;
        public static final int download_coming_soon_download = 2131558476;
        public static final int download_current_downloaded_length = 2131558477;
        public static final int download_current_downloading_progress = 2131558478;
        public static final int download_download_fail = 2131558479;
        public static final int download_file_download = 2131558480;
        public static final int download_paused = 2131558481;
        public static final int download_tips = 2131558482;
        public static final int download_trickter = 2131558483;

        private string() {
        }
    }
}
