/*
 * Runs a layered piano scene as a scene2d Group: sky decor (sun, clouds, trees), a seven-key
 * keyboard with figures, notes that rise on key press, and colored flares that fall toward the
 * keys while a song's MIDI file plays. The constructor builds the layers, keyboard and decor.
 * initialize() then loads the sound and song lists, line shapes, modes, saved settings, menu and
 * lock, and act() advances everything each frame. Flares are pooled, and each key keeps a queue of
 * its own; removing a queue head moves that key to its next MIDI event. Song, sound, mode and
 * tone-label choices live in the save game.
 */
package com.dortara.game;

import com.dortara.assets.Assets;
import com.dortara.cloudsystem.Cloud;
import com.dortara.cloudsystem.PooledCloud;
import com.dortara.cloudsystem.PooledCloudPool;
import com.dortara.cloudsystem.PooledFlareObject;
import com.dortara.cloudsystem.PooledFlareObjectPool;
import com.dortara.cloudsystem.PooledImageActor;
import com.dortara.cloudsystem.PooledImageActorPool;
import com.dortara.game.mode.Mode;
import com.dortara.game.songs.ABirdComes;
import com.dortara.game.songs.ACuckoo;
import com.dortara.game.songs.AllMyDucklingsSong;
import com.dortara.game.songs.AllTheBirds;
import com.dortara.game.songs.BakeTheCake;
import com.dortara.game.songs.BeBaBoogeyman;
import com.dortara.game.songs.EveryYear;
import com.dortara.game.songs.FoxYouveStolenGoose;
import com.dortara.game.songs.HopHopRider;
import com.dortara.game.songs.IGoWithMyLantern;
import com.dortara.game.songs.LittleBellRing;
import com.dortara.game.songs.LittleJohnny;
import com.dortara.game.songs.LittleManInForest;
import com.dortara.game.songs.LittleSnowflake;
import com.dortara.game.songs.MyClothesAreAllGreen;
import com.dortara.game.songs.MyLittleSunshineSong;
import com.dortara.game.songs.OFirTree;
import com.dortara.game.songs.OYouMerry;
import com.dortara.game.songs.SandmanIsHere;
import com.dortara.game.songs.SleepBabySleep;
import com.dortara.game.songs.SnowFallsQuietly;
import com.dortara.game.songs.Song;
import com.dortara.game.songs.TheMillGoes;
import com.dortara.game.songs.WinterIsHere;
import com.dortara.keyboard.Flare;
import com.dortara.keyboard.ICreateSong;
import com.dortara.keyboard.ICreateSound;
import com.dortara.keyboard.IKeyboardConfig;
import com.dortara.keyboard.KeyboardKeys;
import com.dortara.keyboard.configs.AcousticGrandPiano;
import com.dortara.keyboard.configs.Banjo;
import com.dortara.keyboard.configs.Dulcimer;
import com.dortara.keyboard.configs.Glockenspiel;
import com.dortara.keyboard.configs.Kalimba;
import com.dortara.keyboard.configs.Marimba;
import com.dortara.keyboard.configs.MelodicTom;
import com.dortara.keyboard.configs.TinkleBell;
import com.dortara.keyboard.configs.TubularBells;
import com.dortara.midiplayer.IMidiPlayer;
import com.dortara.midiplayer.MidiPlayback;
import com.dortara.midiplayer.RockstarMidiHandler;
import com.dortara.render.Graphics;
import com.dortara.render.QuadMoveRenderer;
import com.dortara.render.Shape;
import com.dortara.savegame.BabyPianoSaveGame;
import com.dortara.savegame.SaveGame;
import com.dortara.sound.SoundObject;
import com.dortara.ui.Menu;
import com.dortara.ui.TextActor;
import com.dortara.utils.Interpolator;
import com.dortara.utils.midi.MidiFile;
import com.dortara.utils.midi.event.MidiEvent;
import com.dortara.utils.midi.util.MidiProcessor;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;

/**
 * The group takes the keyboard's width and height in setupKeyboard, so every
 * getWidth()/getHeight() below, such as the cloud band and sun position, is measured from the
 * keyboard's size.
 */
public class PianoWorld extends Group
{
	private Image _sun;

	/**
	 * Created in setupKeyboard before anything else needs it; flares, notes, figures and rainbow
	 * lines are all placed relative to this actor.
	 */
	private KeyboardActor _keyboardActor = null;
	
	/**
	 * Receives MIDI events for sound output, through onPlayMidiEvent, onPlayMidiFile and the
	 * auto-play path in _flareReachedEnd.
	 */
	private IMidiPlayer _midiPlayer = null;

	/**
	 * Clouds come from this pool and sit in _clouds until they drift past the right edge, when
	 * they are freed back.
	 */
	private Pool<PooledCloud> _pooledCloudPool = null;
	private List<PooledCloud> _clouds = null;

	/**
	 * Rising note images spawned on each key down; they are freed when their lifetime runs out.
	 */
	private Pool<PooledImageActor> _pooledNotesPool = null;
	private List<PooledImageActor> _notes = null;
	
	/**
	 * Cross images animated the same way as notes, but on their own layer and pool.
	 */
	private Pool<PooledImageActor> _pooledXActorsPool = null;
	private List<PooledImageActor> _xActors = null;

	/**
	 * _flares holds every active flare. The sorted, lowest and visible lists are per-frame caches
	 * rebuilt on demand, and _lastFlareObjects is the snapshot of the lowest flares taken at the
	 * end of act().
	 */
	private Pool<PooledFlareObject> _pooledFlarePool = null;
	private List<PooledFlareObject> _flares = null;
	private List<PooledFlareObject> _sortedFlares = null;
	private List<PooledFlareObject> _lowestFlares = null;
	private List<PooledFlareObject> _visibleFlares = null;
	private List<PooledFlareObject> _lastFlareObjects = null;
	
	/**
	 * Error sound, played at _errorVolume.
	 */
	private SoundObject _soundObject = null;
	
	/**
	 * Cloud spawn clock: _counter grows by dt * _speed and a cloud is made whenever its integer
	 * part changes. At 0.1 that is one cloud every 10 seconds of real time.
	 */
	private float _counter = 0.0f;
	private int _tmpCounter = 0;
	private float _speed = 0.1f;

	private Group _sunLayer = null;
	private Group _cloudLayer = null;
	private Group _treeLayer = null;
	private Group _keyboardLayer = null;
	private Group _noteLayer = null;
	private Group _xLayer = null;
	private Group _flareLayer = null;
	private Group _menuLayer0 = null;
	private Group _menuLayer1 = null;
	private Group _lockLayer = null;
	private Lock _lock = null;
	
	private Vector2 _tmpVec = new Vector2();
	
	/**
	 * Vertical band for new clouds, added on top of the group's height.
	 */
	private int _minCloud = 0;
	private int _maxCloud = 100;

	/**
	 * Each cloud gets a random horizontal speed from this range, in units per second before the
	 * overall speed factor.
	 */
	private int _minCloudSpeed = 80;
	private int _maxCloudSpeed = 150;

	/**
	 * Scale applied to every figure; the note speed range below is picked per note at random.
	 */
	private float _scale = 0.6f;
	private int _minNoteSpeed = 400;
	private int _maxNoteSpeed = 600;

	/**
	 * Sun angle in degrees, advanced by _sunRotationSpeed * delta * _overAllSpeed each frame.
	 */
	private float _sunRotation = 0.0f;
	private float _sunRotationSpeed = -30.0f;
	private QuadMoveRenderer _grassRenderer = null;
	
	private ToolTipBox _toolTipBox = null;
	private ColorBox _colorBox = null;
	
	private QuadMoveRenderer _tree1 = null;
	private QuadMoveRenderer _tree2 = null;
	
	private Menu _menu = null;
	
	/**
	 * Global time factor set by slowMo (1, 0.2, 0.05 or 0.25); it scales clouds, sun, grass,
	 * trees, flares and song playback speed, but not notes or crosses.
	 */
	private float _overAllSpeed = 1.0f;

	private MidiPlayback _midiPlayback = null;
	
	private BabyPianoSaveGame _saveGame = null;
	
	/**
	 * Index in each list is the id stored in the save game, so the order of the add calls in
	 * initSounds and initSongs defines what a saved id means.
	 */
	private List<ICreateSound> _soundCreators = null;
	private List<ICreateSong> _songCreators = null;
	
	private IKeyboardConfig _keyboardConfig = null;
	/**
	 * Mutable working mode key: set from the saved mode in initialize and moved toward the current
	 * mode each frame by handleMode.
	 */
	private ModeKey _tmpModeKey = new ModeKey();
	
	private float _modeKeySpeed = 1100.0f;
	private float _modeKeyTime = 0.0f;
	
	/**
	 * Two entries, index 0 for free play and 1 for song play, filled by initModes.
	 */
	private Mode[] _modes = null;
	private Mode _currMode = null;
	private Mode _prevMode = null;
	private float _unlockTime = 0.8f;

	private Shape _shapeLines = null;
	
	/**
	 * When true on desktop, setupKeyboard calls toMidiFiles("piano") on the keyboard.
	 */
	private boolean _ENABLE_MIDI_CREATE = false;
	
	private List<Figure> _figures = null;
	
	private MidiProcessor _playbackMidiProcessor = null;
	
	private Song _currentSong = null;

	private RockstarMidiHandler _rockstarMidiHandler = null;
	
	/**
	 * True in mode 0: act() skips the rockstar handler, and a key press removes its flare without
	 * a figure popup.
	 */
	private boolean _pauseRockstarMidiHandler = false;
	private Bubble _bubble1 = null;
	private Bubble _bubble2 = null;
	private Group _presstostart = null;
	private BitmapFont _presstostartFont = null;
	private MotionStopListener _motionStopListener = null;
	
