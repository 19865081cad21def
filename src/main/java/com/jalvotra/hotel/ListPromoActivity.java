/*
 * Builds its list from JSON text already stored in BookingSetting, so it sends no request, and
 * hands that text to ListTask.show.
 */
package com.jalvotra.hotel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvotra.hotel.util.ListTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the promos that HomeActivity's popup fetch stored under promolist.
 */
public class ListPromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Before any promos are stored, the default empty array yields a list with no rows.
        String promolist = getSharedPreferences("BookingSetting", MODE_PRIVATE).getString("promolist", "[]");
        try {
            ListTask.show(this, new JSONArray(promolist), null, "%s\n%s", "judul_promo", "deskripsi_promo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
