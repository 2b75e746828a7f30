package callara.diet15;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f040001;
        public static final int transparent=0x7f040002;
        public static final int transparent_dark=0x7f040003;
        public static final int transparent_deepdark=0x7f040004;
        public static final int transparent_white=0x7f040005;
        public static final int white=0x7f040000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int layout_banner_inner=0x7f060001;
        public static final int layout_banner_root=0x7f060000;
        public static final int layout_web_inner=0x7f060008;
        public static final int layout_web_root=0x7f060006;
        public static final int progbar_web=0x7f060007;
        public static final int progressBar1=0x7f060005;
        public static final int rootlayout=0x7f060003;
        public static final int tv_debugmsg=0x7f060004;
        public static final int view_close=0x7f060009;
        public static final int webview=0x7f06000a;
        public static final int webview_banner=0x7f060002;
    }
    public static final class layout {
        public static final int banner=0x7f030000;
        public static final int debug=0x7f030001;
        public static final int main=0x7f030002;
        public static final int pay=0x7f030003;
        public static final int web=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
