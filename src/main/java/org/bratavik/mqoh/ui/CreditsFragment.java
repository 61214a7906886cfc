/*
 * Inflates the credits layout once in its constructor and exposes it through the public view
 * field, which AboutFragment shows inside a dialog.
 */
package org.bratavik.mqoh.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.bratavik.mqoh.R;

public class CreditsFragment extends Fragment {

    public final View view;

    public CreditsFragment(final LayoutInflater inflater, final ViewGroup container) {
        super();
        view = inflater.inflate(R.layout.fragment_credits, container, false);
    }
}
