/*
 * Builds every texture atlas of the game with one shared pixel format and frees them all in
 * disposeAll. The static textureFilter is the minification filter each atlas reads when it creates
 * its textures, so its WebGL override is set before any atlas is built.
 */
package com.bralenia.textures;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public class TextureAtlases {
	public BaseTextures loadingAtlas;
	public HomeTextures homeAtlas;
	public PopupTextures dialogAtlas;
	public GameTextures gameAtlas;
	public LevelTextures levelAtlas;
	public HelpTextures helpAtlas;
	public WinPopupAtlas winPopupAtlas;
	public ModeScreenAtlas modeScreenAtlas;
	public PopupAtlas popupAtlas;
	public static Texture.TextureFilter textureFilter = Texture.TextureFilter.MipMapLinearNearest;

	public TextureAtlases(Pixmap.Format format) {
		// On WebGL the minification filter becomes plain Linear, which samples no mipmap levels.
		// Because the field is static, the change holds for every later atlas.
		if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
			textureFilter = Texture.TextureFilter.Linear;
		}
		loadingAtlas = new BaseTextures(format);
		homeAtlas = new HomeTextures(format);
		dialogAtlas = new PopupTextures(format);
		gameAtlas = new GameTextures(format);
		winPopupAtlas = new WinPopupAtlas(format);
		levelAtlas = new LevelTextures(format);
		helpAtlas = new HelpTextures(format);
		modeScreenAtlas = new ModeScreenAtlas(format);
		popupAtlas = new PopupAtlas(format);
	}
	public void disposeAll() {
		loadingAtlas.dispose();
		gameAtlas.dispose();
		homeAtlas.dispose();
		winPopupAtlas.dispose();
		levelAtlas.dispose();
		dialogAtlas.dispose();
		helpAtlas.dispose();
		modeScreenAtlas.dispose();
		popupAtlas.dispose();
	}

}
