/*
 * Scene actor that draws one of three cloud images from the shared atlas. It is sized to the
 * chosen image and drawn with the actor's position, origin, scale and rotation.
 */
package com.dortara.cloudsystem;

import com.dortara.assets.Assets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Cloud extends Actor
{
	private TextureRegion _cloud1_tr = null;
	private TextureRegion _cloud2_tr = null;
	private TextureRegion _cloud3_tr = null;
	private TextureRegion _tr = null;
	
	/**
	 * The regions are looked up here, so the Assets atlas must already be loaded. Each cloud
	 * starts as the first type.
	 */
	public Cloud()
	{
		TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();
		_cloud1_tr =  atlas.findRegion("cloud1");
		_cloud2_tr =  atlas.findRegion("cloud2");
		_cloud3_tr =  atlas.findRegion("cloud3");
		
		SetCloudType(Type.CLOUD_1);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		batch.draw(_tr, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}		
	
	/**
	 * Width and height are reset to the region's pixel size on every call, overwriting any size
	 * set earlier. A null type keeps the current image.
	 */
	public void SetCloudType(Type input_type)
	{
		if(input_type == Type.CLOUD_1)
			_tr = _cloud1_tr;
		else if(input_type == Type.CLOUD_2)
			_tr = _cloud2_tr;
		else if(input_type == Type.CLOUD_3)
			_tr = _cloud3_tr;
		
		setWidth(_tr.getRegionWidth());
		setHeight(_tr.getRegionHeight());
	}
	
	public enum Type
	{
		CLOUD_1,
		CLOUD_2,
		CLOUD_3
	}
}
