/*
 * A scene2d group that can paint a tinted texture region behind its children and carries an id, a
 * texture id and an alpha value used by tweening. Its recursive helpers walk the child tree and
 * treat GroupActor, LabelActor and SpriteActor children by type. They deep-copy the tree, find an
 * actor by id, spread an alpha value and assign texture regions from a map. getCenter and
 * copyActor share one reusable vector, so a returned centre is overwritten by the next call.
 */
package com.a.ui.layout;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.LinkedHashMap;

public class GroupActor extends Group {

	private Sprite sprite;
	private Vector2 center = new Vector2();
	/**
	 * 0 means no texture; applyRegions leaves the region of such a group unchanged.
	 */
	public int textureId = 0;
	public int id = 0;
	public float alpha = 1;
	private TextureRegion region;

	/**
	 * When dest is null, the group itself is copied with copyActor. Copies of each child are then
	 * appended in order, recursing into nested groups; children of other types are not copied.
	 */
	private GroupActor copyChildren(GroupActor from, GroupActor dest) {
		if (dest == null) {
			dest = from.copyActor();
		}
		SnapshotArray<Actor> list = from.getChildren();
		for (int i = 0; i < list.size; i++) {
			Actor child = list.get(i);
			if (child instanceof GroupActor) {
				GroupActor group = copyChildren((GroupActor) child, null);
				dest.addActor(group);
			} else if (child instanceof LabelActor) {
				LabelActor label = ((LabelActor) child).copy();
				dest.addActor(label);
			} else if (child instanceof SpriteActor) {
				SpriteActor sprite = ((SpriteActor) child).copy();
				dest.addActor(sprite);
			}
		}
		return dest;
	}

	/**
	 * This is a depth-first search in child order: a group matches itself first, and a match
	 * inside a nested group wins over later siblings. It returns null when no actor has the id.
	 */
	private Actor findById(GroupActor group, int id) {
		if (group.id == id) {
			return group;
		} else {
			SnapshotArray<Actor> list = group.getChildren();
			for (int i = 0; i < list.size; i++) {
				Actor child = list.get(i);
				if (child instanceof GroupActor) {
					GroupActor gactor = (GroupActor) child;
					Actor result = findById(gactor, id);
					if (result != null) {
						return result;
					}
				} else if (child instanceof LabelActor) {
					LabelActor label = (LabelActor) child;
					if (label.id == id) {
						return label;
					}
				} else if (child instanceof SpriteActor) {
					SpriteActor sactor = (SpriteActor) child;
					if (sactor.id == id) {
						return sactor;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The alpha is overwritten, not multiplied, at every level; any child that is neither a group
	 * nor a label must be a SpriteActor for the cast.
	 */
	private void applyAlpha(GroupActor group, float alpha) {
		group.alpha = alpha;
		SnapshotArray<Actor> list = group.getChildren();
		for (int i = 0; i < list.size; i++) {
			Actor child = list.get(i);
			if (child instanceof GroupActor) {
				GroupActor gactor = (GroupActor) child;
				applyAlpha(gactor, alpha);
			} else if (child instanceof LabelActor) {
				LabelActor label = (LabelActor) child;
				label.getStyle().fontColor.a = alpha;
			} else {
				SpriteActor sprite = (SpriteActor) child;
				sprite.getColor().a = alpha;
			}
		}
	}
	
	/**
	 * This recurses into any Group child, but only GroupActor and SpriteActor entries with a
	 * nonzero texture id get a region, looked up by that id.
	 */
	private void applyRegions(Group group, LinkedHashMap<Integer, TextureRegion> map) {
		if (group instanceof GroupActor && ((GroupActor)group).textureId != 0) {
			((GroupActor)group).setRegion(map.get(((GroupActor)group).textureId));
		}
		SnapshotArray<Actor> list = group.getChildren();
		for (int i = 0; i < list.size; i++) {
			Actor child = list.get(i);
			if (child instanceof Group) {
				applyRegions((Group) child, map);
			} else if (child instanceof SpriteActor) {
				SpriteActor sprite = (SpriteActor) child;
				if (sprite.textureId != 0) {
					sprite.setRegion(map.get(sprite.textureId));
				}
			}
		}
	}
	
	public GroupActor(float x, float y, float width, float height) {
		// x and y give the centre; the origin is set to the middle so rotation and scale pivot
		// around it.
		setBounds(x - width / 2f, y - height / 2f, width, height);
		setOrigin(width / 2f, height / 2f);
		sprite = new Sprite();
	}

	public TextureRegion getRegion() {
		return region;
	}

	public Vector2 getCenter() {
		float centerX = getX() + getWidth() / 2f;
		float centerY = getY() + getHeight() / 2f;
		return center.set(centerX, centerY);
	}

	public GroupActor copyActor() {
		center = getCenter();
		GroupActor actorCopy = new GroupActor(center.x, center.y, getWidth(), getHeight());
		if (getRegion() != null) {
			actorCopy.setRegion(region);
		}
		actorCopy.setTouchable(getTouchable());
		actorCopy.setTint(sprite.getColor());
		actorCopy.textureId = textureId;
		actorCopy.id = id;
		return actorCopy;
	}

	public GroupActor deepCopy() {
		return copyChildren(this, null);
	}

	public Actor findActor(int id) {
		return findById(this, id);
	}

	@Override
	public void draw(Batch spriteBatch, float parentAlpha) {
		// The group draws its own sprite only once a region with a texture has been set, and its
		// children then draw on top through super.draw.
		if (sprite.getTexture() != null) {
			sprite.setBounds(getX(), getY(), getWidth(), getHeight());
			sprite.setOrigin(getOriginX(), getOriginY());
			sprite.setScale(getScaleX(), getScaleY());
			sprite.setRotation(getRotation());
			sprite.draw(spriteBatch);
		}
		super.draw(spriteBatch, parentAlpha);
	}

	public void setRegion(TextureRegion region) {
		sprite.setRegion(region);
		this.region = region;
	}
	
	public void applyRegions(LinkedHashMap<Integer, TextureRegion> map) {
		applyRegions(this, map);
	}

	public void setTint(Color tint) {
		sprite.setColor(tint);
	}

	public void centerAt(float x, float y) {
		setBounds(x - getWidth() / 2f, y - getHeight() / 2f, getWidth(), getHeight());
	}
	
	public void setAlphaAll(float alpha) {
		applyAlpha(this, alpha);
	}

}
