package org.bratavik.mqoh.ui.bulletins;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A bulletin file and its thumbnail URL, titled by the first yyyy-MM-dd date found anywhere in the
 * file path.
 */
public class Bulletin {

    @SuppressWarnings({"FieldCanBeLocal"})
    private final String title;

    private final String file;
    private final String thumbnail;

    public Bulletin(String file, String thumbnail) {
        this.file = file;
        this.thumbnail = thumbnail;
        // find() is not anchored, so the first match in the path wins and text around it is
        // ignored.
        Pattern pattern = Pattern.compile("\\d\\d\\d\\d-\\d\\d-\\d\\d");
        Matcher m = pattern.matcher(file);
        // With no date in the path, the whole path becomes the title.
        if(!m.find()) { // Title could not be read
            title = file;
        } else { // Parse date string in file's path
            String fileDateString = m.group();
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            sd.setTimeZone(TimeZone.getTimeZone("EST"));
            Date fileDate; // Get date if valid
            try {
                fileDate = sd.parse(fileDateString);
                if(fileDate == null) {
                    throw new InvalidParameterException("fileDateString invalid: " + fileDateString);
                }
            } catch(Exception e) { // Title could not be read
                title = file;
                e.printStackTrace();
                return;
            }
            // The title drops the year: the full US month name, then the day without zero padding,
            // in the zone the date was read in.
            sd.applyPattern("MMMM d");
            title = sd.format(fileDate);
        }
    }

    public URL getFileURL() throws MalformedURLException {
        // Throws unless file is an absolute URL.
        return new URL(file);
    }

    public String getThumbnailURL() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

}
