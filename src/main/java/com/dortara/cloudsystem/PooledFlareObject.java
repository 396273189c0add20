/*
 * FlareObject with speed, direction, timer, color and scale fields, recycled through its pool.
 * reset() restores the defaults, a one-second timer and white colors, and free() returns the
 * object to the pool that made it.
 */
package com.dortara.cloudsystem;

import com.dortara.keyboard.FlareObject;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class PooledFlareObject extends FlareObject implements Pool.Poolable
{
	private Pool<PooledFlareObject> _pool = null;
	public float _speed = 0f;
	public Vector2 _direction = null;
	public float _maxTime = 1f;
	/**
	 * _time is initialized from _maxTime, so a new object starts with its timer full, the same
	 * state reset() restores.
	 */
	public float _time = _maxTime;
	public Color _from_color = null;
	public Color _to_color = null;
	public float _from_scale = 1.0f;
	public float _to_scale = 1.0f;
	
	public PooledFlareObject(PooledFlareObjectPool pool)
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
