/*
 * Static helpers for scaling values, reading the id of a clicked layout actor, and picking a
 * texture format.
 */
package com.bralenia.constants;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Pixmap;
import com.a.ui.layout.GroupActor;
import com.a.ui.layout.SpriteActor;

public class GraphicsUtils {
	/**
	 * Rescales value from one range to another, e.g. 50 from 100 to 200 gives 100.
	 */
	public static float proportion(float value, float from, float to) {
		return value * to / from;
	}
	
	public static float scaleByRatio(float value, int origin,float ratio){
		return ratio * value / origin ;
	}
	
	public static int getActorId(InputEvent event) {
		Actor targetActor = event.getTarget();
		
		if (targetActor instanceof SpriteActor) {
			return  ((SpriteActor) targetActor).id;
		} else if (targetActor instanceof GroupActor) {
			return  ((GroupActor) targetActor).id;
		}

		// -1 marks a target that is neither a SpriteActor nor a GroupActor.
		return -1;
	}

	public static Pixmap.Format chooseTextureFormat(int number){
		Pixmap.Format textureFormat;
		// Zero or 20 and above select RGBA8888; 1 to 19 and negatives select RGBA4444, and each
		// choice is logged.
		if(number == 0 || number >= 20){
			textureFormat = Pixmap.Format.RGBA8888;	
			Gdx.app.log("Texture Format ", "Format.RGBA8888");
		}else{
			textureFormat = Pixmap.Format.RGBA4444;
			Gdx.app.log("Texture Format ", "Format.RGBA4444");
		}
		return textureFormat;
	}
}
