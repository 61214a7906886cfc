/*
 * Shows the bulletin list. The fragment takes a view model scoped to itself, observes its bulletin
 * list and loading flag, and builds a new RecyclerView adapter each time a list arrives. Each row
 * is a MediaCardFragment card titled from the bulletin's date, with one action that opens the file
 * in Viewer and one that shares its URL through a chooser. Rows whose file string is not a valid
 * URL are hidden.
 */
package org.bratavik.mqoh.ui.bulletins;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.bratavik.mqoh.R;
import org.bratavik.mqoh.ui.MediaCardFragment;
import org.bratavik.mqoh.ui.Viewer;

public class BulletinsFragment extends Fragment {

    /**
     * Hold the arguments of the most recent onCreateView call.
     */
    protected LayoutInflater layoutInflater;
    protected ViewGroup container;
    protected Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle bundle) {
        layoutInflater = inflater;
        this.container = container;
        this.bundle = bundle;

        BulletinsViewModel bVM =
                new ViewModelProvider(this).get(BulletinsViewModel.class);

        View root = inflater.inflate(R.layout.fragment_bulletins, container, false);

        RecyclerView bulletinsList = root.findViewById(R.id.bulletinsList);
        bulletinsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The view model starts with a null list, so that first delivery is skipped. Every later
        // list, including an empty one, replaces the whole adapter instead of updating it, and an
        // empty one also raises a toast.
        bVM.getBulletins().observe(getViewLifecycleOwner(), (b) -> {
            if(b == null) return;
            bulletinsList.setAdapter(new BulletinsAdapter(b));
            if(b.isEmpty()) {
                Toast.makeText(getContext(), "No Bulletins Found.", Toast.LENGTH_LONG).show();
            }
        });

        ProgressBar progressBar = root.findViewById(R.id.loadingIndicator);
        // The flag is true while the view model's background read runs and false once a result or
        // a read failure is posted, which shows or removes the spinner.
        bVM.getIsLoading().observe(getViewLifecycleOwner(), (b) -> {
            if(b) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        });

        return root;
    }

    /**
     * Binds a fixed list of Bulletin objects that is only read, so a new list needs a new adapter.
     */
    class BulletinsAdapter extends RecyclerView.Adapter<BulletinsAdapter.BulletinViewHolder> {

        class BulletinViewHolder extends RecyclerView.ViewHolder {

            private final MediaCardFragment mediaCardFragment;
            public BulletinViewHolder(MediaCardFragment mediaCardFragment) {
                // The card's root view becomes the recycled item view, and the card object stays
                // reachable for rebinding.
                super(mediaCardFragment.getView());
                this.mediaCardFragment = mediaCardFragment;
            }

            public MediaCardFragment getMediaCardFragment() {
                return mediaCardFragment;
            }

        }

        private final List<Bulletin> bulletins;

        public BulletinsAdapter(List<Bulletin> bulletins) {
            this.bulletins = bulletins;
        }

        @NonNull
        @Override
        public BulletinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // A new card is inflated into the parent for every holder the RecyclerView creates;
            // binding only reconfigures it.
            MediaCardFragment mediaCardFragment = new MediaCardFragment(LayoutInflater.from(context), parent, context);
            return new BulletinViewHolder(mediaCardFragment);
        }

        @Override
        public void onBindViewHolder(@NonNull BulletinViewHolder holder, int position) {
            // On a malformed URL the card, which may hold an earlier bulletin, is hidden after a
            // toast, without configure being called.
            Bulletin bulletin = bulletins.get(position);
            URL bulletinUrl;
            try {
                bulletinUrl = bulletin.getFileURL();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Bulletin URL Malformed.", Toast.LENGTH_LONG).show();
                holder.itemView.setVisibility(View.GONE);
                return;
            }
            // Needed because a recycled holder may have been hidden for an earlier row with a bad
            // URL.
            holder.itemView.setVisibility(View.VISIBLE);
            MediaCardFragment mediaCardFragment = holder.getMediaCardFragment();
            // The card gets the date title, no values for the three middle fields, the thumbnail
            // URL, and a description made of the bulletinCoverFor string followed by the title,
            // then two labelled actions. Both lambdas capture bulletinUrl, which is parsed once
            // here, so clicks use the URL from bind time.
            mediaCardFragment.configure(bulletin.getTitle(), null, null, null,
                    bulletin.getThumbnailURL(),
                    getResources().getString(R.string.bulletinCoverFor) + bulletin.getTitle(),
                    getResources().getString(R.string.view), v -> {
                        Intent viewerActivityIntent = new Intent(mediaCardFragment.getContext(), Viewer.class);
                        viewerActivityIntent.putExtra("url", bulletinUrl.toString());
                        startActivity(viewerActivityIntent);
                    },
                    getResources().getString(R.string.share), v -> {
                        // Shares the URL as plain text through a system chooser titled with the
                        // shareBulletin string.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, bulletinUrl.toString());
                        sendIntent.setType("text/plain");
                        Intent shareIntent = Intent.createChooser(sendIntent, getString(R.string.shareBulletin));
                        startActivity(shareIntent);
                    });
        }

        @Override
        public int getItemCount() {
            return bulletins.size();
        }

    }

}
