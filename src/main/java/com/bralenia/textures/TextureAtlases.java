package com.bralenia.textures;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * Holds one instance of every screen atlas, all built with the same pixel format.
 */
public class TextureAtlases {
	public BaseTextures mainAtlas;
	public HomeTextures gameAtlas;
	public PopupTextures mazeAtlas;
	public GameTextures backgroundAtlas;
	public LevelTextures bannerAtlas;
	public HelpTextures introAtlas;
	public WinPopupAtlas winPopupAtlas;
	public ModeScreenAtlas modeScreenAtlas;
	public PopupAtlas popupAtlas;
	/**
	 * Static minification filter read by every atlas when it creates a texture. It has to be
	 * settled before any atlas loads regions.
	 */
	public static Texture.TextureFilter textureFilter = Texture.TextureFilter.MipMapLinearNearest;

	public TextureAtlases(Pixmap.Format format) {
		// WebGL falls back to plain Linear instead of mipmap filtering.
		if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
			textureFilter = Texture.TextureFilter.Linear;
		}
		mainAtlas = new BaseTextures(format);
		gameAtlas = new HomeTextures(format);
		mazeAtlas = new PopupTextures(format);
		backgroundAtlas = new GameTextures(format);
		winPopupAtlas = new WinPopupAtlas(format);
		bannerAtlas = new LevelTextures(format);
		introAtlas = new HelpTextures(format);
		modeScreenAtlas = new ModeScreenAtlas(format);
		popupAtlas = new PopupAtlas(format);
	}
	public void disposeAll() {
		mainAtlas.dispose();
		backgroundAtlas.dispose();
		gameAtlas.dispose();
		winPopupAtlas.dispose();
		bannerAtlas.dispose();
		mazeAtlas.dispose();
		introAtlas.dispose();
		modeScreenAtlas.dispose();
		popupAtlas.dispose();
	}

}
