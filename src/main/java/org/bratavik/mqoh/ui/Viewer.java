/*
 * Shows a web page in a WebView with a toolbar that displays the page title and a menu to go back,
 * go forward, reload, open the page elsewhere or copy its address. onCreate configures the WebView
 * and installs a client whose callbacks update the title, the url field and the enabled state of
 * the back and forward items. It then loads the intent's url through setURL. The back and forward
 * MenuItem fields are set only once onCreateOptionsMenu runs, and the client copes with pages that
 * finish before that.
 */
package org.bratavik.mqoh.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.security.InvalidParameterException;
import java.util.Objects;

import org.bratavik.mqoh.R;

public class Viewer extends AppCompatActivity {

    private String url = "about:blank";
    private Toolbar toolbar;
    private WebView webView;
    private MenuItem forwardButton;
    private MenuItem backButton;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);
        webView = findViewById(R.id.webView);

        //Create, set and pimp our title bar.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.loading);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        //Configure the web view.
        final WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setDomStorageEnabled(true);
        // Form data is not saved; built-in zoom is on, but its on-screen buttons are hidden, which
        // leaves pinch zoom.
        webViewSettings.setSaveFormData(false);
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setDisplayZoomControls(false);

        //Set up the web view client.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The title shows loading text at each page start until onPageFinished replaces
                // it.
                toolbar.setTitle("Loading...");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, final String urlString) {
                url = urlString;
                //The title comes back as a JSON string literal, so strip the surrounding quotes.
                final ValueCallback<String> valueCallBack = value -> {
                    // The regex strips one leading and one trailing double quote, so the returned
                    // literal "Home", quotes included, becomes Home.
                    final String title = value.replaceAll("^\"|\"$", "");
                    toolbar.setTitle(title);
                };
                // The title arrives later through the callback, after this method has already
                // returned.
                view.evaluateJavascript("document.title", valueCallBack);
                super.onPageFinished(view, url);

                // The first page can finish before the menu exists; in that case the buttons keep
                // their inflated state until the next page finishes.
                if (forwardButton == null || backButton == null) {
                    return;
                }

                //Enable the forward and back buttons based on the navigation state of the web viewer.
                forwardButton.setEnabled(webView.canGoForward());
                backButton.setEnabled(webView.canGoBack());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load every link itself, which keeps navigation
                // inside this activity.
                return false;
            }
        });

        //Clear the web view's cache, including disk files.
        webView.clearCache(true);

        // The intent and url checks run after the WebView is set up, so a missing url throws
        // before any page loads.
        final Intent myIntent = getIntent();
        if (myIntent == null) {
            throw new InvalidParameterException("Viewer must be presented by an intent.");
        }

        // This local url shadows the field of the same name.
        final String url = myIntent.getStringExtra("url");
        if (url == null) {
            throw new InvalidParameterException("Viewer must have a String extra set named 'url'.");
        }

        //Set the url, this actually starts the page being loaded.
        setURL(url);
    }

    public void setURL(String url) {
        // Addresses ending in .pdf, matched case-sensitively, are appended unencoded to an
        // embedded document viewer address, because WebView does not display PDF files itself.
        if (url.endsWith(".pdf")) {
            url = "https://docs.google.com/viewer?embedded=true&url=" + url;
        }

        this.url = url;
        // Loading starts here; the client callbacks then update the title and the url field.
        webView.loadUrl(url);
    }

    //Set up the menu within the title bar so we can navigate around the web viewer.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_web_viewer_menu_items, menu);
        // Items are taken by position, so the menu resource must list back first and forward
        // second; reordering it would swap the buttons.
        forwardButton = menu.getItem(1);
        backButton = menu.getItem(0);

        return super.onCreateOptionsMenu(menu);
    }

    //Respond to menu commands.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Back and forward check the history first, so a tap with nothing to go to does nothing.
        if (id == R.id.browser_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (id == R.id.browser_forward) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (id == R.id.browser_reload) {
            webView.reload();
        } else if (id == R.id.browser_open) {
            // The address is read from the WebView at tap time.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl())));
        } else if (id == R.id.browser_copy) {
            final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The address is copied as plain text under the label URL, and a long toast confirms
            // it.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("URL", webView.getUrl()));
            Toast.makeText(this, "URL was copied to your clipboard.", Toast.LENGTH_LONG).show();
        } else if (id == android.R.id.home) {
            this.finish();
            return true;
        }

        // Every item except home also falls through to the superclass, after any handling above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Only delegates to the superclass and adds no handling of its own.
        super.onConfigurationChanged(newConfig);
    }
}
