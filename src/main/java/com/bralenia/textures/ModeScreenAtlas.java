/*
 * Describes the mode-selection screen's images as integer ids mapped to a file, a pixel format and
 * a rectangle, then turns them into libGDX texture regions on demand. The constructor only fills
 * textureInfos. loadRegions creates one mipmapped texture per entry and cuts its region, getRegion
 * looks regions up by id, and dispose frees the textures. reload is dispose followed by
 * loadRegions.
 */
package com.bralenia.textures;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModeScreenAtlas {
	/**
	 * Keyed by the same ids as textureInfos. It is empty until loadRegions runs, so getRegion
	 * returns null before then or for an unknown id.
	 */
	public LinkedHashMap<Integer, TextureRegion> regions = new LinkedHashMap<Integer, TextureRegion>();
	public LinkedHashMap<Integer, TextureInfo> textureInfos = new LinkedHashMap<Integer, TextureInfo>();
	/**
	 * Used for entries that don't set their own format; the JPEG entries use RGB565 instead.
	 */
	private Pixmap.Format format;

	public ModeScreenAtlas(Pixmap.Format newFormat) {
		format = newFormat;
		defineTextureInfos();
	}
	/**
	 * Walks textureInfos in insertion order, and entries without a path get no region.
	 * Minification uses the shared TextureAtlases.textureFilter, read at this point, and
	 * magnification is always Linear. Casting the coordinates to int truncates, but every defined
	 * value here is already whole.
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

		textureInfos.put(1, new TextureInfo(0, 0, 32, 32).setPath("imgs/white.jpg").setFormat(Pixmap.Format.RGB565));
		//background
		textureInfos.put(2, new TextureInfo(0, 0, 1280, 800).setPath("imgs/gamescreen/bg1.jpg").setFormat(Pixmap.Format.RGB565));

		//buttons
		textureInfos.put(3, new TextureInfo(0, 0, 238, 109).setPath("imgs/modescreen/back_button.png").setFormat(format));
		textureInfos.put(4, new TextureInfo(0, 0, 238, 109).setPath("imgs/modescreen/back_button_active.png").setFormat(format));

		textureInfos.put(5, new TextureInfo(0, 0, 442, 174).setPath("imgs/modescreen/bignner_button.png").setFormat(format));
		textureInfos.put(6, new TextureInfo(0, 0, 442, 174).setPath("imgs/modescreen/bignner_button_active.png").setFormat(format));

		textureInfos.put(7, new TextureInfo(0, 0, 379, 174).setPath("imgs/modescreen/hard_button.png").setFormat(format));
		textureInfos.put(8, new TextureInfo(0, 0, 379, 174).setPath("imgs/modescreen/hard_button_active.png").setFormat(format));

		textureInfos.put(9, new TextureInfo(0, 0, 389, 174).setPath("imgs/modescreen/insane_button.png").setFormat(format));
		textureInfos.put(10, new TextureInfo(0, 0, 389, 174).setPath("imgs/modescreen/insane_button_active.png").setFormat(format));

		textureInfos.put(11, new TextureInfo(0, 0, 539, 174).setPath("imgs/modescreen/intermediate_button.png").setFormat(format));
		textureInfos.put(12, new TextureInfo(0, 0, 539, 174).setPath("imgs/modescreen/intermediate_button_active.png").setFormat(format));

		textureInfos.put(13, new TextureInfo(0, 0, 616, 177).setPath("imgs/modescreen/select_mode_tite.png").setFormat(format));
	}
	public void loadRegions() {
		createRegions();
	}
	public void reload() {
		dispose();
		loadRegions();
	}
	/**
	 * Frees each region's texture but keeps the map entries, so reload's createRegions replaces
	 * every key with a fresh region.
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
