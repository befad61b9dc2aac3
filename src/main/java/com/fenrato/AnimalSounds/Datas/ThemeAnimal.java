/*
 * Builds the app's list of animal themes from Android resources and decides which ones are shown.
 * Each theme N is found by name: the string ThemeN gives its title, the drawables themeN_icon and
 * themeN_background give its images, and the int array themeN lists animal IDs, or, for the
 * purchase-pack themes, the IDs of other themes. loadThemes constructs the themes in display
 * order, and visible() and available() ask InAppPurchaseAnimalSounds what has been bought to
 * decide whether each theme is shown. Animals and background are loaded lazily and cached per
 * instance, while favourite animal IDs are stored as a JSON array in shared preferences.
 */
package com.fenrato.AnimalSounds.Datas;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Thèmes des animaux<br>
 *     <ul>
 *         <li>themeID: le numéro du thème dans Themes</li>
 *         <li>background(Context c): une Drawable representant le background du thème</li>
 *         <li>getName: le nom du thème, lu dans la ressource ThemeN</li>
 *         <li>loadThemes(Context c): une ArrayList<ThemeAnimal> contenant tous les thèmes visibles de l'application</li>
 *     </ul>
 */

public class ThemeAnimal {
    /**
     * Prefixes that themeNameFor joins with the theme number: for theme 3 they give Theme3,
     * theme3_background and theme3_icon.
     */
    private static final String kThemeBaseName = "Theme";
    private static final String kThemeSettingsBaseName = "theme";
    private static final String kThemeBackgroundBaseName = "background";
    private static final String kThemeIconBaseName ="icon";

    // ------------------------------------------------------------------------

    public static final int kThemeFacebookThemeID = 11;
    /**
     * getSpecialsThemesIDs returns 11 and 42 to 44, and loadThemes skips those numbers in its
     * numbering loop; 45 is treated like them in getAnimals, getSpecialThemeValue and available.
     */
    public static final int kThemeFavoritesThemeID = 42;
    public static final int kThemeInApp1ThemeID = 43;
    public static final int kThemeInApp2ThemeID = 44;
    public static final int kThemeUnlockAllThemeID = 45;
    public static final int kFicheIdentiteThemeID = 46;
    // ------------------------------------------------------------------------

    private Context mContext;

    /**
     * Numéro unique du thème dans le tableau Theme
     */
    private Integer themeID;
    /**
     * Son nom (ressource de chaîne ThemeN)
     */
    private String     name;
    /**
     * Icône du thème
     */
    private Drawable   icon;
    /**
     * Image de fond du thème
     */
    private Drawable   background;
    /**
     * Filled on the first call to animals(c) and reused afterwards, except for the favorites
     * theme.
     */
    private ArrayList<Animal> animals;
    private Boolean    visible;
    /**
     * Set to true only when the constructor finds both the name and the icon; otherwise it stays
     * null.
     */
    private Boolean    available;
    private Boolean    canBeMoved;

    /**
     * Builds the list in display order: Facebook (11) and favorites (42) first, then the ordinary
     * themes numbered from 0, then the packs 43 and 44, keeping each one whose visible() is true.
     */
    public static ArrayList<ThemeAnimal> loadThemes(Context c) {
        int i = 0;
        boolean finish = false;
        ArrayList<ThemeAnimal> themes = new ArrayList<>();
        ArrayList<Integer> specialThemesIDs = getSpecialsThemesIDs(1);
        for (Integer specialThemeID : specialThemesIDs) {
            ThemeAnimal t = new ThemeAnimal(c, specialThemeID);
            if (t != null && t.visible())
                themes.add(t);
        }
        // A theme whose name resolved is counted even when it is hidden, so i keeps advancing;
        // after theme 10, i becomes 11, which is special, and the inner loop moves it to 12.
        while (!finish) {
            ThemeAnimal t = new ThemeAnimal(c, i);
            if (t.name != null) {
                if (t.visible()) {
                    themes.add(t);
                }
                i++;
                /*
                 * Saute les numéros réservés aux thèmes spéciaux
                 */
                while (ThemeAnimal.isASpecialThemeID(i)) {
                    i++;
                }
            } else {
                // The first number with no ThemeN string ends the scan, so ordinary theme numbers
                // must be contiguous apart from the special IDs.
                finish = true;
            }
        }
        // The pack themes are appended last.
        specialThemesIDs = ThemeAnimal.getSpecialsThemesIDs(2);
        for (Integer specialThemeID : specialThemesIDs) {
            ThemeAnimal t = new ThemeAnimal(c, specialThemeID);
            if (t != null && t.visible())
                themes.add(t);
        }
        return (themes);
    }

    // ------------------------------------------------------------------------

