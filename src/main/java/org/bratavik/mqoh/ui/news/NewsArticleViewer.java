package org.bratavik.mqoh.ui.news;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.bratavik.mqoh.R;
import org.bratavik.mqoh.ui.ListRowFragment;
import org.bratavik.mqoh.ui.Viewer;

/**
 * Shows one article passed as the Serializable extra "article": its title, date, HTML content,
 * then one row per link.
 */
public class NewsArticleViewer extends AppCompatActivity {
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("MMMM d, yyyy", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_article_viewer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected, which closes this screen.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Launching activity must set an extra for the article
        Intent intent = getIntent();
        // The extra is required. Without it the activity throws during creation.
        if (intent == null) {
            throw new InvalidParameterException("Viewer must be presented by an intent.");
        }
        NewsArticle article = (NewsArticle) intent.getSerializableExtra("article");
        if (article == null) {
            throw new InvalidParameterException("Viewer must have a NewsArticle extra set " +
                    "named 'article'.");
        }

        ((TextView) findViewById(R.id.title)).setText(article.getTitle());

        TextView dateTextView = findViewById(R.id.date);
        // getPubDate returns null when parsing fails, and the date is then left blank. Dates are
        // shown in the zone that NewsArticle reads them in, so the day is the one given.
        dateFormatter.setTimeZone(TimeZone.getTimeZone("EST"));
        Date pubDate = article.getPubDate();
        dateTextView.setText(pubDate == null ? "" : dateFormatter.format(pubDate));
        ((TextView) findViewById(R.id.content))
                .setText(HtmlCompat.fromHtml(article.getContent(), HtmlCompat.FROM_HTML_MODE_LEGACY));

        ViewGroup contentStack = findViewById(R.id.contentStack);
        // getLinks must not be null. An article with no links adds no rows.
        for (final Link link : article.getLinks()) {
            ListRowFragment listRowFragment =
                    new ListRowFragment(LayoutInflater.from(this), contentStack, this);
            listRowFragment.configure(link.getTitle(), null, null,
                    null, v -> {
                        // Uri.parse throws on null, so a missing address counts as malformed.
                        Uri uri = link.getHref() == null ? null : Uri.parse(link.getHref());
                        if (uri == null) {
                            Toast t = new Toast(this);
                            t.setText(R.string.malformedLink);
                            t.show();
                            return;
                        }

                        Intent i = new Intent(this, Viewer.class);
                        i.putExtra("url", uri.toString());
                        startActivity(i);
                    });
            // Every row but the final link's gets a divider, while a lone link keeps its own. The
            // test compares by identity against the list's last element.
            int count = article.getLinks().size();
            listRowFragment.setShowDivider(link != article.getLinks().get(count - 1) || count == 1);
            // Rows are appended after the content, in link order.
            contentStack.addView(listRowFragment.getView());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
