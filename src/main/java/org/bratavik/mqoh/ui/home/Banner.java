/*
 * Holds one banner as Gson fills it from JSON: image and description text, and a link that getLink
 * turns into a URL, or null when absent.
 */
package org.bratavik.mqoh.ui.home;

import java.net.MalformedURLException;
import java.net.URL;

class Banner {

    private String image;
    private String description;
    private String link;

    public Banner() {}

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public URL getLink() throws MalformedURLException {
        return link == null ? null : new URL(link);
    }

}
