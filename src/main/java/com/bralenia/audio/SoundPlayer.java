package com.bralenia.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

public class SoundPlayer {
	private HashMap<String, Sound> sounds = new HashMap<String, Sound>();
	/**
	 * Starts false, so play does nothing until a caller sets it true.
	 */
	public boolean enabled;

	public SoundPlayer() {
		loadSounds();
	}

	/** Loads in-game sounds and stores them in a hash map structure. */
	private void loadSounds() {
		// Keys are the asset paths; play must receive exactly these strings.
		sounds.put("sound/click.mp3",
				Gdx.audio.newSound(Gdx.files.internal("sound/click.mp3")));
		sounds.put("sound/time_sec.mp3",
				Gdx.audio.newSound(Gdx.files.internal("sound/time_sec.mp3")));
		sounds.put("sound/winning.mp3",
				Gdx.audio.newSound(Gdx.files.internal("sound/winning.mp3")));
	}

	public void dispose(){
		for(String key : sounds.keySet()){
			sounds.get(key).dispose();
		}
		sounds.clear();
	}
	
	/**
	 * Play a sound
	 * 
	 * @param soundName name of sound to play
	 */
	public void play(String soundName) {
		// An unknown name, or any name after dispose, gets null from the map and throws here while
		// enabled.
		if (enabled)
			sounds.get(soundName).play();
	}
}
