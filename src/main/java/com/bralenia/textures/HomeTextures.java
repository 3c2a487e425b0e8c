/*
 * Loads the home screen's images as mipmapped textures and serves them as regions by integer id.
 * The constructor fills infos with 27 entries, keys 1 to 28 with no key 7: buttons and their
 * active states, title art, animation frames and text images. Textures are created only when
 * loadRegions runs, which needs a GL context, and they are released by dispose. reload chains
 * dispose and loadRegions to rebuild every texture under the same keys.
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

public class HomeTextures {

	public LinkedHashMap<Integer, TextureRegion> regions = new LinkedHashMap<Integer, TextureRegion>();
	public LinkedHashMap<Integer, TextureInfo> infos = new LinkedHashMap<Integer, TextureInfo>();
	private Format format;

	public HomeTextures(Format format) {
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
				Texture tempTexture = new Texture(Gdx.files.internal(info.path),
						info.format, true);
				// The true argument requests mipmaps. The min filter is shared through
				// TextureAtlases and the mag filter is always Linear.
				tempTexture.setFilter(TextureAtlases.textureFilter, TextureFilter.Linear);
				// TextureRegion takes int coordinates, hence the casts. With size 269 by 269, as
				// for keys 18 to 20, the region covers that many pixels from the image's top-left
				// corner.
				TextureRegion tempTextureRegion = new TextureRegion(
						tempTexture, (int) info.x, (int) info.y,
						(int) info.width, (int) info.height);
				// put replaces the region already stored under this key, which is how reload swaps
				// in the new textures.
				regions.put(key, tempTextureRegion);
			}
		}
	}

	/**
	 * Returns null for key 7, which is never registered, and for every key before loadRegions has
	 * run.
	 */
	public TextureRegion getRegion(int id) {
		return regions.get(id);
	}

	/**
	 * Keys 1 and 25 are JPEG images forced to RGB565, a 16-bit format without alpha; every other
	 * entry uses the constructor's format. Key 25 is put second, and because a LinkedHashMap keeps
	 * insertion order rather than key order, buildRegions creates its texture second, right after
	 * key 1.
	 */
	public void defineInfos() {
		infos.put(1, new TextureInfo(0, 0, 32, 32).setPath("imgs/white.jpg")
				.setFormat(Format.RGB565));


		infos.put(25,
				new TextureInfo(0, 0, 1280, 800).setPath(
						"imgs/gamescreen/bg1.jpg").setFormat(Format.RGB565));

		infos.put(2,
				new TextureInfo(0, 0, 208, 205).setPath(
						"imgs/homescreen/credit_button.png").setFormat(format));

		infos.put(
				3,
				new TextureInfo(0, 0, 208, 205).setPath(
						"imgs/homescreen/credit_button_active.png").setFormat(
						format));

		infos.put(4,
				new TextureInfo(0, 0, 610, 391).setPath(
						"imgs/homescreen/game_title.png").setFormat(format));

		infos.put(5, new TextureInfo(0, 0, 170, 171).setPath(
				"imgs/homescreen/hep_button.png").setFormat(format));

		infos.put(
				6,
				new TextureInfo(0, 0, 170, 171).setPath(
						"imgs/homescreen/hep_button_active.png").setFormat(
						format));

		infos.put(8,
				new TextureInfo(0, 0, 208, 205).setPath(
						"imgs/homescreen/moreapp_button.png").setFormat(format));

		infos.put(
				9,
				new TextureInfo(0, 0, 208, 205).setPath(
						"imgs/homescreen/moreapp_button_active.png").setFormat(
						format));

		infos.put(10, new TextureInfo(0, 0, 160, 118).setPath(
				"imgs/homescreen/panda1_jump.png").setFormat(format));

		infos.put(11, new TextureInfo(0, 0, 160, 118).setPath(
				"imgs/homescreen/panda2_jump.png").setFormat(format));

		infos.put(12, new TextureInfo(0, 0, 160, 118).setPath(
				"imgs/homescreen/panda3_jump.png").setFormat(format));

		infos.put(13, new TextureInfo(0, 0, 160, 118).setPath(
				"imgs/homescreen/panda4_jump.png").setFormat(format));

		infos.put(14, new TextureInfo(0, 0, 198, 159).setPath(
				"imgs/homescreen/panda_qween1.png").setFormat(format));

		infos.put(15, new TextureInfo(0, 0, 198, 159).setPath(
				"imgs/homescreen/panda_qween2.png").setFormat(format));

		infos.put(16, new TextureInfo(0, 0, 198, 159).setPath(
				"imgs/homescreen/panda_qween3.png").setFormat(format));

		infos.put(17, new TextureInfo(0, 0, 198, 159).setPath(
				"imgs/homescreen/panda_qween4.png").setFormat(format));

		infos.put(
				18,
				new TextureInfo(0, 0, 269, 269).setPath(
						"imgs/homescreen/play_button.png").setFormat(format));

		infos.put(
				19,
				new TextureInfo(0, 0, 269, 269).setPath(
						"imgs/homescreen/play_button_active.png").setFormat(
						format));

		infos.put(20, new TextureInfo(0, 0, 269, 269).setPath(
				"imgs/homescreen/play_button_rotation_bg.png").setFormat(
				format));

		infos.put(21,
				new TextureInfo(0, 0, 171, 171).setPath(
						"imgs/homescreen/review_button.png").setFormat(format));

		infos.put(
				22,
				new TextureInfo(0, 0, 171, 171).setPath(
						"imgs/homescreen/review_button_active.png").setFormat(
						format));

		infos.put(23,
				new TextureInfo(0, 0, 170, 172).setPath(
						"imgs/homescreen/sound_off.png").setFormat(format));

		infos.put(24,
				new TextureInfo(0, 0, 170, 172).setPath(
						"imgs/homescreen/sound_on.png").setFormat(format));
		

		infos.put(26,
				new TextureInfo(0, 0, 144, 63).setPath(
						"imgs/homescreen/credits_text.png").setFormat(format));

		infos.put(27,
				new TextureInfo(0, 0, 201, 67).setPath(
						"imgs/homescreen/more_apps_text.png").setFormat(
						format));

		infos.put(28,
				new TextureInfo(0, 0, 134, 80).setPath(
						"imgs/homescreen/play_text.png").setFormat(format));

	}

	/**
	 * Must run with a GL context current, since each new Texture is uploaded to the GPU.
	 */
	public void loadRegions() {
		buildRegions();
	}

	/**
	 * dispose releases the current textures before loadRegions creates new ones; in the reverse
	 * order the new textures would be disposed.
	 */
	public void reload() {
		dispose();
		loadRegions();
	}

	/**
	 * Each region's texture gets dispose() once, because no two regions here share a Texture.
	 * The map is not cleared, and reload relies on every key being put again.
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
