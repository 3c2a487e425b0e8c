/*
 * An actor that draws one texture region through a private Sprite, kept in step with the actor's
 * colour, bounds, scale, origin and rotation on every draw. Positions are given by centre.
 * fitHeight and fitWidth resize one side to the texture's aspect ratio while keeping the centre
 * fixed.
 */
package com.a.ui.layout;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bralenia.textures.TextureInfo;

public class SpriteActor extends Actor {
	private Sprite sprite;
	public int id = 0;
	public int textureId = -1;
	private TextureRegion region;
	private Vector2 center = new Vector2();

	public SpriteActor(float x, float y, float width, float height) {
		setBounds(x - width / 2f, y - height / 2f, width, height);
		setOrigin(width / 2f, height / 2f);
		sprite = new Sprite();
	}

	public SpriteActor copy() {
		center = getCenter();
		SpriteActor actorCopy = new SpriteActor(center.x, center.y, getWidth(), getHeight());
		if (getRegion() != null) {
			actorCopy.setRegion(region);
		}
		actorCopy.setTouchable(getTouchable());
		// Actor.setColor copies the colour values, so the copy's colour can change on its own.
		actorCopy.setColor(getColor());
		actorCopy.textureId = textureId;
		actorCopy.id = id;
		return actorCopy;
	}

	@Override
	public void draw(Batch spriteBatch, float parentAlpha) {
		// parentAlpha is not applied; only the actor's own colour, including its alpha, tints the
		// sprite.
		sprite.setColor(getColor());
		sprite.setBounds(getX(), getY(), getWidth(), getHeight());
		sprite.setScale(getScaleX(), getScaleY());
		sprite.setOrigin(getOriginX(), getOriginY());
		sprite.setRotation(getRotation());
		sprite.draw(spriteBatch);
	}

	public void setRegion(TextureRegion region) {
		sprite.setRegion(region);
		this.region = region;
	}

	
	public void fitHeight(TextureInfo tinfo) {
		// A 400x200 texture gives ratio 2, so a width of 200 becomes height 100, recentred on the
		// old centre.
		float ratioImg = tinfo.width / tinfo.height;
		float newHeight = getWidth() / ratioImg;
		// The centre is read before resizing, and centerAt then uses the new size to place the
		// corner.
		Vector2 c = getCenter();
		setHeight(newHeight);
		centerAt(c.x, c.y);
	}
	
	public void fitWidth(TextureInfo tinfo) {
		float ratioImg = tinfo.width / tinfo.height;
		float newWidth = getHeight() * ratioImg;
		Vector2 c = getCenter();
		setWidth(newWidth);
		centerAt(c.x, c.y);
	}

	
	public void centerAt(float x, float y) {
		setBounds(x - getWidth() / 2f, y - getHeight() / 2f, getWidth(), getHeight());
	}

	public TextureRegion getRegion() {
		return region;
	}

	public Vector2 getCenter() {
		float centerX = getX() + getWidth() / 2f;
		float centerY = getY() + getHeight() / 2f;
		return center.set(centerX, centerY);
	}

}
