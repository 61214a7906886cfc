/*
 * Draws every tab of MainActivity to a PNG file and asserts nothing. Robolectric's native graphics
 * mode renders real pixels, and the fixed 360 by 640 dp screen at extra-high density (720 by 1280
 * pixels) keeps every picture the same size.
 */
package org.bratavik.mqoh;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here, where Robolectric is its host: opens MainActivity, shows each tab in turn
 * and writes a picture of its screen to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws IOException, InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        int[] tabs = {R.id.navigation_home, R.id.navigation_bulletins, R.id.navigation_news, R.id.navigation_more};
        for (int tab : tabs) {
            nav.setSelectedItemId(tab);
            // Lets the lists and their images arrive from their worker threads.
            for (int i = 0; i < 30; i++) {
                // Thirty rounds of 100 ms give about three seconds per tab; idling after each
                // sleep runs what the workers posted to the main thread.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // Named from the lowercased tab title, so the Home tab gives screen-home.png; the
            // target directory must already exist or FileOutputStream throws.
            File file = new File("target", "screen-" + nav.getMenu().findItem(tab).getTitle().toString().toLowerCase() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 changes nothing.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + file.getAbsolutePath());
        }
    }
}
