/*
 * Checks the More tab. Each link row opens the in-app Viewer on its address from Constant. The
 * about sheet shows a version label, opens the privacy policy with a plain view intent, and opens
 * a notices dialog and a separate credits dialog. Only TestApi's static showTab is used, so no
 * server runs.
 */
package org.bratavik.mqoh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bratavik.mqoh.Constant;
import org.bratavik.mqoh.MainActivity;
import org.bratavik.mqoh.R;
import org.bratavik.mqoh.TestApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    private static MainActivity openMore() {
        return TestApi.showTab(R.id.navigation_more);
    }

    @Test
    public void rowsOpenViewerOnTheirAddresses() {
        MainActivity activity = openMore();
        int[] rows = {R.id.mqohWebsiteRow, R.id.dosaWebsiteRow, R.id.dailyReadingsRow, R.id.catechismRow};
        // Addresses line up with rows by index and are compared as strings, because the intent
        // carries each one as a string extra.
        Uri[] addresses = {Constant.mqohWebsiteURI, Constant.dosaWebsiteURI, Constant.dailyReadingsURI, Constant.catechismURI};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // Each row's intent is taken right after its click, so the next click's intent is the
            // next one recorded.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Viewer.class.getName(), intent.getComponent().getClassName());
            assertEquals(addresses[i].toString(), intent.getStringExtra("url"));
        }
    }

    @Test
    public void aboutShowsVersionPrivacyNoticesAndCredits() throws Exception {
        MainActivity activity = openMore();
        activity.findViewById(R.id.aboutButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        // The expected text is exact, down to the two spaces on each side of the dash.
        assertEquals("Version 2.0.1  —  © 2021", ((TextView) sheet.findViewById(R.id.versionLabel)).getText().toString());

        sheet.findViewById(R.id.privacyPolicyButton).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Unlike the rows, the privacy policy leaves the app: the intent views the URI itself.
        assertEquals(Constant.privacyPolicyURI, privacy.getData());

        sheet.findViewById(R.id.noticesButton).performClick();
        Dialog notices = ShadowDialog.getLatestDialog();
        // readAllLines drops line endings, so rejoining with a newline and adding one more at the
        // end expects each line of the file followed by a newline; the path is relative to the
        // directory the tests run from.
        String expected = String.join("\n", Files.readAllLines(Paths.get("src/main/assets/notices.txt"), StandardCharsets.UTF_8)) + "\n";
        assertEquals(expected, ((TextView) notices.findViewById(R.id.noticesText)).getText().toString());

        sheet.findViewById(R.id.madeWithLoveView).performClick();
        Dialog credits = ShadowDialog.getLatestDialog();
        // A new dialog, not the notices one, must now be the latest and showing.
        assertTrue(credits != notices && credits.isShowing());
        // The credits text is expected as the first child of the dialog's content frame.
        TextView text = (TextView) credits.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("Made with love"));
    }
}
