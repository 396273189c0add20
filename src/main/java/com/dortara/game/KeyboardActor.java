/*
 * Lays out a horizontal keyboard of KeyActor keys inside five stacked child groups and turns
 * touches into key press, hold and release callbacks. The listener registered in the constructor
 * only records state for pointers 0 and 1 into two PointerData objects. On each act() frame,
 * handlePointer maps each pointer's x position to a key column and fires enter, per-frame and exit
 * callbacks on that key's listeners. Sliding a held finger across keys therefore releases the old
 * key and presses the new one. toMidiFiles separately writes every key's MidiFile to two sound
 * folders.
 */
package com.dortara.game;

import com.dortara.assets.Assets;
import com.dortara.utils.autohash.AutoHash;
import com.dortara.utils.midi.MidiFile;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KeyboardActor extends Group {	
	private Group _rainbowGroup = null;
	private Group _figureGroup = null;
	private Group _grassGroup = null;
	private Group _bgGroup = null;
	private Group _keyGroup = null;
	
	public KeyboardActor() {
		super();
		
		_pointer0Data = new PointerData();
		_pointer1Data = new PointerData();
		_keyActors = new ArrayList<KeyActor>();
		
		_rainbowGroup = new Group();
		_figureGroup = new Group();
		_grassGroup = new Group();
		_bgGroup = new Group();
		_keyGroup = new Group();
		
		// Children draw in insertion order, so the rainbow layer is at the back and the key layer
		// is on top of the frames, grass and figures.
		addActor(_rainbowGroup);
		addActor(_figureGroup);
		addActor(_grassGroup);
		addActor(_bgGroup);
		addActor(_keyGroup);
		
		initListener();
	}
	
	private int space = 8;
	
	/**
	 * Each frame image is placed at (frameWidth - space) * n, so neighbouring frames overlap by
	 * space pixels. Each key is placed at space + n * (keyWidth + space). If frames are 100 wide,
	 * three keys give a group width of 92 * 3 + 8 = 284.
	 */
	public KeyActor addKey(Key key) {
		KeyActor ka = new KeyActor(key);
		
		TextureRegion region = Assets.GetInstance().GetImageTextureAtlas().findRegion("paddleframe");
		final Image bg = new Image(region);
		bg.setWidth(region.getRegionWidth());
		bg.setHeight(region.getRegionHeight());
		_bgGroup.addActor(bg);
		bg.setX((bg.getWidth() - space) * _keyActors.size());
		
		ka.setX(space + _keyActors.size() * (ka.getWidth() + space));
		ka.setY(space);
		_keyGroup.addActor(ka);
		_keyActors.add(ka);
		
		// The index equals the key's position in _keyActors, 0 for the first key added, which the
		// android file names in toMidiFiles rely on.
		key._index = (_keyActors.size()-1);
		
		setWidth((bg.getWidth() - space) * _keyActors.size() + space);
		setHeight(bg.getHeight());
		return ka;
	}
	
	/**
	 * Keys without a MidiFile are skipped. An IOException is printed and the loop moves on to the
	 * next key. The desktop copies are named by key.id(), the android copies by list position as
	 * key_<i>.mid. Both paths are relative to the working directory.
	 */
	public void toMidiFiles(String folder) {
		final String folder_str = "../desktop/bin/sounds/" + folder;
		new AutoHash(folder_str, "mid", new AutoHash.IAutoHasher() {
			@Override
			public void OnCreate() {				
				for(int i=0; i<_keyActors.size(); ++i) {
					KeyActor ka = _keyActors.get(i);
					Key key = ka.key();
					MidiFile file = key._midiFile;
					if(file == null) {
						continue;
					}
					
					String id = key.id();
					File f = new File(folder_str + "/" + id + ".mid");
				    try {
				    	if(f.exists() == false) {
							f.createNewFile();	
						}
				    	
						if(f.isFile() == true) {
							file.writeToFile(f);
						}
				    }catch(IOException e) {
				    	System.err.println(e);
				    }
				}	
			}
		});	
		
		final String folder_str2 = "../android/assets/sounds/" + folder;
		new AutoHash(folder_str2, "mid", new AutoHash.IAutoHasher() {
			@Override
			public void OnCreate() {				
				for(int i=0; i<_keyActors.size(); ++i) {
					KeyActor ka = _keyActors.get(i);
					MidiFile file = ka.key()._midiFile;
					if(file == null) {
						continue;
					}
					// i is the same value addKey stored in key._index, so each file name follows
					// the key's order on the keyboard.
					File f = new File(folder_str2 + "/" + "key_" + i + ".mid");
				    try {
				    	if(f.exists() == false) {
							f.createNewFile();	
						}
				    	
						if(f.isFile() == true) {
							file.writeToFile(f);
						}
				    }catch(IOException e) {
				    	System.err.println(e);
				    }
				}	
			}
		});	
		
	}
	
	private void initListener() {
		this.addListener(new InputListener(){
			@Override
	        public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// Only pointers 0 and 1 are tracked; touches from any other pointer are ignored.
				if(pointer ==0) {
					_pointer0Data._localPos.set(x, y);
				}
				if(pointer ==1) {
					_pointer1Data._localPos.set(x, y);
				}
			}
			
			@Override
		    public void enter (InputEvent event, float x, float y, int pointer, Actor fromActor) {
				// _over gates handlePointer; while it is false, that pointer maps to no key even
				// if it is still pressed.
				if(pointer ==0) {
					_pointer0Data._over = true;
				}
				if(pointer ==1) {
					_pointer1Data._over = true;
				}	
		    }
			
			@Override
			public void exit (InputEvent event, float x, float y, int pointer, Actor toActor) { 
				if(pointer ==0) {
					_pointer0Data._over = false;
				}
				if(pointer ==1) {
					_pointer1Data._over = false;
				}	
			}
			
			@Override
			public boolean mouseMoved(InputEvent event, float x, float y) {
				return false;
			}
	                
	         
	            @Override
	            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {  
	            	if(pointer ==0) {
	            		_pointer0Data._localPos.set(x, y);
						_pointer0Data._localDownPos.set(_pointer0Data._localPos);
						_pointer0Data._pressed = true;
	            	}
	            	if(pointer ==1) {
	            		_pointer1Data._localPos.set(x, y);
						_pointer1Data._localDownPos.set(_pointer1Data._localPos);
						_pointer1Data._pressed = true;
	            	}
	            	
					return true;
	            }
	             
	            @Override
	            public void touchUp (InputEvent event, float x, float y, int pointer, int button) { 
	            	if(pointer ==0) {
	            		// The up position is copied from the last drag or down position, not from
	            		// the x and y passed in here.
	            		_pointer0Data._localUpPos.set(_pointer0Data._localPos);
						_pointer0Data._pressed = false;
	            	}
	            	
	            	if(pointer ==1) {
	            		_pointer1Data._localUpPos.set(_pointer1Data._localPos);
						_pointer1Data._pressed = false;
	            	}
	            }  
	        });
	}
	
	/**
	 * Per-pointer touch state written by the listener and read once per frame by handlePointer.
	 * Positions start at (-1, -1) until the first touch, and _currentOverKeyActor is the key this
	 * pointer is currently holding down.
	 */
	private class PointerData {
		private Vector2 _localPos = new Vector2(-1, -1);
		private Vector2 _localDownPos = new Vector2(-1, -1);
		private Vector2 _localUpPos = new Vector2(-1, -1);
		private boolean _over = false;
		private boolean _pressed = false;
		private KeyActor _currentOverKeyActor = null;
	}
	
	private PointerData _pointer0Data = null;
	private PointerData _pointer1Data = null;
	private int _space = 8;
	
	/**
	 * Shifts x by half the gap (_space/2 = 4) and divides by one key pitch, keyWidth + _space.
	 * With keys 60 wide the pitch is 68, so x = 140 gives (140 - 4) / 68 = 2, the third key.
	 * Returns -1 only when there are no keys.
	 */
	private int GetGridIndexJ(float localX) {
		if(_keyActors.size() != 0) {		
			return GetGridIndexJ(localX - _space/2, _keyActors.get(0).getWidth() + _space);
		}
		else {
			return -1;
		}
	}
	private int GetGridIndexJ(float x, float margin) {
		return GetGridIndexJ(x, margin, false);
	}
	
	private int GetGridIndexJ(float x, float margin, boolean j) {    
		// The cast truncates toward zero, and the result is clamped into 0..size-1, so touches
		// past either end map to the first or last key.
		int jIndex = (int) (x / margin);
	    if(jIndex < 0) jIndex = 0;
	    int maxJIndex = _keyActors.size();
	    if(jIndex >= maxJIndex){
	    	jIndex = maxJIndex - 1;
	    }	   
	    return jIndex;
	}
	
	@Override
	public void act(float delta) {
		// Pointers are handled before super.act, so key listeners react to this frame's input
		// before the children run their actions.
		handlePointer(_pointer0Data, delta);
		handlePointer(_pointer1Data, delta);
		
		super.act(delta);	
	}
	
	private void handlePointer(PointerData pd, float delta) {
		int gridJ = -1;
		if(pd._over) {
			gridJ = GetGridIndexJ(pd._localPos.x);
		}
		
		if(gridJ != -1) {
			if(pd._pressed) {
				KeyActor ka = _keyActors.get(gridJ);

				// A new press or a slide onto another key first releases the previous key, so a
				// pointer never holds two keys at once.
				if(pd._currentOverKeyActor == null || pd._currentOverKeyActor != ka) {	
					if(pd._currentOverKeyActor != null) {						
						_onExit(pd._currentOverKeyActor);
			    		pd._currentOverKeyActor = null;
					}
					
					pd._currentOverKeyActor = ka;
					_onEnter(_keyActors.get(gridJ));
				}
					
				// OnFrame runs every frame while pressed, including the frame the key was entered.
				if(pd._currentOverKeyActor != null) {
					_onFrame(pd._currentOverKeyActor, delta);
				}	
			}
			else {
				// A released pointer, or one outside the group, releases whatever key it was
				// holding.
				if(pd._currentOverKeyActor != null) {						
					_onExit(pd._currentOverKeyActor);
		    		pd._currentOverKeyActor = null;
				}
			}			
		}
		else {
			if(pd._currentOverKeyActor != null) {						
				_onExit(pd._currentOverKeyActor);
	    		pd._currentOverKeyActor = null;
			}
		}
	}

	/**
	 * Press order: hit and highlight the key, then every listener in the key's list, then the main
	 * listener, then the last listener.
	 */
	private void _onEnter(KeyActor ka) {
		ka.hit();
		ka.over(true);
		
		List<IKeyListener> list = ka.getKeyListener();
		for(IKeyListener kl : list) {
			kl.OnDown();
		}
		
		if(ka.getMainKeyListener() != null) {
			ka.getMainKeyListener().OnDown();
		}
		if(ka.getLastKeyListener() != null) {
			ka.getLastKeyListener().OnDown();
		}
		
	}
	
	private void _onFrame(KeyActor ka, float delta) {
		List<IKeyListener> list = ka.getKeyListener();
		for(IKeyListener kl : list) {
			kl.OnFrame(delta);
		}
		
		if(ka.getMainKeyListener() != null) {
			ka.getMainKeyListener().OnFrame(delta);
		}
		if(ka.getLastKeyListener() != null) {
			ka.getLastKeyListener().OnFrame(delta);
		}
	}
	
	/**
	 * Mirrors _onEnter in the same listener order, but clears the highlight and does not call hit.
	 */
	private void _onExit(KeyActor ka) {
		ka.over(false);
		
		List<IKeyListener> list = ka.getKeyListener();
		for(IKeyListener kl : list) {
			kl.OnUp();
		}
		if(ka.getMainKeyListener() != null) {
			ka.getMainKeyListener().OnUp();
		}
		if(ka.getLastKeyListener() != null) {
			ka.getLastKeyListener().OnUp();
		}
	}

	private List<KeyActor> _keyActors = null;
	/**
	 * Returns the internal list itself, so changes made by callers affect the keyboard's hit
	 * testing.
	 */
	public List<KeyActor> keyActors() {
		return _keyActors;
	}
	
	public Group getFigureGroup() {
		return _figureGroup;
	}
	
	public Group getGrassGroup() {
		return _grassGroup;
	}
	
	public Group getRainbowGroup() {
		return _rainbowGroup;
	}
	
	public void enableToneLabel(boolean enable) {
		for(int i=0; i<_keyActors.size(); ++i) {
			KeyActor ka = _keyActors.get(i);
			ka.enableToneLabel(enable);
		}
	}
}
