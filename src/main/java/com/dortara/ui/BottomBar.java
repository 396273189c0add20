/*
 * Builds a bottom bar: a background, a centred text label, and left and right arrow buttons.
 * Touching an arrow calls the listener's `prev` or `next` on touch down. Every frame, `act` reads
 * `getName` from the listener into the label. With no listener set, the arrows do nothing and the
 * label keeps its last text.
 */
package com.dortara.ui;

import com.dortara.assets.Assets;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class BottomBar extends Group {
  public interface IBottomBarListener {
    void next();
    void prev();
    String getName();
  }

  // Members
  private TextActor _textActor = null;
  private IBottomBarListener _listener = null;

  // Constructor
  public BottomBar() {
    // Base
    final TextureRegion region1 = Assets.GetInstance().GetImageTextureAtlas().findRegion("bottombar1");
    final Image image1 = new Image(region1);
    image1.setWidth(region1.getRegionWidth());
    image1.setHeight(region1.getRegionHeight());
    // The group size is set before the buttons, because the right arrow's x is computed from
    // `getWidth()`.
    setWidth(image1.getWidth());
    setHeight(image1.getHeight());

    // Buttons
    final Button button1 = new Button(Assets.GetInstance().GetImageTextureAtlas(), "arrrow1l", "arrrow2l");
    button1.setX(15);
    button1.setY(35);

    final Button button2 = new Button(Assets.GetInstance().GetImageTextureAtlas(), "arrrow1r", "arrrow2r");
    // The right arrow sits 15 units in from the right edge, e.g. width 1080 and button width 100
    // give x 965.
    button2.setX(getWidth() - button2.getWidth() - 15);
    button2.setY(35);

    // Font
    final FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
    parameter.size = 80;
    final BitmapFont font = Assets.GetInstance().GetFreeTypeFontGenerator().generateFont(parameter);

    // Label
    _textActor = new TextActor(font);
    _textActor.setAlignment(Align.center);
    _textActor.setScale(1f);
    // The x is the bar's midpoint, and the label uses center alignment.
    _textActor.setX(getWidth() / 2f);
    _textActor.setY(45);

    // Add
    addActor(image1);
    addActor(_textActor);
    addActor(button1);
    addActor(button2);

    // Listeners
    button1.AddButtonListener(new Button.IButtonListener() {
      @Override
      public void OnPressed(Button button) {}
      @Override
      public void OnUp(Button button) {}
      @Override
      public void OnDown(Button button) {
        // The arrows are plain buttons, so every new touch fires `OnDown` once. The null check
        // covers a listener that was never set or was removed.
        if (_listener != null) {
          _listener.prev();
        }
      }
      @Override
      public void OnHold(Button button, float delta) { }
    });

    button2.AddButtonListener(new Button.IButtonListener() {
      @Override
      public void OnPressed(Button button) {}
      @Override
      public void OnUp(Button button) {}
      @Override
      public void OnDown(Button button) {
        if (_listener != null) {
          _listener.next();
        }
      }
      @Override
      public void OnHold(Button button, float delta) {}
    });
  }

  public void setBottomBarListener(IBottomBarListener listener) {
    _listener = listener;
  }

  public void removeBottomBarListener() {
    _listener = null;
  }

  @Override
  public void act(float delta) {
    if (_listener != null) {
      // Pulls the current name every frame, so the label follows any change the listener makes
      // without an explicit update call.
      _textActor.setText(_listener.getName());
    }

    super.act(delta);
  }
}
