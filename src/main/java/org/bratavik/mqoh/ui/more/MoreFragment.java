/*
 * Builds the More screen: it inflates the layout, shows an about panel in a bottom sheet, and
 * makes each of four rows open a fixed URI from Constant in the in-app Viewer activity. Each row
 * handler passes its URI to showURI, which wraps it in an intent.
 */
package org.bratavik.mqoh.ui.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.bratavik.mqoh.Constant;
import org.bratavik.mqoh.R;
import org.bratavik.mqoh.ui.AboutFragment;
import org.bratavik.mqoh.ui.Viewer;

public class MoreFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MoreViewModel moreViewModel =
                new ViewModelProvider(this).get(MoreViewModel.class);

        View root = inflater.inflate(R.layout.fragment_more, container, false);

        // The about panel is built anew on every tap, using the inflater and container from this
        // view's creation.
        root.findViewById(R.id.aboutButton).setOnClickListener(v -> {
            BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
            dialog.setTitle(R.string.about);
            dialog.setContentView(new AboutFragment(inflater, container, requireContext()).view);
            dialog.show();
        });

        root.findViewById(R.id.mqohWebsiteRow)
                .setOnClickListener(view -> showURI(Constant.mqohWebsiteURI));
        root.findViewById(R.id.dosaWebsiteRow)
                .setOnClickListener(view -> showURI(Constant.dosaWebsiteURI));
        root.findViewById(R.id.dailyReadingsRow)
                .setOnClickListener(view -> showURI(Constant.dailyReadingsURI));
        root.findViewById(R.id.catechismRow)
                .setOnClickListener(view -> showURI(Constant.catechismURI));

        return root;
    }

    /**
     * The URI goes in as its string form under the "url" extra, the same key NewsArticleViewer
     * uses when it starts Viewer.
     */
    private void showURI (Uri uri) {
        Context context = getContext();
        Intent intent = new Intent(context, Viewer.class);
        intent.putExtra("url", uri.toString());
        startActivity(intent);
    }
}
