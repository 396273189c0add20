/*
 * Builds a scene2d group that shows a key image from the shared texture atlas with a note label
 * over it. The label is either a second atlas image or text drawn in a newly generated font. The
 * group takes the key image's size, and enableTone shows or hides only the label.
 */
package com.dortara.keyboard;

import com.dortara.assets.Assets;
import com.dortara.ui.TextActor;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class KeyLabel extends Group
{
	private Actor _noteLabel = null;
	
	public KeyLabel (String keyImage, String label, boolean imageLabel)
	{
		TextureAtlas imageTexture = Assets.GetInstance().GetImageTextureAtlas();
		Image key = new Image (imageTexture.findRegion(keyImage));
		
		if(imageLabel)
		{
			TextureRegion noteLabelRegion = imageTexture.findRegion(label);
			_noteLabel = new Image (noteLabelRegion);
			_noteLabel.setWidth(noteLabelRegion.getRegionWidth());
			_noteLabel.setHeight(noteLabelRegion.getRegionHeight());
		}
		else
		{
			// A new 100-size font is generated from the shared FreeType generator for each text
			// label built.
			FreeTypeFontGenerator.FreeTypeFontParameter params = new FreeTypeFontGenerator.FreeTypeFontParameter ();
			params.size = 100;
			BitmapFont labelFont = Assets.GetInstance().GetFreeTypeFontGenerator().generateFont(params);
			TextActor textActor = new TextActor(labelFont);
			textActor.setText(label);
			textActor.setAlignment(Align.center);
			// Anchors the text at the key's horizontal center and 15 units below its vertical
			// middle, so a 200 by 300 key gives (100, 135).
			textActor.setX(key.getWidth()/2);
			textActor.setY(key.getHeight()/2 - 15);
			_noteLabel = textActor;
		}
		
		// Added key first, because scene2d draws children in order and the label must draw on top.
		addActor(key);
		addActor(_noteLabel);
		
		// Bounds follow the key alone, so a larger label can extend past them.
		setWidth(key.getWidth());
		setHeight(key.getHeight());
	}
	
	public void enableTone (boolean enable)
	{
		_noteLabel.setVisible(enable);
	}
	
	public Actor noteLabel ()
	{
		return _noteLabel;
	}
}
