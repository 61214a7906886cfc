/*
 * Shows one remote image full screen with pinch zoom and bar buttons. onCreate reads the title,
 * url and imageDescription extras from the starting intent and throws InvalidParameterException
 * for any that is missing. It then loads the url into a TouchImageView through the async image
 * cache, with an hourglass placeholder. A bottom bar menu drives zoom, which scales the view's
 * current zoom by ten percent either way, and the toolbar's up arrow finishes the activity.
 */
package org.bratavik.mqoh.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.ortiz.touchview.TouchImageView;
import com.othermedia.asyncimage.AsyncImageCache;
import com.othermedia.asyncimage.AsyncImageRegistry;

import java.security.InvalidParameterException;
import java.util.Objects;

import org.bratavik.mqoh.R;

public class ImageViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        //Get any passed in data from the intent that fired this activity, if there isn't any, that's a problem...
        final Intent myIntent = getIntent();

        if (myIntent == null) {
            throw new InvalidParameterException("Viewer must be presented by an intent.");
        }

        //Get and validate any passed in title string.
        final String title = myIntent.getStringExtra("title");
        // The title is checked and applied to the toolbar before url and imageDescription are
        // checked, so a later missing extra fails after the toolbar is already set.
        if (title == null) {
            throw new InvalidParameterException("Viewer must have a String extra set named 'title'.");
        }

        //Set the title.
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if setSupportActionBar left no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        //Get and validate any passed in URL string.
        final String url = myIntent.getStringExtra("url");
        if (url == null) {
            throw new InvalidParameterException("Viewer must have a String extra set named 'url'.");
        }

        //Get and validate any passed in image description string.
        final String imageDescription = myIntent.getStringExtra("imageDescription");
        if (imageDescription == null) {
            throw new InvalidParameterException("Viewer must have a String extra set named 'imageDescription'.");
        }

        //Set up our image caching system.
        AsyncImageRegistry.initialize(this);
        // initialize runs just above, so getInstance has a registry to return the default cache
        // from.
        final AsyncImageCache cache = AsyncImageRegistry.getInstance().getDefaultCache();

        //Load the image up.
        final TouchImageView zoomableImageView = findViewById(R.id.zoomableImageView);
        zoomableImageView.setContentDescription(imageDescription);
        cache.loadRemoteImage(zoomableImageView, url, R.drawable.ic_baseline_hourglass_empty_24, this);

        final BottomAppBar zoomToolbar = findViewById(R.id.zoomToolbar);
        // The zoom controls live on this bottom bar's menu, not in the options menu, which is why
        // onCreateOptionsMenu only delegates.
        zoomToolbar.replaceMenu(R.menu.zoom_menu);
        zoomToolbar.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.zoomInButton) {
                zoom(ZoomType.IN);
                return true;
            }

            if (menuItem.getItemId() == R.id.zoomOutButton) {
                zoom(ZoomType.OUT);
                return true;
            }

            // Returning false leaves any other item unhandled by this listener.
            return false;
        });
    }

    private enum ZoomType {
        IN,
        OUT
    }

    /**
     * The current zoom is read from the view on each call rather than kept in a field, so button
     * taps build on whatever pinch gestures have already set.
     */
    private void zoom(final ZoomType zoomType) {
        final TouchImageView zoomableImageView = findViewById(R.id.zoomableImageView);

        float targetZoom = zoomableImageView.getCurrentZoom();
        switch (zoomType) {
            case IN:
                // Example: from 2.0, IN gives 2.2 and OUT gives 1.8; the steps are not inverse, so
                // IN then OUT from 2.0 ends at 1.98.
                targetZoom *= 1.1;
                break;

            case OUT:
                targetZoom -= targetZoom * 0.1;
                break;
        }

        zoomableImageView.setZoom(targetZoom);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // The toolbar's up arrow arrives as android.R.id.home and closes this activity.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
