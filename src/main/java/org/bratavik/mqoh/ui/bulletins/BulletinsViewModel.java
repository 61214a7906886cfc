/*
 * Fetches the bulletin index once per view model on a background thread, parses it with Gson into
 * a path and a list of file entries, and turns each entry into a Bulletin whose URLs share the
 * endpoint's scheme and host. Results and the loading flag reach observers only through posts to
 * the main looper, since LiveData.setValue must run there.
 */
package org.bratavik.mqoh.ui.bulletins;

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
import java.util.List;

import org.bratavik.mqoh.APIEndpoints;

public class BulletinsViewModel extends ViewModel {

    private final MutableLiveData<List<Bulletin>> bulletins = new MutableLiveData<>();

    private final MutableLiveData<Boolean> isLoading;

    public BulletinsViewModel() {
        // Null marks not loaded yet, and the fragment ignores it until the thread posts a list.
        bulletins.setValue(null);
        isLoading = new MutableLiveData<>();
        loadBulletins();
    }

    private void loadBulletins () {
        isLoading.setValue(true);
        // Runs once, from the constructor; nothing here starts a second load.
        new Thread(() -> {
            URL bulletinsURL = APIEndpoints.getBulletinsEndpoint();
            // Fallback for a failed read: it parses to an empty path and no files, so observers
            // get an empty list. The body is only assigned after a full read, so a failure partway
            // through also leaves this value.
            String bulletinsJSON = "{\"path\": \"\", \"files\":[]}";
            try (
                    BufferedReader br = new BufferedReader(new InputStreamReader(bulletinsURL.openConnection().getInputStream()))
            ) {
                StringBuilder sb = new StringBuilder();
                // readLine drops line breaks, so the lines are joined with nothing between them,
                // which JSON does not need.
                for(String line; (line = br.readLine()) != null; sb.append(line));
                bulletinsJSON = sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
                // Clears the spinner early on a read failure; the post after parsing clears it
                // again.
                new Handler(Looper.getMainLooper()).post(()-> isLoading.setValue(false));
            }
            BulletinsAPI parsed = null;
            try {
                parsed = new Gson().fromJson(bulletinsJSON, BulletinsAPI.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            BulletinsAPI bulletinsAPI = parsed;
            if(bulletinsAPI != null) {
                new Handler(Looper.getMainLooper()).post(()->{
                    bulletins.setValue(bulletinsAPI.getBulletins());
                    isLoading.setValue(false);
                });
            } else {
                // An empty or unreadable body: an empty list, as when the read fails.
                new Handler(Looper.getMainLooper()).post(()->{
                    bulletins.setValue(new ArrayList<>());
                    isLoading.setValue(false);
                });
            }
        }).start();
    }

    public LiveData<List<Bulletin>> getBulletins() {
        return bulletins;
    }

    public MutableLiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    private static class BulletinsAPI {

        @SuppressWarnings({"FieldCanBeLocal", "unused"})
        private final String path;

        private final List<File> files;

        private BulletinsAPI(
                String path,
                List<File> files
        ) {
            this.path = path;
            this.files = files;
        }

        public List<Bulletin> getBulletins() {
            List<Bulletin> b = new ArrayList<>();
            URL endpoint = APIEndpoints.getBulletinsEndpoint();
            // The file base drops the endpoint's port and path. The scheme, "://", the host and
            // the index's path are joined with no separator added, so the path must carry its own
            // slashes, and each file or preview value is appended as is.
            String filesBaseURL = endpoint.getProtocol() + "://" + endpoint.getHost() + path;
            for(File file : files) {
                b.add(new Bulletin(filesBaseURL+file.getFilePath(), filesBaseURL+file.getThumbnail()));
            }
            return b;
        }

    }

    /**
     * Field names match the JSON keys Gson reads: file is the bulletin's file path and preview its
     * thumbnail, both relative to the base URL.
     */
    private static class File {
        private String file; // getFilePath()
        private String preview; // getThumbnail()
        public String getFilePath() {
            return file;
        }
        public String getThumbnail() {
            return preview;
        }
    }

}
