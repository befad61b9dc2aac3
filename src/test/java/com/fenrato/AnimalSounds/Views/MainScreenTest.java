/*
 * Robolectric tests that reach the main screen through the splash and check the theme list, the
 * pack offers, the animal grid, the intent that opens an animal's page and the round trip of the
 * favourite star. Owned products are cleared after each test, so one test's purchases do not
 * change another's theme list.
 */
package com.fenrato.AnimalSounds.Views;

import static com.fenrato.AnimalSounds.Views.Screens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.android.vending.billing.OwnedProducts;
import com.fenrato.AnimalSounds.Datas.InAppPurchaseAnimalSounds;
import com.fenrato.AnimalSounds.Datas.ThemeAnimal;
import com.fenrato.AnimalSounds.R;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @After
    public void forgetPurchases() {
        OwnedProducts.clear();
    }

    @Test
    public void splashOpensTheMainScreenWithTheVisibleThemes() {
        // With nothing owned both packs appear as offers, and the list keeps this order.
        assertEquals(asList("Facebook", "Favourites", "Farm", "Savanna", "Ocean pack", "Jungle pack"),
                themeNames(openMainScreen()));
    }

    @Test
    public void anOwnedPackShowsItsThemeInsteadOfItsOffer() {
        // Owning the first pack turns its offer into the Ocean theme, while the second pack stays
        // an offer.
        OwnedProducts.own(InAppPurchaseAnimalSounds.kFirstPackProductID);
        assertEquals(asList("Facebook", "Favourites", "Farm", "Savanna", "Ocean", "Jungle pack"),
                themeNames(openMainScreen()));
    }

    @Test
    public void choosingAThemeShowsItsAnimals() {
        AnimalSounds_Activity main = openMainScreen();
        chooseTheme(main, "Farm");
        assertEquals(asList("Cow", "Pig", "Rooster"), animalNames(main));
    }

    @Test
    public void tappingAnAnimalOpensItsPageInItsTheme() {
        AnimalSounds_Activity main = openMainScreen();
        chooseTheme(main, "Farm");
        // Tapping the second Farm animal must send grid position 1 and theme id 0 as extras.
        Intent intent = tapAnimal(main, 1);
        assertEquals(Animal_activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("idAnimal", -1));
        assertEquals(0, intent.getIntExtra("idTheme", -1));

        // The pager then has one page per Farm animal and opens on the tapped one.
        Animal_activity animalScreen = Robolectric.buildActivity(Animal_activity.class, intent).setup().get();
        ViewPager pager = animalScreen.findViewById(R.id.animals_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The indicator moves the pager it is bound to, and throws when it has none.
        ((CirclePageIndicator) animalScreen.findViewById(R.id.animals_pager_indicator)).setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void theStarTogglesAFavouriteAndTheMainScreenFollows() {
        AnimalSounds_Activity main = openMainScreen();
        chooseTheme(main, "Farm");
        Intent intent = tapAnimal(main, 0);
        // Turning the cow's star on stores animal number 1, not its grid position 0.
        Animal_activity cow = toggleFavourite(intent, true);
        assertEquals(asList(1), ThemeAnimal.getFavoritesAnimal(cow));
        ImageButton star = page(cow, "Cow").findViewById(R.id.favButton);
        // A second tap removes the favourite and shows the off image; the third tap below restores
        // it before coming back.
        star.performClick();
        assertEquals(Collections.emptyList(), ThemeAnimal.getFavoritesAnimal(cow));
        assertEquals(R.drawable.animalviewfavbtnoff, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        comeBack(main, intent, cow);

        // The Favourites theme then lists the cow; removing it there and coming back must empty
        // the grid once the main screen gets the result.
        chooseTheme(main, "Favourites");
        assertEquals(asList("Cow"), animalNames(main));
        intent = tapAnimal(main, 0);
        comeBack(main, intent, toggleFavourite(intent, false));
        assertEquals(Collections.emptyList(), animalNames(main));
    }

    /**
     * Opens the animal screen from intent, taps the Cow page's star and checks that the star shows
     * the on or off image that nowOn names.
     */
    private static Animal_activity toggleFavourite(Intent intent, boolean nowOn) {
        Animal_activity activity = Robolectric.buildActivity(Animal_activity.class, intent).setup().get();
        ImageButton star = page(activity, "Cow").findViewById(R.id.favButton);
        star.performClick();
        int image = nowOn ? R.drawable.animalviewfavbtnon : R.drawable.animalviewfavbtnoff;
        assertEquals(image, shadowOf(star.getDrawable()).getCreatedFromResId());
        return activity;
    }

    /**
     * Backs out of the animal screen, checks that it reported a favourite change, and delivers
     * that result to the main screen as the system would.
     */
    private static void comeBack(AnimalSounds_Activity main, Intent intent, Animal_activity activity) {
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("fav", false));
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
    }
}
