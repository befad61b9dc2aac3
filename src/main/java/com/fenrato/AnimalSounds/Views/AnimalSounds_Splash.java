/*
 * Starts the main screen and finishes at once, so the user does not come back to this launcher
 * screen with Back.
 */
package com.fenrato.AnimalSounds.Views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: opens the main screen and finishes.
 */
public class AnimalSounds_Splash extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, AnimalSounds_Activity.class));
		finish();
	}
}
