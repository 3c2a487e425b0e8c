/*
 * Loads the in-game screen's images as mipmapped textures, one Texture per key, and serves them as
 * regions by integer id. The constructor fills infos with 33 entries (keys 1 to 34, with no key
 * 5), but creates no textures. Callers run loadRegions while a libGDX GL context exists, read
 * regions through getRegion, and call dispose when done. reload chains dispose and loadRegions to
 * rebuild every texture under the same keys. The extra texture field is released by dispose
 * alongside the region textures.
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

public class GameTextures {

	/**
	 * Kept apart from regions. In this class only dispose touches it: it calls dispose() and then sets
	 * it to null, so a second dispose skips it.
	 */
	public Texture texture;

	public LinkedHashMap<Integer, TextureRegion> regions = new LinkedHashMap<Integer, TextureRegion>();
	public LinkedHashMap<Integer, TextureInfo> infos = new LinkedHashMap<Integer, TextureInfo>();
	private Format format;

	public GameTextures(Format format) {
		this.format = format;
		defineInfos();
	}

	/**
	 * Visits infos in insertion order, which here matches key order, so textures are created for
	 * keys 1, 2, 3, 4, 6 and so on up to 34.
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
				// The true argument asks for mipmaps. The min filter comes from TextureAtlases,
				// so all sets share it, while the mag filter here is always Linear.
				Texture tempTexture = new Texture(Gdx.files.internal(info.path),
						info.format, true);
				tempTexture.setFilter(TextureAtlases.textureFilter, TextureFilter.Linear);
				// TextureRegion's constructor takes int pixel coordinates, hence the casts. With
				// offset 0,0 and size 80 by 80, as for key 4, the region covers the top-left 80 by
				// 80 pixels of the image.
				TextureRegion tempTextureRegion = new TextureRegion(
						tempTexture, (int) info.x, (int) info.y,
						(int) info.width, (int) info.height);
				// put replaces any region already stored under this key, which is how reload swaps
				// the released regions for new ones.
				regions.put(key, tempTextureRegion);
			}
		}
	}

	/**
	 * Returns null for key 5, which is never registered, for any key before loadRegions has run,
	 * and for an info without a path.
	 */
	public TextureRegion getRegion(int id) {
		return regions.get(id);
	}

	/**
	 * Keys 1 and 2 are JPEG images forced to RGB565, a 16-bit format with no alpha channel,
	 * whatever format the constructor got. Every other entry uses the constructor's format. put
	 * replaces an existing key, so calling this again still leaves 33 entries.
	 */
	public void defineInfos() {

		infos.put(1, new TextureInfo(0, 0, 32, 32).setPath("imgs/white.jpg")
				.setFormat(Format.RGB565));

		infos.put(2,
				new TextureInfo(0, 0, 1280, 800).setPath("imgs/gamescreen/bg1.jpg")
						.setFormat(Format.RGB565));

		infos.put(3,
				new TextureInfo(0, 0, 661, 661).setPath(
						"imgs/gamescreen/grid_tile.png").setFormat(format));

		infos.put(4, new TextureInfo(0, 0, 80, 80).setPath(
				"imgs/gamescreen/panda.png").setFormat(format));

		infos.put(6, new TextureInfo(0, 0, 80, 80).setPath(
				"imgs/gamescreen/grass_stone.png").setFormat(format));

		infos.put(7,
				new TextureInfo(0, 0, 177, 156).setPath(
						"imgs/gamescreen/button_left.png").setFormat(format));
		infos.put(
				8,
				new TextureInfo(0, 0, 177, 156).setPath(
						"imgs/gamescreen/button_left_active.png").setFormat(
						format));

		infos.put(9,
				new TextureInfo(0, 0, 177, 156).setPath(
						"imgs/gamescreen/button_right.png").setFormat(format));
		infos.put(
				10,
				new TextureInfo(0, 0, 177, 156).setPath(
						"imgs/gamescreen/button_right_active.png").setFormat(
						format));

		infos.put(11, new TextureInfo(0, 0, 80, 80).setPath(
				"imgs/gamescreen/panda2_jump.png").setFormat(format));

		infos.put(12, new TextureInfo(0, 0, 80, 80).setPath(
				"imgs/gamescreen/panda3_jump.png").setFormat(format));

		infos.put(13, new TextureInfo(0, 0, 80, 80).setPath(
				"imgs/gamescreen/panda4_jump.png").setFormat(format));

		infos.put(14,
				new TextureInfo(0, 0, 688, 45).setPath(
						"imgs/gamescreen/grid_boundry_horizontle.png")
						.setFormat(format));

		infos.put(15, new TextureInfo(0, 0, 80, 80).setPath(
				"imgs/gamescreen/panda1_rolling.png").setFormat(format));
		infos.put(16, new TextureInfo(0, 0, 80, 80).setPath(
				"imgs/gamescreen/panda2_rolling.png").setFormat(format));
		infos.put(17, new TextureInfo(0, 0, 80, 80).setPath(
				"imgs/gamescreen/panda3_rolling.png").setFormat(format));
		infos.put(18, new TextureInfo(0, 0, 80, 80).setPath(
				"imgs/gamescreen/panda4_rolling.png").setFormat(format));

		infos.put(19, new TextureInfo(0, 0, 110, 111).setPath(
				"imgs/gamescreen/pause_button.png").setFormat(format));

		infos.put(20, new TextureInfo(0, 0, 110, 111).setPath(
				"imgs/gamescreen/pause_button_active.png").setFormat(format));

		infos.put(21, new TextureInfo(0, 0, 110, 111).setPath(
				"imgs/gamescreen/hint_button.png").setFormat(format));

		infos.put(22, new TextureInfo(0, 0, 110, 111).setPath(
				"imgs/gamescreen/hint_button_active.png").setFormat(format));

		infos.put(23, new TextureInfo(0, 0, 110, 111).setPath(
				"imgs/gamescreen/reset_button.png").setFormat(format));

		infos.put(24, new TextureInfo(0, 0, 110, 111).setPath(
				"imgs/gamescreen/reset_button_active.png").setFormat(format));
		
		infos.put(25, new TextureInfo(0, 0, 179, 375).setPath(
				"imgs/gamescreen/right_content_bg.png").setFormat(format));
		
		infos.put(26, new TextureInfo(0, 0, 195, 73).setPath(
				"imgs/gamescreen/level_bg.png").setFormat(format));
		
		infos.put(27, new TextureInfo(0, 0, 80, 80).setPath(
				"imgs/gamescreen/queen_prison1.png").setFormat(format));
		
		infos.put(28, new TextureInfo(0, 0, 80, 80).setPath(
				"imgs/gamescreen/queen_prison2.png").setFormat(format));
		
		infos.put(29, new TextureInfo(0, 0, 80, 80).setPath(
				"imgs/gamescreen/queen_prison3.png").setFormat(format));
		
		infos.put(30, new TextureInfo(0, 0, 80, 80).setPath(
				"imgs/gamescreen/queen_prison4.png").setFormat(format));
		
		infos.put(31, new TextureInfo(0, 0, 80, 80).setPath(
				"imgs/gamescreen/queen_prison5.png").setFormat(format));

		infos.put(32, new TextureInfo(0, 0, 175, 156).setPath(
				"imgs/winpopup/win_popup_panda.png").setFormat(format));

		infos.put(33, new TextureInfo(0, 0, 190, 307).setPath(
				"imgs/gamescreen/finger_click.png").setFormat(format));

		infos.put(34, new TextureInfo(0, 0, 190, 307).setPath(
				"imgs/gamescreen/finger_up.png").setFormat(format));


	}

	/**
	 * Needs a current GL context, because creating a Texture uploads the image to the GPU.
	 */
	public void loadRegions() {
		buildRegions();
	}

	/**
	 * Order matters: dispose releases the old textures before loadRegions creates new ones and
	 * overwrites the old entries.
	 */
	public void reload() {
		dispose();
		loadRegions();
	}

	public void dispose() {

		if (texture != null) {
			texture.dispose();
			texture = null;
		}

		// Region entries are not removed, so getRegion keeps returning regions with released
		// textures until loadRegions runs again.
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
