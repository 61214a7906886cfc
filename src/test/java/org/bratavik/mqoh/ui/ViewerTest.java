/*
 * Tests the in-app Viewer through Robolectric's WebView shadow. It loads the url extra and titles
 * the toolbar Loading... until a page finishes, then uses the page's document.title. Its menu goes
 * back and forward, reloads, opens the current address outside the app, copies the address with a
 * toast, and finishes on up. PDF addresses are expected to load through a document viewer, and a
 * missing extra must throw.
 */
package org.bratavik.mqoh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import java.security.InvalidParameterException;

import org.bratavik.mqoh.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    private static Viewer open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Viewer.class);
        // A null url leaves the extra out entirely, which is the missing-extra case.
        return Robolectric.buildActivity(Viewer.class, url == null ? intent : intent.putExtra("url", url)).setup().get();
    }

    @Test
    public void loadsTheAddressAndFollowsTheMenu() {
        Viewer viewer = open("https://parish.example/");
        WebView webView = viewer.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        Toolbar toolbar = viewer.findViewById(R.id.toolbar);
        assertEquals("https://parish.example/", web.getLastLoadedUrl());
        assertEquals("Loading...", toolbar.getTitle().toString());
        // Fires the WebView client's page callbacks so the viewer reacts as after a real load; the
        // idle below lets any posted work run.
        web.performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("https://parish.example/news/");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("document.title", web.getLastEvaluatedJavascript());
        // The script result comes back JSON-encoded, so the viewer must strip the quotes: the
        // quoted value becomes Parish news on the toolbar.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"Parish news\"");
        assertEquals("Parish news", toolbar.getTitle().toString());

        // The shadow's history is filled by hand so back and forward have entries: back lands on
        // the first page, and forward returns to the second.
        web.pushEntryToHistory("https://parish.example/");
        web.pushEntryToHistory("https://parish.example/news/");
        shadowOf(viewer).clickMenuItem(R.id.browser_back);
        assertEquals("https://parish.example/", webView.getUrl());
        shadowOf(viewer).clickMenuItem(R.id.browser_forward);
        assertEquals("https://parish.example/news/", webView.getUrl());

        shadowOf(viewer).clickMenuItem(R.id.browser_reload);
        assertEquals(1, web.getReloadInvocations());

        shadowOf(viewer).clickMenuItem(R.id.browser_open);
        Intent open = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // After forward, the current address is the news page, and the view intent carries it as
        // its data.
        assertEquals("https://parish.example/news/", open.getDataString());

        shadowOf(viewer).clickMenuItem(R.id.browser_copy);
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy goes to the primary clip's first item as text.
        assertEquals("https://parish.example/news/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("URL was copied to your clipboard.", ShadowToast.getTextOfLatestToast());

        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aPdfGoesThroughTheDocumentViewerAndAMissingUrlThrows() {
        Viewer viewer = open("https://parish.example/b.pdf");
        // The PDF address is appended to the viewer's url parameter as it is, without
        // percent-encoding.
        assertEquals("https://docs.google.com/viewer?embedded=true&url=https://parish.example/b.pdf",
                shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl());
        assertThrows(InvalidParameterException.class, () -> open(null));
    }
}
