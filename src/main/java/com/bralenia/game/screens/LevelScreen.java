/*
 * Builds and runs a scrolling level picker. The constructor loads the screen layout, places the
 * title and fills a vertical ScrollPane with 250 rows of four cloned level cells, which gives 1000
 * cells, one per level of a mode. It then wires one shared click listener to every cell button and
 * to the back button. show() reloads the atlas regions, applies them and calls refreshLevels,
 * which numbers the cells from the current mode's first level, marks locked, unlocked and selected
 * cells, and scrolls to the selection. Choosing a level leaves through hide(), which disposes the
 * atlas, so the next show() has to reload it.
 */
package com.bralenia.game.screens;

import com.a.b.b.a.Converter;
import com.a.ui.layout.GroupActor;
import com.a.ui.layout.LabelActor;
import com.a.ui.layout.LayoutLoader;
import com.a.ui.layout.SpriteActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;

public class LevelScreen {

	private GameHandler game;
	LayoutLoader loader;
	String layoutPath = "xml/levelscreen.xml";
	private GroupActor rootGroup;
	private GroupActor rowTemplate;
	private GroupActor rows;
	private ScrollPane scrollPane;
	/**
	 * Label color for locked cells in refreshLevels; unlocked cells are set back to white.
	 */
	private Color completedColor = Color.valueOf("6a6a6a");
	/**
	 * The level just before the first locked one, set by findLockedLevel; it is 0 when no locked
	 * level is found, and 0 matches no cell.
	 */
	private int selectedLevel;

	/**
	 * One instance serves every cell button and the back button, so each handler switches on the
	 * target's id: 3 is a level cell and 5 is the back button.
	 */
	private ClickListener rowClickListener = new ClickListener() {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			super.touchDown(event, x, y, pointer, button);
			// While region 3 is unavailable the press is not claimed; in scene2d a false touchDown
			// also means this listener gets no touchUp or clicked for that press.
			if (game.resources.levelAtlas.getRegion(3) == null) {
				return false;
			}
			SpriteActor spriteActor = (SpriteActor) event.getTarget();

			showPressedLevel(spriteActor);
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			SpriteActor spriteActor = (SpriteActor) event.getTarget();

			showReleasedLevel(spriteActor);
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			game.soundManager.play("sound/click.mp3");
			SpriteActor spriteActor = (SpriteActor) event.getTarget();

			handleLevelAction(spriteActor);
		}

		private void handleLevelAction(SpriteActor spriteActor) {
			switch (spriteActor.id) {
			case 3:
				// The level number comes from the user object string that refreshLevels writes,
				// not from the label.
				int levelNumber = Integer.parseInt(spriteActor.getUserObject().toString());
				game.gameScreen.level = levelNumber;
				game.gameScreen.reset();
				// hide() disposes the level atlas after the game screen is reset and before the
				// state switch.
				LevelScreen.this.hide();
				game.setScreenState(3);
				Converter listener = game.getListener();
				if (listener != null) {
					listener.convert(7, false);
				}
				break;
			case 5:
				LevelScreen.this.back();
				break;
			default:
			}
		}

		private void showPressedLevel(SpriteActor spriteActor) {
			switch (spriteActor.id) {
			case 3:
				int levelNumber = Integer.parseInt(spriteActor.getUserObject().toString());
				// The selected cell keeps its highlight while pressed: 9 instead of 7 here, and 8
				// instead of 6 on release, matching the images refreshLevels assigns.
				if (levelNumber == selectedLevel) {
					spriteActor.setRegion(game.resources.levelAtlas.getRegion(9));
				} else {
					spriteActor.setRegion(game.resources.levelAtlas.getRegion(7));
				}
				break;
			case 5:
				spriteActor.setRegion(game.resources.levelAtlas.getRegion(4));
				break;
			default:
			}
		}

