/*
 * Fills the shared list layout, without images, from the gethistory reply: for example
 * "BK-1001\nDeluxe\n02/03/2026 - 04/03/2026\nLunas" per booking.
 */
package com.jalvotra.hotel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvotra.hotel.util.ListTask;

public class HistoryPemesananActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        new ListTask(this, null, "%s\n%s\n%s - %s\n%s",
                "kode_pemesanan", "nama_kamar", "tgldatang", "tglpergi", "status_pemesanan").call("gethistory");
    }
}
