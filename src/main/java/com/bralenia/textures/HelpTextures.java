/*
 * Loads the help screen's five images as mipmapped textures under keys 1 to 5: a white image, a
 * back button and its active state, and two full-screen pages of 1280 by 800. The constructor
 * fills infos, which getInfo exposes at once. loadRegions builds the regions that getRegion reads,
 * so getRegion gives null until then.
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

public class HelpTextures {

	public LinkedHashMap<Integer, TextureRegion> regions = new LinkedHashMap<Integer, TextureRegion>();
	public LinkedHashMap<Integer, TextureInfo> infos = new LinkedHashMap<Integer, TextureInfo>();
	private Format format;

	public HelpTextures(Format format) {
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
			// Every entry defined here has a path, so each of the five keys gets a region. The min
			// filter is shared through TextureAtlases and the mag filter is always Linear.
			if (info.path != null) {
				Texture tempTexture = new Texture(Gdx.files.internal(info.path),
						info.format, true);
				tempTexture.setFilter(TextureAtlases.textureFilter, TextureFilter.Linear);
				TextureRegion tempTextureRegion = new TextureRegion(
						tempTexture, (int) info.x, (int) info.y,
						(int) info.width, (int) info.height);
				regions.put(key, tempTextureRegion);
			}
		}
	}

	/**
	 * Works right after construction, since the constructor fills infos; returns null for ids
	 * outside 1 to 5.
	 */
	public TextureInfo getInfo(int id) {
		return infos.get(id);
	}

	public TextureRegion getRegion(int id) {
		return regions.get(id);
	}
	
	public void defineInfos() {

		// Only key 1 is forced to RGB565; the two full-screen JPEG pages use the constructor's
		// format.
		infos.put(1, new TextureInfo(0, 0, 32, 32).setPath("imgs/white.jpg")
				.setFormat(Format.RGB565));
		

		infos.put(
				2,
				new TextureInfo(0, 0, 238, 109).setPath(
						"imgs/modescreen/back_button.png").setFormat(format));

		infos.put(
				3,
				new TextureInfo(0, 0, 238, 109).setPath(
						"imgs/modescreen/back_button_active.png").setFormat(
						format));
		
		infos.put(
				4,
				new TextureInfo(0, 0, 1280, 800).setPath(
						"imgs/helpscreen/help_screen1.jpg").setFormat(
						format));
		
		infos.put(
				5,
				new TextureInfo(0, 0, 1280, 800).setPath(
						"imgs/helpscreen/help_screen2.jpg").setFormat(
						format));

	}

	public void loadRegions() {
		buildRegions();
	}

	/**
	 * dispose must come first so the old textures are released before new ones replace them under
	 * the same keys.
	 */
	public void reload() {
		dispose();
		loadRegions();
	}

	/**
	 * Calls dispose() on each region's texture but leaves the map filled, so reload overwrites
	 * each key with a new region.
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
