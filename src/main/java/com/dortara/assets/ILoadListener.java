/*
 * Callback contract for the start of loading, progress values and completion.
 */
package com.dortara.assets;

public interface ILoadListener
{
	public void OnBegin();
	public void OnLoading(float progress);
	public void OnFinished();
}
