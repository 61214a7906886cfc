/*
 * Shows the news feed as a scrolling list of ListRowFragment rows, each with an article's title
 * and publish date. It observes two LiveData values from NewsViewModel. The article list replaces
 * the adapter whenever it arrives, and the loading flag shows or hides a progress bar. Tapping a
 * row starts NewsArticleViewer with the whole article in the "article" extra. Dates come from
 * NewsArticle.getPubDate and are formatted in EST, the zone the date strings are parsed in.
 */
package org.bratavik.mqoh.ui.news;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.bratavik.mqoh.R;
import org.bratavik.mqoh.ui.ListRowFragment;

public class NewsFragment extends Fragment {
    protected ViewGroup container;
    protected LayoutInflater layoutInflater;
    protected Bundle bundle;
    /**
     * Writes the month in full, then the day and a four-digit year; this one instance serves every
     * bound row on the main thread.
     */
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("MMMM d, yyyy", Locale.US);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutInflater = inflater;
        this.container = container;
        bundle = savedInstanceState;
        // Dates are shown in the zone that NewsArticle reads them in, so the day is the one given.
        dateFormatter.setTimeZone(TimeZone.getTimeZone("EST"));

        // Scoped to this fragment, so a rebuilt view reuses the same ViewModel and its loaded list
        // instead of fetching again.
        NewsViewModel newsViewModel =
                new ViewModelProvider(this).get(NewsViewModel.class);

        View root = inflater.inflate(R.layout.fragment_news, container, false);

        RecyclerView articlesList = root.findViewById(R.id.articlesList);
        articlesList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Tied to the view's lifecycle, so delivery stops when this view is destroyed; a new view
        // registers again and receives the latest value at once.
        newsViewModel.getNewsArticles().observe(getViewLifecycleOwner(), articles -> {
            if (articles == null) {  // Don't do anything until the list gets loaded
                return;
            }

            // A fresh adapter is set for each published list. The view model publishes an empty
            // list, not null, when the fetch or parse fails, and that is when the toast appears.
            articlesList.setAdapter(new ArticleAdapter(articles));
            if (articles.isEmpty()) {
                Toast.makeText(getContext(), "No Articles Found.", Toast.LENGTH_LONG).show();
            }
        });

        ProgressBar loadingBar = root.findViewById(R.id.loadingIndicator);
        // GONE rather than INVISIBLE, so the bar takes no space once loading ends.
        newsViewModel.getIsLoading()
                .observe(getViewLifecycleOwner(), state -> {
                    if (state) {
                        loadingBar.setVisibility(View.VISIBLE);
                    } else {
                        loadingBar.setVisibility(View.GONE);
                    }
                });

        return root;
    }

    class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {
        private final List<NewsArticle> newsArticles;

        public ArticleAdapter(List<NewsArticle> newsArticles) {
            this.newsArticles = newsArticles;
        }

        class ArticleViewHolder extends RecyclerView.ViewHolder {
            private final ListRowFragment listRowFragment;
            public ArticleViewHolder(ListRowFragment listRowFragment) {
                super(listRowFragment.getView());
                this.listRowFragment = listRowFragment;
            }

            public ListRowFragment getListRowFragment() {
                return listRowFragment;
            }
        }

        @NonNull
        @Override
        public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = Objects.requireNonNull(parent.getContext());
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            ListRowFragment listRowFragment = new ListRowFragment(layoutInflater, parent, context);
            return new ArticleViewHolder(listRowFragment);
        }

        @Override
        public void onBindViewHolder(@NonNull NewsFragment.ArticleAdapter.ArticleViewHolder holder,
                                     int position) {
            ListRowFragment listRowFragment = holder.getListRowFragment();
            Context context = listRowFragment.getContext();

            final NewsArticle article = newsArticles.get(position);
            // getPubDate returns null when pubDate can't be parsed, and the date is then left blank.
            Date articleDate = article.getPubDate();

            // Each bind reconfigures the row, so a recycled row gets this article's title, date
            // and click handler in place of the old ones.
            listRowFragment.configure(article.getTitle(),
                articleDate == null ? "" : dateFormatter.format(articleDate),
                null, null, v -> {
                Intent intent = new Intent(context, NewsArticleViewer.class);
                // NewsArticle and Link implement Serializable, so the article fits in the intent;
                // NewsArticleViewer reads it back under this key.
                intent.putExtra("article", article);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return newsArticles.size();
        }
    }
}
