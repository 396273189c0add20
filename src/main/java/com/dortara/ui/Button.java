/*
 * Defines a touchable button group. It draws one of two atlas regions depending on `_pressed`, can
 * carry an extra image that shrinks slightly while pressed, and keeps a list of `IButtonListener`
 * callbacks. The gesture listener's `touchDown` chooses among three behaviours from the flags. By
 * default a button presses on touch down and releases on touch up. `_raster` toggles the state on
 * each touch down and ignores touch up. `_stayIn` only moves an unpressed button to pressed. `act`
 * fires `OnHold` every frame while pressed, and outside code may write `_pressed` directly to
 * change the state without any callbacks.
 */
package com.dortara.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import java.util.ArrayList;
import java.util.List;

public class Button extends Group {
   public interface IButtonListener {
      void OnPressed(Button button);
      void OnUp(Button button);
      void OnDown(Button button);
      void OnHold(Button button, float delta);
   }

   // Members
   private Actor                 _base                  = null;
   private ActorGestureListener  _actorGestureListener  = null;
   /**
    * Read by `draw` and `act`. It is public, so owners such as `BaseMenu` can clear it silently.
    */
   public boolean                _pressed                 = false;
   private Actor                 _image                 = null;
   private TextureAtlas          _textureAtlas          = null;
   /**
    * Toggle mode: each touch down flips `_pressed`, and `touchUp` leaves the state alone.
    */
   public boolean                _raster                 = false;
   /**
    * `touchDown` checks this before `_raster`. Because `touchUp` only looks at `_raster`, the
    * pressed state lasts past the touch only when `_raster` is also set.
    */
   public boolean                _stayIn               = false;
   private List<IButtonListener> _buttonListeners       = null;
   private Object                _data                  = null;
   private String                _id            = "";

   // Construction
   public Button(TextureAtlas textureAtlas, String base, String baseOn) {
      _textureAtlas = textureAtlas;
      _buttonListeners = new ArrayList<IButtonListener>();
      // Must run before the size is set, because `_base` is null until `initVisuals` creates it.
      initVisuals(textureAtlas, base, baseOn);
      setWidth(_base.getWidth());
      setHeight(_base.getHeight());
      initListeners();
   }

   public void act(float delta) {
      // In toggle or stay-in use, `OnHold` keeps firing with each frame's delta until something
      // clears `_pressed`.
      if (_pressed) {
         for (IButtonListener buttonListener : _buttonListeners) {
            buttonListener.OnHold(this, delta);
         }
      }
      super.act(delta);
   }


   // Graphis
   private void initVisuals(TextureAtlas textureAtlas, String base, String baseOn) {
      final TextureRegion normal_region = textureAtlas.findRegion(base);
      final TextureRegion pressed_region = textureAtlas.findRegion(baseOn);

      _base = new Actor() {
                 @Override
                 public void draw(Batch batch, float alpha) {
                    if (!_pressed) {
                       batch.draw(normal_region, getX(), getY(),
                          getOriginX(), getOriginY(),
                          getWidth(), getHeight(),
                          getScaleX(), getScaleY(),
                          getRotation());
                    } else {
                       // The pressed region is drawn with the same bounds as the normal one, so it
                       // is stretched to the normal region's size.
                       batch.draw(pressed_region, getX(), getY(),
                          getOriginX(), getOriginY(),
                          getWidth(), getHeight(),
                          getScaleX(), getScaleY(),
                          getRotation());
                    }
                 }
              };
      // Both the background and the group size come from the normal region's dimensions.
      _base.setBounds(0, 0, normal_region.getRegionWidth(), normal_region.getRegionHeight());
      addActor(_base);
   }

   public boolean IsPressed() {
      return _pressed;
   }

