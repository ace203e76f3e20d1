/*
 * Turns each public request into a fetch with a where clause, a sort, or neither. fetch builds the
 * page URL, reads it on a new thread, parses the body with Gson and posts the rows to the main
 * looper, where the callback runs. Page numbers start at 1: page 3 asks for offset (3 - 1) * 12 =
 * 24.
 */
package com.elletor.sovathnamovies;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Reads pages of the "Movie" table through Backendless's REST API, one GET per call, off the main
 * thread. The result reaches the callback on the main thread; a failed request hands an empty list.
 */
public class ServiceHelper {

    /**
     * Rows per request; the offset uses it too, so consecutive pages never overlap.
     */
    private static final int PAGE_SIZE = 12;

    private final ServiceCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ServiceHelper(ServiceCallback callback) {
        this.callback = callback;
    }

    public void getMovies(int page) {
        fetch(page, null, null);
    }

    public void getMoviesByReleased(int page) {
        fetch(page, null, "released desc");
    }

    public void getMoviesByGenre(String genre, int page) {
        fetch(page, "genre LIKE '%" + quote(genre) + "%'", null);
    }

    public void getMoviesBySearch(String searchTerm, int page) {
        fetch(page, "title LIKE '%" + quote(searchTerm) + "%'", null);
    }

    // The REST query takes no bound parameters, so a quote inside a value is doubled.
    private static String quote(String value) {
        // Example: the search al's becomes title LIKE '%al''s%'. The value must not be null; this
        // runs on the caller's thread, so a null throws here rather than in the request.
        return value.replace("'", "''");
    }

    private void fetch(final int page, final String where, final String sortBy) {
        // Each call starts its own thread with no cancelling, so two pending calls can complete in
        // either order.
        new Thread(() -> {
            final ArrayList<Movie> movies = new ArrayList<>();
            try {
                String url = Constant.BACKENDLESS_URL + "/" + Constant.BACKENDLESS_APP_VERSION
                        + "/data/Movie?pageSize=" + PAGE_SIZE + "&offset=" + (page - 1) * PAGE_SIZE;
                if (where != null) url += "&where=" + URLEncoder.encode(where, "UTF-8");
                if (sortBy != null) url += "&sortBy=" + URLEncoder.encode(sortBy, "UTF-8");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("application-id", Constant.BACKENDLESS_APP_ID);
                connection.setRequestProperty("secret-key", Constant.BACKENDLESS_SECRET);
                try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                    // A body without a data key leaves it null; addAll then throws and the catch
                    // below yields an empty list.
                    movies.addAll(new Gson().fromJson(reader, Result.class).data);
                }
            } catch (Exception e) {
                Log.e("ServiceHelper", "Movie request failed", e);
                movies.clear();
            }
            handler.post(() -> callback.onGetMoviesCompleted(movies));
        }).start();
    }

    private static class Result {
        ArrayList<Movie> data;
    }

    public interface ServiceCallback {
        void onGetMoviesCompleted(ArrayList<Movie> movies);
    }
}
