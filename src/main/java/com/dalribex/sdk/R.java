package com.dalribex.sdk;

/**
 * <p>
 * 描述：SDK中的资源文件单独管理
 * </p>
 */
public final class R {
    public static final class layout {

        public static final int face_verfiy_layout_sdk_above_21 = 2130903319;

        public static final int face_verfiy_layout_sdk_below_21 = 2130903320;
    }

    public static final class id {
        public static final int record_textureview = 2131625940;
        public static final int button_start = 2131625941;
        public static final int button_end = 2131625942;
        public static final int sfv_preview = 2131625943;
        public static final int sfv_face = 2131625944;
    }

    public static final class drawable {
        public static final int car_default = 2130837766;
        public static final int anim_defaut_refresh = 2130837573;
        public static final int arrow = 2130837577;
        public static final int crop_big = 2130837907;
        public static final int crop_small = 2130837908;
        public static final int loading_refresh_1 = 2130838280;
        public static final int loading_refresh_100 = 2130838282;
        public static final int loading_refresh_110 = 2130838284;
        public static final int loading_refresh_120 = 2130838286;
        public static final int loading_refresh_130 = 2130838288;
        public static final int loading_refresh_140 = 2130838290;
        public static final int loading_refresh_150 = 2130838292;
        public static final int loading_refresh_160 = 2130838294;
        public static final int loading_refresh_9 = 2130838304;
        public static final int loading_refresh_8 = 2130838303;
        public static final int loading_refresh_7 = 2130838302;
        public static final int loading_refresh_6 = 2130838301;
        public static final int loading_refresh_5 = 2130838300;
        public static final int loading_refresh_4 = 2130838299;
        public static final int loading_refresh_3 = 2130838298;
        public static final int loading_refresh_2 = 2130838297;
        public static final int play_display = 2130838443;
        public static final int play_hide = 2130838444;

        public static final int zoom_1 = 2130838792;
        public static final int zoom_in = 2130838793;
        public static final int zoom_out = 2130838794;
    }

    public static final class string {
        public static final int app_name = 2131165224;
    }
}
