/*
 * Builds a tree of GroupActor, LabelActor and SpriteActor actors from an XML layout file. load
 * parses the file and walks it recursively, and parseBounds gives each element its bounds in
 * percent of the parent's size, or of the loader's width and height at the root. Each element then
 * reads its colour, rotation, visibility, touchability and id attributes and is registered in
 * actorsById. Groups and images start with a plain white background region, and applyRegions later
 * swaps in real image regions by texture id. The texture info maps passed to the constructor
 * supply aspect ratios for ar widths.
 */
package com.a.ui.layout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;
import com.bralenia.textures.TextureInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class LayoutLoader {
	private float width;
	private float height;
	private BitmapFont font;
	private TextureRegion background;
	/**
	 * Entries are keyed by the id attribute, which is 0 when absent, so actors without an id, or
	 * sharing one, replace each other; the root is expected under id 1.
	 */
	public HashMap<Integer, Actor> actorsById = new HashMap<>();
	private ArrayList<LinkedHashMap<Integer, TextureInfo>> tidMaps = new ArrayList<>();

	/**
	 * The constructor creates a texture, so it must run where a libGDX graphics context exists.
	 */
	public LayoutLoader(float width, float height, BitmapFont font, LinkedHashMap<Integer, TextureInfo>... tidMaps) {
		for (int i = 0; i < tidMaps.length; i++) {
			this.tidMaps.add(tidMaps[i]);
		}
		this.width = width;
		this.height = height;
		createBackground();
		this.font = font;
	}

	/**
	 * The first map containing the id wins, and null is returned when none does.
	 */
	private TextureRegion findRegion(int tid, LinkedHashMap<Integer, TextureRegion>... regionsMaps) {
		for (int i = 0; i < regionsMaps.length; i++) {
			if (regionsMaps[i].containsKey(tid)) {
				return regionsMaps[i].get(tid);
			}
		}
		return null;
	}

	/**
	 * The same first-match rule applies over the constructor's maps.
	 */
	private TextureInfo findTextureInfo(int tid) {
		for (int i = 0; i < tidMaps.size(); i++) {
			if (tidMaps.get(i).containsKey(tid)) {
				return tidMaps.get(i).get(tid);
			}
		}
		return null;
	}

	// plain 32x32 texture used as the default region of groups and images
	private void createBackground() {
		Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.fill();

		Texture texture = new Texture(pixmap);
		// The texture holds its own copy of the pixels, so the pixmap can be freed at once.
		pixmap.dispose();
		background = new TextureRegion(texture);
	}

	/**
	 * Unlike GroupActor.applyRegions, only images get new regions here, and images with texture id
	 * 0 keep the white background.
	 */
	private void applyRegionsTree(GroupActor group, LinkedHashMap<Integer, TextureRegion>[] regionMaps) {
		SnapshotArray<Actor> list = group.getChildren();
		for (int i = 0; i < list.size; i++) {
			Actor child = list.get(i);
			if (child instanceof GroupActor) {
				GroupActor gactor = (GroupActor) child;
				applyRegionsTree(gactor, regionMaps);
			} else if (child instanceof SpriteActor) {
				SpriteActor sprite = (SpriteActor) child;
				if (sprite.textureId != 0) {
					sprite.setRegion(findRegion(sprite.textureId, regionMaps));
				}
			}
		}
	}

	/**
	 * Any other letter keeps the label's current alignment.
	 */
	private void setAlign(LabelActor label, String alignLetter) {
		// center by default
		if (alignLetter.equalsIgnoreCase("c")) {
			label.setAlignment(Align.center);
		} else if (alignLetter.equalsIgnoreCase("l")) {
			label.setAlignment(Align.left);
		} else if (alignLetter.equalsIgnoreCase("r")) {
			label.setAlignment(Align.right);
		} else if (alignLetter.equalsIgnoreCase("b")) {
			label.setAlignment(Align.bottom);
		} else if (alignLetter.equalsIgnoreCase("t")) {
			label.setAlignment(Align.top);
		}
	}

	/**
	 * The element name picks the type: anything other than Group or Label becomes an image. The
	 * element passed in itself becomes a group, and at the root parentGroup is null.
	 */
	private void addChildren(XmlReader.Element element, GroupActor parentGroup) {
		// The group is created before its children so their percentages can be taken from its
		// final size. Children are added in document order, which is also their draw order.
		GroupActor child = createGroup(element, parentGroup);
		for (int i = 0; i < element.getChildCount(); i++) {
			XmlReader.Element childElement = element.getChild(i);
			if (childElement.getName().equals("Group")) {
				addChildren(childElement, child);
			} else if (childElement.getName().equals("Label")) {
				createLabel(childElement, child);
			} else {
				createImage(childElement, child);
			}
		}
	}

	private void setTouchable(boolean touchable, Actor actor) {
		if (touchable) {
			actor.setTouchable(Touchable.enabled);
		} else {
			actor.setTouchable(Touchable.disabled);
		}
	}

	private GroupActor createGroup(XmlReader.Element element, GroupActor parentGroup) {
		float[] bounds = parseBounds(element, parentGroup);
		float x = bounds[0];
		float y = bounds[1];

		float w = bounds[2];
		float h = bounds[3];

		GroupActor child = new GroupActor(x, y, w, h);

		// Groups default to a fully transparent tint, so their white background stays invisible
		// unless a color attribute is given; the value is four comma-separated floats r,g,b,a.
		String colorStr = element.getAttribute("color", "0,0,0,0");
		String[] arr = colorStr.split(",");
		float r = Float.parseFloat(arr[0]);
		float g = Float.parseFloat(arr[1]);
		float b = Float.parseFloat(arr[2]);
		float a = Float.parseFloat(arr[3]);
		child.setTint(new Color(r, g, b, a));
		child.setRegion(background);
		float rotation = Float.parseFloat(element.getAttribute("rotation", "0"));
		child.setRotation(rotation);
		// Only the root has no parent; it is reached through actorsById rather than added to a
		// group.
		if (parentGroup != null) {
			parentGroup.addActor(child);
		}
		child.setVisible(Boolean.parseBoolean(element.getAttribute("visible", "true")));
		setTouchable(Boolean.parseBoolean(element.getAttribute("touchable", "true")), child);

		child.id = Integer.parseInt(element.getAttribute("id", "0"));
		actorsById.put(child.id, child);
		return child;
	}

	private void createImage(XmlReader.Element element, GroupActor parentGroup) {
		float[] bounds = parseBounds(element, parentGroup);
		float x = bounds[0];
		float y = bounds[1];

		float w = bounds[2];
		float h = bounds[3];

		// A tid of 0, the default, leaves the image on the white background when regions are
		// applied.
		int tid = Integer.parseInt(element.getAttribute("tid", "0"));

		SpriteActor child = new SpriteActor(x, y, w, h);
		child.setRegion(background);
		child.textureId = tid;

		String colorStr = element.getAttribute("color", "1,1,1,1");
		String[] arr = colorStr.split(",");
		float r = Float.parseFloat(arr[0]);
		float g = Float.parseFloat(arr[1]);
		float b = Float.parseFloat(arr[2]);
		float a = Float.parseFloat(arr[3]);
		child.setColor(new Color(r, g, b, a));

		float rotation = Float.parseFloat(element.getAttribute("rotation", "0"));
		child.setRotation(rotation);
		parentGroup.addActor(child);

		child.setVisible(Boolean.parseBoolean(element.getAttribute("visible", "true")));
		setTouchable(Boolean.parseBoolean(element.getAttribute("touchable", "true")), child);

		child.id = Integer.parseInt(element.getAttribute("id", "0"));
		actorsById.put(child.id, child);
	}

	private void createLabel(XmlReader.Element element, GroupActor parentGroup) {
		float[] bounds = parseBounds(element, parentGroup);
		float x = bounds[0];
		float y = bounds[1];

		float w = bounds[2];
		float h = bounds[3];

		// The text attribute is required; a literal backslash followed by n in the attribute
		// becomes a line break.
		String text = element.getAttribute("text");

		text = text.replaceAll("\\\\n", "\n");

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = font;
		String colorHexStr = element.getAttribute("hexc", null);
		Color color;
		// A hexc hex colour takes priority over the comma-separated color attribute.
		if (colorHexStr != null) {
			color = Color.valueOf(colorHexStr);
		} else {
			String colorStr = element.getAttribute("color", "1,1,1,1");
			String[] arr = colorStr.split(",");
			float r = Float.parseFloat(arr[0]);
			float g = Float.parseFloat(arr[1]);
			float b = Float.parseFloat(arr[2]);
			float a = Float.parseFloat(arr[3]);
			color = new Color(r, g, b, a);
		}
		style.fontColor = color;
		LabelActor label = new LabelActor(text, x, y, w, h, style);
		boolean drawFitToBox = Boolean.parseBoolean(element.getAttribute("draw_font_in_ratio", "false"));
		// Fitting runs before alignment and replaces the per-axis stretch applied by the
		// constructor with one uniform scale.
		if (drawFitToBox) {
			label.fitTextToBox();
		}

		String alignLetter = element.getAttribute("align", "c");
		setAlign(label, alignLetter);

		parentGroup.addActor(label);

		label.setVisible(Boolean.parseBoolean(element.getAttribute("visible", "true")));
		setTouchable(Boolean.parseBoolean(element.getAttribute("touchable", "true")), label);

		label.id = Integer.parseInt(element.getAttribute("id", "0"));
		actorsById.put(label.id, label);
	}

	/**
	 * The value is a percent of the parent's width, or of the loader width at the root: x 50 in a
	 * 400-wide parent gives 200, which the actor constructors then treat as the centre in the
	 * parent's coordinates.
	 */
	private float parseX(XmlReader.Element element, GroupActor parentGroup) {
		String xStr = element.getAttribute("x");
		float x = Float.parseFloat(xStr);
		if (parentGroup == null) {
			x = x / 100f * width;
		} else {
			x = x / 100f * parentGroup.getWidth();
		}
		return x;
	}

	private float parseY(XmlReader.Element element, GroupActor parentGroup) {
		String yStr = element.getAttribute("y");
		float y = Float.parseFloat(yStr);
		if (parentGroup == null) {
			y = y / 100f * height;
		} else {
			y = y / 100f * parentGroup.getHeight();
		}
		return y;
	}

	private float[] parseBounds(XmlReader.Element element, GroupActor parentGroup) {
		float x = parseX(element, parentGroup);
		float y = parseY(element, parentGroup);

		// fill parent example: w=fill h=fill
		// w=ar<percent>: the height follows the texture's aspect ratio or the "ratio" attribute

		float w;
		// -1 marks a height not yet derived from w, so the h attribute is read only while it is
		// still -1.
		float h = -1;

		String wStr = element.getAttribute("w");

		if (wStr.equals("fill")) {
			if (parentGroup == null) {
				w = width;
			} else {
				w = parentGroup.getWidth();
			}
		} else if (wStr.startsWith("ar")) {
			// For w=ar50 in a 400-wide parent, w is 200, and a ratio of 2 then gives h 100. When
			// both tid and ratio are present, ratio is applied last and wins; with neither, h
			// comes from the h attribute.
			float percent = Float.parseFloat(wStr.substring(2));
			if (parentGroup != null) {
				w = (percent / 100f) * parentGroup.getWidth();
			} else {
				w = (percent / 100f) * width;
			}
			String tidStr = element.getAttribute("tid", null);
			if (tidStr != null) {
				int tid = Integer.parseInt(tidStr);
				// The tid must be present in one of the constructor's maps for its size to be
				// read.
				TextureInfo tinfo = findTextureInfo(tid);
				h = w / (tinfo.width / tinfo.height);
			}
			String ratioStr = element.getAttribute("ratio", null);
			if (ratioStr != null) {
				float ratio = Float.parseFloat(ratioStr);
				h = w / ratio;
			}
		} else {
			float percent = Float.parseFloat(wStr);
			if (parentGroup != null) {
				w = (percent / 100f) * parentGroup.getWidth();
			} else {
				w = (percent / 100f) * width;
			}
		}

		if (h == -1) {
			String hStr = element.getAttribute("h");
			if (hStr.equals("fill")) {
				if (parentGroup == null) {
					h = height;
				} else {
					h = parentGroup.getHeight();
				}
			} else {
				float percent = Float.parseFloat(hStr);
				if (parentGroup != null) {
					h = (percent / 100f) * parentGroup.getHeight();
				} else {
					h = (percent / 100f) * height;
				}
			}
		}
		return new float[] { x, y, w, h };
	}

	/**
	 * Returns the actor with id 1, or null if none exists. A SerializationException is only printed.
	 * actorsById accumulates across repeated loads.
	 */
	public Actor load(String filename) {
		XmlReader.Element element = null;
		XmlReader parser = new XmlReader();
		try {
			element = parser.parse(Gdx.files.internal(filename));
			addChildren(element, null);
		} catch (SerializationException e) {
			e.printStackTrace();
		}
		return actorsById.get(1);
	}

	public void applyRegions(LinkedHashMap<Integer, TextureRegion>... regionMaps) {
		// The actor registered under id 1 must be a GroupActor for this cast.
		applyRegionsTree((GroupActor) actorsById.get(1), regionMaps);
	}

}
