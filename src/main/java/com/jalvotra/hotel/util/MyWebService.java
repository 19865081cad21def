/*
 * Holds two network helpers. The first is a blocking form POST that ListTask calls from its worker
 * thread. The second is an image loader that ListTask's rows and SlidePromoAdapter's pages call on
 * the main thread; it does its own background fetch.
 */
package com.jalvotra.hotel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class MyWebService {

    /**
     * Sends params form-encoded as the request body and returns the reply body. A failed
     * connection or an error status throws.
     */
    public static String callHttpRequestGeneral(String url, String method, List<NameValuePair> params) throws IOException {
        // Builds the body in list order: keyid=k and kategori=rooms become keyid=k&kategori=rooms,
        // and spaces turn into +. A null name or value makes URLEncoder.encode throw
        // NullPointerException.
        StringBuilder query = new StringBuilder();
        for (NameValuePair param : params) {
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }

        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setRequestMethod(method);
        // The body is written and its stream closed before getInputStream, which waits for the
        // reply.
        con.setDoOutput(true);
        OutputStream out = con.getOutputStream();
        out.write(query.toString().getBytes("UTF-8"));
        out.close();

        StringBuilder response = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            // Every line, the last included, gets a \n, so a non-empty reply always ends with one
            // and \r\n endings become \n.
            response.append(line).append('\n');
        }
        reader.close();
        return response.toString();
    }

    /**
     * Loads the image at url in the background and shows it in view; a failed load leaves the
     * view empty.
     */
    public static void loadImage(final ImageView view, String url) {
        // Each call starts its own AsyncTask: the fetch runs off the main thread, and
        // onPostExecute updates the view back on it.
        new AsyncTask<String, String, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... url) {
                try (InputStream in = new URL(url[0]).openStream()) {
                    // decodeStream returns null for data it cannot decode, which also leaves the
                    // view empty.
                    return BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap clears any image the view held before.
                view.setImageBitmap(bitmap);
            }
        }.execute(url);
    }
}