	/**
	 * When true, a flare reaching the keyboard sends its MIDI event to the player itself.
	 */
	private boolean _autoSongPlay = false;
	/**
	 * Scratch colors reused to avoid allocating a Color per call.
	 */
	private Color _tmpTransparent = new Color();
	private Color _tmpWhite = new Color();

	/**
	 * Outside hardcore, a flare that reaches the keys sets _pauseNonHardcoreFlares to 0, which
	 * freezes all flares through timeWarp(); _currentStopFlare is the flare holding that pause,
	 * and removing it restores 1.
	 */
	private boolean _hardcore = false;
	private int _pauseNonHardcoreFlares = 1;
	private PooledFlareObject _currentStopFlare = null;
	
	/**
	 * Passed to MidiProcessor.start; when the processor is not threaded, act() advances it by
	 * hand.
	 */
	private boolean _enablethreaded = false;
	
	private final boolean _lengthDrivenFlares = true;
	protected float _errorVolume = 0.2f;
	
	private I18NBundle _bundle = null;
	/**
	 * Set true at the start of every act() so each cache below is rebuilt at most once per frame,
	 * on first use.
	 */
	private boolean _sortedFlaresDirty = true;
	private boolean _lowestFlaresDirty = true;
	private boolean _visibleFlaresDirty = true;
	/**
	 * Scratch vectors for center points and line directions in the connect-line drawing.
	 */
	private Vector2 _tmpFromCentre = new Vector2();
	private Vector2 _tmpToCentre = new Vector2();
	private Vector2 _tmpDirection = new Vector2();
	private float _lineScale = 1.0f;
	/**
	 * Fill color for the circles drawn on the lowest flares.
	 */
	private final Color _connectLineColor = new Color(40.0f/255.0f, 40.0f/255.0f, 40.0f/255.0f, 1.0f);
	/**
	 * Width of rainbow and connect lines. The _lineWidth/2 offsets use integer division, giving 7.
	 */
	private final int _lineWidth = 15;
	
	/**
	 * The order of steps matters: layers must exist before setupKeyboard adds the keyboard, and
	 * setupKeyboard must run before initVisuals, which reads the keyboard and the group size it
	 * sets.
	 */
	public PianoWorld(IMidiPlayer midiPlayer)
	{
		_midiPlayer = midiPlayer;
		_soundCreators = new ArrayList<ICreateSound>();
		_songCreators = new ArrayList<ICreateSong>();
		_figures = new ArrayList<Figure>();
		
		_saveGame = new BabyPianoSaveGame();
		
		_bundle = Assets.GetInstance().GetI18NBundle();
		
		// The handler gets this world, and its end callback brings back the press-to-start
		// overlay.
		_rockstarMidiHandler = new RockstarMidiHandler(this);
		_rockstarMidiHandler.addRockstarMidiHandlerListener(new RockstarMidiHandler.IRockstarMidiHandlerListener() {
			@Override
			public void onEnd()
			{
				_onRockstarPlaybackEnd();
			}
		});
		
		_motionStopListener = new MotionStopListener(this);
		
		_sunLayer = new Group();
		_cloudLayer = new Group();
		_treeLayer = new Group();
		_keyboardLayer = new Group();
		_noteLayer = new Group();
		_xLayer = new Group();
		_menuLayer0 = new Group();
		_menuLayer1 = new Group();
		_lockLayer = new Group();
		
		_flareLayer = new Group();

		// Draw order follows the add order: sun at the back, then clouds, trees, keyboard, flares,
		// notes, crosses, both menu layers, and the lock in front.
		addActor(_sunLayer);
		addActor(_cloudLayer);
		addActor(_treeLayer);
		addActor(_keyboardLayer);
		addActor(_flareLayer);
		addActor(_noteLayer);
		addActor(_xLayer);
		addActor(_menuLayer0);
		addActor(_menuLayer1);
		addActor(_lockLayer);
		
		setupKeyboard();

		initVisuals();
		
		// Playback is bound to the keyboard, so it must be built after setupKeyboard.
		_midiPlayback = new MidiPlayback(_keyboardActor);
		
		// Placeholder processor, so act() can call setSpeed on it before any song has been
		// applied.
		_playbackMidiProcessor = new MidiProcessor();
		
		// Loads the error sound from the shared asset manager and sets its volume.
		Sound soundError = Assets.GetInstance().get("sounds/error.ogg");
		_soundObject = new SoundObject(soundError);
		_soundObject.SetVolume(_errorVolume);
		_soundObject.setIgnorePlaying(true);
	}
	
	/**
	 * Called when the rockstar handler reports the end of a song, so the player can tap to start
	 * again.
	 */
	private void _onRockstarPlaybackEnd()
	{
		showPressToStart(true);
	}
	
	/**
	 * Sets up pools, lists and the static scene decor. It needs _keyboardActor and the group size,
	 * both set by setupKeyboard.
	 */
	private void initVisuals()
	{
		// Initial pool capacities: 15 clouds, 40 notes, 25 crosses and 60 flares.
		_pooledCloudPool = new PooledCloudPool(15);
		_clouds = new ArrayList<PooledCloud>();
		
		_pooledNotesPool = new PooledImageActorPool(40);
		_notes = new ArrayList<PooledImageActor>();
		
		_pooledXActorsPool = new PooledImageActorPool(25);
		_xActors = new ArrayList<PooledImageActor>();
		
		_pooledFlarePool = new PooledFlareObjectPool(60);
		_flares = new ArrayList<PooledFlareObject>();
		_sortedFlares = new ArrayList<PooledFlareObject>();
		_lowestFlares = new ArrayList<PooledFlareObject>();
		_visibleFlares = new ArrayList<PooledFlareObject>();
		
		_lastFlareObjects = new ArrayList<PooledFlareObject>();
		
		// Three starting clouds in the band above the keyboard; CreateCloud subtracts the cloud
		// width, so their right edges sit at x 200, 100 and 300.
		CreateCloud(200.0f, MathUtils.random(getHeight() + _minCloud, getHeight() + _maxCloud), Cloud.Type.CLOUD_1);
		CreateCloud(100.0f, MathUtils.random(getHeight() + _minCloud, getHeight() + _maxCloud), Cloud.Type.CLOUD_2);
		CreateCloud(300.0f, MathUtils.random(getHeight() + _minCloud, getHeight() + _maxCloud), Cloud.Type.CLOUD_3);
		
		TextureRegion textureRegionSun1 = Assets.GetInstance().GetImageTextureAtlas().findRegion("sun1");
		_sun = new Image(textureRegionSun1);
		_sun.setWidth(textureRegionSun1.getRegionWidth());
		_sun.setHeight(textureRegionSun1.getRegionHeight());
		// The origin at the center makes setRotation in act() spin the sun in place, and the X
		// formula centers it horizontally.
		_sun.setOrigin(_sun.getWidth()/2.0f, _sun.getHeight()/2.0f);
		_sun.setX(-_sun.getWidth()/2.0f + getWidth() * 0.5f);
		_sun.setY(getHeight() + 120.0f);
		
		_sunLayer.addActor(_sun);
		
		// Trees overhang the edges by 100 units: tree1 starts at -100, and tree2's right edge lies
		// 100 past the group width.
		_tree1 = new QuadMoveRenderer("tree1", Assets.GetInstance().GetImageTextureAtlas());
		_tree1.setWindStrength(5.0f);
		_tree1.setWindSpeed(1.0f);
		_tree1.setX(-100.0f);
		_tree1.setY(getHeight()-250.0f);
		
		_tree2 = new QuadMoveRenderer("tree2", Assets.GetInstance().GetImageTextureAtlas());
		_tree2.setWindStrength(5.0f);
		_tree2.setWindSpeed(1.0f);
		_tree2.setX(getWidth() - _tree2.getWidth() + 100.0f);
		_tree2.setY(getHeight() - 250.0f);
		
		_treeLayer.addActor(_tree1);
		_treeLayer.addActor(_tree2);
		
		// Grass sits 25 units below the keyboard top, inside the keyboard's grass group. It is not
		// touchable, so it does not block key presses.
		_grassRenderer = new QuadMoveRenderer("grass1", Assets.GetInstance().GetImageTextureAtlas());
		_grassRenderer.setWindStrength(8.0f);
		_grassRenderer.setWindSpeed(3.0f);
		_grassRenderer.setTouchable(Touchable.disabled);
		_grassRenderer.setY(_keyboardActor.getHeight() - 25.0f);
		
		_keyboardActor.getGrassGroup().addActor(_grassRenderer);
		
		// Lock uses _unlockTime (0.8).
		_lock = new Lock(true, _unlockTime);
		_lockLayer.addActor(_lock);
	}
	
