package org.bratavik.mqoh.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.bratavik.mqoh.BuildConfig;
import org.bratavik.mqoh.Constant;
import org.bratavik.mqoh.MainActivity;
import org.bratavik.mqoh.R;

public class AboutFragment extends Fragment {

    public final View view;

    public AboutFragment(final LayoutInflater inflater, final ViewGroup container, final Context context) {
        super();
        // With attachToRoot false the view is only returned, and whoever reads the public field
        // decides where it goes.
        view = inflater.inflate(R.layout.fragment_about, container, false);

        TextView versionLabel = view.findViewById(R.id.versionLabel);
        versionLabel.setText("Version " + BuildConfig.VERSION_NAME + "  —  © " + Constant.copyrightYear);
        final Button privacyPolicyButton = view.findViewById(R.id.privacyPolicyButton);
        privacyPolicyButton.setOnClickListener(v -> MainActivity.openURI(Constant.privacyPolicyURI));
        final Button noticesButton = view.findViewById(R.id.noticesButton);
        noticesButton.setOnClickListener(v -> {
            // A new dialog and a new fragment are built on every tap, so the notices file is read
            // again each time.
            Dialog dialog = new Dialog(context);
            dialog.setTitle(R.string.notices);
            dialog.setContentView(new NoticesFragment(inflater, container, context).view);
            dialog.show();
        });
        View madeWithLoveView = view.findViewById(R.id.madeWithLoveView);
        madeWithLoveView.setOnClickListener(v -> {
            Dialog dialog = new Dialog(context);
            dialog.setTitle(R.string.about);
            dialog.setContentView(new CreditsFragment(inflater, container).view);
            dialog.show();
        });
    }

}
