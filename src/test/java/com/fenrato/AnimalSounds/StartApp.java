/*
 * Runs the launcher in Robolectric, follows the intent it starts into the main screen, and prints
 * the theme names and the names of the animals shown first. It makes no assertions and only prints
 * what the two lists hold.
 */
package com.fenrato.AnimalSounds;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrato.AnimalSounds.Views.AnimalSounds_Activity;
import com.fenrato.AnimalSounds.Views.AnimalSounds_Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app in Robolectric, as its launcher does, and prints what the main screen lists. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        AnimalSounds_Splash splash = Robolectric.setupActivity(AnimalSounds_Splash.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // setup() runs create, start and resume, so the grid already holds the first theme's
        // animals.
        AnimalSounds_Activity main = Robolectric.buildActivity(AnimalSounds_Activity.class, next).setup().get();
        ListView themes = main.findViewById(R.id.themes_list);
        System.out.println("Main screen themes:");
        for (int i = 0; i < themes.getCount(); i++) {
            System.out.println("  " + themes.getItemAtPosition(i));
        }
        GridView animals = main.findViewById(R.id.animals_grid);
        System.out.println("Animals of the first theme:");
        for (int i = 0; i < animals.getCount(); i++) {
            // Builds each row afresh through the adapter to read its animal_name text.
            TextView name = animals.getAdapter().getView(i, null, animals).findViewById(R.id.animal_name);
            System.out.println("  " + name.getText());
        }
    }
}