		private void showReleasedLevel(SpriteActor spriteActor) {
			switch (spriteActor.id) {
			case 3:
				int levelNumber = Integer.parseInt(spriteActor.getUserObject().toString());
				if (levelNumber == selectedLevel) {
					spriteActor.setRegion(game.resources.levelAtlas.getRegion(8));
				} else {
					spriteActor.setRegion(game.resources.levelAtlas.getRegion(6));
				}
				break;
			case 5:
				spriteActor.setRegion(game.resources.levelAtlas.getRegion(3));
				break;
			default:
			}
		}
	};
	/**
	 * contentHeight is the height below the title, set by layoutTitle; selectedY is the selected
	 * row's y plus the button height, set by refreshLevels.
	 */
	float contentHeight;
	float selectedY;

	public LevelScreen(GameHandler game) {
		this.game = game;
		// Order matters: layoutTitle must set contentHeight before loadRows sizes the scroll pane
		// with it, and the later steps use the loader that createScene builds.
		createScene();
		layoutTitle();
		loadRows();
		bindRowListeners();
		addBackButton();
	}

	private void scrollToLevel(int startLevel) {
		boolean levelFound = false;
		int level = startLevel;

		// find locked level
		for (int i = level; i < level + 1000; i++) {
			if (game.userData.isLevelLocked(i)) {
				levelFound = true;
				break;
			}
		}

		// ScrollPane counts scroll from the top and clamps it, while actor y grows upward, so
		// height minus selectedY brings the selected row into view, and the full height scrolls to
		// the end.
		if (!levelFound) {
			// we completed all levels
			scrollPane.setScrollY(rows.getHeight());
		} else
			scrollPane.setScrollY(rows.getHeight() - selectedY);
	}

	private void setRowStars(int numberOfStars, GroupActor markGroup) {
		// With 2 stars this gives regions 11, 11, 12; a count of 0 or less gives three 12s. The
		// group needs at least three sprite children.
		for (int i = 0; i < 3; i++) {
			if (i < numberOfStars)
				((SpriteActor) markGroup.getChildren().get(i)).setRegion(game.resources.levelAtlas.getRegion(11));
			else
				((SpriteActor) markGroup.getChildren().get(i)).setRegion(game.resources.levelAtlas.getRegion(12));
		}
	}

	private void buildRows(GroupActor row) {
		int nofRowsPerPage = 250;
		int nofColumnsPerRow = 4;
		// Equal gaps around four cells: a width of 1080 and a cell width of 200 give (1080 - 800)
		// / 5 = 56.
		float spacing = (Gdx.graphics.getWidth() - row.getWidth() * nofColumnsPerRow)
				/ (nofColumnsPerRow + 1);
		game.log("LevelScreen", "Nof of rows " + nofRowsPerPage);
		// Room for 250 cells and 250 gaps, plus one extra cell height.
		float pageHeight = row.getHeight() * nofRowsPerPage + spacing * (nofRowsPerPage)
				+ row.getHeight() * 1;
		rows = new GroupActor(Gdx.graphics.getWidth() / 2, 0, Gdx.graphics.getWidth(), pageHeight);

		scrollPane = new ScrollPane(rows);
		scrollPane.setScrollingDisabled(true, false);
		rootGroup.addActor(scrollPane);

		// The pane takes its converted position, the full screen width and the height left below
		// the title.
		Vector2 p = localToStageCoordinates(0, 0, scrollPane);
		scrollPane.setBounds(p.x, p.y, Gdx.graphics.getWidth(), contentHeight);

		// posy is measured down from the page top, so row i sits at pageHeight - h/2 - i * (h +
		// spacing), and row 0 is the top row.
		float posy = row.getHeight() / 2;
		for (int i = 0; i < nofRowsPerPage; i++) {
			GroupActor rowInstance = new GroupActor(Gdx.graphics.getWidth() / 2, pageHeight - posy, Gdx.graphics.getWidth(), row.getHeight());

			for (int j = 0; j < nofColumnsPerRow; j++) {
				GroupActor rowChild = row.deepCopy();
				// With the numbers above, the cell centers fall at 156, 412, 668 and 924, leaving
				// a 56 gap on each edge.
				float posx = j * row.getWidth() + (j + 1) * spacing + row.getWidth() / 2;
				rowChild.centerAt(posx, row.getHeight() / 2);
				rowInstance.addActor(rowChild);
				Actor spriteActor = rowChild.findActor(3);
				spriteActor.addListener(rowClickListener);
			}

			rows.addActor(rowInstance);
			// shift down position
			posy += row.getHeight();
			posy += spacing;
		}
	}

	private void updateStage(float delta) {
		game.stage.draw();
	}

	// selects the level just before the first locked one
	private void findLockedLevel(int start) {
		int level = start;
		selectedLevel = 0;
		// Scans at most 1000 levels. If start itself is locked, for example 1001, the result is
		// 1000, which no cell of that mode shows, so no cell is highlighted.
		for (int i = 0; i < 1000; i++) {
			if (this.game.userData.isLevelLocked(level)) {
				selectedLevel = level - 1;
				break;
			}
			level++;
		}
	}

	private void onAct(float delta) {
	}

	private void addBackButton() {
		SpriteActor back = new SpriteActor(Gdx.graphics.getWidth() / 2, 0, Gdx.graphics.getWidth(), 0);
		back.textureId = 13;
		back.fitHeight(game.resources.levelAtlas.getInfo(13));
		back.setY(0);
		// A full-width sprite at y 0 whose height fits texture 13; touch is disabled, so it
		// receives no input.
		back.setTouchable(Touchable.disabled);
		rootGroup.addActor(back);
	}

	private void loadRows() {
		LayoutLoader rowLoader = new LayoutLoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), game.font,
				game.resources.levelAtlas.infos);
		rowTemplate = (GroupActor) rowLoader.load("xml/row_levelscreen.xml");
		buildRows(rowTemplate);
	}

	private void layoutTitle() {
		float levelScreenHeight = Gdx.graphics.getHeight() - game.barHeight;
		GroupActor titleGroup = (GroupActor) loader.actorsById.get(3);
		titleGroup.centerAt(Gdx.graphics.getWidth() / 2, levelScreenHeight - titleGroup.getHeight()
				/ 2);
		// The title's y after centering becomes the height left for the scroll pane below it.
		contentHeight = titleGroup.getY();
	}

	private void bindRowListeners() {
		loader.actorsById.get(5).addListener(rowClickListener);
	}

	private void createScene() {
		loader = new LayoutLoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), null,
				game.resources.levelAtlas.infos);
		rootGroup = (GroupActor) loader.load(layoutPath);
		game.stage.addActor(rootGroup);
		setVisible(false);
	}

	public Vector2 localToStageCoordinates(float x, float y, Actor actor) {
		// Adds the offset to the actor's own position and passes the result through the actor's
		// stageToLocalCoordinates.
		return actor.stageToLocalCoordinates(new Vector2(actor.getX() + x, actor.getY() + y));
	}

	public void show() {
		// Regions must be loaded before they are applied, because hide() disposes the atlas. The
		// rows group gets its own applyRegions because its cells were built outside this loader.
		game.resources.levelAtlas.loadRegions();
		setVisible(true);
		loader.applyRegions(game.resources.levelAtlas.regions);
		rows.applyRegions(game.resources.levelAtlas.regions);
		refreshLevels();
	}

	public void update(float delta) {
		onAct(delta);
		updateStage(delta);
	}

	public void setVisible(boolean visible) {
		rootGroup.setVisible(visible);
	}

	public void refreshLevels() {
		SnapshotArray rows = this.rows.getChildren();
		int modeType = game.levelProgress.getMode();
		int startLevel = 1;
		// Each mode owns a block of 1000 level numbers; an unknown mode falls back to 1.
		switch (modeType) {
		case 1:
			startLevel = 1;
			break;
		case 2:
			startLevel = 1001;
			break;
		case 3:
			startLevel = 2001;
			break;
		case 4:
			startLevel = 3001;
			break;
		}

		// Must run before the loop, which compares each cell against selectedLevel.
		findLockedLevel(startLevel);
		int level = startLevel;
		for (int i = 0; i < rows.size; i++) {
			GroupActor row = (GroupActor) rows.get(i);
			SnapshotArray cells = row.getChildren();
			// Cells are numbered left to right, top row first, so with a start of 1001 the last
			// cell is 2000.
			for (int j = 0; j < cells.size; j++) {
				GroupActor levelCell = (GroupActor) cells.get(j);
				LabelActor label = (LabelActor) levelCell.findActor(4);
				label.setText(level + "");
				// locked levels get a different image
				SpriteActor levelButton = (SpriteActor) levelCell.findActor(3);
				levelButton.setUserObject("" + level);
				boolean levelIsLocked = game.userData.isLevelLocked(level);

				GroupActor markGroup = (GroupActor) levelCell.findActor(25);
				if (levelIsLocked) {
					levelButton.setTouchable(Touchable.disabled);
					levelButton.setRegion(game.resources.levelAtlas.getRegion(5));
					markGroup.setVisible(false);
					// Both branches reset touchability, image, stars and label color, because the
					// same cells are reused on every refresh.
					label.getStyle().fontColor.set(completedColor);
				} else {
					levelButton.setTouchable(Touchable.enabled);
					levelButton.setRegion(game.resources.levelAtlas.getRegion(6));
					int numberOfStars = game.userData.getLevelData(level);
					markGroup.setVisible(true);
					setRowStars(numberOfStars, markGroup);
					label.getStyle().fontColor.set(1, 1, 1, 1);
				}
				// check if this is the selected level
				if (level == selectedLevel) {
					// Replaces the locked or unlocked image set above; the recorded selectedY is
					// what scrollToLevel uses.
					levelButton.setRegion(game.resources.levelAtlas.getRegion(8));
					selectedY = row.getY() + levelButton.getHeight();
				}

				level++;
			}
		}
		// Laying out first gives the pane its scroll limits before scrollToLevel sets the
		// position.
		scrollPane.layout();
		scrollToLevel(startLevel);
	}

	public void hide() {
		setVisible(false);
		// After this, show() must reload the regions before the screen is drawn again.
		game.resources.levelAtlas.dispose();
	}

	public void back() {
		// Leaves for state 6 and hides the screen without disposing the atlas.
		game.setScreenState(6);
		setVisible(false);
	}
}
