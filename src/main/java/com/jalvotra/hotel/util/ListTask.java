/*
 * Runs one request per instance. The constructor seeds params, param appends fields, and call
 * appends the call name to the stored url_service and starts the task. doInBackground posts on a
 * worker thread. onPostExecute runs on the main thread and either fills the activity's R.id.list
 * through show or puts msg in a dialog. The static show method also serves callers that already
 * hold the JSON array.
 */
package com.jalvotra.hotel.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalvotra.hotel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts keyid and the added params to a booking-service call and lists each item of its msg in
 * the screen's list: the keys' values put into format, under the image that the image key names.
 */
public class ListTask extends AsyncTask<String, String, String> {
    private static final String DEBUG_TAG = "ListTask";
    Activity activity;
    SharedPreferences SP;
    MessageDialog msg = new MessageDialog();
    /**
     * Form fields in posting order: keyid first, then each param in the order it was added.
     */
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    String image, format;
    /**
     * Keys read from each reply item, in order, into the %s slots of format.
     */
    String[] keys;

    public ListTask(Activity activity, String image, String format, String... keys) {
        this.activity = activity;
        this.image = image;
        this.format = format;
        this.keys = keys;
        SP = activity.getSharedPreferences("BookingSetting", Activity.MODE_PRIVATE);
        params.add(new BasicNameValuePair("keyid", SP.getString("keyid", "")));
    }

    /**
     * Returns this so that calls chain. Add every param before call, because doInBackground reads
     * this list on the worker thread.
     */
    public ListTask param(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
        return this;
    }

    /**
     * An AsyncTask may execute only once, so a second call on the same ListTask throws
     * IllegalStateException and each request needs a new instance.
     */
    public void call(String call) {
        execute(SP.getString("url_service", "") + call);
    }

    @Override
    protected String doInBackground(String... url) {
        try {
            return MyWebService.callHttpRequestGeneral(url[0], "POST", params);
        } catch (Exception e) {
            // Any failure (a refused connection, an error status or a null param value) reaches
            // onPostExecute as null.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String jsonString) {
        String title = activity.getResources().getString(R.string.app_name);
        try {
            Log.d(DEBUG_TAG, "jsonString : " + jsonString);
            // A null jsonString makes this constructor throw NullPointerException, which the last
            // catch turns into the connection message. Text that is not a JSON object, or that
            // lacks status or msg, gets the JSONException dialog instead.
            JSONObject json = new JSONObject(jsonString);
            if (json.getString("status").equals("success")) {
                show(activity, json.getJSONArray("msg"), image, format, keys);
            } else {
                msg.MessageDialog(activity, title, json.getString("msg"));
            }
        } catch (JSONException e) {
            msg.MessageDialog(activity, title, "JSONException : " + e.toString());
        } catch (NullPointerException e) {
            msg.MessageDialog(activity, title, "Tidak bisa terhubung ke server\nCek pengaturan koneksi");
        }
    }

    /**
     * Each item's key values are formatted into teks, and when image is given, that key's value
     * goes into gambar. For example, format "%s\nRp %s\n%s orang" with keys nama_kamar,
     * harga_kamar and kapasitas turns Standard, 350000, 2 into "Standard\nRp 350000\n2 orang". An
     * item missing a key throws JSONException before any adapter is set.
     */
    public static void show(Activity activity, JSONArray jlist, String image, String format, String... keys) throws JSONException {
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < jlist.length(); i++) {
            JSONObject c = jlist.getJSONObject(i);
            Object[] values = new Object[keys.length];
            for (int k = 0; k < keys.length; k++) {
                values[k] = c.getString(keys[k]);
            }
            HashMap<String, String> row = new HashMap<String, String>();
            // format may hold no more %s than there are keys. Otherwise String.format throws
            // MissingFormatArgumentException, which is not a JSONException, so no catch shown here
            // takes it.
            row.put("teks", String.format(format, values));
            // An empty gambar marks a row without an image, and the binder below skips loading it.
            row.put("gambar", image == null ? "" : c.getString(image));
            rows.add(row);
        }

        SimpleAdapter adapter = new SimpleAdapter(activity, rows, R.layout.row,
                new String[]{"gambar", "teks"}, new int[]{R.id.gambar, R.id.teks});
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String text) {
                // Returning false leaves TextViews to SimpleAdapter's own text binding. For the
                // ImageView, returning true stops SimpleAdapter from reading the value as a
                // resource or URI, and the image is fetched from that address instead.
                if (!(view instanceof ImageView)) return false;
                if (!text.isEmpty()) MyWebService.loadImage((ImageView) view, text);
                return true;
            }
        });
        ((ListView) activity.findViewById(R.id.list)).setAdapter(adapter);
    }
}
