package com.jalvotra.hotel;

import android.os.Bundle;
import android.widget.TextView;

import com.jalvotra.hotel.util.ListTask;

/**
 * Lists the rooms free for the stay that HomeActivity's getCekRoom hands on, with the nights
 * and the total price.
 */
public class CekRoomActivity extends RoomActivity {

    @Override
    void cari(Bundle b) {
        String tglDatang = b.getString("VAR_TGLDATANG");
        String tglPergi = b.getString("VAR_TGLPERGI");
        String jperson = b.getString("VAR_PERSON");
        ((TextView) findViewById(R.id.judul)).setText(tglDatang + " - " + tglPergi + ", " + jperson + " orang");

        new ListTask(this, null, "%s\n%s malam\nRp %s", "nama_kamar", "malam", "total_harga")
                .param("tgldatang", tglDatang)
                .param("tglpergi", tglPergi)
                .param("jmlperson", jperson)
                .call("cekroom");
    }
}
