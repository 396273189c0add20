/*
 * Builds a full-size overlay that stacks a greyed background, a mode menu, a bottom bar and a
 * tone-label checkbox, and routes their events to one IMenuListener. The mode is kept in _mode and
 * is set through the base menu or through setMode; the bottom bar's prev, next and name requests
 * go to the sound calls in mode 0 and the song calls in mode 1. The checkbox passes its state to
 * enableToneLabel and recolours the "L" label, and setToneLabels does the same recolouring from
 * outside. While no listener is set, actions are dropped and queries fall back to an empty name or
 * mode -1.
 */
package com.dortara.ui;

import com.dortara.assets.Assets;
import com.dortara.game.BackgroundGrayed;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

public class Menu extends Group {

    /**
     * Callbacks the menu drives: the mode picks between the sound and song stepping and name
     * calls, setMode and getMode back the base menu, and enableToneLabel receives the checkbox
     * state.
     */
    public interface IMenuListener {
        void nextSound();
        void prevSound();

        void nextSong();
        void prevSong();

        void setMode(int value);
        int getMode();

        void enableToneLabel(boolean value);

        String getSound();
        String getSong();
    }

    private BackgroundGrayed _backgroundGrayed = null;
    private BottomBar _bottomBar = null;
    private BaseMenu _baseMenu = null;
    private CheckBox _labelCheckBox = null;
    /**
     * Label colour while the checkbox is off; the constructor, the press handler and setToneLabels
     * all use it.
     */
    private final Color _offColor = new Color(0.24313725490196078f, 0.611764705882353f, 0.7803921568627451f, 1.0f);
    private int _mode = 0; // 0 = sounds, 1 = songs
    private TextActor _label_tf = null;
    private IMenuListener _listener = null;

    public Menu(float width, float height) {
        super();

        setWidth(width);
        setHeight(height);

        _backgroundGrayed = new BackgroundGrayed(width, height, new Color(1.0f, 1.0f, 1.0f, 0.7f));
        _bottomBar = new BottomBar();
        _baseMenu = new BaseMenu();
        _baseMenu.setBaseMenuListener(new BaseMenu.IBaseMenuListener() {
            @Override
            public void setMode(int value) {
                // The local copy is updated even without a listener, so the bottom bar keeps
                // following the chosen mode.
                _mode = value;
                if (_listener != null) {
                    _listener.setMode(value);
                }
            }

            @Override
            public int getMode() {
                if (_listener != null) {
                    return _listener.getMode();
                }
                // -1 matches neither mode value, and it is what the base menu sees while no
                // listener is set.
                return -1;
            }
        });
        // Centres the base menu horizontally: with a width of 1080 and a menu 800 wide, x is 540 -
        // 400 = 140.
        _baseMenu.setX((width / 2f) - (_baseMenu.getWidth()/2f));
        // Places the base menu's bottom 60 units below the top edge of the bottom bar, so the two
        // overlap.
        _baseMenu.setY((_bottomBar.getY() + _bottomBar.getHeight()) - 60);

        // Set bottombar listener.
        _bottomBar.setBottomBarListener(new BottomBar.IBottomBarListener() {
            @Override
            public String getName() {
                if (_listener != null) {
                    if (_mode == 0) {
                        return _listener.getSound();
                    } else if (_mode == 1) {
                        return _listener.getSong();
                    }
                }

                // Also reached for a mode other than 0 or 1, where prev and next likewise do
                // nothing.
                return "";
            }

            @Override
            public void prev() {
                if (_listener != null) {
                    if (_mode == 0) {
                        _listener.prevSound();
                    } else if (_mode == 1) {
                        _listener.prevSong();
                    }
                }
            }

            @Override
            public void next() {
                if (_listener != null) {
                    if (_mode == 0) {
                        _listener.nextSound();
                    } else if (_mode == 1) {
                        _listener.nextSong();
                    }
                }
            }
        });

        // Construct tone label checkbox.
        _labelCheckBox = new CheckBox(100, 100,
                new Color(0.23529413f, 0.32941177f, 0.38823533f, 1.0f),
                new Color(0.098039225f, 0.44705886f, 0.6039216f, 1.0f),
                new Color(0.25882354f,  0.34117648f, 0.75294125f, 1.0f));
        // The checkbox sits 50 units in from the bottom bar's right edge and 50 above its height,
        // measured from the bottom bar's size rather than the menu's.
        _labelCheckBox.setX(_bottomBar.getWidth() - _labelCheckBox.getWidth() - 50);
        _labelCheckBox.setY(_bottomBar.getHeight() + 50);

        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 100;
        // A new size-100 font is generated from the shared generator for this menu's label.
        BitmapFont font = Assets.GetInstance().GetFreeTypeFontGenerator().generateFont(parameter);
        _label_tf = new TextActor("L", font);
        // The checkbox starts unchecked, so the label starts in the off colour.
        _label_tf.setColor(_offColor);
        _label_tf.setAlignment(Align.center);
        // With touch disabled the label is skipped in hit testing, so presses over the "L" reach
        // the checkbox beneath it.
        _label_tf.setTouchable(Touchable.disabled);
        // TextActor draws with a zero target width, so Align.center centres the text on this x,
        // the checkbox's midpoint; the -15 lowers it slightly.
        _label_tf.setX(_labelCheckBox.getX() + (_labelCheckBox.getWidth() / 2f));
        _label_tf.setY(_labelCheckBox.getY() + (_labelCheckBox.getHeight() / 2f) - 15);
        _labelCheckBox.AddCheckBoxListener(new CheckBox.ICheckBoxListener() {
            @Override
            public void OnPressed(boolean value) {
                if (_listener != null) {
                    _listener.enableToneLabel(value);
                }

                // White when on, the same colours setToneLabels picks, so both paths give one
                // colour per state.
                if (value) {
                    _label_tf.setColor(Color.WHITE);
                } else {
                    _label_tf.setColor(_offColor);
                }
            }
        });

        // Add objects.

        addActor(_backgroundGrayed);
        // Children draw in insertion order, so the background is behind everything and the label,
        // added last, is drawn over the checkbox.
        addActor(_baseMenu);
        addActor(_bottomBar);
        addActor(_labelCheckBox);
        addActor(_label_tf);
    }

    public void setMenuListener(IMenuListener listener) {
        _listener = listener;
    }

    public void removeMenuListener() {
        _listener = null;
    }

    public BaseMenu getBaseMenu() {
        return _baseMenu;
    }

    /**
     * Keeps the local mode and the base menu in step; this method does not call the listener
     * itself.
     */
    public void setMode(int value) {
        _mode = value;
        _baseMenu.setMode(value);
    }

    public void setToneLabels(boolean value) {
        // This method itself does not call enableToneLabel; it sets the checkbox and recolours the
        // label to match the given value.
        _labelCheckBox.SetValue(value, false);

        if (value) {
            _label_tf.setColor(Color.WHITE);
        } else {
            _label_tf.setColor(_offColor);
        }
    }

}
