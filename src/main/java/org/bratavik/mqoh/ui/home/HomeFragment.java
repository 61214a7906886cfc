/*
 * Shows the home banners. The fragment observes a view model scoped to itself for a banner list
 * and a loading flag, and builds a new RecyclerView adapter for each list delivered. Each row is a
 * MediaCardFragment card titled and described by the banner's description and showing its image,
 * with a single action that opens the image in ImageViewer. A banner whose link is present but not
 * a valid URL is hidden.
 */
package org.bratavik.mqoh.ui.home;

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
import java.util.List;

import org.bratavik.mqoh.R;
import org.bratavik.mqoh.ui.ImageViewer;
import org.bratavik.mqoh.ui.MediaCardFragment;

public class HomeFragment extends Fragment {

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

        HomeViewModel hVM =
                new ViewModelProvider(this).get(HomeViewModel.class);

        View root = inflater.inflate(R.layout.fragment_home, container, false);

        RecyclerView bannersList = root.findViewById(R.id.bannersList);
        bannersList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Skips the initial null. Each later list, empty or not, replaces the adapter, and an
        // empty one also shows a toast.
        hVM.getBanners().observe(getViewLifecycleOwner(), (b) -> {
            if(b == null) return;
            bannersList.setAdapter(new BannersAdapter(b));
            if(b.isEmpty()) {
                Toast.makeText(getContext(), "No Banners Found.", Toast.LENGTH_LONG).show();
            }
        });

        ProgressBar progressBar = root.findViewById(R.id.loadingIndicator);
        // True from the start of the view model's load until its result or read failure is posted.
        hVM.getIsLoading().observe(getViewLifecycleOwner(), (b) -> {
            if(b) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        });

        return root;
    }

    /**
     * Binds a fixed list of banners that is only read here.
     */
    class BannersAdapter extends RecyclerView.Adapter<BannersAdapter.BannerViewHolder> {

        class BannerViewHolder extends RecyclerView.ViewHolder {

            private final MediaCardFragment mediaCardFragment;
            public BannerViewHolder(MediaCardFragment mediaCardFragment) {
                super(mediaCardFragment.getView());
                this.mediaCardFragment = mediaCardFragment;
            }

            public MediaCardFragment getMediaCardFragment() {
                return mediaCardFragment;
            }

        }

        private final List<Banner> banners;

        public BannersAdapter(List<Banner> banners) {
            this.banners = banners;
        }

        @NonNull
        @Override
        public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // Each created holder gets its own freshly inflated card; rebinding just reconfigures
            // it.
            MediaCardFragment mediaCardFragment = new MediaCardFragment(LayoutInflater.from(context), parent, context);
            return new BannerViewHolder(mediaCardFragment);
        }

        @Override
        public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
            Banner banner = banners.get(position);
            // This only validates the link. A malformed one hides the card, which may hold an
            // earlier banner, after a toast; a missing one passes, since getLink returns null.
            try {
                banner.getLink();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Bulletin Image URL Malformed.", Toast.LENGTH_LONG).show();
                holder.itemView.setVisibility(View.GONE);
                return;
            }
            // Resets visibility, since a recycled holder may have been hidden for an earlier
            // banner with a bad link.
            holder.itemView.setVisibility(View.VISIBLE);
            MediaCardFragment mediaCardFragment = holder.getMediaCardFragment();
            // The description fills both the title and the image text. The three middle fields and
            // the second action's label and handler are null, so the card has one action. The link
            // itself is not passed on.
            mediaCardFragment.configure(banner.getDescription(), null, null, null,
                    banner.getImage(),
                    banner.getDescription(),
                    getResources().getString(R.string.view),
                    v -> {
                        // ImageViewer receives the image URL and the description twice, as
                        // imageDescription and as title.
                        Intent imageViewerActivityIntent = new Intent(mediaCardFragment.getContext(), ImageViewer.class);
                        imageViewerActivityIntent.putExtra("url", banner.getImage());
                        imageViewerActivityIntent.putExtra("imageDescription",  banner.getDescription());
                        imageViewerActivityIntent.putExtra("title",  banner.getDescription());
                        startActivity(imageViewerActivityIntent);
                    }, null, null);
        }

        @Override
        public int getItemCount() {
            return banners.size();
        }

    }

}
