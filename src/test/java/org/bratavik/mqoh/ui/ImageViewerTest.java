/*
 * Checks that ImageViewer uses its three extras, that its zoom buttons and up button work, and
 * that it refuses an intent with an extra missing. Right after setup, the image view is expected
 * to hold the hourglass placeholder.
 */
package org.bratavik.mqoh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.ortiz.touchview.TouchImageView;

import java.security.InvalidParameterException;

import org.bratavik.mqoh.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    /**
     * Builds the intent every case uses; passing null stores a null imageDescription extra, which
     * the second case expects to be refused.
     */
    private static Intent intent(String description) {
        return new Intent(RuntimeEnvironment.getApplication(), ImageViewer.class)
                .putExtra("url", "http://localhost:1/welcome.png").putExtra("title", "Welcome")
                .putExtra("imageDescription", description);
    }

    @Test
    public void showsTheImageAndZoomsByItsRule() {
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, intent("A banner")).setup().get();
        assertEquals("Welcome", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
        TouchImageView image = viewer.findViewById(R.id.zoomableImageView);
        assertEquals("A banner", image.getContentDescription());
        // getCreatedFromResId tells which resource the shown drawable was loaded from.
        assertEquals(R.drawable.ic_baseline_hourglass_empty_24, shadowOf(image.getDrawable()).getCreatedFromResId());

        BottomAppBar zoomToolbar = viewer.findViewById(R.id.zoomToolbar);
        zoomToolbar.getMenu().performIdentifierAction(R.id.zoomInButton, 0);
        // The two values agree with zooming in by 1.1 and out by 0.9: 1 × 1.1 = 1.1, then 1.1 ×
        // 0.9 = 0.99. The 1e-5 tolerance covers float rounding.
        assertEquals(1.1f, image.getCurrentZoom(), 1e-5);
        zoomToolbar.getMenu().performIdentifierAction(R.id.zoomOutButton, 0);
        assertEquals(0.99f, image.getCurrentZoom(), 1e-5);

        // The up arrow is expected to finish the viewer.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aMissingExtraThrows() {
        assertThrows(InvalidParameterException.class,
                () -> Robolectric.buildActivity(ImageViewer.class, intent(null)).setup());
    }
}
