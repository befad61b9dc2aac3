/*
 * Helpers that drive the screens as a user would: launching through the splash, choosing a theme
 * row, tapping a grid cell, and opening the fact sheet from a pager page. Each tap helper returns
 * the intent or controller that follows it, so tests can assert on it or start the next screen
 * themselves.
 */
package com.fenrato.AnimalSounds.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrato.AnimalSounds.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The screens as a user reaches them. */
final class Screens {
    static AnimalSounds_Activity openMainScreen() {
        AnimalSounds_Splash splash = Robolectric.setupActivity(AnimalSounds_Splash.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(AnimalSounds_Activity.class, next).setup().get();
    }

    static List<String> themeNames(AnimalSounds_Activity main) {
        ListView list = main.findViewById(R.id.themes_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add((String) list.getItemAtPosition(i));
        }
        return names;
    }

    static void chooseTheme(AnimalSounds_Activity main, String name) {
        ListView list = main.findViewById(R.id.themes_list);
        // An unknown name gives position -1, and the screen's listener then throws on
        // themes.get(-1).
        int position = themeNames(main).indexOf(name);
        list.performItemClick(null, position, position);
    }

    /** The names on the rows that the animals' grid holds now. */
    static List<String> animalNames(AnimalSounds_Activity main) {
        GridView grid = main.findViewById(R.id.animals_grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Builds each row again through the adapter instead of reading the grid's laid-out
            // children.
            View row = grid.getAdapter().getView(i, null, grid);
            names.add(((TextView) row.findViewById(R.id.animal_name)).getText().toString());
        }
        return names;
    }

    /** Taps an animal of the shown theme and returns the intent that it starts. */
    static Intent tapAnimal(AnimalSounds_Activity main, int position) {
        GridView grid = main.findViewById(R.id.animals_grid);
        grid.performItemClick(null, position, position);
        // The main screen starts the animal page for a result, so the intent is read from the
        // for-result queue.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    static ActivityController<Animal_activity> animalScreen(int themeId, int position) {
        // Builds the same extras the main screen's grid sends, without going through the main
        // screen.
        Intent intent = new Intent().putExtra("idAnimal", position).putExtra("idTheme", themeId);
        return Robolectric.buildActivity(Animal_activity.class, intent).setup();
    }

    /** The pager page that shows the named animal. */
    static View page(Animal_activity activity, String animalName) {
        ViewPager pager = activity.findViewById(R.id.animals_pager);
        // Searches only the pages the pager has created, by default the current one and its
        // neighbours, so a name further away throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.animalName)).getText().toString().equals(animalName)) {
                return page;
            }
        }
        throw new AssertionError("no page for " + animalName);
    }

    /** Lifts a finger off "More info" and follows the intent to the fact sheet. */
    static ActivityController<Animal_FactSheet> tapMoreInfo(Animal_activity activity, String animalName) {
        // Only an ACTION_UP event is sent, with no press before it, so the screen must react to
        // the lift itself to open the sheet.
        page(activity, animalName).findViewById(R.id.moreInfo)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The animal screen must start the fact sheet with request code 9999.
        assertEquals(9999, started.requestCode);
        return Robolectric.buildActivity(Animal_FactSheet.class, started.intent).setup();
    }
}
