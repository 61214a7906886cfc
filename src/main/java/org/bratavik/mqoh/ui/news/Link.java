/*
 * Holds a link's title and target, filled by Gson as part of an article and serializable with it.
 */
package org.bratavik.mqoh.ui.news;

import java.io.Serializable;

public class Link implements Serializable {
    private String title;
    private String href;

    public String getTitle() {
        return title;
    }

    public String getHref() {
        return href;
    }
}
