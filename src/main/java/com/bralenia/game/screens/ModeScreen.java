/*
 * Shows the mode picker and routes its five buttons through one shared click listener. Ids 6, 7, 8
 * and 9 select modes 1, 2, 3 and 4 and open the level screen, and id 5 goes back home. The
 * listener swaps each button's image on press and release, and ignores presses while region 6 of
 * the mode atlas is unavailable. The screen starts hidden; show() loads and applies the atlas
 * regions and hide() disposes them, so show() must come first again after each hide.
 */
package com.bralenia.game.screens;

import com.a.b.b.a.Converter;
import com.a.ui.layout.GroupActor;
import com.a.ui.layout.LayoutLoader;
import com.a.ui.layout.SpriteActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ModeScreen {

	private GameHandler game;
	private Actor rootGroup;
	LayoutLoader scene;
	String layoutPath = "xml/modescreen.xml";
	public int selectedMode;
	private ClickListener buttonListener = new ClickListener() {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchDown(event, x, y, pointer, button);
			// A false return keeps this press from reaching touchUp and clicked, so nothing is
			// swapped or run without the region.
			if (game.resources.modeScreenAtlas.getRegion(6) == null) {
				return false;
			}
			SpriteActor spriteActor = (SpriteActor) event.getTarget();

			showPressedMode(spriteActor);
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			super.touchUp(event, x, y, pointer, button);
			SpriteActor spriteActor = (SpriteActor) event.getTarget();

			showReleasedMode(spriteActor);
		}

		// Pressed images per id: 6 uses 6, 9 uses 10, 8 uses 8, 7 uses 12 and 5 uses 4;
		// showReleasedMode restores 5, 9, 7, 11 and 3.
		private void showPressedMode(SpriteActor spriteActor) {
			switch (spriteActor.id) {
			case 6:
				spriteActor.setRegion(game.resources.modeScreenAtlas.getRegion(6));
				break;
			case 9:
				spriteActor.setRegion(game.resources.modeScreenAtlas.getRegion(10));
				break;
			case 8:
				spriteActor.setRegion(game.resources.modeScreenAtlas.getRegion(8));
				break;
			case 7:
				spriteActor.setRegion(game.resources.modeScreenAtlas.getRegion(12));
				break;
			case 5:
				spriteActor.setRegion(game.resources.modeScreenAtlas.getRegion(4));
				break;
			default:
			}
		}

		private void showReleasedMode(SpriteActor spriteActor) {
			switch (spriteActor.id) {
			case 6:
				spriteActor.setRegion(game.resources.modeScreenAtlas.getRegion(5));
				break;
			case 9:
				spriteActor.setRegion(game.resources.modeScreenAtlas.getRegion(9));
				break;
			case 8:
				spriteActor.setRegion(game.resources.modeScreenAtlas.getRegion(7));
				break;
			case 7:
				spriteActor.setRegion(game.resources.modeScreenAtlas.getRegion(11));
				break;
			case 5:
				spriteActor.setRegion(game.resources.modeScreenAtlas.getRegion(3));
				break;
			default:
			}
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			game.soundManager.play("sound/click.mp3");
			SpriteActor spriteActor = (SpriteActor) event.getTarget();
			handleModeAction(spriteActor);
		}

		private void openLevelScreen() {
			game.setScreenState(4);
		}

		// Mode buttons go to screen 4 and call hide(), which unloads the mode assets. Button 5
		// returns to the home screen (state 2) instead.
		private void handleModeAction(SpriteActor spriteActor) {
			switch (spriteActor.id) {
			case 6:
				openLevelScreen();
				// The mode set here is what LevelScreen.refreshLevels reads to choose the first
				// level number.
				game.levelProgress.setMode(1);
				ModeScreen.this.hide();
				break;
			case 9:
				openLevelScreen();
				game.levelProgress.setMode(4);
				ModeScreen.this.hide();
				break;
			case 8:
				openLevelScreen();
				game.levelProgress.setMode(3);
				ModeScreen.this.hide();
				break;
			case 7:
				openLevelScreen();
				game.levelProgress.setMode(2);
				ModeScreen.this.hide();
				break;
			case 5:
				ModeScreen.this.returnHome();
				break;

			default:
			}
		}
	};

	public ModeScreen(GameHandler game) {
		this.game = game;
		createScene();
		layoutModeTitle();
		bindButtons();
		selectedMode = 1;
	}

	private void updateStage(float delta) {
		game.stage.draw();
	}

	private void onAct(float delta) {
	}

	private void layoutModeTitle() {
		float modeScreenHeight = Gdx.graphics.getHeight() - game.barHeight;

		GroupActor title = (GroupActor) scene.actorsById.get(3);
		float titleh = title.getHeight();
		// The title only ever shrinks. With a screen height of 1000 and a bar of 100, a 1200-tall
		// title is scaled by 900 / 1200 = 0.75; shorter titles are left as they are.
		if (titleh > modeScreenHeight) {
			title.setScale(modeScreenHeight / titleh);
		}
		// Centered vertically in the height left after the bar.
		title.centerAt(Gdx.graphics.getWidth() / 2, modeScreenHeight / 2);
	}

	private void bindButtons() {
		// Every button gets the same listener, which tells them apart by id.
		scene.actorsById.get(6).addListener(buttonListener);
		scene.actorsById.get(8).addListener(buttonListener);
		scene.actorsById.get(9).addListener(buttonListener);
		scene.actorsById.get(7).addListener(buttonListener);
		scene.actorsById.get(5).addListener(buttonListener);
	}

	private void createScene() {
		scene = new LayoutLoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), null,
				game.resources.modeScreenAtlas.textureInfos);
		rootGroup = scene.load(layoutPath);
		game.stage.addActor(rootGroup);
		// Created hidden; show() reveals it.
		setVisible(false);

	}

	public void show() {
		// Loading comes first because hide() disposed the atlas.
		this.game.resources.modeScreenAtlas.loadRegions();
		setVisible(true);
		scene.applyRegions(game.resources.modeScreenAtlas.regions);
	}

	public void update(float delta) {
		onAct(delta);
		updateStage(delta);
	}

	public void setVisible(boolean visible) {
		rootGroup.setVisible(visible);
	}

	public void hide() {
		setVisible(false);
		this.game.resources.modeScreenAtlas.dispose();
	}

	public void returnHome() {
		game.setScreenState(2);
		// Unlike hide(), going home keeps the mode atlas loaded and makes the home screen visible
		// directly.
		game.homeScreen.setVisible(true);
		setVisible(false);
		Converter listener = game.getListener();
		if (listener != null) {
			listener.convert(9, true);
		}
	}

}
