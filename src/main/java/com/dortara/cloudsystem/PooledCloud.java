/*
 * Cloud with motion, timing, color and scale fields, reused through a pool. reset() restores the
 * defaults, including a two-second timer and white colors, and free() hands the object back to the
 * pool that created it.
 */
package com.dortara.cloudsystem;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class PooledCloud extends Cloud implements Pool.Poolable
{
	private Pool<PooledCloud> _pool = null;
	public float _speed = 0f;
	public Vector2 _direction = null;
	public float _maxTime = 2f;
	public float _time = _maxTime;
	public Color _from_color = null;
	public Color _to_color = null;
	public float _from_scale = 1.0f;
	public float _to_scale = 1.0f;
	
	public PooledCloud(PooledCloudPool pool)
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
		_maxTime = 2f;
		_time = _maxTime;
		_from_scale = 1.0f;
		_to_scale = 1.0f;
		_from_color.set(1,1,1,1);
		_to_color.set(1,1,1,1);
	}
	
	/**
	 * The libGDX pool's free runs reset() on the object before storing it for reuse.
	 */
	public void free()
	{
		_pool.free(this);
	}
}
