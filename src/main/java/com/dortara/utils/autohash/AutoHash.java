/*
 * In its constructor, creates folder with any missing parents and then calls the hasher's OnCreate
 * once.
 */
package com.dortara.utils.autohash;

import java.io.File;

/**
 * Makes sure the folder for files of the given extension exists, then has the hasher create them.
 */
public class AutoHash {
	public interface IAutoHasher {
		void OnCreate();
	}

	public AutoHash(String folder, String extension, IAutoHasher hasher) {
		new File(folder).mkdirs();
		hasher.OnCreate();
	}
}
