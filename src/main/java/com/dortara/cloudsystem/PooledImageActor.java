/*
 * AlphaImageActor extended with motion, color and scale fields so it can be recycled through a
 * pool. free() returns it to the pool that created it, and the pool calls reset() to restore the
 * defaults.
 */
package com.dortara.cloudsystem;

import com.dortara.render.AlphaImageActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

/**
 * Pooled image actor. Its time fields start at 1 second, and reset() restores that.
 */
public class PooledImageActor extends AlphaImageActor implements Pool.Poolable
{
	private Pool<PooledImageActor> _pool = null;
	public float _speed = 0f;
	public Vector2 _direction = null;
	public float _maxTime = 1f;
	public float _time = _maxTime;
	public Color _from_color = null;
	public Color _to_color = null;
	public float _from_scale = 1.0f;
	public float _to_scale = 1.0f;
	
	/**
	 * The direction and color objects are created once per actor, and reset() changes them in
	 * place, so reuse from the pool allocates no new ones.
	 */
	public PooledImageActor(PooledImageActorPool pool)
	{
		_pool = pool;
		_direction  = new Vector2();
		_from_color = new Color();
		_to_color = new Color();
	}

	@Override
	public void reset()
	{
		_speed = 0f;
		_direction.set(0, 0);
		_maxTime = 1f;
		_time = _maxTime;
		_from_scale = 1.0f;
		_to_scale = 1.0f;
		_from_color.set(1,1,1,1);
		_to_color.set(1,1,1,1);
	}
	
	public void free()
	{
		_pool.free(this);
	}
}