   // Actions
   private void initListeners() {
      _actorGestureListener = new ActorGestureListener() {
         @Override
         public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
         }

         @Override
         public void tap(InputEvent event, float x, float y, int count, int button) {
         }

         @Override
         public void fling(InputEvent event, float velocityX, float velocityY, int button) {
         }

         @Override
         public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if (Button.this._stayIn) {
               // A touch on a button that is already pressed fires nothing, so a selected button
               // cannot be re-selected or released by touch.
               if (!Button.this._pressed) {
                  Button.this._pressed = true;
                  for (IButtonListener buttonListener : _buttonListeners) {
                     buttonListener.OnPressed(Button.this);
                  }
                  for (IButtonListener buttonListener : _buttonListeners) {
                     buttonListener.OnDown(Button.this);
                  }
               }
            } else {
               if (!Button.this._raster) {
                  Button.this._pressed = true;
                  for (IButtonListener buttonListener : _buttonListeners) {
                     buttonListener.OnPressed(Button.this);
                  }
                  for (IButtonListener buttonListener : _buttonListeners) {
                     buttonListener.OnDown(Button.this);
                  }
               } else {
                  // Flips the state. `OnPressed` fires on every touch, followed by `OnDown` if the
                  // button is now pressed or `OnUp` if it is now released.
                  Button.this._pressed = !Button.this._pressed;
                  for (IButtonListener buttonListener : _buttonListeners) {
                     buttonListener.OnPressed(Button.this);
                  }
                  for (IButtonListener buttonListener : _buttonListeners) {
                     if (Button.this._pressed) {
                        buttonListener.OnDown(Button.this);
                     }
                     if (!Button.this._pressed) {
                        buttonListener.OnUp(Button.this);
                     }
                  }
               }
            }
         }

         @Override
         public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // In the default mode the button is released and `OnUp` is sent. Toggle-mode buttons
            // keep their state here.
            if (!Button.this._raster) {
               Button.this._pressed = false;
               for (IButtonListener buttonListener : _buttonListeners) {
                  if (!Button.this._pressed) {
                     buttonListener.OnUp(Button.this);
                  }
               }
            }
         }
      };
      addListener(_actorGestureListener);
   }

   /**
    * The actor is positioned only when `centerX` is true. In that case both x and y are centred
    * with padding; otherwise the actor keeps its own position.
    */
   public void SetImage(Actor image, float xpadding, float ypadding, boolean centerX) {
      _image = image;
      addActor(_image);
      if (centerX) {
         _image.setX(getWidth() / 2f - _image.getWidth() / 2f + xpadding);
         _image.setY(getHeight() / 2f - _image.getHeight() / 2f + ypadding);
      }
   }

   /**
    * Loads and centres the image by name, then optionally mirrors it horizontally.
    */
   public void SetImage(String filename, float xpadding, float ypadding, boolean flip) {
      SetImage(filename, xpadding, ypadding);
      if (flip) {
         // A scale of -1 mirrors about the origin (x 0 by default). Moving x right by the width
         // keeps the drawing over its centred, padded span.
         _image.setX(_image.getX() + _image.getWidth());
         _image.setScaleX(-1);
      }
   }

   public void SetImage(String filename, float xpadding, float ypadding) {
      final TextureRegion image_region = _textureAtlas.findRegion(filename);
      _image = new Actor() {
         @Override
         public void draw(Batch batch, float alpha) {
            // Scaling by 0.98 happens around the image's origin, which in scene2d defaults to its
            // lower-left corner.
            float scale = 1.00f;
            if (_pressed) {
               scale = 0.98f;
            }
            batch.draw(image_region, getX(), getY(),
               getOriginX(), getOriginY(),
               getWidth(), getHeight(),
               getScaleX() * scale, getScaleY() * scale,
               getRotation());
         }
      };
      _image.setBounds(0, 0, image_region.getRegionWidth(), image_region.getRegionHeight());
      addActor(_image);
      // The int cast snaps the position to whole units, e.g. width 100, image width 33 and padding
      // 0 give 33.5, which becomes 33.
      _image.setX((int) (getWidth() / 2f - _image.getWidth() / 2f + xpadding));
      _image.setY((int) (getHeight() / 2f - _image.getHeight() / 2f + ypadding));
   }

   // Listener
   public void AddButtonListener(IButtonListener buttonListener) {
      _buttonListeners.add(buttonListener);
   }

   public void RemoveButtonListener(IButtonListener buttonListener) {
      _buttonListeners.remove(buttonListener);
   }

   // Selector
   public void SetUserData(Object data) {
      _data = data;
   }

   public Object GetUserData() {
      return _data;
   }

   public Actor GetImage() {
      return _image;
   }

   // Actions
   public void Press() {
      _pressed = true;
      for (IButtonListener buttonListener : _buttonListeners) {
         buttonListener.OnPressed(this);
      }
   }

   public void SetId(String string) {
      _id = string;
   }

   public String GetId() {
      return _id;
   }
}
