/*
 * Feeds an adapter view with one cell per animal of a single theme, showing the animal's icon and
 * its name in white with the app's font. Items carry no data or IDs of their own, since getItem
 * returns null and getItemId returns 0, so callers work by position.
 */
package com.fenrato.AnimalSounds.Views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrato.AnimalSounds.Datas.Animal;
import com.fenrato.AnimalSounds.Datas.ThemeAnimal;
import com.fenrato.AnimalSounds.FontCache;
import com.fenrato.AnimalSounds.R;

public class ThemeAdapter extends BaseAdapter {
	private ThemeAnimal currentTheme;
	private Context mContext;
	private LayoutInflater mInflater;

	public ThemeAdapter(Context c, ThemeAnimal currentTheme) {
		this.mContext = c;
		this.currentTheme = currentTheme;
		this.mInflater = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public int getCount() {
		// The animal list is fetched from the theme on each call rather than kept.
		return this.currentTheme.animals(this.mContext).size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is refilled in place. Only when none is offered is a new one inflated,
		// with no parent, so it takes no layout params from the list.
		if (convertView == null) {
			convertView = this.mInflater.inflate(R.layout.theme_animal_item, null);
		}
		Animal animal = this.currentTheme.animals(this.mContext).get(position);

		ImageView animalView = (ImageView) convertView.findViewById(R.id.animal_icon);
		animalView.setImageDrawable(animal.getIcon(this.mContext));

		TextView label = (TextView) convertView.findViewById(R.id.animal_name);
		label.setText(animal.getName());
		label.setTypeface(FontCache.get("fonts/BRLNSR.TTF", this.mContext));
		label.setTextColor(Color.WHITE);
		return convertView;
	}
}
