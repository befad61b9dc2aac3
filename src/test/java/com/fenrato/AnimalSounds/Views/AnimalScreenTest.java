/*
 * Robolectric tests for the animal page and its fact sheet: the Listen button and pictures, the
 * purchase gate on the facts, and where the shared banner view is placed. Before each test every
 * media source is given a length of 500 ms and raw resources are tagged by their offset in the
 * package, so assertPlaying can tell which raw sound a player holds. Products marked owned are
 * cleared after each test.
 */
package com.fenrato.AnimalSounds.Views;

import static com.fenrato.AnimalSounds.Views.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.OwnedProducts;
import com.fenrato.AnimalSounds.Ads.AdBanner;
import com.fenrato.AnimalSounds.Datas.InAppPurchaseAnimalSounds;
import com.fenrato.AnimalSounds.R;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnimalScreenTest {
    @Before
    public void everySoundPlaysHalfASecond() {
        // MediaInfo(500, 0) means a 500 ms length and no preparation delay, so idling the looper
        // for 600 ms runs past the end of a sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // A raw sound is then known by its place in the package.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw at " + offset);
    }

    @After
    public void forgetPurchases() {
        OwnedProducts.clear();
    }

    private static void assertPlaying(Activity activity, MediaPlayer player, int rawId) throws Exception {
        // Builds the data source that the transform set above gives for rawId and compares it with
        // the player's own.
        long offset = activity.getResources().openRawResourceFd(rawId).getStartOffset();
        assertEquals(DataSource.toDataSource("raw at " + offset), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    @Test
    public void listenPlaysTheNameThenTheCryAndAPicturePlaysTheCry() throws Exception {
        ActivityController<Animal_activity> screen = animalScreen(0, 0);
        Animal_activity cow = screen.get();
        View page = page(cow, "Cow");
        page.findViewById(R.id.listenButton).performClick();
        assertPlaying(cow, cow.mp, R.raw.animal1_name);
        // 600 ms passes the 500 ms that the name lasts, so by then the same player must have moved
        // on to the cry.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertPlaying(cow, cow.mp, R.raw.animal1_sound);
        // Destroying the screen must release its player, which Robolectric shows as the END state.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(cow.mp).getState());

        // Tapping the first child of the Pig page's scroll view must play the pig's cry directly,
        // without its name.
        Animal_activity pig = animalScreen(0, 1).get();
        ((ViewGroup) page(pig, "Pig").findViewById(R.id.animalScrollView)).getChildAt(0).performClick();
        assertPlaying(pig, pig.mp, R.raw.animal2_sound);
    }

    @Test
    public void theFactSheetIsBehindItsPurchase() {
        Animal_FactSheet sheet = tapMoreInfo(animalScreen(0, 0).get(), "Cow").get();
        assertEquals("Cow", ((TextView) sheet.findViewById(R.id.animalName_factsheet)).getText().toString());
        TextView facts = sheet.findViewById(R.id.factSheet);
        assertEquals(sheet.getString(R.string.ficheIDachat), facts.getText().toString());
        // Tapping the purchase prompt leaves the product unowned, because a purchase here never
        // completes, so the prompt stays.
        facts.performClick();
        assertFalse(InAppPurchaseAnimalSounds.hasFactSheet(sheet));
        assertEquals(sheet.getString(R.string.ficheIDachat), facts.getText().toString());
        sheet.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());

        // Once the product is owned, a newly opened sheet shows the cow's facts, one per line.
        OwnedProducts.own(InAppPurchaseAnimalSounds.kFactSheetProductID);
        sheet = tapMoreInfo(animalScreen(0, 0).get(), "Cow").get();
        assertEquals("Cry: moos\nWeight: 700 kg\nSize: 1.5 m\nFamily: Bovidae\nMale: bull\nYoung: calf\n"
                + "Life expectancy: 20 years\n", ((TextView) sheet.findViewById(R.id.factSheet)).getText().toString());
    }

    @Test
    public void theOneAdViewFollowsTheScreensUnlessAllAnimalsArePaid() {
        Animal_activity cow = animalScreen(0, 0).get();
        AdView adView = AdBanner.getInstance(cow).getAdView();
        // The single AdView from AdBanner sits in the animal page's banner slot, then moves to the
        // fact sheet's slot when the sheet opens.
        assertSame(cow.findViewById(R.id.animals_pager_adBanner), adView.getParent());
        Animal_FactSheet sheet = tapMoreInfo(cow, "Cow").get();
        assertSame(sheet.findViewById(R.id.animals_factsheet_adBanner), adView.getParent());

        // With the all-animals product owned, neither screen adds the AdView, so both slots stay
        // empty.
        OwnedProducts.own(InAppPurchaseAnimalSounds.kAllPackProductID);
        cow = animalScreen(0, 0).get();
        sheet = tapMoreInfo(cow, "Cow").get();
        assertEquals(0, ((ViewGroup) cow.findViewById(R.id.animals_pager_adBanner)).getChildCount());
        assertEquals(0, ((ViewGroup) sheet.findViewById(R.id.animals_factsheet_adBanner)).getChildCount());
    }
}
