/*
 * Checks that selecting each bottom navigation item puts that tab's fragment class in the host
 * container and that tab's menu title in the action bar.
 */
package org.bratavik.mqoh;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.bratavik.mqoh.ui.bulletins.BulletinsFragment;
import org.bratavik.mqoh.ui.home.HomeFragment;
import org.bratavik.mqoh.ui.more.MoreFragment;
import org.bratavik.mqoh.ui.news.NewsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachTabShowsItsFragmentAndTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        int[] tabs = {R.id.navigation_home, R.id.navigation_bulletins, R.id.navigation_news, R.id.navigation_more};
        // Fragment classes and titles line up with the tabs array by index.
        Class<?>[] fragments = {HomeFragment.class, BulletinsFragment.class, NewsFragment.class, MoreFragment.class};
        String[] titles = {"Home", "Bulletins", "News", "More"};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            // The replace is committed only when the main looper runs, so without this idle the
            // lookup below would still find the previous fragment.
            ShadowLooper.idleMainLooper();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            assertEquals(fragments[i], shown.getClass());
            assertEquals(titles[i], activity.getSupportActionBar().getTitle().toString());
        }
    }
}