    /**
     * themesPos: 1 = thèmes spéciaux du début, 2 = thèmes spéciaux de la fin, 3 = tous
     */
    public static ArrayList<Integer> getSpecialsThemesIDs(int themesPos) {
        // themesPos 3 yields [11, 42, 43, 44]; any value other than 1, 2 or 3 yields an empty
        // list.
        ArrayList<Integer> themesIDs = new ArrayList<>();
        if (themesPos == 1 || themesPos == 3) {
            themesIDs.add(kThemeFacebookThemeID);
            themesIDs.add(kThemeFavoritesThemeID);
        }
        if (themesPos == 2 || themesPos == 3) {
            themesIDs.add(kThemeInApp1ThemeID);
            themesIDs.add(kThemeInApp2ThemeID);
        }
        return (themesIDs);
    }

    /**
     * Tests membership in the full special list, so 45 and 46 return false.
     */
    public static Boolean isASpecialThemeID(int themeID) {
        ArrayList<Integer> specialThemesIDs = getSpecialsThemesIDs(3);
        for (Integer x : specialThemesIDs) {
            if (x == themeID)
                return (true);
        }
        return (false);
    }

    /**
     * Reads the int array named themeN, for example theme5, and copies its values in order; a
     * NullPointerException during lookup gives the empty list.
     */
    public ArrayList<Integer> getAnimalsForThemeID(Context c, int themeID) {
        ArrayList<Integer> listAnimal = new ArrayList<>();
        try {
            String ressourceName = "theme" + themeID;
            int resId = c.getResources().getIdentifier(ressourceName, "array", c.getPackageName());
            int[] bits = c.getResources().getIntArray(resId);
            for (int a: bits)
                listAnimal.add(a);
        } catch (NullPointerException e1) {
            return (listAnimal);
        }
        return (listAnimal);
    }