	// Init
	public void initialize()
	{
		initSounds();
		initSongs();
		
		setupShapeLines();
		setupShapeConnectLines();
		
		initModes();
		
		applySoundById(_saveGame.getSound());
		applySongById(_saveGame.getSong());
		enableKeyboardToneLabels(_saveGame.hasToneLabels());
		
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		// The point at the graphics width and height, in the lock layer's coordinates, gives the
		// size used for the tool tip box, the menu and the full-screen color boxes.
		Vector2 from = _lockLayer.stageToLocalCoordinates(new Vector2(width, height));
		
		_toolTipBox = new ToolTipBox(from.x, from.y, 100.0f);
		
		_menu = new Menu(from.x, from.y);
		// Bridges menu controls to this world: sound and song stepping, mode switching and tone
		// labels. The getters return "" while no config or song is set.
		_menu.setMenuListener(new Menu.IMenuListener() {
			@Override
			public String getSound()
			{
				if(_keyboardConfig != null)
					return _keyboardConfig.name();
				return "";
			}

			@Override
			public void prevSound()
			{
				prevSoundPalette();
			}

			@Override
			public void nextSound()
			{
				nextSoundPalette();
			}

			@Override
			public void setMode(int mode)
			{
				changeMode(mode);
			}

			@Override
			public int getMode()
			{
				return PianoWorld.this.getMode();
			}

			@Override
			public String getSong()
			{
				if(_currentSong != null)
					return _currentSong.name();
				return "";
			}

			@Override
			public void prevSong()
			{
				prevSongChoose();
			}

			@Override
			public void nextSong()
			{
				nextSongChoose();
			}

			@Override
			public void enableToneLabel(boolean enable)
			{
				enableKeyboardToneLabels(enable);
			}
		});
		
		// The top-left corner; the lock is set 35 units in from the left and 25 units below the
		// top, counting its own height.
		Vector2 vec0 = _lockLayer.stageToLocalCoordinates(new Vector2(0, height));
		
		_lock.setX(vec0.x + 35.0f);
		_lock.setY(vec0.y - _lock.getHeight() - 25.0f);
		
		// Locking returns control to the keyboard and clears menu overlays at normal speed.
		// Unlocking disables the keyboard, shows the menu and drops to slowMo(2), 0.05 speed.
		// Holding the lock shows a progress tool tip at slowMo(1), 0.2 speed.
		_lock.setLockListener(new Lock.ILockListener() {
			@Override
			public void OnLock()
			{
				_keyboardActor.setTouchable(Touchable.enabled);
				_menuLayer1.removeActor(_menu);
				
				if(_colorBox != null)
				{
					_colorBox.remove();
					_colorBox = null;
				}
				
				if(_bubble2 != null)
				{
					_bubble2.remove();
					_bubble2 = null;
				}
				slowMo(0);
			}

			@Override
			public void OnUnlock()
			{
                // Records the first menu open, so the first-run bubble is not shown again in
                // initialize.
                if(!_saveGame.isFirstMenuOpen())
                    _saveGame.setFirstMenuOpen();

				_keyboardActor.setTouchable(Touchable.disabled);
				_menuLayer1.addActor(_menu);

				if(_colorBox != null)
				{
					_colorBox.remove();
					_colorBox = null;
				}
				
                // On the first unlock after bubble1 was shown, it is replaced by bubble2 under a
                // fresh white 80 percent overlay.
                if(_bubble1 != null)
                {
                    _bubble1.remove();
                    _bubble1 = null;

                    _bubble2 = applyBubble(_bundle.get("bubble2"));
                    
            		float width = Gdx.graphics.getWidth();
            		float height = Gdx.graphics.getHeight();
            		
            		Vector2 vec0 = _lockLayer.stageToLocalCoordinates(new Vector2(width, height));
            		_colorBox = new ColorBox(vec0.x, vec0.y, new Color(1.0f, 1.0f, 1.0f, 0.8f));
            		_menuLayer1.addActor(_colorBox);
                }
				slowMo(2);
			}

			@Override
			public void OnHoldBegin()
			{
				_toolTipBox.setValue(0.0f);
				_menuLayer1.addActor(_toolTipBox);
				slowMo(1);
			}

			@Override
			public void OnHolding(float value)
			{
				// The tool tip shows the remaining fraction: value 0.25 shows 0.75.
				_toolTipBox.setValue(1.0f-value);
			}

			@Override
			public void OnHoldEnd()
			{
				_toolTipBox.setValue(1.0f);
				_toolTipBox.remove();
				slowMo(0);
			}
		});
		
		// Applies the saved mode's layout at once and seeds _tmpModeKey with it. handleMode does
		// nothing until changeMode sets both _currMode and _prevMode.
		int mode = getMode();
		_menu.setMode(mode);
		_menu.setToneLabels(hasToneLabels());
		
		_tmpModeKey.set(_modes[mode]._modeKey);
		applyModeKey(_modes[mode]._modeKey);
		
		// First run only: shows bubble1 beside the lock over a white overlay and resets the lock
		// fade.
		if(!_saveGame.isFirstMenuOpen())
		{
			_bubble1 = applyBubble(_bundle.get("bubble1"));

    		Vector2 vec1 = _lockLayer.stageToLocalCoordinates(new Vector2(width, height));
    		_colorBox = new ColorBox(vec1.x, vec1.y, new Color(1.0f, 1.0f, 1.0f, 0.8f));
    		_menuLayer1.addActor(_colorBox);
    		
    		_lock.resetLockFade();
		}
		
		createPreviewTone();
	}
	
	/**
	 * Places the bubble just right of the lock and 90 units above its bottom less the bubble
	 * height. It is not touchable, so taps pass through to the lock.
	 */
	private Bubble applyBubble(String message)
	{
		Bubble bubble = new Bubble(message);
		bubble.setTouchable(Touchable.disabled);
		bubble.setX(_lock.getX() + _lock.getWidth() - 20.0f);
		bubble.setY(_lock.getY() - bubble.getHeight() + 90.0f);
		_lockLayer.addActor(bubble);
		return bubble;
	}
	
	/**
	 * Plays the third key (index 2) through a throwaway MidiKeyProcessor, so the current
	 * instrument is heard at startup and after each sound change.
	 */
	private void createPreviewTone()
	{
		MidiKeyProcessor processor = new MidiKeyProcessor(this);
		processor.setKeyActor(_keyboardActor.keyActors().get(2));
		processor.OnDown();
	}
	
