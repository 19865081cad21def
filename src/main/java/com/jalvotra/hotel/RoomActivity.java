/*
 * Hands the intent extras to cari, which posts kategori to getroom and lists each room's name, Rp
 * price and capacity.
 */
package com.jalvotra.hotel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvotra.hotel.util.ListTask;

/**
 * Lists the rooms of the kategori that HomeActivity hands on, "rooms" or "meeting".
 */
public class RoomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // getExtras gives null for an intent without extras, and cari's b.getString then throws.
        cari(getIntent().getExtras());
    }

    /**
     * This is a package-private hook: CekRoomActivity overrides it to post the stay dates instead.
     */
    void cari(Bundle b) {
        new ListTask(this, null, "%s\nRp %s\n%s orang", "nama_kamar", "harga_kamar", "kapasitas")
                .param("kategori", b.getString("kategori"))
                .call("getroom");
    }
}
