package com.bralenia.popup;

import a.a.c;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.a.ui.layout.GroupActor;
import com.a.ui.layout.LabelActor;
import com.a.ui.layout.LayoutLoader;
import com.a.ui.layout.SpriteActor;
import com.bralenia.game.screens.GameHandler;

import java.util.ArrayList;

public class HintPopup {
	/**
	 * Set when clicking 9 if request 21 returns false or no listener exists; hideListener then
	 * shows the type-1 message instead of resuming the game.
	 */
	private boolean hintShown = false;
	float originalX = 0;
	private com.badlogic.gdx.f.a.b.b clickListener = new com.badlogic.gdx.f.a.b.b() {
		private void handleClick(SpriteActor sprite) {
			// Every click hides first; id 14 does nothing more.
			hide();
			switch (sprite.id) {
			case 9:
				if (game.getListener() != null) {
					// request 21 must return a non-null Boolean, or the unboxing throws.
					if (!(Boolean) game.getListener().request(21, null))
						hintShown = true;
				}
				else
					hintShown = true;
				break;
			}

		}

		// Ids 9 and 14 share region 10 while pressed and region 9 once released.
		private void setPressedRegion(SpriteActor sprite) {
			switch (sprite.id) {
			case 9:
			case 14:
				sprite.setRegion(game.resources.popupAssets.getRegion(10));

				break;
			}

		}

		private void setReleasedRegion(SpriteActor sprite) {
			switch (sprite.id) {
			case 9:
			case 14:
				sprite.setRegion(game.resources.popupAssets.getRegion(9));

				break;
			}

		}

		@Override
		public boolean a(f event, float x, float y, int pointer, int button) {
			super.a(event, x, y, pointer, button);
			boolean v = false;

			// Touches are refused while popupAssets region 2 is null, i.e. before resetHints loads
			// them or after close.
			if (game.resources.popupAssets.getRegion(2) == null)
				return v;
			v = true;

			SpriteActor sprite = (SpriteActor) event.e();
			setPressedRegion(sprite);
			return v;

		}

		@Override
		public void b(f event, float x, float y) {
			game.soundManager.play("sound/click.mp3");
			handleClick((SpriteActor) event.e());
		}

		@Override
		public void b(f event, float x, float y, int pointer, int button) {
			super.b(event, x, y, pointer, button);
			setReleasedRegion((SpriteActor) event.e());
		}
	};

	a.a.e hideListener = new a.a.e() {

		public void a(int type, a.a.a_2<?> source) {
			// close unloads assets; in the hint branch resetHints reloads them and shows the popup
			// again, so the order is close, showHint, then resetHints.
			close();
			if (hintShown) {
				hintShown = false;
				showHint(1);
				resetHints();
			} else {
				// Without a pending hint, only the game screen state is set to 1.
				game.gameScreen.state = 1;
			}
		}
	};

	private GameHandler game;
	private LayoutLoader ui;
	private b_2 window;

	public HintPopup(GameHandler game) {
		this.game = game;
		ui = new LayoutLoader(Gdx.graphics.a(), Gdx.graphics.b(), game.font, game.resources.popupAssets.atlas);
		window = ui.load("xml/hintpopup.xml");
		setPopupVisible(false);
		game.stage.b(window);
		ArrayList<Integer> actorsList = new ArrayList<Integer>();
		actorsList.add(9);
		actorsList.add(14);
		int clickableActorsCount = actorsList.size();
		for (int i = 0; i < clickableActorsCount; ++i) {
			Integer id = actorsList.get(i);
			SpriteActor actor = (SpriteActor) ui.actorsById.get(id);
			actor.a(clickListener);

		}
		// Stored once so showHint for types other than 1 can put the frame group back after type 1
		// moved it.
		originalX = ui.actorsById.get(14).f().j();
	}

	private void setPopupVisible(boolean visible) {
		window.a(visible);
	}

	public void show() {
		e panel = (e) ui.actorsById.get(100);
		setPopupVisible(true);

		panel.a(-window.l(), game.worldHeight / 2f * game.unitScale - panel.m() / 2f);

		c.a(panel, 1, 0.5f).b(Gdx.graphics.a() / 2)
				.a(a.a.a.a_2.b).a(game.tweenManager);
	}

	/**
	 * Type 1 hides cancel's parent, centres the frame group at parent l() / 2 minus group l() / 2
	 * (600 and 200 give 200) and labels it "OK"; other types undo this.
	 */
	public void showHint(int type) {
		LabelActor title = (LabelActor) ui.actorsById.get(4);
		SpriteActor cancelButton = ((SpriteActor)ui.actorsById.get(9));
		
		SpriteActor frame = ((SpriteActor)ui.actorsById.get(14));
		if(type==1 ){
			title.a("Sorry no video found");
			cancelButton.f().a(false);
			
			GroupActor frameGroup = (GroupActor) frame.f();
			frameGroup.b(frameGroup.f().l() / 2 - frameGroup.l() / 2);
			
			LabelActor cancelTitle = (LabelActor) frameGroup.B().a(1);
			cancelTitle.a("OK");

			
		}
		else {
			title.a("Watch full video to get solution");
			cancelButton.f().a(true);
			
			GroupActor frameGroup = (GroupActor) frame.f();
			frameGroup.b(originalX);
			
			LabelActor cancelTitle = (LabelActor) frameGroup.B().a(1);
			cancelTitle.a("CANCEL");
		}
	}

	public void hide() {
		c tween = (c) c.a(
				(e) ui.actorsById.get(100), 1, 0.5f).b(-window.l() / 2)
				.a(a.a.a.a_2.a).a(4);
		tween.a(hideListener);
		tween.a(game.tweenManager);
	}

	public void resetHints() {
		game.resources.popupAssets.load();
		ui.applyRegions(game.resources.popupAssets.regions);
		show();
	}

	/**
	 * popupAssets are shared with CreditsPopup, so closing here unloads them for both.
	 */
	public void close() {
		setPopupVisible(false);
		game.resources.popupAssets.unload();
	}

}
