package com.gi.pushlibrary;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class style {
        public static final int NotificationText=0x7f08000b;
        public static final int NotificationTitle=0x7f08000c;
    }
    public static final class string {
        public static final int hello=0x7f060053;
    }
    public static final class raw {
        public static final int time_zones=0x7f050006;
    }
    public static final class layout {
        public static final int main=0x7f030017;
        public static final int custom_notification=0x7f030004;
    }
    public static final class id {
        public static final int image=0x7f0c001f;
        public static final int layout=0x7f0c001e;
        public static final int title=0x7f0c0021;
        public static final int text=0x7f0c0022;
        public static final int linearLayout1=0x7f0c0020;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200b5;
    }
}
