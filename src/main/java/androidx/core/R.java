package androidx.core;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha;
        public static final int font = 2130903218;
        public static final int fontProviderAuthority = 2130903220;
        public static final int fontProviderCerts = 2130903221;
        public static final int fontProviderFetchStrategy = 2130903222;
        public static final int fontProviderFetchTimeout = 2130903223;
        public static final int fontProviderPackage = 2130903224;
        public static final int fontProviderQuery = 2130903225;
        public static final int fontStyle = 2130903226;
        public static final int fontVariationSettings = 2130903227;
        public static final int fontWeight = 2130903228;
        public static final int ttcIndex = 2130903421;

        static {
            alpha = 2130903082;
        }

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter;
        public static final int notification_icon_bg_color = 2131034275;
        public static final int ripple_material_light = 2131034292;
        public static final int secondary_text_default_material_light = 2131034294;

        static {
            notification_action_color_filter = 2131034274;
        }

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099759;
        public static final int compat_button_inset_vertical_material = 2131099760;
        public static final int compat_button_padding_horizontal_material = 2131099761;
        public static final int compat_button_padding_vertical_material = 2131099762;
        public static final int compat_control_corner_material = 2131099763;
        public static final int compat_notification_large_icon_max_height = 2131099764;
        public static final int compat_notification_large_icon_max_width = 2131099765;
        public static final int notification_action_icon_size = 2131099826;
        public static final int notification_action_text_size = 2131099827;
        public static final int notification_big_circle_margin;
        public static final int notification_content_margin_start = 2131099829;
        public static final int notification_large_icon_height = 2131099830;
        public static final int notification_large_icon_width;
        public static final int notification_main_column_padding_top = 2131099832;
        public static final int notification_media_narrow_margin = 2131099833;
        public static final int notification_right_icon_size;
        public static final int notification_right_side_padding_top = 2131099835;
        public static final int notification_small_icon_background_padding;
        public static final int notification_small_icon_size_as_large;
        public static final int notification_subtext_size;
        public static final int notification_top_pad;
        public static final int notification_top_pad_large_text;

        static {
            notification_big_circle_margin = 2131099828;
            notification_large_icon_width = 2131099831;
            notification_right_icon_size = 2131099834;
            notification_small_icon_background_padding = 2131099836;
            notification_small_icon_size_as_large = 2131099837;
            notification_subtext_size = 2131099838;
            notification_top_pad = 2131099839;
            notification_top_pad_large_text = 2131099840;
        }

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165771;
        public static final int notification_bg;
        public static final int notification_bg_low;
        public static final int notification_bg_low_normal = 2131165774;
        public static final int notification_bg_low_pressed = 2131165775;
        public static final int notification_bg_normal = 2131165776;
        public static final int notification_bg_normal_pressed = 2131165777;
        public static final int notification_icon_background;
        public static final int notification_template_icon_bg;
        public static final int notification_template_icon_low_bg;
        public static final int notification_tile_bg = 2131165782;
        public static final int notify_panel_notification_icon_bg = 2131165783;

        static {
            notification_bg = 2131165772;
            notification_bg_low = 2131165773;
            notification_icon_background = 2131165778;
            notification_template_icon_bg = 2131165780;
            notification_template_icon_low_bg = 2131165781;
        }

        private drawable() {
        }
    }

    public static final class id {
        public static final int accessibility_action_clickable_span = 2131099654;
        public static final int accessibility_custom_action_0 = 2131099655;
        public static final int accessibility_custom_action_1 = 2131099656;
        public static final int accessibility_custom_action_2 = 2131099667;
        public static final int accessibility_custom_action_3 = 2131099678;
        public static final int accessibility_custom_action_4 = 2131099681;
        public static final int accessibility_custom_action_5 = 2131099682;
        public static final int accessibility_custom_action_6 = 2131099683;
        public static final int accessibility_custom_action_7 = 2131099684;
        public static final int accessibility_custom_action_8 = 2131099685;
        public static final int accessibility_custom_action_9 = 2131099686;
        public static final int accessibility_custom_action_10 = 2131099657;
        public static final int accessibility_custom_action_11 = 2131099658;
        public static final int accessibility_custom_action_12 = 2131099659;
        public static final int accessibility_custom_action_13 = 2131099660;
        public static final int accessibility_custom_action_14 = 2131099661;
        public static final int accessibility_custom_action_15 = 2131099662;
        public static final int accessibility_custom_action_16 = 2131099663;
        public static final int accessibility_custom_action_17 = 2131099664;
        public static final int accessibility_custom_action_18 = 2131099665;
        public static final int accessibility_custom_action_19 = 2131099666;
        public static final int accessibility_custom_action_20 = 2131099668;
        public static final int accessibility_custom_action_21 = 2131099669;
        public static final int accessibility_custom_action_22 = 2131099670;
        public static final int accessibility_custom_action_23 = 2131099671;
        public static final int accessibility_custom_action_24 = 2131099672;
        public static final int accessibility_custom_action_25 = 2131099673;
        public static final int accessibility_custom_action_26 = 2131099674;
        public static final int accessibility_custom_action_27 = 2131099675;
        public static final int accessibility_custom_action_28 = 2131099676;
        public static final int accessibility_custom_action_29 = 2131099677;
        public static final int accessibility_custom_action_30 = 2131099679;
        public static final int accessibility_custom_action_31 = 2131099680;
        public static final int dialog_button = 2131099788;
        public static final int tag_accessibility_actions = 2131099689;
        public static final int tag_accessibility_clickable_spans = 2131099690;
        public static final int tag_accessibility_heading = 2131099691;
        public static final int tag_accessibility_pane_title = 2131099692;
        public static final int tag_screen_reader_focusable = 2131099693;
        public static final int action_container;
        public static final int action_divider;
        public static final int action_image;
        public static final int action_text;
        public static final int actions;
        public static final int async = 2131230771;
        public static final int blocking = 2131230777;
        public static final int chronometer;
        public static final int forever = 2131230959;
        public static final int icon;
        public static final int icon_group = 2131230991;
        public static final int info;
        public static final int italic = 2131231013;
        public static final int line1;
        public static final int line3;
        public static final int normal = 2131231259;
        public static final int notification_background;
        public static final int notification_main_column;
        public static final int notification_main_column_container;
        public static final int right_icon;
        public static final int right_side;
        public static final int tag_transition_group;
        public static final int tag_unhandled_key_event_manager;
        public static final int tag_unhandled_key_listeners;
        public static final int text;
        public static final int text2;
        public static final int time;
        public static final int title;

        static {
            action_container = 2131230747;
            action_divider = 2131230749;
            action_image = 2131230750;
            action_text = 2131230759;
            actions = 2131230760;
            chronometer = 2131230861;
            icon = 2131230990;
            info = 2131231005;
            line1 = 2131231070;
            line3 = 2131231071;
            notification_background = 2131231260;
            notification_main_column = 2131231261;
            notification_main_column_container = 2131231262;
            right_icon = 2131231305;
            right_side = 2131231306;
            tag_transition_group = 2131231374;
            tag_unhandled_key_event_manager = 2131231375;
            tag_unhandled_key_listeners = 2131231376;
            text = 2131231384;
            text2 = 2131231385;
            time = 2131231392;
            title = 2131231401;
        }

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum;

        static {
            status_bar_notification_info_maxnum = 2131296268;
        }

        private integer() {
        }
    }

    public static final class layout {
        public static final int custom_dialog = 2130903061;
        public static final int notification_action;
        public static final int notification_action_tombstone;
        public static final int notification_template_custom_big;
        public static final int notification_template_icon_group = 2131427471;
        public static final int notification_template_part_chronometer = 2131427475;
        public static final int notification_template_part_time = 2131427476;

        static {
            notification_action = 2131427462;
            notification_action_tombstone = 2131427463;
            notification_template_custom_big = 2131427470;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow;

        static {
            status_bar_notification_info_overflow = 2131689754;
        }

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755273;
        public static final int TextAppearance_Compat_Notification_Info = 2131755274;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755276;
        public static final int TextAppearance_Compat_Notification_Time = 2131755279;
        public static final int TextAppearance_Compat_Notification_Title = 2131755281;
        public static final int Widget_Compat_NotificationActionContainer = 2131755406;
        public static final int Widget_Compat_NotificationActionText = 2131755407;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem;
        public static final int ColorStateListItem_alpha;
        public static final int ColorStateListItem_android_alpha;
        public static final int ColorStateListItem_android_color;
        public static final int[] FontFamily;
        public static final int FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_fontVariationSettings;
        public static final int FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_android_ttcIndex;
        public static final int FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontVariationSettings;
        public static final int FontFamilyFont_fontWeight;
        public static final int FontFamilyFont_ttcIndex;
        public static final int[] FontFamilyFont;
        public static final int FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery;
        public static final int[] GradientColor;
        public static final int GradientColorItem_android_color;
        public static final int GradientColorItem_android_offset;
        public static final int[] GradientColorItem;
        public static final int GradientColor_android_centerColor;
        public static final int GradientColor_android_centerX;
        public static final int GradientColor_android_centerY;
        public static final int GradientColor_android_endColor;
        public static final int GradientColor_android_endX;
        public static final int GradientColor_android_endY;
        public static final int GradientColor_android_gradientRadius;
        public static final int GradientColor_android_startColor;
        public static final int GradientColor_android_startX;
        public static final int GradientColor_android_startY;
        public static final int GradientColor_android_tileMode;
        public static final int GradientColor_android_type;

        static {
            ColorStateListItem_alpha = 2;
            ColorStateListItem_android_alpha = 1;
            ColorStateListItem_android_color = 0;
            FontFamilyFont_android_font = 0;
            FontFamilyFont_android_fontStyle = 2;
            FontFamilyFont_android_fontVariationSettings = 4;
            FontFamilyFont_android_fontWeight = 1;
            FontFamilyFont_android_ttcIndex = 3;
            FontFamilyFont_font = 5;
            FontFamilyFont_fontStyle = 6;
            FontFamilyFont_fontVariationSettings = 7;
            FontFamilyFont_fontWeight = 8;
            FontFamilyFont_ttcIndex = 9;
            FontFamily_fontProviderAuthority = 0;
            FontFamily_fontProviderCerts = 1;
            FontFamily_fontProviderFetchStrategy = 2;
            FontFamily_fontProviderFetchTimeout = 3;
            FontFamily_fontProviderPackage = 4;
            FontFamily_fontProviderQuery = 5;
            GradientColorItem_android_color = 0;
            GradientColorItem_android_offset = 1;
            GradientColor_android_centerColor = 7;
            GradientColor_android_centerX = 3;
            GradientColor_android_centerY = 4;
            GradientColor_android_endColor = 1;
            GradientColor_android_endX = 10;
            GradientColor_android_endY = 11;
            GradientColor_android_gradientRadius = 5;
            GradientColor_android_startColor = 0;
            GradientColor_android_startX = 8;
            GradientColor_android_startY = 9;
            GradientColor_android_tileMode = 6;
            GradientColor_android_type = 2;
            ColorStateListItem = new int[]{16843173, 16843551, 2130903082};
            FontFamily = new int[]{2130903220, 2130903221, 2130903222, 2130903223, 2130903224, 2130903225};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903218, 2130903226, 2130903227, 2130903228, 2130903421};
            GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
            GradientColorItem = new int[]{16843173, 16844052};
        }

        private styleable() {
        }
    }
}
