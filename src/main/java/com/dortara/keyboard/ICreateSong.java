/*
 * Contract whose single method, create(), returns a Song.
 */
package com.dortara.keyboard;

import com.dortara.game.songs.Song;

public interface ICreateSong
{
	public Song create ();
}
