/*
 * Fetches the news feed once per ViewModel on a background thread and publishes it through
 * LiveData. The worker reads the whole endpoint body and parses it with Gson into NewsArticle
 * objects. It then posts the result to the main looper, because setValue must run there. A null
 * list means nothing has loaded yet. The loading flag is set true before the thread starts and is
 * cleared on the main thread when a result is posted.
 */
package org.bratavik.mqoh.ui.news;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bratavik.mqoh.APIEndpoints;

public class NewsViewModel extends ViewModel {
    private final MutableLiveData<List<NewsArticle>> newsArticles;
    private final MutableLiveData<Boolean> isLoading;

    public NewsViewModel() {
        newsArticles = new MutableLiveData<>();
        // Null marks "not loaded yet", and observers skip it until a list arrives.
        newsArticles.setValue(null);

        isLoading = new MutableLiveData<>();

        loadArticles();
    }

    private void loadArticles() {
        isLoading.setValue(true);

        new Thread(() -> {
            // Get the news articles
            URL newsEndpoint = APIEndpoints.getNewsEndpoint();
            // Stays as the body when reading fails; it parses to an empty array, so an unreachable
            // feed ends as an empty list.
            String rawJSON = "[]";

            try(BufferedReader reader =
                    new BufferedReader(new InputStreamReader(
                            newsEndpoint.openConnection().getInputStream())))  {
                StringBuilder stringBuilder = new StringBuilder();

                // Line breaks are dropped as the lines are joined.
                for  (String line = reader.readLine(); line != null; line = reader.readLine())
                    stringBuilder.append(line);

                rawJSON = stringBuilder.toString();
            } catch (IOException ex) {
                ex.printStackTrace();
                Handler handler = new Handler(Looper.getMainLooper());
                // On a read failure the flag is cleared right away, and the parse below still runs
                // on "[]" and posts an empty list.
                handler.post(() -> isLoading.setValue(false));
            }

            Gson gson = new Gson();
            NewsArticle[] parsed = null;
            try {
                parsed = gson.fromJson(rawJSON, NewsArticle[].class);
            } catch (JsonParseException ex) {
                ex.printStackTrace();
            }
            final NewsArticle[] newsArticlesResponse = parsed;

            // An empty or unreadable body leaves null. An empty list is then published, as when
            // reading fails, and loading ends.
            if (newsArticlesResponse == null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    newsArticles.setValue(new ArrayList<>());
                    isLoading.setValue(false);
                });
                return;
            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                // Arrays.asList gives a fixed-size list backed by the parsed array.
                newsArticles.setValue(Arrays.asList(newsArticlesResponse));
                isLoading.setValue(false);
            });
        }).start();
    }

    public LiveData<List<NewsArticle>> getNewsArticles() {
        return newsArticles;
    }

    public MutableLiveData<Boolean> getIsLoading() {
        return isLoading;
    }
}
