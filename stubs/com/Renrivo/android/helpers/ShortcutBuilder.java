// Stand-in for the maker's shortcut helper: pins a launcher shortcut that opens a tapp's URL.
package com.Renrivo.android.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.Renrivo.android.chayns.api.models.Tapp;
import com.Renrivo.android.slitte.SlitteApp;

public class ShortcutBuilder {
    public static boolean createShortcut(Tapp tapp) {
        if (tapp == null) {
            return false;
        }
        Context context = SlitteApp.getAppContext();
        try {
            if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tapp.getUrl()));
            ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "tapp_" + tapp.getTappID())
                    .setShortLabel(tapp.getText())
                    .setIntent(intent)
                    .setIcon(IconCompat.createWithResource(context, context.getApplicationInfo().icon))
                    .build();
            return ShortcutManagerCompat.requestPinShortcut(context, info, null);
        } catch (RuntimeException e) {
            android.util.Log.w("ShortcutBuilder", "could not pin shortcut", e);
            return false;
        }
    }
}
