/*
 * Holds one texture entry, key 1: a 32 by 32 region of a white image, loaded in the format passed
 * to the constructor. The constructor only fills infos. loadRegions later walks infos in insertion
 * order, creates the GPU texture and stores one region per key in regions, and dispose or reload
 * release those textures.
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

public class BaseTextures {

	public LinkedHashMap<Integer, TextureRegion> regions = new LinkedHashMap<Integer, TextureRegion>();
	public LinkedHashMap<Integer, TextureInfo> infos = new LinkedHashMap<Integer, TextureInfo>();
	private Format format;

	public BaseTextures(Format format) {
		this.format = format;
		defineInfos();
	}

	/**
	 * Creates one mipmapped Texture per info that has a path, sets the shared min filter and a
	 * Linear mag filter, then cuts a region at the info's offset and size. An info with a null
	 * path is skipped and leaves no entry in regions.
	 */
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

	public void defineInfos() {

		infos.put(1,
				new TextureInfo(0, 0, 32, 32).setPath("imgs/white.jpg")
						.setFormat(format));

	}

	public void loadRegions() {
		buildRegions();
	}

	public void reload() {
		dispose();
		loadRegions();
	}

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
