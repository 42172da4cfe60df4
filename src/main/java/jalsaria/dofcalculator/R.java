package jalsaria.dofcalculator;

/**
 * Wrapper class for all identifiers used in resources
 */
public final class R {
    private R() {
    }

    public static final class array {
        public static int helptext = 0x7f030000;

        private array() {
        }
    }

    public static final class color {
        public static int black = 0x7f060021;
        public static int helptextbackground = 0x7f06005d;
        public static int helptextcolor = 0x7f06005e;
        public static int ic_launcher_background = 0x7f060061;
        public static int purple_200 = 0x7f06023e;
        public static int purple_500 = 0x7f06023f;
        public static int purple_700 = 0x7f060240;
        public static int teal_200 = 0x7f06024e;
        public static int teal_700 = 0x7f06024f;
        public static int white = 0x7f060255;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_foreground = 0x7f080066;

        private drawable() {
        }
    }

    public static final class id {
        public static int dofdisplay = 0x7f09009f;
        public static int help = 0x7f0900cc;
        public static int helpscroll = 0x7f0900cd;
        public static int input = 0x7f0900dc;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 0x7f0c001c;
        public static int dialoginput = 0x7f0c002d;
        public static int help = 0x7f0c002e;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_round = 0x7f0e0001;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f10001c;
        public static int help = 0x7f100029;
        public static int helpheader = 0x7f10002a;
        public static int resetdefaults = 0x7f100084;
        public static int switchftm = 0x7f100087;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_DOFCalculator = 0x7f1101ee;

        private style() {
        }
    }
}
