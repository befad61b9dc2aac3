/*
 * Shows a theme's animals as swipeable pages, opened either with idAnimal and idTheme extras or by
 * a deep-link URL naming an animal. initAnimalsView builds every page up front and hands them to a
 * ViewPager with a page indicator. Each page can play the animal's name then its sound, toggle it
 * in the stored favorites and open Animal_FactSheet with request code 9999. A single MediaPlayer,
 * mp, is reused by playName and playSound and released in onDestroy. onStart and onStop bracket an
 * app-indexing view action and an analytics session.
 */
package com.fenrato.AnimalSounds.Views;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.fenrato.AnimalSounds.Ads.AdBanner;
import com.fenrato.AnimalSounds.Datas.Animal;
import com.fenrato.AnimalSounds.Datas.InAppPurchaseAnimalSounds;
import com.fenrato.AnimalSounds.Datas.ThemeAnimal;
import com.fenrato.AnimalSounds.FontCache;
import com.fenrato.AnimalSounds.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class Animal_activity extends Activity {
	/**
	 * Pages are built beforehand and the adapter only attaches and detaches them. The page view
	 * itself is returned as the item key, which is why isViewFromObject can compare by identity.
	 */
	public class AnimalPagerAdapter extends PagerAdapter {
		private ArrayList<View> viewsAnimals;

		public AnimalPagerAdapter(ArrayList<View> views) {
			this.viewsAnimals = views;
		}

		public Object instantiateItem(ViewGroup collection, int position) {
			View page = this.viewsAnimals.get(position);
			collection.addView(page);

			return page;
		}

		public void destroyItem(ViewGroup collection, int position, Object view) {
			collection.removeView(this.viewsAnimals.get(position));
		}

		public int getCount() {
			return this.viewsAnimals.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private Animal animal;
	private GoogleApiClient client;
	private Boolean favoriteModified = false;
	private Integer intPosition = 0;
	MediaPlayer mp;
	private Boolean showAd = false;
	private ThemeAnimal themeAnimal;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.animals_pager);

		this.client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

		Intent i = getIntent();

		Uri data = i.getData();

		// A deep link takes precedence over extras. The bare list address opens the main list,
		// while any URL containing the list address plus a slash has that prefix stripped, leaving
		// a segment such as Animal12 for loadAnimal. Both branches return before the ad banner is
		// set up.
		if (data != null) {
			String url = data.toString();

			if (url.equalsIgnoreCase("http://www.animal-sounds.example/animaux")) {
				System.out.print("test");
				Intent mainIntent = new Intent(this, AnimalSounds_Activity.class);
				startActivity(mainIntent);
				finish();
				return;
			}
			if (url.contains("http://www.animal-sounds.example/animaux/")) {
				url = url.replace("http://www.animal-sounds.example/animaux/", "");
				loadAnimal(url);
				return;
			}

		}

		// Without extras the activity stays blank, and animal, themeAnimal and mp remain null;
		// onStart, onPause and onDestroy each allow for that.
		if ((i == null) || (i.getExtras() == null)) {
			return;
		}
		this.intPosition = i.getExtras().getInt("idAnimal");
		int themeID = i.getExtras().getInt("idTheme");

		this.themeAnimal = new ThemeAnimal(this, themeID);
		this.animal = this.themeAnimal.animals(this).get(this.intPosition);

		// Created before the pages are built, so their listeners find a player.
		this.mp = new MediaPlayer();

		initAnimalsView();
		// Same ad borrowing as in the fact sheet: the shared AdView is detached from a
		// LinearLayout parent before being added, because a view may have only one parent.
		if (!InAppPurchaseAnimalSounds.hasAllPack(this)) {
			LinearLayout adBannerLayout = (LinearLayout) findViewById(R.id.animals_pager_adBanner);
			AdView adView = AdBanner.getInstance(this).getAdView();

			if ((adView.getParent() != null) && (adView.getParent().getClass().equals(LinearLayout.class))) {
				LinearLayout ll = (LinearLayout) adView.getParent();
				ll.removeView(adView);
			}
			adBannerLayout.addView(adView);
			adView.loadAd(AdBanner.getInstance(this).getAdRequest());
		}
	}

	/**
	 * Searches every theme for an animal whose name, Animal plus its ID, equals the trimmed
	 * segment ignoring case, so " animal12 " matches ID 12. position counts only within the
	 * matching theme and becomes the pager's start page. If nothing matches, or the argument is
	 * null, no view is built and mp stays null.
	 */
	public void loadAnimal(String animalToLoad) {
		ArrayList<ThemeAnimal> themes = ThemeAnimal.loadThemes(this);

		if (animalToLoad != null) {
			for (ThemeAnimal theme : themes) {
				int position = 0;
				for (Animal candidate : theme.animals(this)) {
					String resourceName = "Animal" + candidate.getAnimalID();
					if (resourceName.equalsIgnoreCase(animalToLoad.trim())) {
						this.animal = candidate;
						this.themeAnimal = theme;
						this.mp = new MediaPlayer();
						this.intPosition = position;
						initAnimalsView();
						return;
					}
					position++;
				}
			}
		}
	}

	protected void onRestart() {
		super.onRestart();
		// showAd is set on every resume and cleared when the fact sheet is opened, as this runs
		// before its result arrives. While it is set, a restart opens the splash screen and
		// finishes this activity.
		if (this.showAd) {
			Intent mainIntent = new Intent(this, AnimalSounds_Splash.class);
			startActivity(mainIntent);
			finish();
		}
		// Runs even when the branch above has just finished the activity.
		if (InAppPurchaseAnimalSounds.hasAllPack(this) == false) {
			LinearLayout adBannerLayout = (LinearLayout) findViewById(R.id.animals_pager_adBanner);
			AdView adView = AdBanner.getInstance(this).getAdView();

			if ((adView.getParent() != null) && (adView.getParent().getClass().equals(LinearLayout.class))) {
				LinearLayout ll = (LinearLayout) adView.getParent();
				ll.removeView(adView);
			}
			adBannerLayout.addView(adView);
			adView.loadAd(AdBanner.getInstance(this).getAdRequest());
		}
	}

	/**
	 * Plays the animal's name clip, then its sound clip through the completion listener. A playing
	 * player is stopped, released and replaced, while an idle or finished one is reset so
	 * setDataSource is allowed again. Any failure is caught and only printed: for example, a raw
	 * name that does not exist makes getIdentifier give 0, and openRawResourceFd then throws.
	 */
	public void playName(final Animal animalSound) {
		try {
			if (this.mp.isPlaying()) {
				this.mp.stop();
				this.mp.release();
				this.mp = new MediaPlayer();
			} else {
				this.mp.reset();
			}
			int resId = getResources().getIdentifier(animalSound.getNameSound(), "raw", getPackageName());

			AssetFileDescriptor descriptor = getResources().openRawResourceFd(resId);
			if (descriptor != null) {
				this.mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				// The descriptor can be closed once setDataSource has returned.
				descriptor.close();
				// prepare is synchronous, so start can follow directly for these local raw clips.
				this.mp.prepare();
				this.mp.setVolume(1.0F, 1.0F);
				this.mp.setLooping(false);
				this.mp.start();
				this.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						playSound(animalSound);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same player handling as playName, for the sound clip alone. Image taps call it directly, and
	 * playName's listener calls it when the name ends.
	 */
	public void playSound(Animal animalSound) {
		try {
			if (this.mp.isPlaying()) {
				this.mp.stop();
				this.mp.release();
				this.mp = new MediaPlayer();
			} else {
				this.mp.reset();
			}
			int resId = getResources().getIdentifier(animalSound.getSound(), "raw", getPackageName());
			AssetFileDescriptor descriptor = getResources().openRawResourceFd(resId);
			if (descriptor != null) {
				this.mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				descriptor.close();
				this.mp.prepare();
				this.mp.setVolume(1.0F, 1.0F);
				this.mp.setLooping(false);
				this.mp.start();
				// A listener set by playName may still be attached to this reused player; clearing
				// it keeps this clip from starting itself again when it ends.
				this.mp.setOnCompletionListener(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onResume() {
		super.onResume();
		this.showAd = true;
	}

	public void onPause() {
		super.onPause();
		// stop throws IllegalStateException on a player that was never started or was just reset,
		// and mp is null when onCreate returned early; both cases are ignored.
		try {
			this.mp.stop();
		} catch (Exception ignored) {
		}
	}

	protected void onDestroy() {
		// mp is null when onCreate returned early without extras. release also stops playback,
		// in any state.
		if (this.mp != null) {
			this.mp.release();
		}
		super.onDestroy();
	}

	public Action getAction() {
		Uri appUri = Uri.parse("android-app://com.example.BoiteAMeuhFree/" + "http" + "/" + "www.animal-sounds-app.example/animaux/Animal" + this.animal.getAnimalID());

		Thing object = new Thing.Builder().setName(getString(R.string.app_name) + " " + this.animal.getName()).setDescription(getString(R.string.app_name) + " " + this.animal.getName()).setUrl(appUri).build();

		return new Action.Builder("http://schema.org/ViewAction").setObject(object).setActionStatus("http://schema.org/CompletedActionStatus").build();
	}

	protected void onStart() {
		super.onStart();

		// The client is connected before the view action starts, and onStop ends the same action
		// before disconnecting. animal is null on a blank start, so both steps are skipped then.
		this.client.connect();
		if (this.animal != null) {
			String mUrl = "android-app://com.example.BoiteAMeuhFree/" + "http" + "/" + "www.animal-sounds-app.example/animaux/Animal" + this.animal.getAnimalID();

			String s = getString(R.string.app_name) + " " + this.animal.getName();
			Action viewAction = Action.newAction("http://schema.org/ViewAction", s, Uri.parse("http://www.animal-sounds.example/animaux/Animal" + this.animal.getAnimalID()), Uri.parse(mUrl));

			AppIndex.AppIndexApi.start(this.client, viewAction);
		}
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	protected void onStop() {
		super.onStop();
		if (this.animal != null) {
			String mUrl = "android-app://com.example.BoiteAMeuhFree/" + "http" + "/" + "www.animal-sounds-app.example/animaux/Animal" + this.animal.getAnimalID();

			String s = getString(R.string.app_name) + " " + this.animal.getName();
			Action viewAction = Action.newAction("http://schema.org/ViewAction", s, Uri.parse("http://www.animal-sounds.example/animaux/Animal" + this.animal.getAnimalID()), Uri.parse(mUrl));

			AppIndex.AppIndexApi.end(this.client, viewAction);
		}
		this.client.disconnect();
		FlurryAgent.onEndSession(this);
	}

	public void initAnimalsView() {
		ArrayList<View> animalsView = new ArrayList<View>();

		// Every page is inflated eagerly, one per animal in list order, so index i is also the
		// pager position.
		for (int i = 0; i < this.themeAnimal.animals(this).size(); i++) {
			final int position = i;
			final Animal animal = this.themeAnimal.animals(this).get(i);

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			final View animalV = inflater.inflate(R.layout.animal_view, null);

			final ImageButton favBtn = (ImageButton) animalV.findViewById(R.id.favButton);
			final ImageButton listenBtn = (ImageButton) animalV.findViewById(R.id.listenButton);
			final int themeId = this.themeAnimal.getThemeId();
			Button moreInfoTxt = (Button) animalV.findViewById(R.id.moreInfo);
			moreInfoTxt.setText(R.string.MoreInfo);
			moreInfoTxt.setTextColor(Color.WHITE);
			// On finger up this clears showAd before launching the fact sheet, so a restart on
			// return does not go to the splash screen. position and themeId let the fact sheet
			// find the same animal.
			moreInfoTxt.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false lets the button still handle the touch itself.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Animal_activity.this.showAd = false;
						Intent mIntent = new Intent(Animal_activity.this, Animal_FactSheet.class);
						mIntent.putExtra("idAnimal", position);
						mIntent.putExtra("idTheme", themeId);
						Animal_activity.this.startActivityForResult(mIntent, 9999);
					}
					return false;
				}
			});
			// Favorites are read once per page to choose the initial icon. The click handler reads
			// them again, so it acts on the stored list as it is at click time.
			ArrayList<Integer> favAnimalsIDs = ThemeAnimal.getFavoritesAnimal(this);
			boolean onIt = false;
			for (Integer animalId : favAnimalsIDs) {
				if (animalId == animal.getAnimalID()) {
					onIt = true;
					break;
				}
			}
			int resId = 0;
			if (onIt) {
				resId = R.drawable.animalviewfavbtnon;
			}
			else {
				resId = R.drawable.animalviewfavbtnoff;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				favBtn.setImageDrawable(getDrawable(resId));
			}
			else {
				favBtn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), resId, null));
			}

			favBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Animal_activity.this.favoriteModified = true;
					int resId = 0;
					ArrayList<Integer> favAnimalsIDs = ThemeAnimal.getFavoritesAnimal(Animal_activity.this);
					boolean onIt = false;
	    			// The list is changed inside the for-each, but the break right after remove
	    			// ends the iteration, so no ConcurrentModificationException occurs. animalId
	    			// is an Integer, so remove deletes by value, not by index.
	    			for (Integer animalId : favAnimalsIDs) {
	                    if (animalId == animal.getAnimalID()) {
	                        onIt = true;
	                        favAnimalsIDs.remove(animalId);
	                        break;
	                    }
	                }
	    			if (onIt) {
	    				resId = R.drawable.animalviewfavbtnoff;
	    			}
	    			else {
	    			      favAnimalsIDs.add(animal.getAnimalID());
	    				resId = R.drawable.animalviewfavbtnon;
	    			}
	    			ImageButton fav = (ImageButton) v;
	    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	                    fav.setImageDrawable(getDrawable(resId));
	                }
	                else {
	                    fav.setImageDrawable(ResourcesCompat.getDrawable(getResources(), resId, null));
	                }
	    			// The updated list is saved on every click, and favoriteModified reports the
	    			// change through onBackPressed.
	    			ThemeAnimal.setFavoritesAnimal(Animal_activity.this, favAnimalsIDs);
    			}
			});

			listenBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Animal_activity.this.playName(animal);
				}
			});
			TextView animalName = (TextView) animalV.findViewById(R.id.animalName);
			animalName.setText(animal.getName());
			animalName.setTextColor(Color.WHITE);
			animalName.setTypeface(FontCache.get("fonts/BRLNSR.TTF", this));
			animalName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40.0F);

			LinearLayout scrollView = (LinearLayout) animalV.findViewById(R.id.animalScrollView);

			for (Drawable d : animal.getImages(this)) {
				ImageView animalImage = new ImageView(this);
				animalImage.setImageDrawable(d);
				animalImage.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Animal_activity.this.playSound(animal);
					}
				});
				DisplayMetrics display = getResources().getDisplayMetrics();
				int width = display.widthPixels;
				// Each image is as wide as the screen and about 97.5% as tall, truncated to whole
				// pixels: a width of 1080 gives a height of 1052. The margins are also in pixels.
				int height = (int) (display.widthPixels * 0.9747747747747748D);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
				lp.setMargins(5, 0, 5, 25);
				animalImage.setLayoutParams(lp);
				scrollView.addView(animalImage);
			}
			animalsView.add(animalV);
		}

		LinearLayout ll = (LinearLayout) findViewById(R.id.animals_pagerView);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			ll.setBackgroundDrawable(this.themeAnimal.getBackground(this));
		else {
			ll.setBackground(this.themeAnimal.getBackground(this));
		}

		AnimalPagerAdapter adapter = new AnimalPagerAdapter(animalsView);

		ViewPager myPager = (ViewPager) findViewById(R.id.animals_pager);
		myPager.setAdapter(adapter);
		// Called after setAdapter so the start page exists. intPosition comes from the extras or
		// from loadAnimal.
		myPager.setCurrentItem(this.intPosition);

		CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(R.id.animals_pager_indicator);
		pageIndicator.setViewPager(myPager);
	}

	public void onBackPressed() {
		Intent intent = new Intent();
		// fav tells the caller whether any favorite was toggled while this activity was open.
		intent.putExtra("fav", this.favoriteModified);
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 9999 is the request code used to open the fact sheet, so only its result affects showAd.
		if ((requestCode == 9999) && (resultCode == RESULT_OK))
			this.showAd = false;
	}
}
