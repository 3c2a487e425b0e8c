/*
 * Loads the level-select screen's images as mipmapped textures under keys 1 to 13. These are a
 * background, back buttons, hearts, level tiles in locked, unlocked and running states, a title
 * and a grass strip. The constructor fills infos, which getInfo can read at once. loadRegions, run
 * with a GL context, builds the regions that getRegion returns. dispose and reload release them
 * and rebuild them under the same keys.
 */
package com.bralenia.textures;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class LevelTextures {

	public LinkedHashMap<Integer, TextureRegion> regions = new LinkedHashMap<Integer, TextureRegion>();
	public LinkedHashMap<Integer, TextureInfo> infos = new LinkedHashMap<Integer, TextureInfo>();
	private Format format;

	public LevelTextures(Format format) {
		this.format = format;
		defineInfos();
	}

	private void buildRegions() {

		Set<Integer> keys = infos.keySet();
		Iterator<Integer> ite = keys.iterator();

		while (ite.hasNext()) {
			Integer key = ite.next();
			TextureInfo info = infos.get(key);
			if (info == null) {
				Gdx.app.log("Texture Info null", "nullllllllll " + key);
			}
			if (info.path != null) {
				// The true argument requests mipmaps. The min filter comes from the shared
				// TextureAtlases setting, and the mag filter is always Linear.
				Texture tempTexture = new Texture(Gdx.files.internal(info.path),
						info.format, true);
				tempTexture.setFilter(TextureAtlases.textureFilter, TextureFilter.Linear);
				// The casts match TextureRegion's int parameters. With size 246 by 218, as for the
				// level tiles under keys 5 to 9, the region spans that many pixels from the
				// top-left corner.
				TextureRegion tempTextureRegion = new TextureRegion(
						tempTexture, (int) info.x, (int) info.y,
						(int) info.width, (int) info.height);
				regions.put(key, tempTextureRegion);
			}
		}
	}

	/**
	 * Returns the info as soon as the object exists, or null for ids outside 1 to 13.
	 */
	public TextureInfo getInfo(int id) {
		return infos.get(id);
	}

	public TextureRegion getRegion(int id) {
		return regions.get(id);
	}

	/**
	 * Keys are put out of numeric order: 11 and 12 come before 5. Since infos is a LinkedHashMap,
	 * buildRegions creates textures in this insertion order, not by key. Keys 1 and 2 are JPEG
	 * images forced to RGB565; the rest use the constructor's format.
	 */
	public void defineInfos() {

		infos.put(1, new TextureInfo(0, 0, 32, 32).setPath("imgs/white.jpg")
				.setFormat(Format.RGB565));


		infos.put(2, new TextureInfo(0, 0, 1280, 800).setPath(
				"imgs/gamescreen/bg1.jpg").setFormat(Format.RGB565));
		
		infos.put(
				3,
				new TextureInfo(0, 0, 238, 109).setPath(
						"imgs/modescreen/back_button.png").setFormat(format));

		infos.put(
				4,
				new TextureInfo(0, 0, 238, 109).setPath(
						"imgs/modescreen/back_button_active.png").setFormat(
						format));
		
		infos.put(
				11,
				new TextureInfo(0, 0, 81, 71).setPath(
						"imgs/winpopup/heart_fill.png").setFormat(
						format));
		
		infos.put(
				12,
				new TextureInfo(0, 0, 81, 71).setPath(
						"imgs/winpopup/heart_blank.png").setFormat(
						format));
		
		

		infos.put(5, new TextureInfo(0, 0, 246, 218).setPath(
				"imgs/levelscreen/level_lock.png").setFormat(format));

		infos.put(
				6,
				new TextureInfo(0, 0, 246, 218).setPath(
						"imgs/levelscreen/level_unlock.png").setFormat(format));

		infos.put(
				7,
				new TextureInfo(0, 0, 246, 218).setPath(
						"imgs/levelscreen/level_unlock_active.png").setFormat(
						format));

		infos.put(
				8,
				new TextureInfo(0, 0, 246, 218).setPath(
						"imgs/levelscreen/running_level.png").setFormat(
						format));

		infos.put(9, new TextureInfo(0, 0, 246, 218).setPath(
				"imgs/levelscreen/running_level_active.png").setFormat(format));

		infos.put(10, new TextureInfo(0, 0, 635, 182).setPath(
				"imgs/levelscreen/select_level_title.png").setFormat(format));
		
		infos.put(
				13,
				new TextureInfo(0, 0, 1280, 125).setPath(
						"imgs/levelscreen/bg_bottom_grass.png").setFormat(
						format));

	}

	public void loadRegions() {
		buildRegions();
	}

	/**
	 * dispose runs first so the old textures are released before loadRegions overwrites every key
	 * with a new region.
	 */
	public void reload() {
		dispose();
		loadRegions();
	}

	/**
	 * Calls dispose() on each region's texture while keeping the entries. reload then puts a fresh
	 * region under the same keys.
	 */
	public void dispose() {

		Set<Map.Entry<Integer, TextureRegion>> set = regions.entrySet();
		Iterator<Entry<Integer, TextureRegion>> iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, TextureRegion> textureEntry = iterator
					.next();
			Texture texture = textureEntry.getValue().getTexture();
			if (texture != null)
				texture.dispose();
		}
	}
}
