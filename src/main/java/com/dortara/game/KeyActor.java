/*
 * Draws one piano key and animates its feedback. The constructor stacks the key image, a tone
 * label tinted from the key's note colour, and two alpha overlays. act() fades the hit overlay
 * after hit(), holds it at a floor while over(true) is set, and cycles the flicker overlay while
 * flicker is on. The actor also holds listeners bound to it, rainbow line data, a flare queue and
 * a figure for other code to use.
 */
package com.dortara.game;

import com.dortara.assets.Assets;
import com.dortara.cloudsystem.PooledFlareObject;
import com.dortara.keyboard.KeyLabel;
import com.dortara.render.AlphaImageActor;
import com.dortara.utils.Interpolator;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class KeyActor extends Group {

    private Key _key = null;

    /**
     * Hit timer: hit() sets it to 1 and act lowers it by _timerSpeed per second, so without the
     * over floor it reaches 0 after 1/8 s.
     */
    private float _timer = 0;
    private float _timerSpeed = 8;
    private float _flickerTimer = 0;
    private float _flickerSpeed = 1;

    private boolean _flicker = false;

    /**
     * _minStartTime is the floor for the hit timer while over is set; _maxStartTime is the top of
     * the range that act hands to Interpolator for both overlays.
     */
    private float _minStartTime = 0.4f;
    private float _maxStartTime = 0.8f;

    private AlphaImageActor _hitOverlay = null;
    private AlphaImageActor _flickerOverlay = null;

    private boolean _over = false;
    /**
     * Only stored and returned here; act does not use the rainbow line or colour.
     */
    private Rectangle _rainbowLine = null;
    private Color _rainbowColor = null;

    private KeyLabel _keyLabel = null;

    private Queue<PooledFlareObject> _flareStack = null;

    /**
     * The main and last listeners are single slots that unbind the old occupant when replaced; the
     * list holds any number of extra listeners.
     */
    private IKeyListener _mainKeyListener = null;
    private IKeyListener _lastKeyListener = null;
    private List<IKeyListener> _listener = null;

    private Figure _figure = null;

	public KeyActor(Key key) {
        _key = key;

        _flareStack = new LinkedList<>();
        _listener = new ArrayList<>();

		TextureRegion region = Assets.GetInstance().GetImageTextureAtlas().findRegion(_key._keyImage);
		Image img = new Image(region);
		img.setWidth(region.getRegionWidth());
		img.setHeight(region.getRegionHeight());

        _keyLabel = new KeyLabel(_key._toneBg, _key._toneImage, false);

        // The note color is pulled 80% toward white, e.g. red (1,0,0,1) becomes (1,0.8,0.8,1).
        // _tmpColor is usable here because field initializers run before this body.
        _keyLabel.noteLabel().setColor(_tmpColor.set(key._noteColor).lerp(1f, 1f, 1f, 1f, 0.8f));
        _keyLabel.setX((img.getWidth() / 2) - (_keyLabel.getWidth() / 2));
        _keyLabel.setY((img.getHeight() / 2) - (_keyLabel.getHeight() / 2));

        // Both overlays start fully transparent and are added after the image and label, so they
        // draw above them; the hit overlay is added last and draws on top.
        _hitOverlay = new AlphaImageActor("alphapaddle", Assets.GetInstance().GetImageTextureAtlas());
        _hitOverlay.getColor().a = 0.0f;

        _flickerOverlay = new AlphaImageActor("alphapaddle", Assets.GetInstance().GetImageTextureAtlas());
        _flickerOverlay.getColor().set(1f, 1f, 1f, 1.0f);
        _flickerOverlay.getColor().a = 0.0f;

		setWidth(img.getWidth());
		setHeight(img.getHeight());

	    addActor(img);
        addActor(_keyLabel);
        addActor(_flickerOverlay);
        addActor(_hitOverlay);

        // With every child untouchable, hits fall through to the group itself.
        img.setTouchable(Touchable.disabled);
        _keyLabel.setTouchable(Touchable.disabled);
        _hitOverlay.setTouchable(Touchable.disabled);
        _flickerOverlay.setTouchable(Touchable.disabled);
	}

	public Key key() {
		return _key;
	}

    @Override
    public void act(float dt) {
        // The order is decrement, then the over floor, then the zero clamp. For example, with dt
        // 0.05, 1 becomes 0.6; from 0.1 the timer drops to -0.3, which becomes 0.4 if over is set
        // and 0 otherwise.
        _timer -= dt * _timerSpeed;
        if (_over)  _timer = Math.max(_minStartTime, _timer);
        if (_timer < 0.0f) _timer = 0.0f;
        _hitOverlay.getColor().a = Interpolator.Interpolate(0.0f, 1.0f, 0.0f, _maxStartTime, _timer);

        // The flicker timer falls one unit per second and wraps to 1 once it goes negative, so it
        // cycles every second; the first frame after flicker(true) from 0 jumps straight to 1.
        if (_flicker) {
            _flickerTimer -= (dt * _flickerSpeed);
            if (_flickerTimer < 0.0f) _flickerTimer = 1;
        }
        // Runs even with flicker off, when the timer stays at the 0 set by flicker(false) or at
        // its initial 0.
        _flickerOverlay.getColor().a = Interpolator.Interpolate(0.0f, 1.0f, 0.0f, _maxStartTime, _flickerTimer);
    }

    /**
     * Restarts the hit fade from 1; with over(true) the fade stops at 0.4 instead of reaching 0.
     */
    public void hit() {
        _timer = 1f;
    }

    public void over(boolean flag) {
        _over = flag;
    }

    public void setRainbowLine(Rectangle rect) {
        _rainbowLine = rect;
    }

    public void setRainbowColor(Color color) {
        _rainbowColor = color;
    }

    public Rectangle rainbowLine() {
        return _rainbowLine;
    }

    public Color rainbowColor() {
        return _rainbowColor;
    }

    public void enableToneLabel(boolean flag) {
        _keyLabel.enableTone(flag);
    }

    public Queue<PooledFlareObject> flareStack() {
        return _flareStack;
    }

    /**
     * Turning flicker off zeroes its timer, so the next act gives the overlay its timer-0 alpha;
     * turning it on keeps the current timer value.
     */
    public void flicker(boolean flag) {
        if (flag) {
            _flicker = true;
        } else {
            _flicker = false;
            _flickerTimer = 0;
        }
    }

    /**
     * ArrayList.add always returns true, so a listener added twice is stored twice and bound
     * again; removing it takes out one copy and unbinds it even if another copy remains.
     */
    public void addKeyListener(IKeyListener listener) {
        if (_listener.add(listener)) {
            listener.setKeyActor(this);
        }
    }

    public void removeKeyListener(IKeyListener listener) {
        if (_listener.remove(listener)) {
            listener.setKeyActor(null);
        }
    }

    /**
     * The old main listener is unbound before the new one is bound, and null just clears the slot.
     * Setting the same listener again unbinds and rebinds it, so a processor that prepares sounds
     * in setKeyActor prepares them again.
     */
    public void setMainKeyProcessor(IKeyListener listener) {
        if (_mainKeyListener != null) {
            _mainKeyListener.setKeyActor(null);
            _mainKeyListener = null;
        }

        _mainKeyListener = listener;

        if (_mainKeyListener != null) {
            _mainKeyListener.setKeyActor(this);
        }
    }

    public IKeyListener getMainKeyListener() {
        return _mainKeyListener;
    }

    /**
     * Returns the live list, so changes made through it skip the binding done by addKeyListener
     * and removeKeyListener.
     */
    public List<IKeyListener> getKeyListener() {
        return _listener;
    }

    /**
     * Follows the same replace-and-rebind rule as the main slot.
     */
    public void setLastKeyListener(IKeyListener listener) {
        if (_lastKeyListener != null) {
            _lastKeyListener.setKeyActor(null);
            _lastKeyListener = null;
        }

        _lastKeyListener = listener;

        if (_lastKeyListener != null) {
            _lastKeyListener.setKeyActor(this);
        }
    }

    public IKeyListener getLastKeyListener() {
        return _lastKeyListener;
    }

    public void setFigure(Figure figure) {
        _figure = figure;
    }

    public Figure figure() {
        return _figure;
    }

	/**
	 * Only the constructor uses this scratch colour, to compute the label tint.
	 */
	private Color _tmpColor = new Color();
}
