// Stand-in for AMap search SDK (not served on Maven Central): a place search around a point, asked of the place service of the backend stand-in on this machine (setting: system property teach.server).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class PoiSearch {

    /** Result code of a search that was answered. */
    private static final int CODE_SUCCESS = 1000;
    /** Result code of a search the place service could not answer (no connection, bad answer). */
    private static final int CODE_FAILED = 1900;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** Keyword, category and city of a search, plus the page wanted. */
    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.category = ctgr;
            this.city = city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        @Override
        public String toString() {
            return "Query{" + query + ", " + category + ", " + city + ", page " + pageNum + "}";
        }
    }

    /** A circle around {@code center} of {@code radiusInMeters}, results sorted by distance or not. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        @Override
        public String toString() {
            return "SearchBound{" + center + ", " + radiusInMeters + " m, sorted " + distanceSort + "}";
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * Asks the place service, off the main thread, for the query's page of places inside the bound
     * (keyword, when not empty, in the name or address) and answers on the main thread.
     */
    public void searchPOIAsyn() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            PoiResult result = null;
            try {
                result = search();
            } catch (Exception e) {
                // answered below as a failed search
            }
            PoiResult answer = result;
            main.post(() -> {
                if (listener != null) {
                    // Every failure gives 1900 here. The AMap SDK gives a separate code for each
                    // cause, such as a time-out or no connection.
                    listener.onPoiSearched(answer, answer != null ? CODE_SUCCESS : CODE_FAILED);
                }
            });
        }).start();
    }

    private PoiResult search() throws Exception {
        // Category, city and the bound's distance sort are never sent. So, unlike in the AMap SDK,
        // they neither narrow nor order the results.
        StringBuilder url = new StringBuilder(System.getProperty("teach.server", "http://127.0.0.1:8080"))
                .append("/amap/place/around?keywords=").append(URLEncoder.encode(query.query == null ? "" : query.query, "UTF-8"))
                .append("&size=").append(query.pageSize).append("&page=").append(query.pageNum);
        if (bound != null) {
            url.append("&location=").append(bound.center.getLatitude()).append(',').append(bound.center.getLongitude())
                    .append("&radius=").append(bound.radiusInMeters);
        }
        HttpURLConnection con = (HttpURLConnection) new URL(url.toString()).openConnection();
        con.setConnectTimeout(10000);
        con.setReadTimeout(10000);
        JSONObject answer;
        try (InputStream in = con.getInputStream()) {
            java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            answer = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            con.disconnect();
        }
        JSONArray found = answer.getJSONArray("pois");
        ArrayList<PoiItem> pois = new ArrayList<>();
        for (int i = 0; i < found.length(); i++) {
            JSONObject p = found.getJSONObject(i);
            pois.add(new PoiItem(p.getString("name"), p.optString("address"),
                    new LatLonPoint(p.getDouble("latitude"), p.getDouble("longitude")),
                    p.optString("province"), p.optString("city"), p.optString("district")));
        }
        int count = answer.getInt("count");
        return new PoiResult(query, (count + query.pageSize - 1) / Math.max(1, query.pageSize), pois);
    }
}
