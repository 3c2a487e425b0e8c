/*
 * Loads music tracks from sound/music through libGDX and chains them. The constructor loads the
 * first track without starting it. play starts the track only when enabled. Each completion
 * disposes the finished track, loads the next one and plays it.
 */
package com.bralenia.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.bralenia.settings.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;

/** Plays and manages in-game music */
public class MusicPlayer implements Music.OnCompletionListener {
	private Music music;

	private boolean enabled = true;

	private ArrayList<String> tracks = new ArrayList<String>();
	private int trackIndex = 0;

	public MusicPlayer() {
		tracks.add("Life of Riley.mp3");
		Collections.shuffle(tracks);
		enabled = PreferenceStore.getInstance().isSoundEnabled();
		playNextTrack();
	}

	private void playNextTrack() {
		// trackIndex modulo the list size cycles through the list; with the single track added
		// here, every call reloads the same file.
		String fname = tracks.get(trackIndex % tracks.size());
		trackIndex++;

		music = Gdx.audio.newMusic(Gdx.files.internal("sound/music/" + fname));
		music.setOnCompletionListener(this);
	}

	/** Start playing a track */
	public void play() {
		if (enabled&&music!=null)
			music.play();
	}

	@Override
	public void onCompletion(Music music) {
		// The finished track is stopped and disposed before the next one is loaded, so only one
		// Music is held at a time.
		music.setOnCompletionListener(null);
		music.stop();
		music.dispose();
		playNextTrack();
		
		play();
	}

	/**
	 * Enable or disable the music player
	 * 
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void pause() {
		if (music != null)
			music.pause();
	}

	public void stop() {
		if (music != null)
			music.stop();
	}

	public void dispose() {
		if (music != null)
			music.dispose();
	}
}
