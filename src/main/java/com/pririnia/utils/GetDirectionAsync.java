package com.pririnia.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.pririnia.appinterface.IMapRouteResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a Directions answer off the main thread. The listener gets requestCode 1 with the raw
 * answer when it holds a route, and 0 with a message when the request or the lookup failed.
 */
public class GetDirectionAsync extends AsyncTask<Void, Void, String> {

    private String url;
    private IMapRouteResult listener;
    private String error;

    public GetDirectionAsync(Context context, String url, IMapRouteResult listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            String body = response.body().string();
            String status = response.isSuccessful() ? new JSONObject(body).optString("status") : "HTTP " + response.code();
            if (status.equals("OK"))
                return body;
            error = "Route not found (" + status + ")";
        } catch (IOException | JSONException e) {
            error = "Route not found: " + e.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null)
            listener.onRouteResult(1, result);
        else
            listener.onRouteResult(0, error);
    }
}
