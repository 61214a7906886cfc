/*
 * Tests the three list tabs end to end. Each case starts a TestApi serving fixed JSON at the app's
 * request paths, opens a tab through TestApi.showList, reads the laid-out rows and taps their
 * buttons, then checks the intents that were started. Answers that are empty, blank or not JSON,
 * and a server that cannot be reached, must all leave the lists empty.
 */
package org.bratavik.mqoh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.bratavik.mqoh.ui.ImageViewer;
import org.bratavik.mqoh.ui.Viewer;
import org.bratavik.mqoh.ui.news.NewsArticle;
import org.bratavik.mqoh.ui.news.NewsArticleViewer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListTabsTest {
    /**
     * TestApi answers only an exact request path, so these must match the paths the app asks for;
     * any other path gets a 404 with no body.
     */
    static final String BANNERS = "/api/banners/v3/";
    static final String BULLETINS = "/api/bulletins/v2/";
    static final String NEWS = "/api/news/v1/";

    /**
     * Reads child views, not adapter positions; after showList's fresh layout of a tall area these
     * short lists start at item zero, so child row is item row.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Taps the view and returns the intent that it started.
     */
    static Intent tap(View view) {
        // getNextStartedActivity takes one recorded intent off Robolectric's list, or gives null
        // when none was started, so a later call does not see the same intent again.
        view.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeShowsBanners() throws Exception {
        // The banner's description is expected as the card title, as the image's content
        // description, and as both the title and imageDescription extras for the viewer.
        try (TestApi api = new TestApi(Map.of(BANNERS,
                "[{\"image\": \"http://localhost/a.png\", \"description\": \"Welcome\", \"link\": \"https://parish.example/\"}]"))) {
            RecyclerView list = TestApi.showList(R.id.navigation_home, R.id.bannersList);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("Welcome", text(list, 0, R.id.media_card_title));
            assertEquals("Welcome", list.getChildAt(0).findViewById(R.id.media_card_image).getContentDescription());
            Intent view = tap(list.getChildAt(0).findViewById(R.id.media_card_first_button));
            assertEquals(ImageViewer.class.getName(), view.getComponent().getClassName());
            assertEquals("http://localhost/a.png", view.getStringExtra("url"));
            assertEquals("Welcome", view.getStringExtra("title"));
            assertEquals("Welcome", view.getStringExtra("imageDescription"));
        }
    }

    @Test
    public void bulletinsShowsBulletinsTitledByDate() throws Exception {
        try (TestApi api = new TestApi(Map.of(BULLETINS,
                "{\"path\": \"/files/\", \"files\": [{\"file\": \"bulletin-2021-03-14.pdf\", \"preview\": \"p.png\"}]}"))) {
            RecyclerView list = TestApi.showList(R.id.navigation_bulletins, R.id.bulletinsList);
            assertEquals(1, list.getAdapter().getItemCount());
            // The title is the date inside the file name, shown as month and day only.
            assertEquals("March 14", text(list, 0, R.id.media_card_title));
            assertEquals("Bulletin cover for March 14", list.getChildAt(0).findViewById(R.id.media_card_image).getContentDescription());
            // The expected address joins the answer's path with the file name.
            String address = "http://localhost/files/bulletin-2021-03-14.pdf";
            Intent view = tap(list.getChildAt(0).findViewById(R.id.media_card_first_button));
            assertEquals(Viewer.class.getName(), view.getComponent().getClassName());
            assertEquals(address, view.getStringExtra("url"));
            // The second button shares rather than opens: the chooser wraps a plain-text send
            // intent carrying the same address the viewer got.
            Intent chooser = tap(list.getChildAt(0).findViewById(R.id.media_card_second_button));
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Share Bulletin", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals(address, send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void newsShowsArticlesWithDates() throws Exception {
        // The default zone is JVM-wide, so it is saved here and restored in finally to keep later
        // tests unaffected.
        TimeZone zone = TimeZone.getDefault();
        // West of Eastern time, where Eastern midnight is still the day before.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        // The second article has no pubDate, and a row is still expected for it.
        try (TestApi api = new TestApi(Map.of(NEWS,
                "[{\"title\": \"Picnic\", \"pubDate\": \"2021-03-14\", \"content\": \"<p>Hi</p>\", \"links\": []}, "
                        + "{\"title\": \"Undated\", \"content\": \"\", \"links\": []}]"))) {
            RecyclerView list = TestApi.showList(R.id.navigation_news, R.id.articlesList);
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("Picnic", text(list, 0, R.id.listItemTitle));
            assertEquals("March 14, 2021", text(list, 0, R.id.listItemSubTitle));
            assertEquals("Undated", text(list, 1, R.id.listItemTitle));
            // Tapping the whole row, not a button, opens the article viewer with the parsed
            // article as a Serializable extra.
            Intent open = tap(list.getChildAt(0));
            assertEquals(NewsArticleViewer.class.getName(), open.getComponent().getClassName());
            assertEquals("Picnic", ((NewsArticle) open.getSerializableExtra("article")).getTitle());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void emptyBlankOrUnreadableAnswerToastsAndNoServerLeavesListsEmpty() throws Exception {
        int[][] tabs = {{R.id.navigation_home, R.id.bannersList}, {R.id.navigation_bulletins, R.id.bulletinsList},
                {R.id.navigation_news, R.id.articlesList}};
        String[] toasts = {"No Banners Found.", "No Bulletins Found.", "No Articles Found."};
        // Three rounds, each serving one kind of bad answer on all three paths: valid but empty
        // JSON, an empty body, and HTML that is not JSON.
        String[][] answers = {{"[]", "{\"path\": \"/\", \"files\": []}", "[]"}, {"", "", ""}, {"<html>", "<html>", "<html>"}};
        for (String[] answer : answers) {
            try (TestApi api = new TestApi(Map.of(BANNERS, answer[0], BULLETINS, answer[1], NEWS, answer[2]))) {
                for (int i = 0; i < tabs.length; i++) {
                    RecyclerView list = TestApi.showList(tabs[i][0], tabs[i][1]);
                    assertEquals(0, list.getAdapter().getItemCount());
                    // Only the newest toast is read, and that is the one this tab just raised,
                    // because the tabs are shown one after another.
                    assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
                    assertEquals(View.GONE, list.getRootView().findViewById(R.id.loadingIndicator).getVisibility());
                }
            }
        }
        // Closing the server cleared the setting, so here it points at port 1 on this machine,
        // where nothing is expected to listen.
        System.setProperty("mqoh.api", "http://localhost:1");
        try {
            for (int[] tab : tabs) {
                // Only the count is checked; this needs the tab to set an adapter even when the
                // request fails, since showList gives up after its wait and a null adapter would
                // throw here.
                assertEquals(0, TestApi.showList(tab[0], tab[1]).getAdapter().getItemCount());
            }
        } finally {
            // Cleared in finally so a failed assertion does not leave the dead address for later
            // tests.
            System.clearProperty("mqoh.api");
        }
    }
}
