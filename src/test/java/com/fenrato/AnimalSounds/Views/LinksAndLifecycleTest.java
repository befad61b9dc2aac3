/*
 * Robolectric tests for how the animal screen opens from a view link, what it does when restarted
 * after being stopped, and what it reports to app indexing and analytics. The indexing, API client
 * and analytics classes used here write their calls to the log, so those checks read ShadowLog by
 * tag.
 */
package com.fenrato.AnimalSounds.Views;

import static com.fenrato.AnimalSounds.Views.Screens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.fenrato.AnimalSounds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinksAndLifecycleTest {
    private static ActivityController<Animal_activity> link(String url) {
        // Builds the screen without starting it, so each test chooses how far its lifecycle goes.
        return Robolectric.buildActivity(Animal_activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static String startedActivity(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return (next == null) ? null : next.getComponent().getClassName();
    }

    @Test
    public void linksOpenAnAnimalOrTheMainScreen() {
        // A path ending in Animal2 must open a pager of 3 pages showing index 1.
        Animal_activity pig = link("http://www.animal-sounds.example/animaux/Animal2").setup().get();
        ViewPager pager = pig.findViewById(R.id.animals_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // A path with no animal part must hand over to the main screen and finish.
        Animal_activity bare = link("http://www.animal-sounds.example/animaux").create().get();
        assertEquals(AnimalSounds_Activity.class.getName(), startedActivity(bare));
        assertTrue(bare.isFinishing());

        // An unknown animal number leaves the pager without an adapter, and the screen must still
        // pause, stop and be destroyed without throwing.
        ActivityController<Animal_activity> unknown = link("http://www.animal-sounds.example/animaux/Animal99").setup();
        assertNull(((ViewPager) unknown.get().findViewById(R.id.animals_pager)).getAdapter());
        unknown.pause().stop().destroy();
    }

    @Test
    public void aRestartAfterAPauseGoesBackToTheSplashUnlessTheFactSheetReturned() {
        // Restarting after a stop must send the user back to the splash screen and finish this
        // one.
        ActivityController<Animal_activity> paused = animalScreen(0, 0).pause().stop().restart();
        assertEquals(AnimalSounds_Splash.class.getName(), startedActivity(paused.get()));
        assertTrue(paused.get().isFinishing());

        ActivityController<Animal_activity> controller = animalScreen(0, 0);
        ActivityController<Animal_FactSheet> sheet = tapMoreInfo(controller.get(), "Cow");
        controller.pause().stop();
        sheet.get().onBackPressed();
        // Opening the fact sheet left its intent queued among started activities; clearing it lets
        // the null check below see only what the restart starts.
        shadowOf(controller.get()).clearNextStartedActivities();
        // As on a device, the screen restarts before it receives the fact sheet's result.
        controller.restart();
        shadowOf(controller.get()).receiveResult(sheet.getIntent(), shadowOf(sheet.get()).getResultCode(),
                shadowOf(sheet.get()).getResultIntent());
        assertNull(startedActivity(controller.get()));
        assertFalse(controller.get().isFinishing());

        // A fact sheet restarted after a stop also goes back to the splash screen.
        sheet = tapMoreInfo(animalScreen(0, 0).get(), "Cow").pause().stop().restart();
        assertEquals(AnimalSounds_Splash.class.getName(), startedActivity(sheet.get()));
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void theAnimalScreenIsIndexedAndCountedWhileItShows() {
        // Stopping the screen must end the index action, the API connection and the analytics
        // session that showing it began.
        animalScreen(0, 0).pause().stop();
        // The expected text is the action type, the quoted title, then the web and app URIs,
        // joined by spaces.
        String action = "http://schema.org/ViewAction \"Animal Sounds Cow\" http://www.animal-sounds.example/animaux/Animal1"
                + " android-app://com.example.BoiteAMeuhFree/http/www.animal-sounds-app.example/animaux/Animal1";
        assertEquals(asList("start " + action, "end " + action), logs("AppIndex"));
        assertEquals(asList("connect [AppIndex.API]", "disconnect [AppIndex.API]"), logs("GoogleApiClient"));
        assertEquals(asList("start session Animal_activity YOUR_FLURRY_API_KEY", "end session Animal_activity"),
                logs("FlurryAgent"));
    }
}
