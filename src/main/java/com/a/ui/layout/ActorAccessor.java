/*
 * Lets the tween engine animate layout actors: getValues reads the current values of one tween
 * type into the array and returns how many it wrote, and setValues writes tweened values back.
 * Positions are tweened as the actor's centre. Text sizes are tweened as a label's font scale, or
 * as the actor's own scale for other actors. Alpha goes through a group's alpha field, a label's
 * font colour or a sprite's colour.
 */
package com.a.ui.layout;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorAccessor implements TweenAccessor<Actor> {
	/**
	 * Each type id selects the same case in both methods; the XY variants carry two values and the
	 * others carry one.
	 */
	public final static int POS_XY = 3;
	public final static int POS_X = 1;
	public final static int POS_Y = 2;
	public final static int TEXT_SIZE_XY = 13;
	public final static int TEXT_SIZE_X = 11;
	public final static int TEXT_SIZE_Y = 12;
	public final static int ROTATION = 21;
	public final static int ALPHA = 31;

	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		// -1 is returned only for an unknown type, where the assert fires only when assertions are
		// enabled.
		int val = -1;
		switch (tweenType) {
		case POS_XY:
			// The stored x is the left edge, so half the width is added to tween the centre: x 10
			// with width 40 gives 30.
			returnValues[0] = target.getX() + target.getWidth()/2f;
			returnValues[1] = target.getY() + target.getHeight()/2f;
			val = 2;
			break;
		case POS_X:
			returnValues[0] = target.getX() + target.getWidth()/2f;
			val = 1;
			break;
		case POS_Y:
			returnValues[0] = target.getY() + target.getHeight()/2f;
			val = 1;
			break;
		case TEXT_SIZE_XY:
			// Labels are scaled through their font scale so the text grows inside the label's box;
			// other actors use their own scale.
			if (target instanceof LabelActor) {
				LabelActor label = (LabelActor) target;
				returnValues[0] = label.getFontScaleX();
				returnValues[1] = label.getFontScaleY();
			} else {
				returnValues[0] = target.getScaleX();
				returnValues[1] = target.getScaleY();
			}
			val = 2;
			break;
		case TEXT_SIZE_X:
			if (target instanceof LabelActor) {
				LabelActor label = (LabelActor) target;
				returnValues[0] = label.getFontScaleX();
			} else {
				returnValues[0] = target.getScaleX();
			}
			val = 1;
			break;
		case TEXT_SIZE_Y:
			if (target instanceof LabelActor) {
				LabelActor label = (LabelActor) target;
				returnValues[0] = label.getFontScaleY();
			} else {
				returnValues[0] = target.getScaleY();
			}
			val = 1;
			break;
		case ROTATION:
			returnValues[0] = target.getRotation();
			val = 1;
			break;
		// ALPHA reads the colour's alpha. Targets must be GroupActor, LabelActor or SpriteActor,
		// because any other type fails the SpriteActor cast.
		case ALPHA:
			if (target instanceof GroupActor) {
				returnValues[0] = ((GroupActor)target).alpha;
			} else if (target instanceof LabelActor) {
				returnValues[0] = ((LabelActor)target).getStyle().fontColor.a;
			} else {
				returnValues[0] = ((SpriteActor)target).getColor().a;
			}
			val = 1;
			break;
		default:
			assert (false);
			break;
		}
		return val;
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case POS_XY:
				// This inverts getValues: a centre of 50 with width 40 puts the left edge at 30,
				// so the actor stays centred while its size is unchanged.
				target.setX(newValues[0] - target.getWidth()/2f);
				target.setY(newValues[1] - target.getHeight()/2f);
				break;
			case POS_X:
				target.setX(newValues[0] - target.getWidth()/2f);
				break;
			case POS_Y:
				target.setY(newValues[0] - target.getHeight()/2f);
				break;
			case TEXT_SIZE_XY:
				if (target instanceof LabelActor) {
					LabelActor label = (LabelActor) target;
					label.setFontScaleX(newValues[0]);
					label.setFontScaleY(newValues[1]);
				} else {
					target.setScaleX(newValues[0]);
					target.setScaleY(newValues[1]);
				}
				break;
			case TEXT_SIZE_X:
				if (target instanceof LabelActor) {
					LabelActor label = (LabelActor) target;
					label.setFontScaleX(newValues[0]);
				} else {
					target.setScaleX(newValues[0]);
				}
				break;
			case TEXT_SIZE_Y:
				if (target instanceof LabelActor) {
					LabelActor label = (LabelActor) target;
					label.setFontScaleY(newValues[0]);
				} else {
					target.setScaleY(newValues[0]);
				}
				break;
			case ROTATION:
				target.setRotation(newValues[0]);
				break;
			case ALPHA:
				// A group passes the value down to every descendant through setAlphaAll.
				if (target instanceof GroupActor) {
					((GroupActor)target).setAlphaAll(newValues[0]);
				} else if (target instanceof LabelActor) {
					((LabelActor)target).getStyle().fontColor.a = newValues[0];
				} else {
					((SpriteActor)target).getColor().a = newValues[0];
				}
				
				break;
			default:
				assert (false);
				break;
		}
	}
	
}
