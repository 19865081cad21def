package com.jalvotra.hotel.util;

import android.app.AlertDialog;
import android.content.Context;

public class MessageDialog {

    /**
     * Shows the title and message in an AlertDialog whose OK button closes it.
     */
    public void MessageDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
