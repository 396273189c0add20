/*
 * Lazily created singleton that queues the game's shared assets on the inherited asset manager:
 * the texture atlas, bitmap font, error sound, color shader, TrueType font generator and language
 * bundle. It registers loaders for FreeType generators and I18N bundles before queuing, so those
 * types can be handled. The getters read back by the same paths, so those assets must be loaded
 * first. After dispose() clears the instance, the next GetInstance builds and queues everything
 * again.
 */
package com.dortara.assets;

import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

public class Assets extends LevelAssets
{
	public final String images_atlas = "images/standard/images.atlas";
	
	public final String font_handle = "fonts/font.fnt";
	public final String ttf_handle = "fonts/MouseMemoirs-Regular.ttf";
	public final String bundle_handle = "languages/Lang";
	
	// system shader
	public final String color_vs_shader = "shaders/color_vs.glsl";
	public final String color_ps_shader = "shaders/color_ps.glsl";
	
	private static Assets INSTANCE = null;
	
	private Assets(Locale input_locale)
	{
		_assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(new InternalFileHandleResolver()));
		
		// set new language bundleloader
		_assetManager.setLoader(I18NBundle.class, new I18NBundleLoader(new InternalFileHandleResolver()));
		
		AddAsset(images_atlas, TextureAtlas.class);
		AddAsset(font_handle, BitmapFont.class);
		
		AddAsset("sounds/error.ogg", Sound.class);
		
		AddAsset(color_vs_shader+"+"+color_ps_shader, ShaderProgram.class);
		
		AddAsset(ttf_handle, FreeTypeFontGenerator.class);
		
		AddAsset(bundle_handle, I18NBundle.class, new I18NBundleLoader.I18NBundleParameter(input_locale));
	}
	
	public static Assets GetInstance()
	{
		return GetInstance(null);
	}
	
	/**
	 * The locale is used only when the instance is first built; later calls return the existing
	 * instance and ignore it. The no-argument overload passes null.
	 */
	public static Assets GetInstance(Locale input_locale)
	{
		if(INSTANCE == null)
			INSTANCE = new Assets(input_locale);
		
		return INSTANCE;
	}
	
	/**
	 * Clearing INSTANCE after the base dispose makes the next GetInstance construct a new, freshly
	 * queued instance instead of returning the disposed one.
	 */
	@Override
	public void dispose()
	{
		super.dispose();
		
		INSTANCE = null;
	}
	
	public TextureAtlas GetImageTextureAtlas()
	{
		return _assetManager.get(images_atlas);
	}
	
	public BitmapFont GetBitmapFont()
	{
		return _assetManager.get(font_handle);
	}
	
	public FreeTypeFontGenerator GetFreeTypeFontGenerator()
	{
		return _assetManager.get(ttf_handle);
	}
	
	public I18NBundle GetI18NBundle()
	{
		return _assetManager.get(bundle_handle);
	}
}
