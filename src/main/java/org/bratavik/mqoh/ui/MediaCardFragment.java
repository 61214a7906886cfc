/*
 * Builds a card with an optional title, subtitle, body, image and up to two buttons. The
 * constructor inflates the layout, keeps the context and fetches the default async image cache.
 * configure then shows or hides each part according to which arguments are null, and throws when a
 * pair that must come together is incomplete. getContext and getView return the stored context and
 * view, and the remote image load in configure uses that context.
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
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.othermedia.asyncimage.AsyncImageCache;
import com.othermedia.asyncimage.AsyncImageRegistry;

import java.security.InvalidParameterException;

import org.bratavik.mqoh.R;

public class MediaCardFragment extends Fragment {

    private final View view;
    private final Context context;
    private final AsyncImageCache asyncImageCache;

    public MediaCardFragment(LayoutInflater inflater, ViewGroup container, @NonNull Context context) {
        super();
        view = inflater.inflate(R.layout.fragment_media_card, container, false);
        this.context = context;

        //Get the shared image cache.
        AsyncImageRegistry.initialize(context);
        // initialize runs first so getInstance has a registry to return; every card repeats this
        // step.
        asyncImageCache = AsyncImageRegistry.getInstance().getDefaultCache();

    }

    public void configure(String title, String subtitle, String body, Drawable image, String url, String imageDescription, String primaryButtonTitle, View.OnClickListener primaryButtonListener, String secondaryButtonTitle, View.OnClickListener secondaryButtonListener) {

        TextView mediaCardTitleTextView = view.findViewById(R.id.media_card_title);
        // The title is hidden when it is null or empty, whereas the subtitle and body below are
        // hidden only when null.
        if (title == null || title.isEmpty()) {
            mediaCardTitleTextView.setVisibility(View.GONE);
        } else {
            mediaCardTitleTextView.setText(title);
        }


        TextView mediaCardSubTitleTextView = view.findViewById(R.id.media_card_subtitle_text);
        if (subtitle == null) {
            mediaCardSubTitleTextView.setVisibility(View.GONE);
        } else {
            mediaCardSubTitleTextView.setText(subtitle);
        }


        TextView mediaCardBodyTextView = view.findViewById(R.id.media_card_body_text);
        if (body == null) {
            mediaCardBodyTextView.setVisibility(View.GONE);
        } else {
            mediaCardBodyTextView.setText(body);
        }

        // The text container is hidden only when all three text views are GONE; with just a body,
        // for example, it stays visible.
        if (mediaCardTitleTextView.getVisibility() == View.GONE && mediaCardSubTitleTextView.getVisibility() == View.GONE && mediaCardBodyTextView.getVisibility() == View.GONE) {
            final View mediaCardTextContainer = view.findViewById(R.id.media_card_text_container);
            mediaCardTextContainer.setVisibility(View.GONE);
        }

        ImageView mediaCardImageView = view.findViewById(R.id.media_card_image);

        // This check runs after the text parts are already filled, so a missing description throws
        // on a partly configured card. A drawable or a url each needs a description; with neither,
        // a null description is allowed and is set on the view as is.
        if ((image != null || url != null) && imageDescription == null) {
            throw new InvalidParameterException("Media card must have an image description if an image is used.");
        }
        mediaCardImageView.setContentDescription(imageDescription);

        // A local drawable takes precedence when both are given, and the url is then never loaded.
        if (image != null) {
            mediaCardImageView.setImageDrawable(image);
        } else if (url != null) {
            // getContext returns the stored context, so the load works before the card is attached
            // to any host.
            asyncImageCache.loadRemoteImage(mediaCardImageView, url, -1, getContext());
        } else {
            // With no image at all, the divider beneath it is hidden too.
            mediaCardImageView.setVisibility(View.GONE);
            view.findViewById(R.id.media_card_image_divider).setVisibility(View.GONE);
        }

        MaterialButton primaryButton = view.findViewById(R.id.media_card_first_button);
        // A null title hides the button even if a listener is passed, while a title without a
        // listener throws.
        if (primaryButtonTitle == null) {
            primaryButton.setVisibility(View.GONE);
        } else if (primaryButtonListener == null) {
            throw new InvalidParameterException("Primary button must have a title and action.");
        } else {
            primaryButton.setText(primaryButtonTitle);
            primaryButton.setOnClickListener(primaryButtonListener);
        }

        MaterialButton secondaryButton = view.findViewById(R.id.media_card_second_button);
        if (secondaryButtonTitle == null) {
            secondaryButton.setVisibility(View.GONE);
        } else if (secondaryButtonListener == null) {
            // Same rule as the primary button, applied to the second button.
            throw new InvalidParameterException("Primary button must have a title and action.");
        } else {
            secondaryButton.setText(secondaryButtonTitle);
            secondaryButton.setOnClickListener(secondaryButtonListener);
        }

        // The button divider stays visible while at least one button title is given.
        if (primaryButtonTitle == null && secondaryButtonTitle == null) {
            view.findViewById(R.id.media_card_button_divider).setVisibility(View.GONE);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public View getView() {
        return view;
    }
}
