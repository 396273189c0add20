/*
 * Wraps one libGDX AssetManager. AddAsset queues loads, repeated update calls advance them and
 * notify the listeners, and get reads a loaded asset by the path it was queued under. The two
 * flags make each listener see begin and finish at most once for the life of the object. dispose
 * releases everything the manager holds.
 */
package com.dortara.assets;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ShaderProgramLoader;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues assets on an AssetManager and reports the loading to its ILoadListeners.
 */
public class LevelAssets {
	/**
	 * Owned here, so dispose() releases it and every asset loaded through it; it is protected, so
	 * subclasses can reach the manager directly.
	 */
	protected AssetManager _assetManager = new AssetManager();
	private List<ILoadListener> _loadListeners = new ArrayList<ILoadListener>();
	/**
	 * Set on the first update and never cleared, so OnBegin fires once even if more assets are
	 * queued later.
	 */
	private boolean _begun = false;
	/**
	 * Set by the update that first sees loading done; later calls skip every listener call but
	 * still return the manager's result.
	 */
	private boolean _finished = false;

	public <T> void AddAsset(String path, Class<T> type) {
		AddAsset(path, type, null);
	}

	/**
	 * A ShaderProgram path written as "vertex+fragment" loads those two files as one program, kept
	 * under the joined path.
	 */
	@SuppressWarnings("unchecked")
	public <T> void AddAsset(String path, Class<T> type, AssetLoaderParameters<T> parameters) {
		// The split happens only when the caller gives no parameters: "a.vert+a.frag" gives vertex
		// a.vert and fragment a.frag, and any part after the second is ignored.
		if (type == ShaderProgram.class && path.contains("+") && parameters == null) {
			ShaderProgramLoader.ShaderProgramParameter shaderParameters = new ShaderProgramLoader.ShaderProgramParameter();
			String[] files = path.split("\\+");
			shaderParameters.vertexFile = files[0];
			shaderParameters.fragmentFile = files[1];
			// The double cast through the wildcard lets the shader parameter pass as
			// AssetLoaderParameters<T>; it holds only because T is ShaderProgram in this branch.
			parameters = (AssetLoaderParameters<T>) (AssetLoaderParameters<?>) shaderParameters;
		}
		_assetManager.load(path, type, parameters);
	}

	/**
	 * Advances loading. OnBegin comes on the first call, OnLoading on every call until loading is
	 * done, and OnFinished once, on the call that completes it. Returns true once all is loaded.
	 */
	public boolean update() {
		if (!_begun) {
			_begun = true;
			// Each loop walks a copy, so a callback that adds a listener does not break the
			// iteration with a ConcurrentModificationException.
			for (ILoadListener listener : new ArrayList<ILoadListener>(_loadListeners)) {
				listener.OnBegin();
			}
		}
		// The manager steps before OnLoading, so listeners see progress after this step, and on
		// the completing call OnLoading reports it before OnFinished.
		boolean done = _assetManager.update();
		if (!_finished) {
			for (ILoadListener listener : new ArrayList<ILoadListener>(_loadListeners)) {
				listener.OnLoading(_assetManager.getProgress());
			}
			if (done) {
				_finished = true;
				for (ILoadListener listener : new ArrayList<ILoadListener>(_loadListeners)) {
					listener.OnFinished();
				}
			}
		}
		return done;
	}

	public <T> T get(String path) {
		return _assetManager.get(path);
	}

	public void AddLoadListener(ILoadListener loadListener) {
		_loadListeners.add(loadListener);
	}

	public void dispose() {
		_assetManager.dispose();
	}
}
