/*
 * Hosts the bottom navigation: each selection runs showTab, which puts a new fragment for that tab
 * into the host container and titles the action bar from the tab's menu item. The running instance
 * sits in a static field so that the static openURI can start a view intent.
 */
package org.bratavik.mqoh;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.bratavik.mqoh.ui.bulletins.BulletinsFragment;
import org.bratavik.mqoh.ui.home.HomeFragment;
import org.bratavik.mqoh.ui.more.MoreFragment;
import org.bratavik.mqoh.ui.news.NewsFragment;

/**
 * The start: a bottom navigation of four tabs, each showing its fragment under an action bar
 * titled by the tab.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The running instance, through which openURI starts its intent.
     */
    private static MainActivity running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        running = this;

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Returning true marks the chosen item as selected.
        navView.setOnItemSelectedListener(item -> {
            showTab(item);
            return true;
        });
        // The listener only fires on later selections, so the first fragment comes from whichever
        // item is selected now.
        showTab(navView.getMenu().findItem(navView.getSelectedItemId()));
    }

    private void showTab(final MenuItem item) {
        final int id = item.getItemId();
        Fragment fragment;
        if (id == R.id.navigation_bulletins) {
            fragment = new BulletinsFragment();
        } else if (id == R.id.navigation_news) {
            fragment = new NewsFragment();
        } else if (id == R.id.navigation_more) {
            fragment = new MoreFragment();
        } else {
            // Any other id, the home tab's included, gets the home fragment.
            fragment = new HomeFragment();
        }
        // commit only schedules the swap, so it takes effect once the main thread runs its queue.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
        setTitle(item.getTitle());
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so a newer instance that took the field over keeps
        // it.
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    public static void openURI(Uri uri) {
        running.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