    /**
     * Resolves the name and icon immediately; background and animals are left for lazy loading.
     */
    public ThemeAnimal(Context c, int themeID) {
        this.themeID = themeID;
        this.mContext = c;
        try {
            c.getResources().getIdentifier(themeNameFor(null), "values", c.getPackageName());
        } catch (NullPointerException e1) {
            return ;
        }
        try {
            // getIdentifier returns 0 when the resource is absent, and getString(0) then throws
            // Resources.NotFoundException. The catch leaves name null, which loadThemes treats as
            // the end of the themes.
            int resId = c.getResources().getIdentifier(themeNameFor(null), "string", c.getPackageName());
            this.name = c.getString(resId);
            resId = c.getResources().getIdentifier(themeNameFor(kThemeIconBaseName), "drawable", c.getPackageName());
            // Context.getDrawable exists from API 21 on; older devices go through ResourcesCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.icon = c.getDrawable(resId);
            }
            else {
                this.icon = ResourcesCompat.getDrawable(c.getResources(), resId, null);
            }
        } catch (Resources.NotFoundException e) {
            return;
        }
        this.background = null;
        this.animals = null;
        this.available = true;
    }

    /**
     * For themes 43, 44 and 45, returns the first value of their themeN array; for every other
     * theme it returns -1.
     */
    private int   getSpecialThemeValue(Context c) {
        if (isASpecialThemeID(themeID) || themeID == kThemeUnlockAllThemeID) {
            switch (themeID) {
                case kThemeInApp1ThemeID:
                case kThemeInApp2ThemeID:
                case kThemeUnlockAllThemeID:
                    return (getAnimalsForThemeID(c, themeID).get(0));
            }
        }
        return (-1);
    }

    /**
     * Theme 42 takes its IDs from preferences, while 43, 44 and 45 expand each theme ID in their
     * array into that theme's animals. Theme 11 and ordinary themes use their own array directly.
     */
    private ArrayList<Animal> getAnimals(Context c) {
        ArrayList<Integer> allDatas = new ArrayList<>();
        if (isASpecialThemeID(themeID) || themeID == kThemeUnlockAllThemeID) {
            switch (themeID) {
                case kThemeFacebookThemeID:
                    allDatas.addAll(getAnimalsForThemeID(c, this.themeID));
                    break ;
                case kThemeFavoritesThemeID:
                    allDatas = ThemeAnimal.getFavoritesAnimal(c);
                    break ;
                case kThemeUnlockAllThemeID:
                case kThemeInApp1ThemeID:
                case kThemeInApp2ThemeID:
                    // If theme43 holds [3, 7], the result is the animals of theme3 followed by
                    // those of theme7, with duplicates kept.
                    ArrayList<Integer> ThemesIds = getAnimalsForThemeID(c, themeID);
                    for (Integer themeIDlocal : ThemesIds) {
                        allDatas.addAll(getAnimalsForThemeID(c, themeIDlocal));
                    }
                    break ;
            }
        }
        else {
            allDatas.addAll(getAnimalsForThemeID(c, themeID));
        }
        ArrayList<Animal> animals = new ArrayList<>();
        // Each ID becomes an Animal, and only those reporting isAvailable() are kept.
        for (Integer animalID : allDatas) {
            Animal a = new Animal(c, animalID);
            if (a != null && a.isAvailable()) {
                animals.add(a);
            }
        }
        return (animals);
    }

    /**
     * A null argument gives the title key ThemeN; any other name gives themeN_name, as in
     * theme2_icon.
     */
    private String themeNameFor(String name) {
        if (name == null) {
            return (kThemeBaseName + themeID);
        } else {
            return (kThemeSettingsBaseName + themeID + "_" + name);
        }
    }

    /**
     * Looks up themeN_background once and caches the drawable in the field; later calls return the
     * cached value.
     */
    private Drawable background(Context c) {
        if (background == null) {
            int resId = 0;
            try  {
                resId = c.getResources().getIdentifier(themeNameFor(kThemeBackgroundBaseName), "drawable", c.getPackageName());
            } catch (NullPointerException e1) {
                return (background);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                background = c.getDrawable(resId);
            }
            else {
                background = ResourcesCompat.getDrawable(c.getResources(), resId, null);
            }
        }
        return (background);
    }

    /**
     * Favorites are rebuilt on every call because setFavoritesAnimal can change them between
     * calls; all other themes reuse the first result.
     */
    public ArrayList<Animal> animals(Context c) {
        if (animals == null || themeID == kThemeFavoritesThemeID) {
            animals = getAnimals(c);
        }
        return (animals);
    }

    /**
     * Every theme except 45 can be moved.
     */
    private boolean canBeMoved() {
        return (themeID != kThemeUnlockAllThemeID);

    }

    /**
     * A special theme is available while its purchase has not been made, so the offer disappears
     * after buying. An ordinary theme listed in pack 43 or 44 is available only once that pack is
     * bought; any other theme is available. The context is cast to Activity in these branches.
     */
    private boolean available() {
        if (isASpecialThemeID(themeID) || themeID == kThemeUnlockAllThemeID) {
            switch (themeID) {
                case kThemeFacebookThemeID:
                    return (!InAppPurchaseAnimalSounds.hasReviewApp((Activity)mContext));
                case kThemeInApp1ThemeID:
                    return (!InAppPurchaseAnimalSounds.hasFirstPack((Activity)mContext));
                case kThemeInApp2ThemeID:
                    return (!InAppPurchaseAnimalSounds.hasSecondPack((Activity)mContext));
                case kThemeUnlockAllThemeID:
                    return (!InAppPurchaseAnimalSounds.hasAllPack((Activity)mContext));
            }
        }
        // Theme 42 matches no case above and reaches this loop as well, ending with true unless a
        // pack array lists 42.
        ArrayList<Integer> specialsIDs = getSpecialsThemesIDs(3);
        for (Integer localThemeId : specialsIDs) {
            switch (localThemeId) {
                case kThemeInApp1ThemeID:
                case kThemeInApp2ThemeID:
                    ArrayList<Integer> themesIDs = getAnimalsForThemeID(mContext, localThemeId);
                    for (Integer tID : themesIDs) {
                        if (tID == themeID) {
                            boolean ret = true;
                            switch (localThemeId) {
                                case kThemeInApp1ThemeID:
                                    ret = InAppPurchaseAnimalSounds.hasFirstPack((Activity) mContext);
                                    break ;
                                case kThemeInApp2ThemeID:
                                    ret = InAppPurchaseAnimalSounds.hasSecondPack((Activity) mContext);
                                    break ;
                            }
                            return (ret);
                        }
                    }
                    break ;
            }
        }
        return (true);
    }

    /**
     * Theme 11 is always shown; every other theme follows available().
     */
    public boolean visible() {
        return ((themeID == kThemeFacebookThemeID) ?
                (true):
                (available()));
    }

    public String getName() {
        return (name);
    }

    /**
     * background(c) stores the drawable in the field itself, so the field is returned directly.
     */
    public Drawable getBackground(Context c) {
        if (background == null) {
            background(c);
        }
        return background;
    }

    public int getThemeId() {
        return this.themeID;
    }

    /**
     * Reads a JSON array of animal IDs under the key favoritesAnimal in the private preferences
     * file animals.
     */
    public static ArrayList<Integer> getFavoritesAnimal(Context c) {
        Gson gson = new Gson();
        Integer[] favoriteSoundItems;
        SharedPreferences mPrefs = c.getSharedPreferences("animals", Context.MODE_PRIVATE);
        String jsonFavorites = mPrefs.getString("favoritesAnimal", "");
        favoriteSoundItems = gson.fromJson(jsonFavorites, Integer[].class);

        // When parsing yields null, as when no favorites are stored, the result is an empty list.
        if (favoriteSoundItems == null)
            favoriteSoundItems = new Integer[0];
        ArrayList<Integer> list = new ArrayList<>(favoriteSoundItems.length);
        for (int i = 0;i < favoriteSoundItems.length;i++) {
            list.add(favoriteSoundItems[i].intValue());
        }
        return (list);
    }

    /**
     * Replaces the whole stored list with the given one; commit() writes synchronously, so the
     * next getFavoritesAnimal call sees the change.
     */
    public static void setFavoritesAnimal(Context c, ArrayList<Integer> animals) {
        Gson gson = new Gson();
        String json = gson.toJson(animals);
        SharedPreferences mPrefs = c.getSharedPreferences("animals", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putString("favoritesAnimal", json);
        prefsEditor.commit();
    }

}
