package com.fenrato.AnimalSounds.Datas;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

import java.util.ArrayList;

/**
 * Un animal, lu dans les ressources nommées d'après son numéro<br>
 *     <ul>
 *         <li>AnimalN: son nom (chaîne)</li>
 *         <li>animalN_icon, animalN_image1, animalN_image2…: son icône et ses images (drawables)</li>
 *         <li>animalN_name, animalN_sound: son nom prononcé et son cri (raw)</li>
 *     </ul>
 */
public class Animal {
    private static final String kAnimalBaseName = "Animal";
    private static final String kAnimalResourceBaseName = "animal";

    private int animalID;
    private String name;

    public Animal(Context c, int animalID) {
        this.animalID = animalID;
        int resId = c.getResources().getIdentifier(kAnimalBaseName + animalID, "string", c.getPackageName());
        if (resId != 0) {
            this.name = c.getString(resId);
        }
    }

    private String resourceNameFor(String name) {
        return (kAnimalResourceBaseName + animalID + "_" + name);
    }

    private Drawable drawable(Context c, String name) {
        int resId = c.getResources().getIdentifier(resourceNameFor(name), "drawable", c.getPackageName());
        return ((resId == 0) ? null : ResourcesCompat.getDrawable(c.getResources(), resId, null));
    }

    public int getAnimalID() {
        return (animalID);
    }

    public String getName() {
        return (name);
    }

    public boolean isAvailable() {
        return (name != null);
    }

    public Drawable getIcon(Context c) {
        return (drawable(c, "icon"));
    }

    /**
     * animalN_image1, animalN_image2… jusqu'à la première absente
     */
    public ArrayList<Drawable> getImages(Context c) {
        ArrayList<Drawable> images = new ArrayList<>();
        Drawable d;
        while ((d = drawable(c, "image" + (images.size() + 1))) != null) {
            images.add(d);
        }
        return (images);
    }

    public String getNameSound() {
        return (resourceNameFor("name"));
    }

    public String getSound() {
        return (resourceNameFor("sound"));
    }
}
