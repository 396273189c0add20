/*
 * Starts the game. create sets up the shared Assets singleton for the locale given to the
 * constructor, keeps the back key from leaving the app, and shows a loading screen. When that
 * screen reports it has finished, an App screen is built with the MIDI player from the
 * constructor. It replaces the loading screen, and then the optional listener is told.
 */
package com.dortara;

import com.dortara.assets.Assets;
import com.dortara.midiplayer.IMidiPlayer;
import com.dortara.screens.App;
import com.dortara.screens.LoadingScreen;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

import java.util.Locale;

public class DortaRa extends Game {
	public interface IBabyRockstarListener{
		public void onAppCreated();
	}
	
	private IBabyRockstarListener _listener;
	private IMidiPlayer _midiPlayer = null;
	private App _app = null;
	private Locale _locale = null;
	
	public DortaRa(Locale locale, IMidiPlayer midiPlayer) {
		super();
		
		_midiPlayer = midiPlayer;
		_locale = locale;
	}
	
	@Override
	public void create() {		
		Assets.GetInstance(_locale);
		Gdx.input.setCatchBackKey(true);
		
		InitLoadingScreen();
	}
	
	protected void InitLoadingScreen() {
		LoadingScreen loadingScreen = new LoadingScreen(new Color(0.47843137254901958823529411764706f, 
																  0.77254901960784306274509803921569f, 
																  0.85098039215686276470588235294118f, 1), 
														Color.MAGENTA,
														Color.ORANGE);
		loadingScreen.SetLoadingListener(new LoadingScreen.ILoadingListener() {

			@Override
			public void OnFinished() {
				_app = new App(_midiPlayer);
            	setScreen(_app);
            	if(_listener != null)
            		_listener.onAppCreated();
			}
		});
		setScreen(loadingScreen);
	}
	
	private void exit() {
		Assets.GetInstance().dispose();
		Gdx.app.exit();
	}
	
	/**
	 * Null until the loading screen has finished and the App has been built.
	 */
	public App getApp() {
		return _app;
	}

	/**
	 * A listener set after loading has finished is not called for the App that was already built.
	 */
	public void setBabyRockstarListener(IBabyRockstarListener listener) {
		_listener = listener;
	}
}
