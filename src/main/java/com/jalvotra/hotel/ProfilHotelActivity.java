/*
 * Fills four text views from the hotel values in BookingSetting and sends no request of its own.
 * It therefore shows only what an earlier fetch stored.
 */
package com.jalvotra.hotel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the hotel settings that HomeActivity's config fetch stored.
 */
public class ProfilHotelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil);
        // A value that has not been stored yet shows as a blank field instead of failing.
        SharedPreferences SP = getSharedPreferences("BookingSetting", MODE_PRIVATE);
        ((TextView) findViewById(R.id.nama_hotel)).setText(SP.getString("nama_hotel", ""));
        ((TextView) findViewById(R.id.alamat_hotel)).setText(SP.getString("alamat_hotel", ""));
        ((TextView) findViewById(R.id.telepon_hotel)).setText(SP.getString("telepon_hotel", ""));
        ((TextView) findViewById(R.id.email_hotel)).setText(SP.getString("email_hotel", ""));
    }
}
