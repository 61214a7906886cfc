package org.bratavik.mqoh;

import android.net.Uri;

public class Constant {
    public static final String copyrightYear = "2021";
    public static final Uri privacyPolicyURI = Uri.parse("https://studio.example/privacy/apps/");
    public static final Uri mqohWebsiteURI = Uri.parse("https://parish.example/");
    public static final Uri dosaWebsiteURI = Uri.parse("https://www.dosafl.com/");
    public static final Uri dailyReadingsURI = Uri.parse("https://bible.usccb.org/daily-bible-reading");
    public static final Uri catechismURI = Uri.parse("https://www.usccb.org/sites/default/files/flipbooks/catechism/");
}
