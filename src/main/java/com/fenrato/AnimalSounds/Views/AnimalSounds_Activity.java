/*
 * Lists the themes from ThemeAnimal.loadThemes by name and fills a grid with the animals of the
 * chosen theme, showing the first theme at start. Tapping a theme row replaces the grid's adapter
 * and background. Tapping an animal starts Animal_activity for a result, passing the animal's grid
 * position and the current theme's id. When that screen comes back saying a favourite changed, the
 * grid's adapter is told to refresh.
 */
package com.fenrato.AnimalSounds.Views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.fenrato.AnimalSounds.Datas.ThemeAnimal;
import com.fenrato.AnimalSounds.R;

import java.util.ArrayList;

/**
 * Main screen: the visible themes by name, and the animals of the chosen one.
 */
public class AnimalSounds_Activity extends Activity {
	/**
	 * Request code that onActivityResult checks to know the result comes from the animal screen.
	 */
	private static final int kAnimalRequest = 1;

	private ArrayList<ThemeAnimal> themes;
	private ThemeAnimal currentTheme;
	private GridView animalsGrid;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animalsounds_main);
		this.themes = ThemeAnimal.loadThemes(this);

		ArrayList<String> names = new ArrayList<String>();
		for (ThemeAnimal theme : this.themes) {
			names.add(theme.getName());
		}
		ListView themesList = (ListView) findViewById(R.id.themes_list);
		// Row positions match indexes in themes because names is filled in the same order, and the
		// row listener relies on that.
		themesList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		themesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showTheme(AnimalSounds_Activity.this.themes.get(position));
			}
		});

		this.animalsGrid = (GridView) findViewById(R.id.animals_grid);
		this.animalsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent(AnimalSounds_Activity.this, Animal_activity.class);
				mIntent.putExtra("idAnimal", position);
				// currentTheme is already set here because onCreate shows the first theme before
				// any tap can reach this listener.
				mIntent.putExtra("idTheme", AnimalSounds_Activity.this.currentTheme.getThemeId());
				startActivityForResult(mIntent, kAnimalRequest);
			}
		});
		// Needs at least one theme; an empty list makes get(0) throw.
		showTheme(this.themes.get(0));
	}

	private void showTheme(ThemeAnimal theme) {
		this.currentTheme = theme;
		this.animalsGrid.setAdapter(new ThemeAdapter(this, theme));
		this.animalsGrid.setBackground(theme.getBackground(this));
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Animal_activity tells with "fav" whether a favourite was toggled; the Favourites theme
		// reloads its animals on every call, so the grid only has to be told.
		if ((requestCode == kAnimalRequest) && (data != null) && data.getBooleanExtra("fav", false)) {
			((ThemeAdapter) this.animalsGrid.getAdapter()).notifyDataSetChanged();
		}
	}
}
