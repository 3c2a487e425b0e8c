package com.bralenia.popup;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.a.ui.layout.ActorAccessor;
import com.a.ui.layout.GroupActor;
import com.a.ui.layout.LabelActor;
import com.a.ui.layout.LayoutLoader;
import com.a.ui.layout.SpriteActor;
import com.bralenia.game.screens.GameHandler;

import java.util.ArrayList;

public class HintPopup {
	/**
	 * Set when clicking 9 if convert(21, null) returns false or no listener exists; hideListener then
	 * shows the type-1 message instead of resuming the game.
	 */
	private boolean videoMissing = false;
	float originalX = 0;
	private ClickListener clickListener = new ClickListener() {
		private void handleClick(SpriteActor sprite) {
			// Every click hides first; id 14 does nothing more.
			hide();
			switch (sprite.id) {
			case 9:
				if (game.getListener() != null) {
					// convert(21, null) must return a non-null Boolean, or the unboxing throws.
					if (!(Boolean) game.getListener().convert(21, null))
						videoMissing = true;
				}
				else
					videoMissing = true;
				break;
			}

		}

		// Ids 9 and 14 share region 10 while pressed and region 9 once released.
		private void setPressedRegion(SpriteActor sprite) {
			switch (sprite.id) {
			case 9:
			case 14:
				sprite.setRegion(game.resources.popupAtlas.getRegion(10));

				break;
			}

		}

		private void setReleasedRegion(SpriteActor sprite) {
			switch (sprite.id) {
			case 9:
			case 14:
				sprite.setRegion(game.resources.popupAtlas.getRegion(9));

				break;
			}

		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			super.touchDown(event, x, y, pointer, button);

			// Touches are refused while popupAtlas region 2 is null, i.e. before its regions are
			// first loaded (dispose() in close leaves the map filled).
			if (game.resources.popupAtlas.getRegion(2) == null)
				return false;

			SpriteActor sprite = (SpriteActor) event.getTarget();
			setPressedRegion(sprite);
			return true;

		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			game.soundManager.play("sound/click.mp3");
			handleClick((SpriteActor) event.getTarget());
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			setReleasedRegion((SpriteActor) event.getTarget());
		}
	};

	TweenCallback hideListener = new TweenCallback() {

		public void onEvent(int type, BaseTween<?> source) {
			// close unloads assets; in the no-video branch open reloads them and shows the popup
			// again, so the order is close, showHint, then open.
			close();
			if (videoMissing) {
				videoMissing = false;
				showHint(1);
				open();
			} else {
				// Without a pending hint, only the game screen state is set to 1.
				game.gameScreen.state = 1;
			}
		}
	};

	private GameHandler game;
	private LayoutLoader ui;
	private Actor window;

	public HintPopup(GameHandler game) {
		this.game = game;
		ui = new LayoutLoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), game.font, game.resources.popupAtlas.textureInfos);
		window = ui.load("xml/hintpopup.xml");
		setPopupVisible(false);
		game.stage.addActor(window);
		ArrayList<Integer> actorsList = new ArrayList<Integer>();
		actorsList.add(9);
		actorsList.add(14);
		int clickableActorsCount = actorsList.size();
		for (int i = 0; i < clickableActorsCount; ++i) {
			Integer id = actorsList.get(i);
			SpriteActor actor = (SpriteActor) ui.actorsById.get(id);
			actor.addListener(clickListener);

		}
		// Stored once so showHint for types other than 1 can put the frame group back after type 1
		// moved it.
		originalX = ui.actorsById.get(14).getParent().getX();
	}

	private void setPopupVisible(boolean visible) {
		window.setVisible(visible);
	}

	public void show() {
		Group panel = (Group) ui.actorsById.get(100);
		setPopupVisible(true);

		panel.setPosition(-window.getWidth(), game.worldHeight / 2f * game.unitScale - panel.getHeight() / 2f);

		Tween.to(panel, ActorAccessor.POS_X, 0.5f).target(window.getWidth() / 2)
				.ease(Back.OUT).start(game.tweenManager);
	}

	/**
	 * Type 1 hides cancel's parent, centres the frame group at parent getWidth() / 2 minus group
	 * getWidth() / 2 (600 and 200 give 200) and labels it "OK"; other types undo this.
	 */
	public void showHint(int type) {
		LabelActor title = (LabelActor) ui.actorsById.get(4);
		SpriteActor cancelButton = ((SpriteActor)ui.actorsById.get(9));
		
		SpriteActor frame = ((SpriteActor)ui.actorsById.get(14));
		if(type==1 ){
			title.setText("Sorry no video found");
			cancelButton.getParent().setVisible(false);
			
			GroupActor frameGroup = (GroupActor) frame.getParent();
			frameGroup.setX(frameGroup.getParent().getWidth() / 2 - frameGroup.getWidth() / 2);
			
			LabelActor cancelTitle = (LabelActor) frameGroup.getChildren().get(1);
			cancelTitle.setText("OK");

			
		}
		else {
			title.setText("Watch full video to get solution");
			cancelButton.getParent().setVisible(true);
			
			GroupActor frameGroup = (GroupActor) frame.getParent();
			frameGroup.setX(originalX);
			
			LabelActor cancelTitle = (LabelActor) frameGroup.getChildren().get(1);
			cancelTitle.setText("CANCEL");
		}
	}

	public void hide() {
		Tween tween = Tween.to(
				(Group) ui.actorsById.get(100), ActorAccessor.POS_X, 0.5f).target(-window.getWidth() / 2)
				.ease(Back.IN).setCallbackTriggers(TweenCallback.END);
		tween.setCallback(hideListener);
		tween.start(game.tweenManager);
	}

	public void open() {
		game.resources.popupAtlas.loadRegions();
		ui.applyRegions(game.resources.popupAtlas.regions);
		show();
	}

	/**
	 * popupAtlas is shared with CreditsPopup and ResetPopup, so closing here unloads it for all.
	 */
	public void close() {
		setPopupVisible(false);
		game.resources.popupAtlas.dispose();
	}

}