	/**
	 * Builds the overlay only if none is showing and tears it down only if one exists, so repeated
	 * calls with the same flag do nothing. A new size-80 font is made on each show and disposed on
	 * hide.
	 */
	private void showPressToStart(boolean show)
	{
		if(show)
		{
			if(_presstostart == null)
			{
				_presstostart = new Group();
				
				float width = Gdx.graphics.getWidth();
				float height = Gdx.graphics.getHeight();
				
				Vector2 vec0 = _lockLayer.stageToLocalCoordinates(new Vector2(width, height));
				ColorBox box = new ColorBox(vec0.x, vec0.y, new Color(1.0f, 1.0f, 1.0f, 0.5f));
				// Only touchDown acts: any tap on the half-white box starts playback, and
				// returning true keeps the touch on this box.
				box.addListener(new InputListener() {
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
					{
						onStartPlayback();
						return true;
					}

					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button)
					{
					}

					@Override
					public void touchDragged(InputEvent event, float x, float y, int pointer)
					{
					}

					@Override
					public boolean mouseMoved(InputEvent event, float x, float y)
					{
						return false;
					}

					@Override
					public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
					{
					}

					@Override
					public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
					{
					}
				});
				
				TextureRegion textureRegionPlay = Assets.GetInstance().GetImageTextureAtlas().findRegion("presstostart");
				Image image = new Image(textureRegionPlay);
				image.setWidth(textureRegionPlay.getRegionWidth());
				image.setHeight(textureRegionPlay.getRegionHeight());
				image.setTouchable(Touchable.disabled);
				
				I18NBundle i18n_bundle = Assets.GetInstance().GetI18NBundle();
				FreeTypeFontGenerator generator = Assets.GetInstance().GetFreeTypeFontGenerator();
				FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
				parameter.size = 80;
				_presstostartFont = generator.generateFont(parameter);

				TextActor actor = new TextActor(i18n_bundle.get("menulabel3"), _presstostartFont, 1);
				actor.setTouchable(Touchable.disabled);
				// The image is centered in the box, and the text is centered and raised by 30
				// units.
				image.setX(box.getWidth() / 2.0f - image.getWidth() / 2.0f);
				image.setY(box.getHeight() / 2.0f - image.getHeight() / 2.0f);
				actor.setX(box.getWidth() / 2.0f - actor.getWidth() / 2.0f);
				actor.setY(box.getHeight() / 2.0f - actor.getHeight() / 2.0f + 30.0f);
				
				_presstostart.addActor(box);
				_presstostart.addActor(image);
				_presstostart.addActor(actor);
				
				_menuLayer0.addActor(_presstostart);
			}
		}
		else
		{
			if(_presstostart != null)
			{
				_presstostart.remove();
				_presstostart = null;
				// The font is disposed after the group is detached, so the text actor no longer
				// draws with it.
				_presstostartFont.dispose();
			}
		}
	}
	
	protected void onStartPlayback()
	{
		showPressToStart(false);
		startSongPlayback();
	}
	
	/**
	 * Writes to the save game only when the value changes, but always forwards the flag to the
	 * keyboard.
	 */
	protected void enableKeyboardToneLabels(boolean enable)
	{
		boolean enabled = _saveGame.hasToneLabels();
		if(enable)
		{
			if(!enabled)
				_saveGame.setToneLabels(enable);
		}
		else
		{
			if(enabled)
				_saveGame.setToneLabels(enable);
		}
		
		_keyboardActor.enableToneLabel(enable);
	}
	
	/**
	 * Steps the saved song id down by one with wrap-around and shows the overlay, so the new song
	 * waits for a tap.
	 */
	private void prevSongChoose()
	{
		applySongById(_saveGame.getSong()-1);
		showPressToStart(true);
	}
	
	private void nextSongChoose()
	{
		applySongById(_saveGame.getSong()+1);
		showPressToStart(true);
	}

	/**
	 * Wraps the id into range by adding the size once and then taking the modulo. With 23 songs,
	 * -1 becomes 22 and 23 becomes 0. Ids below -size stay negative after Java's %, so callers
	 * step by one. Each call builds a fresh Song from its creator.
	 */
	private void applySongById(int song)
	{
		if(song < 0)
			song += _songCreators.size(); 
		song = song % _songCreators.size();
		
		if(_saveGame.getSong() != song)
			_saveGame.setSong(song);
		
		ICreateSong target = _songCreators.get(song);

		applySong(target.create());
	}

	/**
	 * Clears all flares and resets the handler, then detaches and stops the old processor. A
	 * non-null song gets a new MidiProcessor feeding the rockstar handler. With null, the stopped
	 * old processor stays in place, so act() still has one to call.
	 */
	private void applySong(Song song)
	{
		clearFlares();

		_rockstarMidiHandler.reset();
		
		if(_currentSong != null)
		{
			_playbackMidiProcessor.stop();
			_playbackMidiProcessor.unregisterEventListener(_rockstarMidiHandler);
		}
		
		_currentSong = song;
		
		if(_currentSong != null)
		{
			MidiFile midiFile = _currentSong.midiFile();
			if(midiFile == null)
				System.out.println("PianoWorld::applySong -> No midFile");
			
			_playbackMidiProcessor = new MidiProcessor();
			_playbackMidiProcessor.setMidiFile(midiFile);
			_playbackMidiProcessor.registerEventListener(_rockstarMidiHandler, MidiEvent.class);
		}
	}
	
	private void startSongLivePlayback()
	{
		_midiPlayback.start();
	}
	
	/**
	 * Re-applies the saved song first, so playback always begins from a new processor at the start
	 * of the file, then starts it threaded or not per _enablethreaded.
	 */
	private void startSongPlayback()
	{
		applySongById(_saveGame.getSong());
		_playbackMidiProcessor.start(_enablethreaded);
	}
	
	/**
	 * Mode 0 keeps the keyboard at y 0 with rainbow lines collapsed. Mode 1 lowers the keyboard by
	 * 120 and the figures by 110, and stretches the rainbow lines fully (value 1).
	 */
	private void initModes()
	{
		_modes = new Mode[2];
		
		ModeKey modePlay = new ModeKey();
		modePlay._keyboardPosY = 0.0f;
		modePlay._rainbowLineValue = 0.0f;
		modePlay._rainbowSpeed = 1.0f;
		modePlay._figurePosY = 0.0f;
				
		ModeKey modeStage = new ModeKey();
		modeStage._keyboardPosY = -120.0f;
		modeStage._rainbowLineValue = 1.0f;
		modeStage._rainbowSpeed = 1.0f;
		modeStage._figurePosY = -110.0f;
		
		_modes[0] = new Mode(modePlay);
		_modes[1] = new Mode(modeStage);
	}

	/**
	 * The position of each creator is the saved song id, so inserting or reordering entries
	 * changes which song a saved id selects.
	 */
	public void initSongs()
	{
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new AllMyDucklingsSong();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new WinterIsHere();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new EveryYear();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new AllTheBirds();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new ACuckoo();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new BakeTheCake();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new SandmanIsHere();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new LittleManInForest();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new TheMillGoes();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new BeBaBoogeyman();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new FoxYouveStolenGoose();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new MyClothesAreAllGreen();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new LittleJohnny();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new HopHopRider();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new IGoWithMyLantern();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new LittleBellRing();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new ABirdComes();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new SnowFallsQuietly();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new OYouMerry();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new OFirTree();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new SleepBabySleep();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new LittleSnowflake();
			}
		});
		_songCreators.add(new ICreateSong() {
			@Override
			public Song create()
			{
				return new MyLittleSunshineSong();
			}
		});
	}

	/**
	 * Same id rule as initSongs: the list position is the saved sound id, one creator per
	 * instrument config.
	 */
	public void initSounds()
	{
		_soundCreators.add(new ICreateSound() {
			@Override
			public IKeyboardConfig create()
			{
				return new Marimba();
			}
		});
		_soundCreators.add(new ICreateSound() {
			@Override
			public IKeyboardConfig create()
			{
				return new Glockenspiel();
			}
		});
		_soundCreators.add(new ICreateSound() {
			@Override
			public IKeyboardConfig create()
			{
				return new TubularBells();
			}
		});
		_soundCreators.add(new ICreateSound() {
			@Override
			public IKeyboardConfig create()
			{
				return new Dulcimer();
			}
		});
		_soundCreators.add(new ICreateSound() {
			@Override
			public IKeyboardConfig create()
			{
				return new TinkleBell();
			}
		});
		_soundCreators.add(new ICreateSound() {
			@Override
			public IKeyboardConfig create()
			{
				return new AcousticGrandPiano();
			}
		});
		_soundCreators.add(new ICreateSound() {
			@Override
			public IKeyboardConfig create()
			{
				return new MelodicTom();
			}
		});
		_soundCreators.add(new ICreateSound() {
			@Override
			public IKeyboardConfig create()
			{
				return new Kalimba();
			}
		});
		_soundCreators.add(new ICreateSound() {
			@Override
			public IKeyboardConfig create()
			{
				return new Banjo();
			}
		});
	}
	
	public SaveGame getSaveGame()
	{
		return _saveGame;
	}

	/**
	 * Adds two draw commands that run on every draw of _shapeLines. The first joins consecutive
	 * visible flares, top to bottom, with gradient bars colored by each flare's key rainbow color.
	 * The second draws dark radius-40 circles on the lowest flares.
	 */
	private void setupShapeConnectLines()
	{
		Graphics g = _shapeLines.graphics();
		
		g.AddCommand(new Graphics.ICommand() {
			@Override
			public void execute(ShapeRenderer batch)
			{
				batch.begin(ShapeRenderer.ShapeType.Filled);

				List<PooledFlareObject> list = getSortedByYFlareObjectListWithoutNonVisibles();
				for(int i=1;i<list.size();++i)
				{
					PooledFlareObject prevFlareObject = list.get(i-1);
					PooledFlareObject flareObject = list.get(i);

					// Flare centers are taken to stage space and then into the rainbow group, so
					// the bars line up with the rainbow lines drawn in that group.
					Vector2 vecPrev01 = prevFlareObject.localToStageCoordinates(_tmpFromCentre.set(prevFlareObject.getWidth()/2.0f, prevFlareObject.getHeight()/2.0f));
					Vector2 vec01 = flareObject.localToStageCoordinates(_tmpToCentre.set(flareObject.getWidth()/2.0f, flareObject.getHeight()/2.0f));

					Vector2 from = _keyboardActor.getRainbowGroup().stageToLocalCoordinates(vecPrev01);
					Vector2 to = _keyboardActor.getRainbowGroup().stageToLocalCoordinates(vec01);

					Color colorFrom = prevFlareObject.flare()._keyActor.rainbowColor();
					Color colorTo = flareObject.flare()._keyActor.rainbowColor();
					
					Vector2 xToY = _tmpDirection.set(to).sub(from);
					
					// The bar starts at the previous center with the rotation origin at its left
					// middle, is as long as the distance between the centers, and turns by the
					// vector's angle in degrees. Colors run from the previous key's color to the
					// next.
					batch.rect(from.x, from.y-(_lineWidth/2), 0.0f, _lineWidth/2, xToY.len(), _lineWidth, 1, 1, xToY.angle(), colorFrom, colorTo, colorTo, colorFrom);
				}
				
				batch.end();
			}
		});

		g.AddCommand(new Graphics.ICommand() {
			@Override
			public void execute(ShapeRenderer batch)
			{
				batch.setColor(_connectLineColor);
				batch.begin(ShapeRenderer.ShapeType.Filled);

				// Uses the cached lowest-flare list for this frame, which is not necessarily the
				// same as the _lastFlareObjects snapshot.
				List<PooledFlareObject> lastLasts = findLastFlareObjects();
				for (int i = 0; i < lastLasts.size(); i++)
				{
					PooledFlareObject lastObject = lastLasts.get(i);
					float radius = 40.0f;
					Vector2 vec = lastObject.localToStageCoordinates(_tmpFromCentre.set(lastObject.getWidth() / 2.0f, lastObject.getHeight() / 2.0f));
					Vector2 localVec = _keyboardActor.getRainbowGroup().stageToLocalCoordinates(vec);
					batch.circle(localVec.x, localVec.y, radius);
				}

				batch.end();
			}
		});
	}
	
	/**
	 * One vertical bar per key, centered on the key and hung from the top of the screen in rainbow
	 * group coordinates. The -200 height is only a start, since applyModeKey later sets every
	 * bar's top and height. Each key keeps its rect and the color returned by setColor.
	 */
	private void setupShapeLines()
	{
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		
		Vector2 from = _keyboardActor.getRainbowGroup().stageToLocalCoordinates(new Vector2(width, height));
		_shapeLines = new Shape();
		
		Graphics g = _shapeLines.graphics();
		g.beginFilled();
		
		for(KeyActor keyActor : _keyboardActor.keyActors())
		{
			Color newColor = g.setColor(keyActor.key()._noteColor);
			keyActor.setRainbowLine(g.rect(keyActor.getX() + keyActor.getWidth() / 2.0f - (_lineWidth/2), from.y, _lineWidth, -200.0f));
			keyActor.setRainbowColor(newColor);
		}
		
		g.end();
		
		_keyboardActor.getRainbowGroup().addActor(_shapeLines);
	}
	
	/**
	 * Builds seven keys, each paired by index with a figure and given three kinds of listener: the
	 * figure popup, a note spawn on key down, and a last listener that removes the key's bottom
	 * flare.
	 */
	private void setupKeyboard()
	{
		_keyboardActor = new KeyboardActor();
		
		_keyboardLayer.addActor(_keyboardActor);
		
		// Each note color is blended 20 percent toward black: a red channel of 214/255 becomes 214
		// * 0.8 / 255.
		Key key0 = new Key("key_0", "paddleA", "circledo", "Do", null, null, new Color(214.0f/255.0f, 44.0f/255.0f, 47.0f/255.0f, 1.0f).lerp(0.0f, 0.0f, 0.0f, 1.0f, 0.2f));
		Key key1 = new Key("key_1", "paddleB", "circlere", "Re", null, null, new Color(225.0f/255.0f, 106.0f/255.0f, 38.0f/255.0f, 1.0f).lerp(0.0f, 0.0f, 0.0f, 1.0f, 0.2f));
		Key key2 = new Key("key_2", "paddleC", "circlemi", "Mi", null, null, new Color(223.0f/255.0f, 182.0f/255.0f, 12.0f/255.0f, 1.0f).lerp(0.0f, 0.0f, 0.0f, 1.0f, 0.2f));
		Key key3 = new Key("key_3", "paddleD", "circlefa", "Fa", null, null, new Color(23.0f/255.0f, 169.0f/255.0f, 86.0f/255.0f, 1.0f).lerp(0.0f, 0.0f, 0.0f, 1.0f, 0.2f));
		Key key4 = new Key("key_4", "paddleE", "circleso", "So", null, null, new Color(82.0f/255.0f, 187.0f/255.0f, 217.0f/255.0f, 1.0f).lerp(0.0f, 0.0f, 0.0f, 1.0f, 0.2f));
		Key key5 = new Key("key_5", "paddleF", "circlela", "La", null, null, new Color(14.0f/255.0f, 131.0f/255.0f, 185.0f/255.0f, 1.0f).lerp(0.0f, 0.0f, 0.0f, 1.0f, 0.2f));
		Key key6 = new Key("key_6", "paddleG", "circleti", "Ti", null, null, new Color(189.0f/255.0f, 80.0f/255.0f, 225.0f/255.0f, 1.0f).lerp(0.0f, 0.0f, 0.0f, 1.0f, 0.2f));
	
		KeyActor keyActor0 = _keyboardActor.addKey(key0);
		KeyActor keyActor1 = _keyboardActor.addKey(key1);
		KeyActor keyActor2 = _keyboardActor.addKey(key2);
		KeyActor keyActor3 = _keyboardActor.addKey(key3);
		KeyActor keyActor4 = _keyboardActor.addKey(key4);
		KeyActor keyActor5 = _keyboardActor.addKey(key5);
		KeyActor keyActor6 = _keyboardActor.addKey(key6);
	
		List<KeyActor> keyActors = _keyboardActor.keyActors();
		
		Figure duck = createFigure("duck1", "duckneck", keyActor0);
		Figure lion = createFigure("lion1", "lionneck", keyActor1);
		lion.setY(lion.getY()-15.0f);
		
		Figure elephant = createFigure("elephant1", "elephantneck", keyActor2);
		Figure dog = createFigure("dog1", "dogneck", keyActor3);
		Figure cat = createFigure("cat1", "catneck", keyActor4);
		Figure pig = createFigure("pig1", "pigneck", keyActor5);
		Figure cow = createFigure("cow1", "cowneck", keyActor6);
		
		_figures.add(duck);
		_figures.add(lion);
		_figures.add(elephant);
		_figures.add(dog);
		_figures.add(cat);
		_figures.add(pig);
		_figures.add(cow);
	
		// Pairs figures with keys by index, so both lists must hold the same seven entries in
		// matching order.
		for(int i=0;i<keyActors.size();i++)
		{
			keyActors.get(i).setFigure(_figures.get(i));
			keyActors.get(i).addKeyListener(new PopupKeyListener(_figures.get(i)));
		}
		
		for(int i=0;i<keyActors.size();i++)
		{
			final KeyActor keyActor = keyActors.get(i);
			final Key key = keyActor.key();
			keyActor.addKeyListener(
				new IKeyListener() {
					@Override
					public void OnUp()
					{
						
					}
					@Override
					public void OnFrame(float delta)
					{
						
					}
					@Override
					public void OnDown()
					{
						// The note spawns at the key's center x, on the top edge of the keyboard.
						createNote(keyActor.getX() + keyActor.getWidth()/2.0f, _keyboardActor.getY() + _keyboardActor.getHeight(), key._noteColor);
					}
				}
			);
		}

		for(int i=0;i<keyActors.size();i++)
		{
			final KeyActor keyActor = keyActors.get(i);
			keyActor.setLastKeyListener(
				new IKeyListener() {
					@Override
					public void OnUp()
					{
						
					}
					@Override
					public void OnFrame(float delta)
					{
						
					}
					// In song play, the head flare is removed only if it is among the lowest
					// flares of the last snapshot, and the figure pops up only then. In free play
					// the removal is tried without a popup.
					@Override
					public void OnDown()
					{
						// Remove last note and popup the figure
						if(_pauseRockstarMidiHandler != true)
						{
							if(removeLatestFlareObject(keyActor, true))
								keyActor.figure().popUp();
						}
						else
						{
							removeLatestFlareObject(keyActor, true);
						}
					}
				}
			);
		}
		
		// The group takes the keyboard's size; initVisuals and the cloud band depend on it.
		setWidth(_keyboardActor.getWidth());
		setHeight(_keyboardActor.getHeight());
		
		if(_ENABLE_MIDI_CREATE)
		{
			if(Gdx.app.getType() == Application.ApplicationType.Desktop)
				_keyboardActor.toMidiFiles("piano");
		}
	}
	
	/**
	 * Gives every key its own new MidiKeyProcessor; used for free play (mode 0).
	 */
	private void setMidiKeyProcessor()
	{
		List<KeyActor> keyActors = _keyboardActor.keyActors();
		for(int i=0;i<keyActors.size();i++)
			keyActors.get(i).setMainKeyProcessor(new MidiKeyProcessor(this));
	}
	
	/**
	 * Gives every key its own new EventKeyProcessor; used for song play (mode 1).
	 */
	private void setEventKeyProcessor()
	{
		List<KeyActor> keyActors = _keyboardActor.keyActors();
		for(int i=0;i<keyActors.size();i++)
			keyActors.get(i).setMainKeyProcessor(new EventKeyProcessor(this));
	}
	
	/**
	 * Mode 0 drops the song and pauses the rockstar handler. Mode 1 reloads the saved song with
	 * its processor stopped and shows the overlay. The saved mode is read before it is written, so
	 * lastMode is the previous one, and the exit/enter transition runs only on a real change.
	 */
	private void changeMode(int mode)
	{
		if(mode == 0)
		{
			applySong(null);
			_pauseRockstarMidiHandler = true;
			setMidiKeyProcessor();
			
			showPressToStart(false);
		}
		else if(mode == 1)
		{
			applySongById(_saveGame.getSong());
			_pauseRockstarMidiHandler = false;
			if(_playbackMidiProcessor != null)
				_playbackMidiProcessor.stop();
			setEventKeyProcessor();
			showPressToStart(true);
		}

		int lastMode = getMode();
		if(lastMode != mode)
			_saveGame.setMode(mode);

		if(lastMode != mode)
		{
			_onModeExit(lastMode);
			_onModeEnter(mode);
		}
	}
	
	/**
	 * Returns every flare to its pool, walking backwards, then empties each key's queue, stops
	 * flickering and lifts any easy-mode pause.
	 */
	private void clearFlares()
	{
		for(int i=_flares.size()-1;i>=0;--i)
		{
			PooledFlareObject flare = _flares.get(i);
			flare.remove();
			flare.free();
		}
		_flares.clear();
		
		List<KeyActor> keyActors = _keyboardActor.keyActors();
		for(KeyActor keyActor : keyActors)
		{
			keyActor.flareStack().clear();
			keyActor.flicker(false);
		}
		
		_pauseNonHardcoreFlares = 1;
		_currentStopFlare = null;
	}
	
	private int getMode()
	{
		return _saveGame.getMode();
	}
	
	private boolean hasToneLabels()
	{
		return _saveGame.hasToneLabels();
	}

	/**
	 * Same wrap rule as applySongById: with 9 sounds, -1 becomes 8 and 9 becomes 0. The save game
	 * is written only on change.
	 */
	private void applySoundById(int sound)
	{
		if(sound < 0)
			sound += _soundCreators.size(); 
		sound = sound % _soundCreators.size();
		
		if(_saveGame.getSound() != sound)
			_saveGame.setSound(sound);
		
		ICreateSound soundCreator = _soundCreators.get(sound);

		applySound(soundCreator.create());
	}

	/**
	 * Loads one MIDI file per note from the config into the key at the matching KeyboardKeys
	 * index, and keeps the config so the menu can show its name.
	 */
	private void applySound(IKeyboardConfig config)
	{
		List<KeyActor> actors = _keyboardActor.keyActors();
		actors.get(KeyboardKeys.KEY_C).key().setMidiFile(config.createMidiFileC());
		actors.get(KeyboardKeys.KEY_D).key().setMidiFile(config.createMidiFileD());
		actors.get(KeyboardKeys.KEY_E).key().setMidiFile(config.createMidiFileE());
		actors.get(KeyboardKeys.KEY_F).key().setMidiFile(config.createMidiFileF());
		actors.get(KeyboardKeys.KEY_G).key().setMidiFile(config.createMidiFileG());
		actors.get(KeyboardKeys.KEY_A).key().setMidiFile(config.createMidiFileA());
		actors.get(KeyboardKeys.KEY_B).key().setMidiFile(config.createMidiFileB());
		
		_keyboardConfig = config;
	}
	
	private void prevSoundPalette()
	{
		applySoundById(_saveGame.getSound()-1);
		createPreviewTone();
	}
	
	private void nextSoundPalette()
	{
		applySoundById(_saveGame.getSound()+1);
		createPreviewTone();
	}
	
	/**
	 * Modes 0 to 3 map to speeds 1, 0.2, 0.05 and 0.25; any other value leaves the speed
	 * unchanged.
	 */
	protected void slowMo(int mode)
	{
		if(mode == 0)
		{
			_overAllSpeed = 1.0f;
		}
		else if(mode == 1)
		{
			_overAllSpeed = 0.2f;
		}
		else if(mode == 2)
		{
			_overAllSpeed = 0.05f;
		}
		else if(mode == 3)
		{
			_overAllSpeed = 0.25f;
		}
	}
	
	@Override
	public void act(float delta)
	{
		// The dirty flags are set before anything moves, so the first cache use this frame sorts
		// the current positions.
		_sortedFlaresDirty = true;
		_lowestFlaresDirty = true;
		_visibleFlaresDirty = true;
		
		super.act(delta);

		_grassRenderer.setOverAllSpeed(_overAllSpeed);
		_tree1.setOverAllSpeed(_overAllSpeed);
		_tree2.setOverAllSpeed(_overAllSpeed);
		
		float factor = 1.0f;

		if(_currentSong != null)
			factor = _currentSong._playSpeed;
		
		// Playback speed is the time warp times the song's own factor. At slowMo 0.05 with a
		// factor of 1 it plays at 0.05, and an easy-mode pause makes it 0.
		_playbackMidiProcessor.setSpeed(timeWarp() * factor);
		
		handleCloudCreation(delta);
		handleClouds(delta);
		
		_sunRotation += _sunRotationSpeed * delta * _overAllSpeed;
		_sun.setRotation(_sunRotation);
		
		if(_playbackMidiProcessor != null)
		{
			// A threaded processor advances itself; otherwise it is stepped here with raw delta.
			if(_playbackMidiProcessor.isThreaded() != true)
				_playbackMidiProcessor.update(delta);
		}

		if(_rockstarMidiHandler != null)
		{
			if(_pauseRockstarMidiHandler != true)
				_rockstarMidiHandler.act(delta);
		}
		
		// Notes and crosses run on raw delta; flares go through timeWarp inside handleFlares.
		handleNotes(delta);
		handleXActors(delta);
		handleFlares(delta);
		handleRainbowLines(delta);
		handleMode(delta);
		
		// findLastFlareObjects returns the reused _lowestFlares buffer. Copying it into
		// _lastFlareObjects gives callers a snapshot that stays fixed until the end of the next
		// act(). handleRainbowLines above still reads the previous frame's snapshot.
		List<PooledFlareObject> lastFlares = findLastFlareObjects();
		
		_lastFlareObjects.clear();
		_lastFlareObjects.addAll(lastFlares);
	}
	
	/**
	 * Each key's rainbow color is reset to its note color, then the key of every last-snapshot
	 * flare is blended toward white by how far that flare has fallen. value is the flare's height
	 * above the keyboard top as a fraction of the distance to the screen top: 1 at the top, 0 at
	 * the keys.
	 */
	private void handleRainbowLines(float dt)
	{
		for(KeyActor keyActor : _keyboardActor.keyActors())
		{
			keyActor.rainbowColor().set(keyActor.key()._noteColor);
		}
		
		float yStage1 = Gdx.graphics.getHeight();
		Vector2 localStage1 = _flareLayer.stageToLocalCoordinates(_tmpVec.set(0.0f, yStage1));
		
		float yTarget = _keyboardActor.getY() + _keyboardActor.getHeight();
		
		for(PooledFlareObject lastFlare : getLastFlareObjects())
		{
			KeyActor keyActor = lastFlare.flare()._keyActor;
			if(keyActor == null)
				continue;
			
			float yCurrent = lastFlare.getY();
			// Both differences are negative above the keyboard, so the ratio is positive. A flare
			// halfway down gives value 0.5 before clamping.
			float value = (yTarget - yCurrent) * (1.0f / (yTarget - localStage1.y));
			if(value < 0.0f) value = 0.0f;
			if(value > 1.0f) value = 1.0f;
			
			Color rainbowColor = keyActor.rainbowColor();
			Color to = keyActor.key()._noteColor;
			
			value = Interpolator.Interpolate(0.0f, 1.0f, 0.0f, 0.5f, 1.0f - value);
			rainbowColor.set(to).lerp(1.0f, 1.0f, 1.0f, 1.0f, value);
		}
	}
	
	/**
	 * Only records the target mode; handleMode does the animation.
	 */
	private void _onModeEnter(int newMode)
	{
		_currMode = _modes[newMode];
	}

	private void _onModeExit(int oldMode)
	{
		_prevMode = _modes[oldMode];
	}
	
	/**
	 * Does nothing until a mode change has set both modes. The step t is dt times 1100, so about
	 * 18.3 at 60 fps. The direction is the sign of the keyboard y change between the previous and
	 * current mode, and the lerped key is applied every frame.
	 */
	private void handleMode(float dt)
	{
		if(_currMode == null || _prevMode == null)
			return;

		float t = dt * _modeKeySpeed;
		_modeKeyTime += t;
		
		if(_modeKeyTime < 0.0f)
			_modeKeyTime = 0.0f;

		if(_modeKeyTime > 1.0f)
			_modeKeyTime = 1.0f;

		int direction = ((_currMode._modeKey._keyboardPosY-_prevMode._modeKey._keyboardPosY) < 0 ? -1 : +1);
		ModeKey modeKey = _tmpModeKey.lerp(_currMode._modeKey, t, direction);
		
		applyModeKey(modeKey);
	}
	
	private void applyModeKeyByIndex(int index)
	{
		applyModeKey(_modes[index]._modeKey);
	}
	
	/**
	 * Sets the keyboard y, puts every rainbow line's top at the screen top and makes its height
	 * -(top - keyboard height) * value. With a top of 800 and a height of 300, value 1 gives -500,
	 * down to the keyboard height, and value 0 collapses it.
	 */
	private void applyModeKey(ModeKey mode)
	{
		_keyboardActor.setY(mode._keyboardPosY);
		
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		
		Vector2 from = _keyboardActor.getRainbowGroup().stageToLocalCoordinates(new Vector2(width, height));
		
		for(KeyActor keyActor : _keyboardActor.keyActors())
		{
			keyActor.rainbowLine().y = from.y;
			keyActor.rainbowLine().height = -(from.y - _keyboardActor.getHeight()) * mode._rainbowLineValue;
		}
		
		for(Figure figure : _figures)
		{
			figure.innerGroup().setY(mode._figurePosY);
		}
	}

	/**
	 * Walks backwards so removing the current entry does not skip one. value = time / maxTime
	 * falls from 1 to 0, fading the color from _from_color to _to_color and the scale from
	 * _from_scale to _to_scale, and the note is freed once time reaches 0.
	 */
	private void handleNotes(float dt)
	{
		for(int i=_notes.size()-1;i>=0;--i)
		{
			PooledImageActor pooledImageActor = _notes.get(i);
			pooledImageActor._time -= dt;
			
			float dx = pooledImageActor._direction.x * pooledImageActor._speed * dt;
			float dy = pooledImageActor._direction.y * pooledImageActor._speed * dt;
			
			pooledImageActor.setX(pooledImageActor.getX() + dx);
			pooledImageActor.setY(pooledImageActor.getY() + dy);
			
			float value = 1.0f / pooledImageActor._maxTime * pooledImageActor._time;
			Color color = pooledImageActor.getColor();
			color.set(pooledImageActor._to_color).lerp(pooledImageActor._from_color, value);
			pooledImageActor.setColor(color);
			pooledImageActor.setScale(pooledImageActor._from_scale + (pooledImageActor._to_scale-pooledImageActor._from_scale) * (1.0f-value));
			
			if(pooledImageActor._time <= 0.0f)
			{
				pooledImageActor._time = 0.0f;
				_notes.remove(pooledImageActor);
				pooledImageActor.remove();
				pooledImageActor.free();
			}
		}
	}
	
	/**
	 * Same lifetime, movement and fade as handleNotes, for the cross images.
	 */
	private void handleXActors(float dt)
	{
		for(int i=_xActors.size()-1;i>=0;--i)
		{
			PooledImageActor pooledImageActor = _xActors.get(i);
			pooledImageActor._time -= dt;
			
			float dx = pooledImageActor._direction.x * pooledImageActor._speed * dt;
			float dy = pooledImageActor._direction.y * pooledImageActor._speed * dt;
			
			pooledImageActor.setX(pooledImageActor.getX() + dx);
			pooledImageActor.setY(pooledImageActor.getY() + dy);
			
			float value = 1.0f / pooledImageActor._maxTime * pooledImageActor._time;
			Color color = pooledImageActor.getColor();
			color.set(pooledImageActor._to_color).lerp(pooledImageActor._from_color, value);
			pooledImageActor.setColor(color);
			pooledImageActor.setScale(pooledImageActor._from_scale + (pooledImageActor._to_scale-pooledImageActor._from_scale) * (1.0f-value));
			
			if(pooledImageActor._time <= 0.0f)
			{
				pooledImageActor._time = 0.0f;
				_xActors.remove(pooledImageActor);
				pooledImageActor.remove();
				pooledImageActor.free();
			}
		}
	}
	
	/**
	 * A pooled cross keeps its drawable, so the region is looked up only for an actor that has
	 * none yet. It fades from opaque white to transparent while rising.
	 */
	private void createXActor(float x, float y)
	{
		PooledImageActor pooledImageActor = _pooledXActorsPool.obtain();
		if(pooledImageActor.getDrawable() == null)
		{
			TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();
			TextureRegion textureRegion = atlas.findRegion("cross1");
			pooledImageActor.setDrawable(new TextureRegionDrawable(textureRegion));
		}
		pooledImageActor.setTouchable(Touchable.disabled);
		pooledImageActor._from_scale = 1.0f;
		pooledImageActor._to_scale = 1.0f;
		pooledImageActor._from_color.set(1.0f, 1.0f, 1.0f, 1.0f).a = 1.0f;
		pooledImageActor._to_color.set(1.0f, 1.0f, 1.0f, 1.0f).a = 0.0f;
		pooledImageActor.setX(x - pooledImageActor.getWidth()/2.0f + 10.0f);
		pooledImageActor.setY(y);
		pooledImageActor._time = pooledImageActor._maxTime;
		pooledImageActor._speed = MathUtils.random(_minNoteSpeed, _maxNoteSpeed);
		pooledImageActor.setScale(pooledImageActor._from_scale);
		pooledImageActor.setOrigin(pooledImageActor.getWidth()/2.0f, pooledImageActor.getHeight());
		
		pooledImageActor._direction.set(0.0f, 1.0f);
		
		_xLayer.addActor(pooledImageActor);
		_xActors.add(pooledImageActor);
	}
	
	/**
	 * 0 while an easy-mode flare holds the pause, otherwise the overall speed.
	 */
	private float timeWarp()
	{
		return _overAllSpeed * _pauseNonHardcoreFlares;
	}
	
	/**
	 * Moves flares down by speed * dt * timeWarp(). The same top-to-keys fraction as in
	 * handleRainbowLines blends the color from _from_color at the top to _to_color at the keys,
	 * and the scale from 0.5 up to 1.5. A flare whose center passes the keyboard top is clamped
	 * onto it and handed to _flareReachedEnd.
	 */
	private void handleFlares(float dt)
	{
		float yStage1 = Gdx.graphics.getHeight();
		
		Vector2 localStage1 = _flareLayer.stageToLocalCoordinates(_tmpVec.set(0.0f, yStage1));
		
		float yStart = localStage1.y;
		float yTarget = _keyboardActor.getY() + _keyboardActor.getHeight();
		
		for(int i=_flares.size()-1;i>=0;--i)
		{
			PooledFlareObject pooledFlareObject = _flares.get(i);
			pooledFlareObject._time -= timeWarp() * dt;
			
			float dx = pooledFlareObject._direction.x * pooledFlareObject._speed * dt * timeWarp();
			float dy = pooledFlareObject._direction.y * pooledFlareObject._speed * dt * timeWarp();
			
			pooledFlareObject.setX(pooledFlareObject.getX() + dx);
			pooledFlareObject.setY(pooledFlareObject.getY() + dy);
			
			float yCurrent = pooledFlareObject.getY();
			
			float value = (1.0f / (yTarget-yStart)) * (yTarget-yCurrent);
			if(value < 0.0f) value = 0.0f;
			if(value > 1.0f) value = 1.0f;
			
			Color color = pooledFlareObject.getColor();
			color.set(pooledFlareObject._to_color).lerp(pooledFlareObject._from_color, value);
			pooledFlareObject.setColor(color);
			
			pooledFlareObject.setScale(pooledFlareObject._from_scale + (pooledFlareObject._to_scale-pooledFlareObject._from_scale) * (1.0f-value));
			
			if((pooledFlareObject.getY() + pooledFlareObject.getHeight() / 2.0f) < yTarget)
			{
				pooledFlareObject.setY(yTarget - pooledFlareObject.getHeight() / 2.0f);
				_flareReachedEnd(pooledFlareObject);
			}
		}
	}
	
	/**
	 * Looks at, without removing, the key's oldest flare. With last set it is removed only if it
	 * is in the _lastFlareObjects snapshot, so a press counts only when that flare is among the
	 * lowest on screen. Returns true when a flare was removed.
	 */
	public boolean removeLatestFlareObject(KeyActor keyActor, boolean last)
	{
		Queue<PooledFlareObject> queue = keyActor.flareStack();
		if(!queue.isEmpty())
		{
			PooledFlareObject pooledFlareObject = queue.element();
			boolean domove = false;
			if(last)
			{
				List<PooledFlareObject> returnList = getLastFlareObjects();
				for(int i=0;i<returnList.size();i++)
				{
					if(returnList.get(i) == pooledFlareObject)
					{
						domove = true;
						break;
					}
				}
			}
			else
			{
				domove = true;
			}
			
			if(domove)
			{
				removeFlareObject(pooledFlareObject);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The key actor is read before the flare goes back to the pool. Removing the flare that holds
	 * the easy-mode pause resumes motion, and the key's queue then moves on with nextMidiEvent,
	 * which takes the queue head to be this flare.
	 */
	private void removeFlareObject(PooledFlareObject pooledFlareObject)
	{
		KeyActor keyActor = pooledFlareObject.flare()._keyActor;
		
		if(_currentStopFlare == pooledFlareObject)
		{
			_currentStopFlare = null;
			_onRemovedCurrentStopFlare(pooledFlareObject);
		}
		
		_flares.remove(pooledFlareObject);
		pooledFlareObject.remove();
		pooledFlareObject.free();
		
		if(keyActor != null)
		{
			keyActor.flicker(false);
			nextMidiEvent(keyActor);
		}
	}
	
	private void _onRemovedCurrentStopFlare(PooledFlareObject pooledFlareObject)
	{
		_pauseNonHardcoreFlares = 1;
	}
	
	/**
	 * Outside hardcore, a keyed flare reaching the keys freezes all flare motion and makes its key
	 * flicker until the flare is removed. Hidden flares carry no key actor and never pause.
	 */
	private void handleEasyMode(PooledFlareObject pooledFlareObject)
	{
		if(_hardcore == true)
			return;
		
		KeyActor keyActor = pooledFlareObject.flare()._keyActor;
		if(keyActor != null)
		{
			_pauseNonHardcoreFlares = 0;
			_currentStopFlare = pooledFlareObject;
			keyActor.flicker(true);
		}
	}
	
	/**
	 * Auto-play sends the flare's MIDI event straight to the player. In hardcore every flare is
	 * removed on arrival; otherwise only fully transparent ones are, and visible ones wait for
	 * their key press.
	 */
	private void _flareReachedEnd(PooledFlareObject pooledFlareObject)
	{
		Flare flare = pooledFlareObject.flare();
		
		if(_autoSongPlay == true)
		{
			if(flare._midiEvent != null)
				_midiPlayer.getMidiProcessor().onEvent(flare._midiEvent, 0L);
		}
		
		handleEasyMode(pooledFlareObject);
		
		if(_hardcore || (_hardcore != true && pooledFlareObject.getColor().a == 0.0f))
			removeFlareObject(pooledFlareObject);
	}
	
	/**
	 * Drops the queue head and points the key at the next flare's MIDI event. When the queue
	 * empties, the key keeps its last event.
	 */
	private void nextMidiEvent(KeyActor keyActor)
	{
		Queue<PooledFlareObject> queue = keyActor.flareStack();
		if(!queue.isEmpty())
		{
			queue.remove();
			
			if(!queue.isEmpty())
			{
				PooledFlareObject nextPooledFlareObject = queue.element();
				MidiEvent midiEvent = nextPooledFlareObject.flare()._midiEvent;
				keyActor.key()._midiEvent = midiEvent;
			}
		}
	}
	
	/**
	 * Pooled objects are reused, so the drawable, size, key actor and motion fields are all reset
	 * here. The end color is the key color blended 40 percent toward white, and the origin is
	 * bottom-center. The speed comes from _currentSong, so a song must be set.
	 */
	private PooledFlareObject createFlare(float startXCenter, float startY, Color color)
	{
		PooledFlareObject pooledFlareObject = _pooledFlarePool.obtain();
		
		TextureRegion textureRegionFlare = Assets.GetInstance().GetImageTextureAtlas().findRegion("flare1");
		pooledFlareObject.setDrawable(new TextureRegionDrawable(textureRegionFlare));
		pooledFlareObject.setWidth(textureRegionFlare.getRegionWidth());
		pooledFlareObject.setHeight(textureRegionFlare.getRegionHeight());
		pooledFlareObject.flare()._keyActor = null;
		pooledFlareObject.setTouchable(Touchable.disabled);
		pooledFlareObject.setColor(color);
		pooledFlareObject._from_scale = 0.5f;
		pooledFlareObject._to_scale = 1.5f;
		pooledFlareObject._from_color.set(color).a = 1.0f;
		pooledFlareObject._to_color.set(color).lerp(_tmpWhite.set(1.0f, 1.0f, 1.0f, 1.0f), 0.4f).a = 1.0f;
		pooledFlareObject.setX(startXCenter - pooledFlareObject.getWidth() / 2.0f);
		pooledFlareObject.setY(startY - pooledFlareObject.getWidth() / 2.0f);
		pooledFlareObject._time = pooledFlareObject._maxTime;
		pooledFlareObject._speed = _currentSong._flareSpeed;
		pooledFlareObject.setScale(pooledFlareObject._from_scale);
		pooledFlareObject.setOrigin(pooledFlareObject.getWidth()/2.0f, pooledFlareObject.getHeight());
		pooledFlareObject._direction.set(0.0f, -1.0f);
		
		_flareLayer.addActor(pooledFlareObject);
		_flares.add(pooledFlareObject);
		
		return pooledFlareObject;
	}
	
	/**
	 * A note rises from the given point, starting in the key color and fading to transparent white
	 * over its lifetime. Its speed is random within the note speed range.
	 */
	private void createNote(float startXCenter, float startY, Color color)
	{
		PooledImageActor pooledImageActor = _pooledNotesPool.obtain();
		TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();
		TextureRegion textureRegion = atlas.findRegion("note1");
		pooledImageActor.setDrawable(new TextureRegionDrawable(textureRegion));
		pooledImageActor.setWidth(textureRegion.getRegionWidth());
		pooledImageActor.setHeight(textureRegion.getRegionHeight());
		pooledImageActor.setTouchable(Touchable.disabled);
		pooledImageActor.setColor(color);
		pooledImageActor._from_scale = 1.0f;
		pooledImageActor._to_scale = 1.0f;
		pooledImageActor._from_color.set(color);
		pooledImageActor._to_color.set(1.0f, 1.0f, 1.0f, 1.0f).a = 0.0f;
		pooledImageActor.setX(startXCenter - pooledImageActor.getWidth()/2.0f + 10.0f);
		pooledImageActor.setY(startY);
		pooledImageActor._time = pooledImageActor._maxTime;
		pooledImageActor._speed = MathUtils.random(_minNoteSpeed, _maxNoteSpeed);
		pooledImageActor.setScale(pooledImageActor._from_scale);
		pooledImageActor.setOrigin(pooledImageActor.getWidth()/2.0f, pooledImageActor.getHeight());
		
		pooledImageActor._direction.set(0.0f, 1.0f);
		
		_noteLayer.addActor(pooledImageActor);
		_notes.add(pooledImageActor);
	}

	/**
	 * The clock runs on raw delta, so cloud spawning does not slow in slow motion. Each new cloud
	 * gets a random type and starts just off the left edge (x 0 minus its width).
	 */
	private void handleCloudCreation(float dt)
	{
		_counter += dt * _speed;
		int value = (int)_counter;
		if(value != _tmpCounter)
		{
			_tmpCounter = value;
			
			Cloud.Type[] types = Cloud.Type.values();
			int typeIndex = MathUtils.random(0, types.length-1);
	        
	        CreateCloud(MathUtils.random(getHeight()+_minCloud, getHeight()+_maxCloud), types[typeIndex]);
		}
	}
	
	/**
	 * Clouds drift right scaled by _overAllSpeed, fade from white to transparent over _maxTime,
	 * and are freed once their left edge passes the group width.
	 */
	private void handleClouds(float dt)
	{
		for(int i=_clouds.size()-1;i>=0;--i)
		{
			PooledCloud cloud = _clouds.get(i);
			cloud._time -= dt;
			
			float dx = cloud._direction.x * cloud._speed * dt * _overAllSpeed;
			float dy = cloud._direction.y * cloud._speed * dt * _overAllSpeed;
			
			cloud.setX(cloud.getX() + dx);
			cloud.setY(cloud.getY() + dy);
			
			float value = 1.0f / cloud._maxTime * cloud._time;
			Color color = cloud.getColor();
			color.set(cloud._to_color).lerp(cloud._from_color, value);
			cloud.setColor(color);
			cloud.setScale(cloud._from_scale + (cloud._to_scale-cloud._from_scale) * (1.0f-value));
			
			if(cloud.getX() > getWidth())
			{
				cloud._time = 0.0f;
				_clouds.remove(cloud);
				cloud.remove();
				cloud.free();
			}
		}
	}
	
	public void CreateCloud(float y, Cloud.Type cloudType)
	{
		CreateCloud(0.0f, y, cloudType);
	}
	
	/**
	 * x is the cloud's right edge, since its width is subtracted. The cloud moves in +x at a
	 * random speed from the cloud speed range.
	 */
	public void CreateCloud(float x, float y, Cloud.Type cloudType)
	{
		PooledCloud pooledCloud = _pooledCloudPool.obtain();
		pooledCloud.SetCloudType(cloudType);
		pooledCloud.setTouchable(Touchable.disabled);
		pooledCloud._from_scale = 1.0f;
		pooledCloud._to_scale = 1.0f;
		pooledCloud._from_color.set(1.0f, 1.0f, 1.0f, 1.0f);
		pooledCloud._to_color.set(1.0f, 1.0f, 1.0f, 0.0f);
		pooledCloud.setX(x - pooledCloud.getWidth());
		pooledCloud.setY(y);
		pooledCloud._time = pooledCloud._maxTime;
		pooledCloud._speed = MathUtils.random(_minCloudSpeed, _maxCloudSpeed);
		pooledCloud.setScale(pooledCloud._from_scale);
		pooledCloud.setOrigin(pooledCloud.getWidth()/2.0f, pooledCloud.getHeight());
		
		pooledCloud._direction.set(1.0f, 0.0f);
		
		_cloudLayer.addActor(pooledCloud);
		_clouds.add(pooledCloud);
	}
	
	/**
	 * Centers the figure over its key, 35 units above the key top, in the keyboard's figure group,
	 * scaled by _scale.
	 */
	private Figure createFigure(String typeName, String neckBoneName, KeyActor keyActor)
	{
		Figure figure = new Figure(typeName, neckBoneName);
		figure.setTouchable(Touchable.disabled);
		
		_keyboardActor.getFigureGroup().addActor(figure);
		figure.toFront();
		figure.setX(keyActor.getX() + keyActor.getWidth() / 2.0f - figure.getWidth() / 2.0f);
		figure.setY(keyActor.getHeight() + 35.0f);
		
		figure.setScale(_scale);
		return figure;
	}
	
	public KeyboardActor keyboardActor()
	{
		return _keyboardActor;
	}
	
	public PooledFlareObject createFlareByKeyActor(KeyActor keyActor, MidiEvent midiEvent)
	{
		return createFlareByKeyActor(keyActor, midiEvent, true);
	}
	
	/**
	 * Enqueues the flare on its key. If the queue was empty, the key's current MIDI event becomes
	 * this flare's, since the head flare's event is the one the key plays.
	 */
	public PooledFlareObject createFlareByKeyActor(KeyActor keyActor, MidiEvent midiEvent, boolean showme)
	{
		PooledFlareObject pooledFlareObject = createFlareByActor(keyActor, keyActor.key()._noteColor, midiEvent, showme);
		Flare flare = pooledFlareObject.flare();
		flare._keyActor = keyActor;

		if(keyActor != null)
		{
			Queue<PooledFlareObject> flareStack = keyActor.flareStack();
			boolean empty = flareStack.isEmpty();
			flareStack.add(pooledFlareObject);
			
			if(empty)
				keyActor.key()._midiEvent = flare._midiEvent;
		}
		
		return pooledFlareObject;
	}
	
	/**
	 * Spawns a flare at the top of the screen, in flare layer coordinates, centered over the
	 * actor. With showme false both end colors have alpha 0, so the flare stays invisible but
	 * still falls and is removed on arrival.
	 */
	public PooledFlareObject createFlareByActor(Actor actor, Color color, MidiEvent midiEvent, boolean showme)
	{
		float yStage1 = Gdx.graphics.getHeight();
		Vector2 localStage1 = _flareLayer.stageToLocalCoordinates(_tmpVec.set(0.0f, yStage1));
		PooledFlareObject pooledFlareObject = createFlare(actor.getX() + actor.getWidth() / 2.0f, localStage1.y, color);
		
		if(showme != true)
		{
			pooledFlareObject._from_color.a = 0.0f;
			pooledFlareObject._to_color.a = 0.0f;
		}
		
		pooledFlareObject.flare()._midiEvent = midiEvent;
		
		return pooledFlareObject;
	}

	public KeyboardActor getKeyboardActor()
	{
		return _keyboardActor;
	}

	public Song getCurrentSong()
	{
		return _currentSong;
	}

	/**
	 * With no key, an invisible flare is made under key 0 with no key actor and no queue entry, so
	 * it only carries its MIDI event down for timing and auto-play.
	 */
	public void flareOn(KeyActor keyActor, MidiEvent midiEvent)
	{
		if(keyActor == null)
			createFlareByActor(getKeyboardActor().keyActors().get(0), _tmpTransparent.set(0.0f, 0.0f, 0.0f, 0.0f), midiEvent, false);
		else
			createFlareByKeyActor(keyActor, midiEvent);
	}

	/**
	 * Routes every MidiEvent from the given processor to the player's processor, then starts it.
	 */
	public void onPlayMidiFile(MidiFile midiFile, MidiProcessor midiProcessor)
	{
		midiProcessor.setMidiFile(midiFile);
		midiProcessor.registerEventListener(_midiPlayer.getMidiProcessor(), MidiEvent.class);
		midiProcessor.start();
	}
	
	public void onPlayMidiEvent(MidiEvent midiEvent)
	{
		_midiPlayer.getMidiProcessor().onEvent(midiEvent, 0L);
	}

	public boolean hasFlares()
	{
		return _flares.size() == 0 ? false : true;
	}
	
	/**
	 * Snapshot of the lowest visible flares, copied at the end of each act(). It stays unchanged
	 * while input handlers read it during the next frame.
	 */
	public List<PooledFlareObject> getLastFlareObjects()
	{
		return _lastFlareObjects;
	}

	/**
	 * The list is sorted with the highest flare first, so the scan runs from the end. It keeps the
	 * lowest flare and any others with exactly the same Y: flares at 50, 50 and 120 give both at
	 * 50. All flares start at the screen top and move by the same dy each frame, so flares created
	 * in the same frame keep equal Y.
	 */
	private List<PooledFlareObject> findLastFlareObjects()
	{
		if(_lowestFlaresDirty == true)
		{
			_lowestFlaresDirty = false;
			
			_lowestFlares.clear();
			List<PooledFlareObject> list = getSortedByYFlareObjectListWithoutNonVisibles();
			float lastY = Float.MAX_VALUE;
			
			for(int i=list.size()-1;i>=0;i--)
			{
				PooledFlareObject newFlareObject = list.get(i);
				float y = newFlareObject.getY();
				
				if(_lowestFlares.size() == 0 || (_lowestFlares.size() != 0 && y == lastY))
				{
					_lowestFlares.add(newFlareObject);
					lastY = y;
				}
			}
		}
		
		return _lowestFlares;
	}
	
	/**
	 * Sorts a copy of _flares by descending Y, highest flare first.
	 */
	private List<PooledFlareObject> getSortedByYFlareObjectList()
	{
		if(_sortedFlaresDirty == true)
		{
			_sortedFlaresDirty = false;
			
			_sortedFlares.clear();
			_sortedFlares.addAll(_flares);
			Collections.sort(_sortedFlares, new Comparator<PooledFlareObject>() {
				@Override
				public int compare(PooledFlareObject o1, PooledFlareObject o2)
				{
					return Float.compare(o2.getY(), o1.getY());
				}
			});
		}
		return _sortedFlares;
	}
	
	/**
	 * Keeps the descending-Y order and drops flares whose current alpha is exactly 0, which
	 * removes the hidden timing flares.
	 */
	private List<PooledFlareObject> getSortedByYFlareObjectListWithoutNonVisibles()
	{
		if(_visibleFlaresDirty == true)
		{
			_visibleFlaresDirty = false;
			
			_visibleFlares.clear();
			
			List<PooledFlareObject> listOfAll = getSortedByYFlareObjectList();
			if(listOfAll != null && listOfAll.size() != 0)
			{
				for(PooledFlareObject pooledFlare : listOfAll)
				{
					if(pooledFlare.getColor().a != 0.0f)
					{
						_visibleFlares.add(pooledFlare);
					}
				}
			}
		}
		
		return _visibleFlares;
	}
}
