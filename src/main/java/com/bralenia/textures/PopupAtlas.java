/*
 * Holds the popup images as id-to-file entries and builds libGDX texture regions from them only
 * when loadRegions is called. dispose frees their textures, and reload does both in turn. Each
 * entry gets its own mipmapped texture, with the shared TextureAtlases filter used for
 * minification.
 */
package com.bralenia.textures;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.LinkedHashMap;
import java.util.Map;

public class PopupAtlas {
	public LinkedHashMap<Integer, TextureRegion> regions = new LinkedHashMap<Integer, TextureRegion>();
	public LinkedHashMap<Integer, TextureInfo> textureInfos = new LinkedHashMap<Integer, TextureInfo>();
	private Pixmap.Format format;

	public PopupAtlas(Pixmap.Format newFormat) {
		format = newFormat;
		defineTextureInfos();
	}

	/**
	 * Entries with a null path are skipped and get no region.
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

	/**
	 * Ids are not contiguous: 1, 2 and 9 to 11 are defined, so getRegion for 3 to 8 returns null.
	 */
	public void defineTextureInfos() {

		textureInfos.put(1, new TextureInfo(0, 0, 32, 32).setPath("imgs/white.jpg").setFormat(Pixmap.Format.RGB565));
		textureInfos.put(2, new TextureInfo(0, 0, 739, 178).setPath("imgs/winpopup/content_bg.png").setFormat(format));
		
		textureInfos.put(9, new TextureInfo(0, 0, 311, 104).setPath("imgs/popup/popup_button.png").setFormat(format));
		textureInfos.put(10, new TextureInfo(0, 0, 311, 104).setPath("imgs/popup/popup_button_active.png").setFormat(format));	
		
		textureInfos.put(11, new TextureInfo(0, 0, 100, 100).setPath("imgs/cross.png").setFormat(format));
		
	}
	public void loadRegions() {
		createRegions();
	}

	public void reload() {
		dispose();
		loadRegions();
	}

	/**
	 * Leaves the map entries in place after freeing the textures; reload relies on createRegions
	 * overwriting each key.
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
