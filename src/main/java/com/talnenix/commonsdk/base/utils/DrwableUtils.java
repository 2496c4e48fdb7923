/*
 * Renders the app's launcher icon into a new ARGB_8888 bitmap at the icon's own size.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrwableUtils {
    /**
     * The app's icon drawn into a Bitmap.
     */
    public static Bitmap getApplicationBitmap(Context context) {
        Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
        // Drawables without an intrinsic size report -1, and createBitmap throws for sizes below
        // 1, so such an icon becomes a 1x1 bitmap.
        int width = Math.max(icon.getIntrinsicWidth(), 1);
        int height = Math.max(icon.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        return bitmap;
    }
}
