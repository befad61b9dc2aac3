/*
 * Keeps typefaces created from asset paths in a static map, so each path is read from the assets
 * once and the same Typeface comes back on later calls; get is synchronized on the class.
 */
package com.fenrato.AnimalSounds;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces read from the assets, each loaded once and shared.
 */
public class FontCache {
    private static final HashMap<String, Typeface> fonts = new HashMap<>();

    public static synchronized Typeface get(String assetPath, Context c) {
        Typeface typeface = fonts.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(c.getAssets(), assetPath);
            fonts.put(assetPath, typeface);
        }
        return (typeface);
    }
}
