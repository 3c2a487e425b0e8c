/*
 * Holds one image's file path, pixel format and rectangle in pixels. setFormat and setPath return
 * this, so an entry can be built in one chained expression.
 */
package com.bralenia.textures;

import com.badlogic.gdx.graphics.Pixmap;

public class TextureInfo {
	public float x;
	public float y;
	public float width;
	public float height;
	public String path;
	public Pixmap.Format format;

	public TextureInfo(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	public TextureInfo setFormat(Pixmap.Format format) {
		this.format = format;
		return this;
	}
	public TextureInfo setPath(String path) {
		this.path = path;
		return this;
	}
}
