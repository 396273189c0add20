/*
 * libGDX pool whose newObject passes itself to each PooledFlareObject, so the object's free()
 * returns it to this pool.
 */
package com.dortara.cloudsystem;

import com.badlogic.gdx.utils.Pool;

public class PooledFlareObjectPool extends Pool<PooledFlareObject>
{
	PooledFlareObjectPool(int initialCapacity, int max)
	{
		super(initialCapacity, max);
	}
	
	public PooledFlareObjectPool(int initialCapacity)
	{
		super(initialCapacity);
	}

	PooledFlareObjectPool()
	{
		super();
	}
	
	@Override
	protected PooledFlareObject newObject()
	{
		return new PooledFlareObject(this);
	}
}
