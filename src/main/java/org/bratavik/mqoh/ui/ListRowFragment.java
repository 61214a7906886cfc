/*
 * Builds one tappable list row. The constructor inflates the row layout and keeps the context,
 * configure fills in the icon, title, optional subtitle and click listener, and setShowDivider
 * toggles the divider separately. getContext and getView are overridden to return the stored
 * objects, so both are usable right after construction instead of only after the usual fragment
 * lifecycle.
 */
package org.bratavik.mqoh.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.security.InvalidParameterException;

import org.bratavik.mqoh.R;

public class ListRowFragment extends Fragment {
    private final View view;
    private final Context context;

    public ListRowFragment(LayoutInflater inflater, ViewGroup container, Context context) {
        view = inflater.inflate(R.layout.fragment_list_row, container, false);
        this.context = context;
    }

    public void configure(final String title, @Nullable final String subTitle, @Nullable final Drawable icon, @Nullable final String iconDescription, @NonNull View.OnClickListener onClickListener) {
        final ImageView listItemIcon = view.findViewById(R.id.listItemIcon);

        // A null icon sets the icon view to GONE, so it takes no space instead of leaving a blank
        // gap.
        if (icon == null) {
            listItemIcon.setVisibility(View.GONE);
        } else {
            // The drawable is applied before the description check, so a missing description
            // throws after the icon is already shown.
            listItemIcon.setImageDrawable(icon);
            if (iconDescription == null) {
                throw new InvalidParameterException("List item must have an iconDescription when an icon is provided.");
            }
            listItemIcon.setContentDescription(iconDescription);
        }

        final TextView listItemTitle = view.findViewById(R.id.listItemTitle);
        listItemTitle.setText(title);

        final TextView listItemSubTitle = view.findViewById(R.id.listItemSubTitle);
        // Only null hides the subtitle; an empty string keeps a visible, empty line.
        if (subTitle == null) {
            listItemSubTitle.setVisibility(View.GONE);
        } else {
            listItemSubTitle.setText(subTitle);
        }

        view.setOnClickListener(onClickListener);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Works on the inflated view directly, so it can be called before or after configure.
     */
    public void setShowDivider(boolean showDivider) {
        final View divider = view.findViewById(R.id.listItemDivider);
        if (showDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }
}
