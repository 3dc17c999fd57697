/*
 * Static helper that builds a layered drawable: a resource image with a shading gradient painted
 * over it.
 */
package com.evdanix.swordmodmcpedl.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import androidx.core.content.res.ResourcesCompat;

public final class GradientHelper {
    private GradientHelper() {
    }

    /**
     * The drawable of that id under a gradient that darkens its top third and leaves the rest
     * clear.
     */
    public static Drawable generateFundsTopGradient(Context context, Resources resources, int id) {
        // Uses the context's theme so theme attributes inside the drawable resolve.
        Drawable image = ResourcesCompat.getDrawable(resources, id, context.getTheme());
        // Only the first of the three evenly spaced stops has colour, so the shade is strongest at
        // the top edge and fades to clear further down.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x99000000, Color.TRANSPARENT, Color.TRANSPARENT});
        // Layers are drawn in array order, so the gradient is painted over the image, and both
        // fill the layer's bounds.
        return new LayerDrawable(new Drawable[]{image, gradient});
    }
}
