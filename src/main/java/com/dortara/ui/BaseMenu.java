/*
 * Builds a menu panel: a background image with two buttons stacked down its middle, each with a
 * centred, upper-cased label from the I18N bundle. Both buttons are set to `_raster` and
 * `_stayIn`, so a tap only presses a button that is not already pressed, and `setMode` then clears
 * the other one, making the pair act like radio buttons. `setMode` updates the pressed flags and
 * label colours first, then passes the index to the optional `IBaseMenuListener`. The constructor
 * never calls `setMode`, so no button starts selected.
 */
package com.dortara.ui;

import com.dortara.assets.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

public class BaseMenu extends Group {
  public interface IBaseMenuListener {
    void setMode(int mode);
    int getMode();
  }

  // Members
  private Button[] _buttons = null;
  private TextActor[] _textActors = null;
  /**
   * Colour for unselected labels: RGB 62, 156, 199 out of 255, fully opaque.
   */
  private final Color _unselectedColor = new Color(62f / 255f, 156f / 255f, 199f / 255f, 1);
  /**
   * When true, layout slots are reversed so button 0 gets the top slot (scene2d y grows upward).
   */
  private boolean _invertY = true;
  private IBaseMenuListener _listener = null;

  // Constructor
  public BaseMenu() {
    // Base
    final TextureRegion region1 = Assets.GetInstance().GetImageTextureAtlas().findRegion("basemenu1");
    final Image image1 = new Image(region1);
    image1.setWidth(region1.getRegionWidth());
    image1.setHeight(region1.getRegionHeight());
    addActor(image1);

    // Font
    final FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
    parameter.size = 120;
    final BitmapFont font = Assets.GetInstance().GetFreeTypeFontGenerator().generateFont(parameter);

    // Buttons
    final Button button1 = new Button(Assets.GetInstance().GetImageTextureAtlas(), "menubtn1", "menubtn2");
    final Button button2 = new Button(Assets.GetInstance().GetImageTextureAtlas(), "menubtn1", "menubtn2");

    // Fill
    _buttons = new Button[2];
    _buttons[0] = button1;
    _buttons[1] = button2;

    // Texts
    final I18NBundle bundle = Assets.GetInstance().GetI18NBundle();
    final String[] labels = new String[]{
      bundle.get("menulabel1"),
      bundle.get("menulabel2")};
    _textActors = new TextActor[2];

    // Init
    float space = image1.getHeight() / _buttons.length;
    for (int i = 0; i < _buttons.length; i++) {
      // A final copy of `i`, so the anonymous listener below can capture it.
      final int index = i;
      final int index2 = _invertY ? _buttons.length - 1 - i : i;

      // Button
      _buttons[i]._raster = true;
      _buttons[i]._stayIn = true;
      final float ypadding = ((_buttons.length - 1) * space);
      _buttons[i].setX(image1.getWidth() / 2f - _buttons[i].getWidth() / 2f);
      // Centres the column of buttons on the image. Example: height 400, space 200, ypadding 200,
      // button height 100. Slot 1 gives y 200 - 50 + 200 - 100 = 250 and slot 0 gives 50, so the
      // centres sit at 300 and 100, symmetric about 200.
      _buttons[i].setY((space * index2) - _buttons[i].getHeight() / 2f + image1.getHeight() / 2f - ypadding / 2f);
      _buttons[i].AddButtonListener(new Button.IButtonListener() {
        @Override
        public void OnPressed(Button button) {}
        @Override
        public void OnUp(Button button) {}
        @Override
        public void OnDown(Button button) {
          // With `_stayIn` set, `OnDown` only follows a touch that has just pressed an unpressed
          // button, so only a newly chosen button switches the mode.
          if (button._pressed) {
            setMode(index);
          }
        }
        @Override
        public void OnHold(Button button, float delta) {}
      });
      addActor(_buttons[i]);

      // Text
      final TextActor textActor = new TextActor(labels[i].toUpperCase(), font);
      _textActors[i] = textActor;
      textActor.setAlignment(Align.center);
      textActor.setTouchable(Touchable.disabled);
      textActor.setX(_buttons[i].getX() + _buttons[i].getWidth() / 2f - textActor.getWidth() / 2f);
      // The label is centred on its button, then lowered by 20 units.
      textActor.setY(_buttons[i].getY() + _buttons[i].getHeight() / 2f - textActor.getHeight() / 2f - 20);
      addActor(textActor);
    }

    // Initial
    setWidth(image1.getWidth());
    setHeight(image1.getHeight());
  }

  /**
   * `index` must be 0 or 1, or the array access throws. Writing `_pressed` directly changes the
   * drawn state without firing any button callbacks, so there is no loop back into `setMode`.
   */
  public void setMode(int index) {
    // Mode
    for (int i = 0; i < _buttons.length; i++) {
      _buttons[i]._pressed = false;
    }
    _buttons[index]._pressed = true;

    // Label colors
    for (int i = 0; i < _buttons.length; i++) {
      _textActors[i].setColor(_unselectedColor);
    }
    // Only the selected label turns white; every other label goes back to the unselected colour.
    _textActors[index].setColor(Color.WHITE);

    // Callback
    if (_listener != null) {
      // The listener is called last, after the visuals already show the new mode.
      _listener.setMode(index);
    }
  }

  public void setBaseMenuListener(IBaseMenuListener listener) {
    _listener = listener;
  }

  public void removeBaseMenuListener() {
    _listener = null;
  }
}
