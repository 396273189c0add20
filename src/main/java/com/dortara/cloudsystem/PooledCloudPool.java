/*
 * libGDX pool that creates PooledCloud objects bound to itself, so each cloud's free() returns it
 * here.
 */
package com.dortara.cloudsystem;

import com.badlogic.gdx.utils.Pool;

public class PooledCloudPool extends Pool<PooledCloud>
{
	PooledCloudPool(int initialCapacity, int max)
	{
		super(initialCapacity, max);
	}
	
	public PooledCloudPool(int initialCapacity)
	{
		super(initialCapacity);
	}

	PooledCloudPool()
	{
		super();
	}
	
	@Override
	protected PooledCloud newObject()
	{
		return new PooledCloud(this);
	}
}
