/*
 * libGDX pool that creates PooledImageActor objects holding a reference back to this pool, so
 * their free() returns them here.
 */
package com.dortara.cloudsystem;

import com.badlogic.gdx.utils.Pool;

public class PooledImageActorPool extends Pool<PooledImageActor>
{
	PooledImageActorPool(int initialCapacity, int max)
	{
		super(initialCapacity, max);
	}
	
	public PooledImageActorPool(int initialCapacity)
	{
		super(initialCapacity);
	}

	PooledImageActorPool()
	{
		super();
	}
	
	@Override
	protected PooledImageActor newObject()
	{
		return new PooledImageActor(this);
	}
}
