/*
 * Shows one animal's fact sheet, chosen by the theme and position passed as intent extras, on that
 * theme's background. Without the full pack it borrows the shared banner AdView into its own
 * layout. The fact text appears only when the full pack or the fact-sheet product is owned;
 * otherwise tapping the text starts that purchase.
 */
package com.fenrato.AnimalSounds.Views;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.fenrato.AnimalSounds.Ads.AdBanner;
import com.fenrato.AnimalSounds.Datas.Animal;
import com.fenrato.AnimalSounds.Datas.InAppPurchaseAnimalSounds;
import com.fenrato.AnimalSounds.Datas.ThemeAnimal;
import com.fenrato.AnimalSounds.FontCache;
import com.fenrato.AnimalSounds.R;

import java.util.ArrayList;

public class Animal_FactSheet extends Activity {
	private Animal animal;
	private Boolean favoriteModified = false;
	private Integer intPosition = 0;
	MediaPlayer mp;

	private ThemeAnimal themeAnimal;

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.animal_factsheet_view);
		Intent i = getIntent();
		// Extras must be present, since getExtras() is used here with no null check. idAnimal
		// indexes the theme's animal list, so it must be below that list's size.
		this.intPosition = i.getExtras().getInt("idAnimal");
		int themeID = i.getExtras().getInt("idTheme");

		this.themeAnimal = new ThemeAnimal(this, themeID);
		this.animal = this.themeAnimal.animals(this).get(this.intPosition);

		if (InAppPurchaseAnimalSounds.hasAllPack(this) == false) {
			LinearLayout adBannerLayout = (LinearLayout) findViewById(R.id.animals_factsheet_adBanner);
			AdView adView = AdBanner.getInstance(this).getAdView();
			// The AdView is one shared instance and a view can have only one parent, so it is
			// detached from its current LinearLayout before being added here. The exact-class test
			// means a parent that subclasses LinearLayout is not detached.
			if ((adView.getParent() != null) && (adView.getParent().getClass().equals(LinearLayout.class))) {
				LinearLayout ll = (LinearLayout) adView.getParent();
				ll.removeView(adView);
			}
			adBannerLayout.addView(adView);
			adView.loadAd(AdBanner.getInstance(this).getAdRequest());
		}

		TextView animalName = (TextView) findViewById(R.id.animalName_factsheet);
		animalName.setText(this.animal.getName());
		animalName.setTextColor(Color.WHITE);
		animalName.setTypeface(FontCache.get("fonts/BRLNSR.TTF", this));
		animalName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40.0F);

		LinearLayout ll = (LinearLayout) findViewById(R.id.animalfactsheetll);
		// setBackground exists only from API 16, so older devices use the deprecated call, which
		// is why onCreate carries the deprecation annotation.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			ll.setBackgroundDrawable(this.themeAnimal.getBackground(this));
		else {

			ll.setBackground(this.themeAnimal.getBackground(this));
		}

		TextView factSheet = (TextView) findViewById(R.id.factSheet);
		// The sheet is locked only when neither the full pack nor the fact-sheet product is owned.
		if ((InAppPurchaseAnimalSounds.hasAllPack(this) == false) && (InAppPurchaseAnimalSounds.hasFactSheet(this) == false)) {
			factSheet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					new InAppPurchaseAnimalSounds().buyProduct(Animal_FactSheet.this, "com.example.animal_sounds.animal_fact");
				}
			});
			factSheet.setText(R.string.ficheIDachat);
		} else {
			String animal_info = "";
			ArrayList<String> infoKeys = new ArrayList<String>();
			infoKeys.add("Cri");
			infoKeys.add("Poids");
			infoKeys.add("Taille");
			infoKeys.add("Envergure");
			infoKeys.add("Famille");
			infoKeys.add("Habitat");
			infoKeys.add("NomMale");
			infoKeys.add("NomFemelle");
			infoKeys.add("NomPetit");
			infoKeys.add("EsperanceVie");

			for (String key : infoKeys) {
				try {
					// Value and label both come from string resources looked up by name. For an
					// animal ID of 12 and the key Poids, the value is Animal12Poids and the label
					// is the resource named Poids. Lines follow the order of infoKeys, each
					// written as label, space, value, newline.
					String ressourceName = "Animal" + this.animal.getAnimalID() + key;
					int resId = getResources().getIdentifier(ressourceName, "string", getPackageName());
					int resIdType = getResources().getIdentifier(key, "string", getPackageName());
					// getIdentifier returns 0 for a missing name and getString(0) throws
					// Resources.NotFoundException, so a fact this animal lacks is skipped while
					// the rest still show. If every key misses, the text is empty.
					animal_info += getString(resIdType) + " " + getString(resId) + "\n";
				} catch (Resources.NotFoundException nfe) {
				}
			}

			factSheet.setText(animal_info);
			factSheet.setTextColor(Color.BLACK);
		}
	}

	protected void onRestart() {
		super.onRestart();
		// Every restart sends the user to the splash screen and finishes this activity, and the
		// banner steps below still run on it.
		Intent mainIntent = new Intent(this, AnimalSounds_Splash.class);
		startActivity(mainIntent);
		finish();
		if (InAppPurchaseAnimalSounds.hasAllPack(this) == false) {
			LinearLayout adBannerLayout = (LinearLayout) findViewById(R.id.animals_factsheet_adBanner);
			AdView adView = AdBanner.getInstance(this).getAdView();

			if ((adView.getParent() != null) && (adView.getParent().getClass().equals(LinearLayout.class))) {
				LinearLayout ll = (LinearLayout) adView.getParent();
				ll.removeView(adView);
			}
			adBannerLayout.addView(adView);
			adView.loadAd(AdBanner.getInstance(this).getAdRequest());
		}
	}

	protected void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("ddd", true);
		// RESULT_OK is what Animal_activity checks before clearing showAd.
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}
}
