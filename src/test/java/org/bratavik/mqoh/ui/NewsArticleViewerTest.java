/*
 * Tests NewsArticleViewer with articles that Gson builds from the same JSON shape the news answer
 * uses, passed as the article extra. It checks the title, the formatted date, the HTML content
 * shown as text, and the link rows added to the content stack with their dividers and clicks. It
 * also checks the up button, and that an unparseable date or a link without an address neither
 * crashes nor starts anything.
 */
package org.bratavik.mqoh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.TimeZone;

import org.bratavik.mqoh.R;
import org.bratavik.mqoh.ui.news.NewsArticle;
import org.bratavik.mqoh.ui.news.NewsArticleViewer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsArticleViewerTest {

    private static NewsArticleViewer open(String pubDate, String links) {
        // pubDate and links are spliced into the JSON unescaped, so callers must pass valid
        // fragments; an empty links string makes an empty array.
        NewsArticle article = new Gson().fromJson("{\"title\": \"Picnic\", \"pubDate\": \"" + pubDate + "\", "
                + "\"content\": \"<p>Join <b>us</b></p>\", \"links\": [" + links + "]}", NewsArticle.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsArticleViewer.class).putExtra("article", article);
        return Robolectric.buildActivity(NewsArticleViewer.class, intent).setup().get();
    }

    private static View divider(ViewGroup stack, int row) {
        // Link rows follow three other children of the stack: two links give five children, so
        // link 0 is child 3.
        return stack.getChildAt(3 + row).findViewById(R.id.listItemDivider);
    }

    @Test
    public void showsTheArticleAndOpensItsLinks() {
        NewsArticleViewer viewer = open("2021-03-14", "{\"title\": \"Sign up\", \"href\": \"https://parish.example/picnic/\"}, "
                + "{\"title\": \"Directions\", \"href\": \"https://parish.example/map/\"}");
        assertEquals("Picnic", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        assertEquals("March 14, 2021", ((TextView) viewer.findViewById(R.id.date)).getText().toString());
        // Rendering drops the tags, the bold one included; trim ignores any whitespace the
        // rendered paragraph carries around the text.
        assertEquals("Join us", ((TextView) viewer.findViewById(R.id.content)).getText().toString().trim());

        ViewGroup stack = viewer.findViewById(R.id.contentStack);
        assertEquals(5, stack.getChildCount());
        assertEquals("Sign up", ((TextView) stack.getChildAt(3).findViewById(R.id.listItemTitle)).getText().toString());
        // Of two links, the first keeps its divider and the last hides it, while the next case
        // expects a single link to keep its own.
        assertEquals(View.VISIBLE, divider(stack, 0).getVisibility());
        assertEquals(View.GONE, divider(stack, 1).getVisibility());

        // Child 4 is the second link, so its own address, not the first one's, must reach the
        // Viewer.
        stack.getChildAt(4).performClick();
        Intent link = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Viewer.class.getName(), link.getComponent().getClassName());
        assertEquals("https://parish.example/map/", link.getStringExtra("url"));

        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aLoneLinkKeepsItsDivider() {
        ViewGroup stack = open("2021-03-14", "{\"title\": \"Sign up\", \"href\": \"https://parish.example/picnic/\"}")
                .findViewById(R.id.contentStack);
        assertEquals(View.VISIBLE, divider(stack, 0).getVisibility());
    }

    @Test
    public void theDateKeepsItsDayWestOfEastern() {
        TimeZone zone = TimeZone.getDefault();
        // A zone west of Eastern time, where a date read as Eastern midnight would fall on the
        // previous day; the default is restored in finally because it is JVM-wide.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            assertEquals("March 14, 2021", ((TextView) open("2021-03-14", "").findViewById(R.id.date)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aBadDateOrLinkAddressDoesNotCrash() {
        NewsArticleViewer viewer = open("soon", "{\"title\": \"Sign up\"}");
        // An unparseable pubDate leaves the date label empty instead of throwing.
        assertEquals("", ((TextView) viewer.findViewById(R.id.date)).getText().toString());
        ((ViewGroup) viewer.findViewById(R.id.contentStack)).getChildAt(3).performClick();
        // A link with a title but no href shows this toast and starts nothing.
        assertEquals("This link is malformed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
