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
import com.badlogic.gdx.utils.s;

/**
 * Level picker: a scrolling grid of 250 rows of 4 cells, giving 1000 level buttons that
 * refreshLevels numbers for the current mode.
 */
public class LevelScreen {

	private GameHandler game;
	LayoutLoader loader;
	String layoutPath = "xml/levelscreen.xml";
	private GroupActor rootGroup;
	private GroupActor rowTemplate;
	private GroupActor rows;
	private ScrollPane scrollPane;
	private Color completedColor = Color.valueOf("6a6a6a");
	private int selectedLevel;

	/**
	 * One listener serves every level cell button (id 3) and the back control (id 5). Image pairs
	 * are pressed 7 / released 6 for a plain level, 9 / 8 for the selected level, and 4 / 3 for
	 * back.
	 */
	private ClickListener rowClickListener = new ClickListener() {

		@Override
		public boolean a(InputEvent event, float x, float y, int pointer, int button) {
			super.a(event, x, y, pointer, button);
			// When region 3 is null, the handler returns false before any image is swapped.
			if (game.assets.levelAssets.getRegion(3) == null) {
				return false;
			}
			SpriteActor spriteActor = (SpriteActor) event.e();

			showPressedLevel(spriteActor);
			return true;
		}

		@Override
		public void b(InputEvent event, float x, float y, int pointer, int button) {
			super.b(event, x, y, pointer, button);
			SpriteActor spriteActor = (SpriteActor) event.e();

			showReleasedLevel(spriteActor);
		}

		@Override
		public void b(InputEvent event, float x, float y) {
			game.sound.play("sound/click.mp3");
			SpriteActor spriteActor = (SpriteActor) event.e();

			handleLevelAction(spriteActor);
		}

		private void handleLevelAction(SpriteActor spriteActor) {
			switch (spriteActor.id) {
			case 3:
				// The button value must parse as an int; anything else throws
				// NumberFormatException.
				int levelNumber = Integer.parseInt(spriteActor.i().toString());
				game.gameScreen.levelIndex = levelNumber;
				game.gameScreen.startLevel();
				LevelScreen.this.hide();
				game.showScreen(3);
				Converter listener = game.getConverter();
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
				int levelNumber = Integer.parseInt(spriteActor.i().toString());
				if (levelNumber == selectedLevel) {
					spriteActor.a(game.assets.levelAssets.getRegion(9));
				} else {
					spriteActor.a(game.assets.levelAssets.getRegion(7));
				}
				break;
			case 5:
				spriteActor.a(game.assets.levelAssets.getRegion(4));
				break;
			default:
			}
		}

		private void showReleasedLevel(SpriteActor spriteActor) {
			switch (spriteActor.id) {
			case 3:
				int levelNumber = Integer.parseInt(spriteActor.i().toString());
				if (levelNumber == selectedLevel) {
					spriteActor.a(game.assets.levelAssets.getRegion(8));
				} else {
					spriteActor.a(game.assets.levelAssets.getRegion(6));
				}
				break;
			case 5:
				spriteActor.a(game.assets.levelAssets.getRegion(3));
				break;
			default:
			}
		}
	};
	float contentHeight;
	float selectedY;

	/**
	 * Order matters: createScene creates loader and rootGroup, and layoutTitle sets contentHeight
	 * before loadRows sizes the scroll pane with it.
	 */
	public LevelScreen(GameHandler game) {
		this.game = game;
		createScene();
		layoutTitle();
		loadRows();
		bindRowListeners();
		addBackButton();
	}

	/**
	 * Scrolls to selectedY only when a locked level exists within the 1000 levels from startLevel.
	 * When all of them are unlocked, it uses the full height of the rows group instead.
	 */
	private void scrollToLevel(int startLevel) {
		Boolean levelFound = false;
		int level = startLevel;

		// find locked level
		for (int i = level; i < level + 1000; i++) {
			if (game.saveData.isLevelLocked(i)) {
				levelFound = true;
				break;
			}
		}

		if (!levelFound) {
			// we completed all levels
			scrollPane.o(-rows.m());
		} else
			scrollPane.o(rows.m() - selectedY);
	}

