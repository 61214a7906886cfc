/*
 * Loads the banner array once per view model on a background thread and parses it with Gson into
 * Banner objects. It posts the list and a cleared loading flag to the main looper, where
 * LiveData.setValue must run.
 */
package org.bratavik.mqoh.ui.home;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bratavik.mqoh.APIEndpoints;

public class HomeViewModel extends ViewModel {

    private final MutableLiveData<List<Banner>> banners = new MutableLiveData<>();

    private final MutableLiveData<Boolean> isLoading;

    public HomeViewModel() {
        // Null means not loaded yet, and the fragment ignores it.
        banners.setValue(null);
        isLoading = new MutableLiveData<>();
        loadBanners();
    }

    private void loadBanners() {
        isLoading.setValue(true);
        new Thread(() -> {
            // Fallback for a failed read: "[]" parses to an empty array, which gives observers an
            // empty list.
            String bannersJSON = "[]";
            try (
                    BufferedReader br = new BufferedReader(new InputStreamReader(APIEndpoints.getBannersEndpoint().openConnection().getInputStream()))
            ) {
                StringBuilder sb = new StringBuilder();
                // Lines are joined without their breaks, which JSON does not need.
                for(String line; (line = br.readLine()) != null; sb.append(line));
                bannersJSON = sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
                // Clears the spinner early on a read failure; the post below clears it again.
                new Handler(Looper.getMainLooper()).post(()-> isLoading.setValue(false));
            }
            // Gson returns null for empty input, and throws on text that is not JSON.
            Banner[] parsed = null;
            try {
                parsed = new Gson().fromJson(bannersJSON, Banner[].class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            Banner[] bannersAPI = parsed;
            if(bannersAPI != null) {
                new Handler(Looper.getMainLooper()).post(()->{
                    // Arrays.asList gives a fixed-size list backed by the parsed array, so
                    // observers must not add or remove banners.
                    banners.setValue(Arrays.asList(bannersAPI));
                    isLoading.setValue(false);
                });
            } else {
                // An empty or unreadable body: an empty list, as when the read fails.
                new Handler(Looper.getMainLooper()).post(()->{
                    banners.setValue(new ArrayList<>());
                    isLoading.setValue(false);
                });
            }
        }).start();
    }

    public LiveData<List<Banner>> getBanners() {
        return banners;
    }

    public MutableLiveData<Boolean> getIsLoading() {
        return isLoading;
    }

}
