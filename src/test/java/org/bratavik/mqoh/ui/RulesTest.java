/*
 * Checks the show-and-hide rules of MediaCardFragment and ListRowFragment and how bulletin and
 * news dates are derived, without starting an activity. Views are inflated through a Material
 * Components Light theme wrapper over the test application.
 */
package org.bratavik.mqoh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;

import java.security.InvalidParameterException;
import java.util.TimeZone;

import org.bratavik.mqoh.R;
import org.bratavik.mqoh.ui.bulletins.Bulletin;
import org.bratavik.mqoh.ui.news.NewsArticle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            R.style.Theme_MaterialComponents_Light);
    private final LayoutInflater inflater = LayoutInflater.from(context);

    /**
     * Reads the visibility of the child with the given id inside a configured view.
     */
    private static int visibility(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    @Test
    public void mediaCardHidesWhatIsLeftNullAndThrowsOnMissingPairs() {
        MediaCardFragment empty = new MediaCardFragment(inflater, null, context);
        // With all ten arguments null, every part of the card, both dividers included, is expected
        // hidden.
        empty.configure(null, null, null, null, null, null, null, null, null, null);
        for (int id : new int[]{R.id.media_card_text_container, R.id.media_card_image, R.id.media_card_image_divider,
                R.id.media_card_first_button, R.id.media_card_second_button, R.id.media_card_button_divider}) {
            assertEquals(View.GONE, visibility(empty.getView(), id));
        }

        MediaCardFragment titled = new MediaCardFragment(inflater, null, context);
        // With only a title and the second button set, the text container shows with its subtitle
        // hidden, and one button is enough to show the button divider.
        titled.configure("Title", null, null, null, null, null, null, null, "Share", v -> { });
        assertEquals(View.VISIBLE, visibility(titled.getView(), R.id.media_card_text_container));
        assertEquals(View.GONE, visibility(titled.getView(), R.id.media_card_subtitle_text));
        assertEquals(View.VISIBLE, visibility(titled.getView(), R.id.media_card_button_divider));

        // Each of these calls gives an argument without its partner and must throw: first an image
        // address with null after it, then a button label with no listener.
        assertThrows(InvalidParameterException.class, () -> new MediaCardFragment(inflater, null, context)
                .configure("T", null, null, null, "http://localhost/a.png", null, null, null, null, null));
        assertThrows(InvalidParameterException.class, () -> new MediaCardFragment(inflater, null, context)
                .configure("T", null, null, null, null, null, "View", null, null, null));
    }

    @Test
    public void listRowHidesWhatIsLeftNullAndNeedsAnIconDescription() {
        ListRowFragment row = new ListRowFragment(inflater, null, context);
        // With no icon and no subtitle, both are hidden; the listener is the last argument.
        row.configure("Title", null, null, null, v -> { });
        assertEquals(View.GONE, visibility(row.getView(), R.id.listItemIcon));
        assertEquals(View.GONE, visibility(row.getView(), R.id.listItemSubTitle));
        // An icon drawable with a null argument beside it must throw.
        assertThrows(InvalidParameterException.class, () -> new ListRowFragment(inflater, null, context)
                .configure("Title", null, new ColorDrawable(), null, v -> { }));
    }

    @Test
    public void datesComeFromTheBulletinPathAndTheArticlePubDate() {
        // The date may sit in a path segment or in the file name, and either way the title keeps
        // month and day only.
        assertEquals("March 14", new Bulletin("http://localhost/files/2021-03-14/bulletin.pdf", "p.png").getTitle());
        // With no date anywhere in the address, the title falls back to the address itself.
        assertEquals("http://localhost/files/bulletin.pdf", new Bulletin("http://localhost/files/bulletin.pdf", "p.png").getTitle());
        // A pubDate that is not a date yields null instead of an exception during Gson parsing.
        assertNull(new Gson().fromJson("{\"pubDate\": \"Sunday\"}", NewsArticle.class).getPubDate());
        TimeZone zone = TimeZone.getDefault();
        // Repeated in a zone west of Eastern time to check that the day does not slip back;
        // restored in finally because the default zone is JVM-wide.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            assertEquals("March 14", new Bulletin("http://localhost/files/2021-03-14.pdf", "p.png").getTitle());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