	/**
	 * markGroup needs at least three children. The first numberOfStars get region 11 and the rest
	 * get region 12, so counts above 3 show three and counts of 0 or less show none.
	 */
	private void setRowStars(int numberOfStars, GroupActor markGroup) {
		for (int i = 0; i < 3; i++) {
			if (i < numberOfStars)
				((SpriteActor) markGroup.B().a(i)).a(game.assets.levelAssets.getRegion(11));
			else
				((SpriteActor) markGroup.B().a(i)).a(game.assets.levelAssets.getRegion(12));
		}
	}

	private void buildRows(GroupActor row) {
		int nofRowsPerPage = 250;
		int nofColumnsPerRow = 4;
		// Equal margins and gaps around the four columns. For example, width 720 and cell width
		// 150 give (720 - 600) / 5 = 24.
		float spacing = (Gdx.graphics.a() - row.l() * nofColumnsPerRow)
				/ (nofColumnsPerRow + 1);
		game.log("LevelScreen", "Nof of rows " + nofRowsPerPage);
		// 250 rows plus 250 gaps, plus one extra row height.
		float pageHeight = row.m() * nofRowsPerPage + spacing * (nofRowsPerPage)
				+ row.m() * 1;
		rows = new GroupActor(Gdx.graphics.a() / 2, 0, Gdx.graphics.a(), pageHeight);

		scrollPane = new ScrollPane(rows);
		scrollPane.b(true, false);
		rootGroup.b(scrollPane);

		Vector2 p = localToStageCoordinates(0, 0, scrollPane);
		// The pane is as tall as contentHeight from layoutTitle, not as tall as the page.
		scrollPane.a(p.d, p.e, Gdx.graphics.a(), contentHeight);

		float posy = row.m() / 2;
		for (int i = 0; i < nofRowsPerPage; i++) {
			// posy counts down from the top, so row 0 is the highest row.
			GroupActor rowInstance = new GroupActor(Gdx.graphics.a() / 2, pageHeight - posy, Gdx.graphics.a(), row.m());

			for (int j = 0; j < nofColumnsPerRow; j++) {
				GroupActor rowChild = row.copy();
				// Centre of column j. With the numbers above, column 0 is at 24 + 75 = 99 and
				// column 1 is at 150 + 48 + 75 = 273.
				float posx = j * row.l() + (j + 1) * spacing + row.l() / 2;
				rowChild.d(posx, row.m() / 2);
				rowInstance.b(rowChild);
				Actor spriteActor = rowChild.findById(3);
				// Only the id 3 button in each cell gets the listener.
				spriteActor.a(rowClickListener);
			}

			rows.b(rowInstance);
			// shift down position
			posy += row.m();
			posy += spacing;
		}
	}

	private void updateStage(float delta) {
		game.stage.a();
	}

	// selects the level just before the first locked one
	private void findLockedLevel(int start) {
		int level = start;
		// Stays 0 when none of the 1000 levels from start is locked. If start itself is locked, it
		// becomes start - 1, which is outside this mode's cells, so no cell is highlighted.
		selectedLevel = 0;
		for (int i = 0; i < 1000; i++) {
			if (this.game.saveData.isLevelLocked(level)) {
				selectedLevel = level - 1;
				break;
			}
			level++;
		}
	}

	private void onAct(float delta) {
	}

	private void addBackButton() {
		SpriteActor back = new SpriteActor(Gdx.graphics.a() / 2, 0, Gdx.graphics.a(), 0);
		back.imageId = 13;
		back.a(game.assets.levelAssets.getTexture(13));
		back.c(0);
		back.a(Touchable.disabled);
		rootGroup.b(back);
	}

