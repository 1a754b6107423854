/*
 * Static helpers shared by the screens: a folder name constant, the title typeface loaded from
 * assets, a check for a connected network, and the conversion of a picked image's Uri to a file
 * path.
 */
package com.alvotra.birthdayframe.utility;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

public class Utility {

    /**
     * Folder under external storage where camera shots and saved images go.
     */
    public static final String Edit_Folder_name = "BirthdayFrame";

    /**
     * The script-bold typeface of the screen titles.
     */
    public static Typeface GetScriptbl(Context context) {
        // Loads the asset afresh on each call.
        return Typeface.createFromAsset(context.getAssets(), "fonts/scriptbl.ttf");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * The file path of a picked image: the MediaStore DATA column of a content Uri, or the Uri's own
     * path where the resolver has no row for it (a file Uri).
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            // An empty cursor also falls back to the Uri's path; column 0 is DATA, the only column
            // asked for.
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            // Closes the cursor on both returns and also when reading throws.
            cursor.close();
        }
    }
}
