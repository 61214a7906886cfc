package org.bratavik.mqoh.ui.news;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Gson fills this from the news JSON by field name. It is Serializable so it can travel whole as
 * the "article" intent extra.
 */
public class NewsArticle implements Serializable {
    private String title;
    private String pubDate;
    private List<Link> links;
    private String content;

    public String getTitle() {
        return title;
    }

    /**
     * Get the date on which the article was published.
     *
     * <p>This function will return null if it fails to parse
     * the publishing date.
     *
     * @return the publication date in the TimeZone EST
     */
    public Date getPubDate() {
        // Any failure, including a null pubDate, is logged, and null is returned.
        Date date = null;
        // Only the leading yyyy-MM-dd is read. For example, "2021-03-14" becomes midnight in the
        // fixed UTC-5 "EST" zone, which is 05:00 UTC.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateFormatter.setTimeZone(TimeZone.getTimeZone("EST"));

        try {
            date = dateFormatter.parse(pubDate);

            if (date == null) {
                throw new InvalidParameterException("pubDate invalid: " + pubDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    public List<Link> getLinks() {
        return links;
    }

    public String getContent() {
        return content;
    }
}
