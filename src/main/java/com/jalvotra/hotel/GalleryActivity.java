/*
 * Fills the shared list layout from the getgallery reply: each row shows its judul_gallery
 * caption, with the image fetched from the address its gbr_gallery holds.
 */
package com.jalvotra.hotel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvotra.hotel.util.ListTask;

public class GalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        new ListTask(this, "gbr_gallery", "%s", "judul_gallery").call("getgallery");
    }
}