	private void loadRows() {
		LayoutLoader rowLoader = new LayoutLoader(Gdx.graphics.a(), Gdx.graphics.b(), game.skin,
				game.assets.levelAssets.regionMap);
		rowTemplate = (GroupActor) rowLoader.load("xml/row_levelscreen.xml");
		buildRows(rowTemplate);
	}

	private void layoutTitle() {
		float levelScreenHeight = Gdx.graphics.b() - game.topBarHeight;
		GroupActor titleGroup = (GroupActor) loader.actorsById.get(3);
		titleGroup.d(Gdx.graphics.a() / 2, levelScreenHeight - titleGroup.m()
				/ 2);
		contentHeight = titleGroup.k();
	}

	private void bindRowListeners() {
		loader.actorsById.get(5).a(rowClickListener);
	}

	private void createScene() {
		loader = new LayoutLoader(Gdx.graphics.a(), Gdx.graphics.b(), null,
				game.assets.levelAssets.regionMap);
		rootGroup = (GroupActor) loader.load(layoutPath);
		game.stage.b(rootGroup);
		// Starts hidden; show() makes it visible.
		setVisible(false);
	}

	public Vector2 localToStageCoordinates(float x, float y, Actor actor) {
		return actor.a(new Vector2(actor.j() + x, actor.k() + y));
	}

	public void show() {
		game.assets.levelAssets.load();
		setVisible(true);
		loader.applyAtlas(game.assets.levelAssets.atlas);
		// The rows came from the separate loader in loadRows, so their textures are reloaded apart
		// from the main layout.
		rows.reloadTextures(game.assets.levelAssets.atlas);
		// Runs after the level assets are loaded, since it sets regions on every cell.
		refreshLevels();
	}

	public void update(float delta) {
		onAct(delta);
		updateStage(delta);
	}

	public void setVisible(boolean visible) {
		rootGroup.a(visible);
	}

	public void refreshLevels() {
		s rows = this.rows.B();
		int modeType = game.mapModel.getMode();
		// Each mode owns 1000 consecutive levels, matching the 1000 cells. An unknown mode falls
		// back to level 1.
		int startLevel = 1;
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

		findLockedLevel(startLevel);
		int level = startLevel;
		// Numbering runs row by row, left to right: cell j of row i shows startLevel + 4 * i + j.
		for (int i = 0; i < rows.b; i++) {
			GroupActor row = (GroupActor) rows.a(i);
			s cells = row.B();
			for (int j = 0; j < cells.b; j++) {
				GroupActor levelCell = (GroupActor) cells.a(j);
				LabelActor label = (LabelActor) levelCell.findById(4);
				label.a(level + "");
				// locked levels get a different image
				SpriteActor levelButton = (SpriteActor) levelCell.findById(3);
				levelButton.a("" + level);
				boolean levelIsLocked = game.saveData.isLevelLocked(level);

				GroupActor markGroup = (GroupActor) levelCell.findById(25);
				if (levelIsLocked) {
					levelButton.a(Touchable.disabled);
					levelButton.a(game.assets.levelAssets.getRegion(5));
					markGroup.a(false);
					label.y().b.a(completedColor);
				} else {
					levelButton.a(Touchable.enabled);
					levelButton.a(game.assets.levelAssets.getRegion(6));
					int numberOfStars = game.saveData.getStars(level);
					markGroup.a(true);
					setRowStars(numberOfStars, markGroup);
					label.y().b.a(1, 1, 1, 1);
				}
				// check if this is the selected level
				if (level == selectedLevel) {
					// Comes after the lock branch, so the highlight replaces region 6. selectedY
					// keeps its earlier value when no cell matches selectedLevel.
					levelButton.a(game.assets.levelAssets.getRegion(8));
					selectedY = row.k() + levelButton.m();
				}

				level++;
			}
		}
		scrollPane.f_();
		scrollToLevel(startLevel);
	}

	public void hide() {
		setVisible(false);
		// Unloads the level assets, and show() loads them again. back() only hides them.
		game.assets.levelAssets.unload();
	}

	public void back() {
		game.showScreen(6);
		setVisible(false);
	}
}
