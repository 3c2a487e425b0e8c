/*
 * Loads the popup images as mipmapped textures and serves them as regions by integer id. The
 * constructor fills infos with 11 entries, keys 1 to 12 with no key 5: a panel background, button
 * and icon images with their active states, and text images. loadRegions creates the textures and
 * needs a GL context. dispose releases them and reload rebuilds them under the same keys.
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

public class PopupTextures {

	public LinkedHashMap<Integer, TextureRegion> regions = new LinkedHashMap<Integer, TextureRegion>();
	public LinkedHashMap<Integer, TextureInfo> infos = new LinkedHashMap<Integer, TextureInfo>();
	private Format format;

	public PopupTextures(Format format) {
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
			// The true argument requests mipmaps. The min filter is the one shared through
			// TextureAtlases, and the mag filter is always Linear.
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
	 * Returns null for key 5, which is never registered, and for every key before loadRegions has
	 * run.
	 */
	public TextureRegion getRegion(int id) {
		return regions.get(id);
	}

	public void defineInfos() {

		// Only this JPEG is forced to RGB565, a 16-bit format without alpha; the other entries use
		// the constructor's format.
		infos.put(1, new TextureInfo(0, 0, 32, 32).setPath("imgs/white.jpg")
				.setFormat(Format.RGB565));

		infos.put(
				2,
				new TextureInfo(0, 0, 936, 683).setPath(
						"imgs/winpopup/popup_bg.png").setFormat(format));

		infos.put(3, new TextureInfo(0, 0, 130, 132)
				.setPath("imgs/winpopup/button_popup.png").setFormat(format));

		infos.put(
				4,
				new TextureInfo(0, 0, 130, 132).setPath(
						"imgs/winpopup/button_popup_active.png").setFormat(
						format));

		infos.put(6, new TextureInfo(0, 0, 217, 71).setPath(
				"imgs/popup/exit_text.png").setFormat(format));

		infos.put(7, new TextureInfo(0, 0, 130, 132).setPath(
				"imgs/popup/no_icon.png").setFormat(format));

		infos.put(8, new TextureInfo(0, 0, 130, 132).setPath(
				"imgs/popup/yes_icon.png").setFormat(format));

		infos.put(9, new TextureInfo(0, 0, 311, 104).setPath(
				"imgs/popup/popup_button.png").setFormat(format));

		infos.put(10, new TextureInfo(0, 0, 311, 104).setPath(
				"imgs/popup/popup_button_active.png").setFormat(format));

		infos.put(11, new TextureInfo(0, 0, 296, 72).setPath(
				"imgs/popup/review_text.png").setFormat(format));

		infos.put(12, new TextureInfo(0, 0, 249, 71).setPath(
				"imgs/popup/pause_text.png").setFormat(format));

	}

	/**
	 * Call with a GL context current, since each Texture is uploaded to the GPU when it is
	 * created.
	 */
	public void loadRegions() {
		buildRegions();
	}

	/**
	 * The old textures are released first, then new regions overwrite every key.
	 */
	public void reload() {
		dispose();
		loadRegions();
	}

	/**
	 * Entries stay in regions, so getRegion keeps returning regions with released textures until
	 * loadRegions runs again.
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
