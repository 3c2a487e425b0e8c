/*
 * A label positioned by its centre whose text is scaled to its box. The constructor stretches the
 * text per axis, and fitTextToBox fits it with one uniform scale. Copies carry the text, bounds,
 * style, font scale, id and touchability.
 */
package com.a.ui.layout;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class LabelActor extends Label {
	private Vector2 center = new Vector2();
	public int id;

	/**
	 * x and y give the center. The font scale first stretches the text to fill the box, and
	 * the text is centred.
	 */
	public LabelActor(String text, float x, float y, float width, float height, Label.LabelStyle style) {
		super(text, style);
		setBounds(x - width / 2f, y - height / 2f, width, height);
		fitToFont(style.font);
		setAlignment(Align.center);
	}

	/**
	 * Each axis is scaled separately so the measured text fills the box: a 200x50 box with text
	 * measuring 100x25 at scale 1 gives scale 2 on both axes.
	 */
	private void fitToFont(BitmapFont font) {
		GlyphLayout lay = new GlyphLayout();
		lay.setText(font, getText());
		float scaleX = getWidth() / lay.width;
		float scaleY = getHeight() / lay.height;

		setFontScale(scaleX, scaleY);
	}

	private float[] measureText(String text, BitmapFont font, float boxWidth, float boxHeight) {
		GlyphLayout lay = new GlyphLayout();
		lay.setText(font, text);
		float realWidth = lay.width;
		float realHeight = lay.height;
		float wFactor = boxWidth / realWidth;
		float hFactor = boxHeight / realHeight;

		// The font is scaled only while measuring and is set back to 1 afterwards, so other text
		// drawn with the same font is unaffected.
		font.getData().setScale(wFactor);
		lay.setText(font, text);
		font.getData().setScale(1);

		float newH = lay.height;
		float currentScale = wFactor;
		// The fit tries width first: a 200x20 box with text measuring 100x20 gives wFactor 2. If
		// the text is then taller than 20, hFactor 1 is used instead, so the text fits in both
		// dimensions.
		if (newH > boxHeight) {
			currentScale = hFactor;
			font.getData().setScale(hFactor);
			lay.setText(font, text);
			font.getData().setScale(1);
		}
		return new float[] { lay.width, lay.height, currentScale };
	}

	public void fitTextToBox() {
		float[] newMeasures = measureText(getText().toString(), getStyle().font, getWidth(), getHeight());
		float cX = getX() + getWidth() / 2f;
		float cY = getY() + getHeight() / 2f;

		// The box shrinks to the measured text and is recentred on its old centre.
		setSize(newMeasures[0], newMeasures[1]);
		centerAt(cX, cY);

		setFontScale(newMeasures[2]);
	}

	public Vector2 getCenter() {
		float centerX = getX() + getWidth() / 2f;
		float centerY = getY() + getHeight() / 2f;
		return center.set(centerX, centerY);
	}

	public LabelActor copy() {
		center = getCenter();
		LabelActor actorCopy = new LabelActor(getText().toString(), center.x, center.y, getWidth(), getHeight(),
				new Label.LabelStyle(getStyle()));
		actorCopy.setFontScale(getFontScaleX(), getFontScaleY());
		actorCopy.id = id;
		actorCopy.setTouchable(getTouchable());
		return actorCopy;
	}

	public void centerAt(float x, float y) {
		setBounds(x - getWidth() / 2f, y - getHeight() / 2f, getWidth(), getHeight());
	}

}
