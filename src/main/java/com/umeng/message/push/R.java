package com.umeng.message.push;

public final class R
{
    private R()
    {
    }

    public static final class color
    {
        private color()
        {
        }

        public static int upush_notification_content_color = 2131035121;
        public static int upush_notification_title_color = 2131035122;
    }

    public static final class id
    {
        private id()
        {
        }

        public static int upush_notification_app_name = 2131232026;
        public static int upush_notification_banner = 2131232027;
        public static int upush_notification_content = 2131232028;
        public static int upush_notification_content_layout = 2131232029;
        public static int upush_notification_date = 2131232030;
        public static int upush_notification_large_iv = 2131232031;
        public static int upush_notification_shade_iv = 2131232032;
        public static int upush_notification_small_icon = 2131232033;
        public static int upush_notification_title = 2131232034;
        public static int upush_notification_top_layout = 2131232035;
    }

    public static final class layout
    {
        private layout()
        {
        }

        public static int upush_notification_banner_layout = 2131427728;
        public static int upush_notification_shade_layout = 2131427729;
    }

    public static final class string
    {
        private string()
        {
        }

        public static int app_name = 2131886135;
    }
}
