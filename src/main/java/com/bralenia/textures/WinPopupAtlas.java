/*
 * Maps the win popup's images to files, formats and rectangles, and creates libGDX texture regions
 * from them on loadRegions. The ids run from 100 to 112, plus 1 for a plain white image. The
 * constructor only records the entries. Each region gets its own mipmapped texture, minified with
 * the shared TextureAtlases filter and magnified linearly. getRegion returns null before loading
 * and for ids not listed, dispose frees the textures, and reload frees and then rebuilds them.
 */
package com.bralenia.textures;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.LinkedHashMap;
import java.util.Map;

public class WinPopupAtlas {
	public LinkedHashMap<Integer, TextureRegion> regions = new LinkedHashMap<Integer, TextureRegion>();
	/**
	 * Insertion-ordered, so regions are created in the order the entries are defined below.
	 */
	public LinkedHashMap<Integer, TextureInfo> textureInfos = new LinkedHashMap<Integer, TextureInfo>();
	private Pixmap.Format format;

	public WinPopupAtlas(Pixmap.Format newFormat) {
		format = newFormat;
		defineTextureInfos();
	}
	/**
	 * An entry with a null path is skipped. Casting the float rectangle to int truncates, which
	 * leaves the whole-number sizes defined here unchanged.
	 */
	private void createRegions() {
		for (Integer index : textureInfos.keySet()) {
			TextureInfo value = textureInfos.get(index);
			if (value == null) {
				Gdx.app.log("Texture Info null", "nullllllllll " + index);
			}
			if (value.path != null) {
				Texture texture = new Texture(Gdx.files.internal(value.path), value.format, true);
				texture.setFilter(TextureAtlases.textureFilter, Texture.TextureFilter.Linear);
				int x = (int) (value.x);
				int y = (int) (value.y);
				int w = (int) (value.width);
				int h = (int) value.height;
				TextureRegion region = new TextureRegion(texture, x, y, w, h);
				regions.put(index, region);
			}
		}
	}
	public TextureRegion getRegion(int id) {
		return regions.get(id);
	}
	public void defineTextureInfos() {

		// The JPEG entry uses RGB565, which has no alpha channel; every other entry uses the
		// constructor's format.
		textureInfos.put(1, new TextureInfo(0, 0, 32, 32).setPath("imgs/white.jpg").setFormat(Pixmap.Format.RGB565));
		
		textureInfos.put(100, new TextureInfo(0, 0, 936, 683).setPath("imgs/winpopup/popup_bg.png").setFormat(format));	
		
		textureInfos.put(101, new TextureInfo(0, 0, 130, 132).setPath("imgs/winpopup/button_popup.png").setFormat(format));
		textureInfos.put(102, new TextureInfo(0, 0, 130, 132).setPath("imgs/winpopup/button_popup_active.png").setFormat(format));	
		
		textureInfos.put(103, new TextureInfo(0, 0, 679, 89).setPath("imgs/winpopup/congrtz_text.png").setFormat(format));
		textureInfos.put(104, new TextureInfo(0, 0, 739, 178).setPath("imgs/winpopup/content_bg.png").setFormat(format));		
		
		textureInfos.put(105, new TextureInfo(0, 0, 81, 71).setPath("imgs/winpopup/heart_blank.png").setFormat(format));		
		textureInfos.put(106, new TextureInfo(0, 0, 81, 71).setPath("imgs/winpopup/heart_fill.png").setFormat(format));
		
		textureInfos.put(107, new TextureInfo(0, 0, 130, 132).setPath("imgs/winpopup/home_icon.png").setFormat(format));	
		textureInfos.put(108, new TextureInfo(0, 0, 130, 132).setPath("imgs/winpopup/next_icon.png").setFormat(format));	
		textureInfos.put(109, new TextureInfo(0, 0, 130, 132).setPath("imgs/winpopup/replay_icon.png").setFormat(format));		
		textureInfos.put(110, new TextureInfo(0, 0, 130, 132).setPath("imgs/winpopup/review_icon.png").setFormat(format));			
		
		textureInfos.put(111, new TextureInfo(0, 0, 175, 156).setPath("imgs/winpopup/win_popup_panda.png").setFormat(format));
		textureInfos.put(112, new TextureInfo(0, 0, 180, 176).setPath("imgs/winpopup/win_popup_queen.png").setFormat(format));
		
	}
	public void loadRegions() {
		createRegions();
	}
	public void reload() {
		dispose();
		loadRegions();
	}
	/**
	 * Keeps the map entries after freeing each texture; reload depends on createRegions
	 * overwriting every key.
	 */
	public void dispose() {
		for (Map.Entry<Integer, TextureRegion> entry : regions.entrySet()) {
			Texture texture = entry.getValue().getTexture();
			if (texture != null) {
				texture.dispose();
			}
		}
	}

}
