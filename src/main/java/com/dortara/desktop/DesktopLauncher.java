/*
 * Desktop entry point: opens a 540 by 960 LWJGL3 window titled DortaRa and runs the game in it
 * with the default locale and an AndroidMidiPlayer built with null.
 */
package com.dortara.desktop;

import com.dortara.DortaRa;
import com.dortara.midiplayer.AndroidMidiPlayer;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.util.Locale;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("DortaRa");
		config.setWindowedMode(540, 960);
		new Lwjgl3Application(new DortaRa(Locale.getDefault(), new AndroidMidiPlayer(null)), config);
	}
}
