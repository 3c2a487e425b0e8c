/*
 * Runs one level of a 9x9 gravity puzzle: after each quarter turn of the board the player tile
 * drops down its column, and the level is won when it stops next to the target tile. reset copies
 * the level grid and builds tile sprites. A turn-button click starts a rotation tween on the board
 * and turns the grid array the same way; the tween's completion calls advanceTurn, which slides
 * the player sprite and updates the grid, then counts a move. The busy flag blocks new turns until
 * the slide ends, and the state field tracks which popup is open for handleBack. A win schedules
 * an effect and then finishLevel, which scores stars, unlocks the next level and shows the win
 * popup.
 */
package com.bralenia.game.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Quart;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.a.b.a.StateTimeAnimation;
import com.a.ui.layout.ActorAccessor;
import com.a.ui.layout.GroupActor;
import com.a.ui.layout.LabelActor;
import com.a.ui.layout.LayoutLoader;
import com.a.ui.layout.SpriteActor;
import com.bralenia.levels.LevelManager;
import com.bralenia.popup.HintPopup;
import com.bralenia.popup.PausePopup;
import com.bralenia.popup.ResetPopup;
import com.bralenia.popup.WinPopup;
import com.bralenia.constants.GraphicsUtils;

import java.util.ArrayList;

/**
 * Owns the screen's actor tree, the grid model and the four popups; the constructor builds them
 * once, and show and reset prepare each play.
 */
public class PuzzleScreen {

	/**
	 * Turns taken in this level; reset sets it to 0 through incrementMoves, and updateStars
	 * compares it against the level par.
	 */
	private int moveCount;

	// Active animations
	private StateTimeAnimation idleAnimation, turnAnimation, hintAnimation,
			endAnimation;

	private GroupActor rootActor;
	private SpriteActor playerSprite, targetSprite, hintSprite;
	private LabelActor levelLabel, moveCountLabel;
	/**
	 * Rotating board group that parents every tile sprite, so tiles turn with it and are placed in
	 * its local coordinates.
	 */
	private GroupActor boardGroup;
	
	public PausePopup pausePopup;
	private WinPopup winPopup;
	private ResetPopup resetPopup;
	private HintPopup hintPopup;

	private GameHandler game;

	private String layoutPath = "xml/gamescreen.xml";

	private LayoutLoader uiLayout;
	
	// Layout ids
	private final int leftButtonId = 2;
	/**
	 * These ids are constant expressions, which is what lets inputListener's switch statements use
	 * them as case labels.
	 */
	private final int rightButtonId = 3;
	/**
	 * buildTiles also uses this value as the atlas index of the player texture.
	 */
	private final int playerSpriteId = 4;
	private final int pauseButtonId = 11;
	private final int hintButtonId = 12;
	private final int resetButtonId = 13;
	private final int levelLabelId = 17;
	private final int moveCountLabelId = 20;
	private final int hintSpriteId = 21;
	
	// Local variables
	private float cellSize;
	/**
	 * True from the start of a rotation until the player stops, and kept true after a win so the
	 * turn buttons ignore clicks.
	 */
	private boolean busy = false;
	/**
	 * Set by startHintSequence and cleared by reset; while true, each finished move calls
	 * applyNextHint and the hint sprite animates.
	 */
	private boolean hintMode = false;
	/**
	 * True only while the player slide tween runs; updateAnimations plays the turn animation
	 * instead of the idle one then.
	 */
	private boolean rotating = false;

	public int level = 1;

	public boolean solved = false;
	/**
	 * Read by handleBack; the hint and reset buttons set 5 and 4, and finishLevel sets 2.
	 */
	public int state = 1;

	// Hint management
	private ArrayList<String> hintSteps = new ArrayList<String>();
	/**
	 * Every tile sprite built by buildTiles, kept so reset can detach them from boardGroup before
	 * rebuilding.
	 */
	public ArrayList<SpriteActor> tileSprites = new ArrayList<SpriteActor>();
	/**
	 * Board model in its current turned orientation, row 0 at the top: 0 empty, 1 block, 2 target,
	 * 3 player; the player falls toward higher row indices.
	 */
	private int[][] grid = new int[9][9];

	/**
	 * loadLayout has to come first because every later step reads actors from uiLayout; tintLabels
	 * also fetches the two labels that reset and incrementMoves write to.
	 */
	public PuzzleScreen(GameHandler game) {
		this.game = game;

		loadLayout();

		// Get static actors
		boardGroup = (GroupActor) uiLayout.actorsById.get(4);
		hintSprite = (SpriteActor) uiLayout.actorsById.get(hintSpriteId);

		scaleBoard();
		registerListeners();
		centerBoard();
		tintLabels();

		winPopup = new WinPopup(game);
		pausePopup = new PausePopup(game);
		resetPopup = new ResetPopup(game);
		hintPopup = new HintPopup(game);
	}

	/**
	 * Attached to both board rotation tweens: once a quarter turn completes it lets the player
	 * fall and then counts the move.
	 */
	TweenCallback animListener = new TweenCallback() {
		@Override
		public void onEvent(int type, BaseTween<?> tween) {
			if (type == TweenCallback.COMPLETE) {
				advanceTurn();
				incrementMoves();
			}
		}
	};

	/**
	 * Tweens the player sprite to the given row along whichever board axis is vertical on screen
	 * for the current rotation, after mapping negative angles up (-90 becomes 270). For rotation 0
	 * the target equals buildTiles' centre formula: with cellSize 40 and row 8, 40*(9-9)+20 = 20.
	 */
	private void slideTile(int row, int col) {
		int tweenType = ActorAccessor.POS_Y;
		float x = 0;
		int rot = (int) boardGroup.getRotation();
		if (rot < 0)
			rot += 360;
		switch (rot) {
		case 0:
			x = cellSize * (9 - (row + 1)) + cellSize / 2f;
			tweenType = ActorAccessor.POS_Y;
			break;
		case 90:
			x = cellSize * (9 - (row + 1)) + cellSize / 2f;
			tweenType = ActorAccessor.POS_X;
			break;
		case 180:
			x = cellSize * row + cellSize / 2f;
			tweenType = ActorAccessor.POS_Y;
			break;
		case 270:
			x = cellSize * row + cellSize / 2f;
			tweenType = ActorAccessor.POS_X;
			break;
		default:
			tweenType = ActorAccessor.POS_XY;
			break;
		}

		// Switches updateAnimations to the turn animation for the length of the slide.
		rotating = true;

		game.soundManager.play("sound/time_sec.mp3");
		Tween.to(playerSprite, tweenType, 0.75f).target(x)
				.ease(Quart.OUT).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> tween) {
						if (type == TweenCallback.COMPLETE) {
							// Releases input, then advances any hint before testing for a win; a
							// win re-locks input so no turn can start during the win sequence.
							busy = false;
							rotating = false;
							if (hintMode) {
								applyNextHint();
							}
							if (checkWin()) {
								busy = true;
								scheduleWin();
							}
						}
					}
				}).start(game.tweenManager);
	}

	/**
	 * Quarter-turns the grid into a new array, row i becoming column 8 - i: g[0][0] lands at
	 * [0][8] and g[8][0] at [0][0]. It pairs with the right button's -90 tween, and the square
	 * shape lets one length serve as both dimensions.
	 */
	private void rotateGridLeft(int[][] g) {
		int rows = g.length;
		int cols = g.length;

		int rotated[][] = new int[rows][cols];

		for (int i = 0, y = cols - 1; i < rows; i++, y--) {
			for (int x = 0; x < cols; x++) {
				rotated[x][y] = g[i][x];
			}
		}
		// Writing into the existing grid keeps the array that advanceTurn and checkWin read.
		copyGrid(rotated);
	}

	/**
	 * Advances each active animation by delta and shows its frame: the player loops turn frames
	 * while sliding and idle frames otherwise until solved, the hint sprite loops in hint mode,
	 * and after a win the target plays the end animation without looping.
	 */
	private void updateAnimations(float delta) {
		if (rotating) {
			playerSprite.setRegion(turnAnimation.getKeyFrame(turnAnimation.advance(delta),
					true));
		} else if (!solved){
			playerSprite.setRegion(idleAnimation.getKeyFrame(idleAnimation.advance(delta),
					true));
		}
		
		if (hintMode) {
			hintSprite.setRegion(hintAnimation.getKeyFrame(hintAnimation.advance(delta),
					true));
		}

		if (solved) {
			targetSprite.setRegion(endAnimation.getKeyFrame(endAnimation.advance(delta),
					false));
		}
	}

	/**
	 * Builds the opposite quarter turn: g[x][y] goes to [8 - y][x], so g[0][0] lands at [8][0] and
	 * g[0][8] at [0][0]. It pairs with the left button's +90 tween.
	 */
	private void rotateGridRight(int[][] g) {
		int x, y, tmp;

		int rows = g.length;
		int cols = g.length;

		int rotated[][] = new int[rows][cols];

		for (x = 0; x < rows; x++) {
			for (y = 0, tmp = rows; y < cols; y++) {
				rotated[--tmp][x] = g[x][y];
			}
		}

		copyGrid(rotated);
	}

	/**
	 * Copies a square array cell by cell into grid, using temp's length for both dimensions.
	 */
	private void copyGrid(int[][] temp) {
		for (int i = 0, len = temp.length; i < len; i++) {
			for (int k = 0; k < len; k++) {
				grid[i][k] = temp[i][k];
			}
		}
	}

	private void onGridChanged(int[][] grid) {
		
	}

	/**
	 * Fetches the level and move labels and sets the same hex font colour on each label's style.
	 */
	private void tintLabels() {
		levelLabel = (LabelActor) uiLayout.actorsById.get(levelLabelId);
		levelLabel.getStyle().fontColor.set(Color.valueOf("990000"));

		moveCountLabel = (LabelActor) uiLayout.actorsById.get(moveCountLabelId);
		moveCountLabel.getStyle().fontColor.set(Color.valueOf("990000"));
	}

	/**
	 * Takes the size of group 9 as scaled by its parent and picks a stage point half that size in
	 * from the screen's right and top edges (a 480-wide screen and scaled width 200 give x 380).
	 * It converts that point to parent-local coordinates and centres the group there.
	 */
	private void centerBoard() {
		GroupActor centerGroup = (GroupActor) uiLayout.actorsById
				.get(9);
		GroupActor rootGroup = (GroupActor) centerGroup.getParent();

		float centerWidth = centerGroup.getWidth() * rootGroup.getScaleX();
		float centerHeight = centerGroup.getHeight() * rootGroup.getScaleY();

		float newX = Gdx.graphics.getWidth() - centerWidth / 2f;
		float newY = Gdx.graphics.getHeight() - centerHeight / 2f;

		Vector2 newLocation = rootGroup.stageToLocalCoordinates(new Vector2(newX,
				newY));

		centerGroup.centerAt(newLocation.x, newLocation.y);
	}

	/**
	 * Splits the board width into nine cells and adds a sprite at 90% of the cell size for each
	 * non-zero grid value, row 0 at the top: on a 360-wide board, cell [2][5] is centred at (220,
	 * 260). It records the player and target sprites and sets cellSize; slideTile reads all of
	 * these later.
	 */
	private void buildTiles() {
		float spriteX, spriteY;

		int x, y;

		/* Our space in the grid */
		float tableSize = boardGroup.getWidth();
		cellSize = tableSize / 9;

		float spriteSize = cellSize * 0.9f;

		/* Proceed to create the tiles */
		for (x = 0; x < 9; x++) {
			for (y = 0; y < 9; y++) {
				if (grid[x][y] == 0)
					continue;

				/* Create the sprite */
				SpriteActor tile = new SpriteActor(0, 0,
						spriteSize, spriteSize);
				boardGroup.addActor(tile);
				tileSprites.add(tile);

				// Center in the board
				spriteX = y * cellSize + (cellSize / 2);
				spriteY = tableSize - (x * cellSize + (cellSize / 2));

				// Assign the appropriate sprite type
				switch (grid[x][y]) {
				/* The player */
				case 3:
					tile.centerAt(spriteX, spriteY);
					tile.textureId = playerSpriteId;
					tile.setColor(1, 1, 1, 1);
					playerSprite = tile;
					break;
				case 2:
					tile.centerAt(spriteX, spriteY);
					tile.textureId = 27;
					tile.setColor(1, 1, 1, 1);
					targetSprite = tile;
					break;
				case 1:
					tile.centerAt(spriteX, spriteY);
					tile.textureId = 6;
					tile.setColor(1, 1, 1, 1);
					break;
				}
				
				// Set the proper texture region
				TextureRegion region = game.resources.gameAtlas.regions
						.get(tile.textureId);
				
				// A tile whose atlas index has no region is left without one being set.
				if (region != null)
					tile.setRegion(region);
			}
		}
	}

	/**
	 * Counter-rotates the player so its on-screen angle is a multiple of 360. Board 90 gives
	 * sprite -90, and board -90, treated as 270, gives -270; the sums are 0 and -360. The target
	 * copies the player's angle.
	 */
	private void syncSpriteRotation() {
		int rot = (int) boardGroup.getRotation();
		if (rot < 0)
			rot += 360;
		switch (rot) {
		case 0:
			playerSprite.setRotation(0);
			break;
		case 90:
			playerSprite.setRotation(boardGroup.getRotation() - 180);
			break;
		case 180:
			playerSprite.setRotation(boardGroup.getRotation() - 360);
			break;
		case 270:
			playerSprite.setRotation(boardGroup.getRotation() - 180);
			break;
		}

		targetSprite.setRotation(playerSprite.getRotation());
	}

	/**
	 * Fills the win popup's score, level and, through updateStars, its stars before showing it.
	 * State 2 matches no case in handleBack, so back presses do nothing on the win screen.
	 */
	private void finishLevel() {
		winPopup.score = moveCount;
		winPopup.level = level;

		updateStars();
		unlockNextLevel();
		state = 2;
		winPopup.show();
	}

	/**
	 * The last level unlocks nothing: with 20 levels, finishing level 20 skips the unlock.
	 */
	private void unlockNextLevel() {
		int size = LevelManager.getInstance().getLevelCount();
		if (level < size) {
			game.userData.unlock(level + 1);
		}
	}

	/**
	 * Shrinks group 1001 uniformly when its height exceeds 90% of the screen: a 900-high board on
	 * an 800-high screen gets scale 720 / 900 = 0.8. Boards that already fit keep their scale.
	 */
	private void scaleBoard() {
		GroupActor board = (GroupActor) uiLayout.actorsById
				.get(1001);
		float boardSize = board.getHeight();
		if (boardSize > Gdx.graphics.getHeight() * 0.9f) {
			board.setScale((Gdx.graphics.getHeight() * 0.9f) / boardSize);
		}
	}

	/**
	 * All five buttons share inputListener, which tells them apart by actor id.
	 */
	private void registerListeners() {
		uiLayout.actorsById.get(leftButtonId).addListener(inputListener);
		uiLayout.actorsById.get(rightButtonId).addListener(inputListener);

		uiLayout.actorsById.get(pauseButtonId).addListener(inputListener);
		uiLayout.actorsById.get(hintButtonId).addListener(inputListener);

		uiLayout.actorsById.get(resetButtonId).addListener(inputListener);
	}

	// Button listener: swaps pressed images, rotates the board and opens popups
	private ClickListener inputListener = new ClickListener() {
		// Update buttons
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			TextureRegion region = null;
			// Shows the pressed image; each pressed region index is one above the released index
			// that touchUp restores, for example 8 and 7 for the left button.
			switch (GraphicsUtils.getActorId(event)) {
			// Left Button
			case leftButtonId:
				region = game.resources.gameAtlas.regions.get(8);
				((SpriteActor) event.getTarget()).setRegion(region);
				break;
			// Right Button
			case rightButtonId:
				region = game.resources.gameAtlas.regions.get(10);
				((SpriteActor) event.getTarget()).setRegion(region);
				break;
			// Pause Button
			case pauseButtonId:
				region = game.resources.gameAtlas.regions.get(20);
				((SpriteActor) event.getTarget()).setRegion(region);
				break;
			// Hint Button
			case hintButtonId:
				region = game.resources.gameAtlas.regions.get(22);
				((SpriteActor) event.getTarget()).setRegion(region);
				break;
			// Reset Button
			case resetButtonId:
				region = game.resources.gameAtlas.regions.get(24);
				((SpriteActor) event.getTarget()).setRegion(region);
				break;
			}
			// Returning the parent's result lets ClickListener track the press so it can report
			// clicked on release.
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// Turn buttons are ignored while busy. A click starts a 0.75 s board tween of 90
			// degrees and turns the grid array at once, so the model is already rotated when
			// animListener runs advanceTurn.
			switch (GraphicsUtils.getActorId(event)) {
			case leftButtonId:
				if (!busy) {
					game.soundManager.play("sound/click.mp3");
					if (hintMode)
						hintSprite.setVisible(false);
					Tween
							.to(boardGroup, ActorAccessor.ROTATION, 0.75f)
							.target(boardGroup.getRotation() + 90)
							.ease(Back.OUT).setCallbackTriggers(TweenCallback.COMPLETE).setCallback(animListener)
							.start(game.tweenManager);
					// Set right after the tween starts, so a second click before completion is
					// ignored.
					busy = true;
					rotateGridRight(grid);
				}
				break;
			case rightButtonId:
				if (!busy) {
					game.soundManager.play("sound/click.mp3");
					if (hintMode)
						hintSprite.setVisible(false);
					Tween
							.to(boardGroup, ActorAccessor.ROTATION, 0.75f).ease(Back.OUT)
							.target(boardGroup.getRotation() - 90).setCallbackTriggers(TweenCallback.COMPLETE)
							.setCallback(animListener).start(game.tweenManager);
					busy = true;
					rotateGridLeft(grid);
				}
				break;
			case pauseButtonId:
				game.soundManager.play("sound/click.mp3");
				handleBack();
				break;
			case hintButtonId:
				game.soundManager.play("sound/click.mp3");
				// States 5 and 4 let handleBack close the hint or reset popup.
				state = 5;
				hintPopup.showHint(2);
				hintPopup.open();
				break;
			case resetButtonId:
				game.soundManager.play("sound/click.mp3");
				state = 4;
				resetPopup.restart();
				break;
			}
		}

		// Restore released buttons
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			// The parent call fires clicked when the pointer is released over the button, so the
			// click action runs before the released image comes back.
			super.touchUp(event, x, y, pointer, button);
			TextureRegion region = null;
			switch (GraphicsUtils.getActorId(event)) {
			case leftButtonId:
				region = game.resources.gameAtlas.regions.get(7);
				((SpriteActor) event.getTarget()).setRegion(region);
				break;
			case rightButtonId:
				region = game.resources.gameAtlas.regions.get(9);
				((SpriteActor) event.getTarget()).setRegion(region);
				break;
			case pauseButtonId:
				region = game.resources.gameAtlas.regions.get(19);
				((SpriteActor) event.getTarget()).setRegion(region);
				break;
			case hintButtonId:
				region = game.resources.gameAtlas.regions.get(21);
				((SpriteActor) event.getTarget()).setRegion(region);
				break;
			case resetButtonId:
				region = game.resources.gameAtlas.regions.get(23);
				((SpriteActor) event.getTarget()).setRegion(region);
				break;
			}
		}
	};

	/**
	 * Builds the layout for the current screen size, adds its root to the shared stage and keeps
	 * it hidden until show.
	 */
	private void loadLayout() {
		uiLayout = new LayoutLoader(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), game.font, game.resources.gameAtlas.infos);

		// Load the root actor
		rootActor = (GroupActor) uiLayout.load(layoutPath);

		// Add it to the stage
		game.stage.addActor(rootActor);

		setRootVisible(false);
	}

	/**
	 * Loads atlas regions before applying them to the layout, then builds the animations; render
	 * reads those, so show has to run before the first render.
	 */
	public void show() {
		game.resources.gameAtlas.loadRegions();
		setRootVisible(true);
		uiLayout.applyRegions(game.resources.gameAtlas.regions);

		boardGroup
				.setRegion(game.resources.gameAtlas.regions.get(3));
		
		loadAnimations();
	}

	/**
	 * Returns the level to its start. moveCount goes to -1 so incrementMoves shows 0, and rotation
	 * goes back to 0 so the copied grid matches the unturned board. Old tiles are detached before
	 * buildTiles makes new ones, and group 9 and both turn buttons are enabled again after any
	 * hint mode.
	 */
	public void reset() {
		solved = false;
		hintMode = false;
		busy = false;
		moveCount = -1;
		incrementMoves();

		boardGroup.setRotation(0);

		if (endAnimation != null)
			endAnimation.reset();
		
		levelLabel.setText("" + level);

		// Level grids are stored as bytes and widened cell by cell into the int grid.
		byte[][] levelGrid = game.levelManager.getLevel(level).grid;
		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				grid[i][j] = levelGrid[i][j];
			}
		}

		for (int i = 0; i < tileSprites.size(); i++) {
			boardGroup.removeActor(tileSprites.get(i));
		}
		tileSprites.clear();
		buildTiles();
		hintSprite.setVisible(false);
		uiLayout.actorsById.get(9)
				.setVisible(true);
		uiLayout.actorsById.get(leftButtonId).setTouchable(
				Touchable.enabled);
		uiLayout.actorsById.get(rightButtonId).setTouchable(
				Touchable.enabled);
	}

	/**
	 * Called from reset and after every completed rotation, so each quarter turn counts as one
	 * move whether or not the player moved.
	 */
	private void incrementMoves() {
		moveCount += 1;
		moveCountLabel.setText(moveCount + "");
	}

	public void dispose() {

	}

	/**
	 * Animations advance before drawing, so this frame shows their new regions.
	 */
	public void render(float delta) {
		updateAnimations(delta);
		game.stage.draw();
	}

	public void setRootVisible(boolean active) {
		rootActor.setVisible(active);
	}

	/**
	 * Hides group 9, splits the level's extra data on '@' into steps queued in hintSteps and shows
	 * the first; each later step is applied as a move finishes.
	 */
	private void startHintSequence() {
		hintMode = true;
		uiLayout.actorsById.get(9).setVisible(false);
		String steps[] = game.levelManager.getLevel(level).extraData.toString()
				.split("@");
		hintSteps.clear();
		for (int i = 0; i < steps.length; i++) {
			hintSteps.add(steps[i]);
		}
		applyNextHint();
	}

	/**
	 * Takes the next step from the front. "0" moves the hint sprite over the left button and
	 * disables the right one, and any other text does the opposite, so only the suggested turn can
	 * be taken. An empty queue leaves the sprite hidden and the buttons as the last step set them.
	 */
	private void applyNextHint() {
		if (hintSteps.size() == 0)
			return;
		hintSprite.setVisible(true);
		String step = hintSteps.remove(0);

		Actor left = uiLayout.actorsById
				.get(leftButtonId);
		Actor right = uiLayout.actorsById
				.get(rightButtonId);

		// Rotate left
		if (step.equals("0")) {
			hintSprite.setX(left.getX());
			right.setTouchable(Touchable.disabled);
			left.setTouchable(Touchable.enabled);
		} else {
			hintSprite.setX(right.getX());
			right.setTouchable(Touchable.enabled);
			left.setTouchable(Touchable.disabled);
		}
	}

	/**
	 * Queues two delayed tasks on game.effects. At 0.5 the sound plays, solved stops the idle loop
	 * and starts the target's end animation, and the player gets a new region. At 1.5 finishLevel
	 * opens the win popup.
	 */
	protected void scheduleWin() {

		/* Play the win animation after half a second */
		game.effects.schedule(new Runnable() {
			@Override
			public void run() {
				game.soundManager.play("sound/winning.mp3");

				solved = true;
				playerSprite.setRegion(game.resources.gameAtlas
						.getRegion(32));
			}
		}, 0.5f);

		/* Then show the win popup */
		game.effects.schedule(new Runnable() {
			@Override
			public void run() {
				finishLevel();
			}
		}, 1.5f);
		
	}

	/**
	 * Applies gravity after a quarter turn. It finds the player, scans down its column for the
	 * first non-empty cell and stops one row above it, or at row 8 if nothing is below: a player
	 * at [2][4] with a block at [6][4] lands at [5][4]. If the player moves, the sprite slides and
	 * grid is updated; otherwise input is released here.
	 */
	protected void advanceTurn() {
		int bounceTo = -1;
		int y = 0, x = 0;
		int row, col;
		int rot;

		rot = (int) boardGroup.getRotation();
		// Keeps the board angle inside (-360, 360), so syncSpriteRotation and slideTile see one of
		// 0, ±90, ±180 or ±270.
		if (rot >= 360 || rot <= -360) {
			boardGroup.setRotation(0);
		}

		System.out.println("Current Rotation " + boardGroup.getRotation());

		row = grid.length;
		col = grid.length;

		// First find the position in the array
		for (int i = 0; i < row; i++) {
			for (int k = 0; k < col; k++) {
				if (grid[i][k] == 3) {
					y = i;
					x = k;
					// This break leaves only the inner loop; with one player tile, the only match
					// is the one kept.
					break;
				}
			}
		}

		/* Check where it stays */
		for (int i = y + 1, j = row; i < j; i++) {
			if (grid[i][x] != 0) {
				bounceTo = i - 1;
				break;
			}
		}

		// No obstacle below: slide to the last row
		if (bounceTo == -1)
			bounceTo = row - 1;
		// The player is counter-rotated before sliding so it stays upright on screen.
		syncSpriteRotation();
		if (y != bounceTo) {
			slideTile(bounceTo, x);
			// The grid is updated as soon as the slide starts, so the model already holds the
			// landing cell.
			grid[y][x] = 0;
			grid[bounceTo][x] = 3;
		} else {
			busy = false;
			if (hintMode)
				applyNextHint();
			checkWin();
		}

		// React to changes
		onGridChanged(grid);
	}

	/**
	 * Finds the player, then tests its four edge neighbours inside the 9x9 bounds for the target
	 * value 2; diagonal contact does not count. A player at [8][3] with the target at [7][3] wins.
	 */
	protected boolean checkWin() {
		int row, col, x = 0, y = 0;

		// Find the player coordinates
		for (int i = 0; i < 9; i++) {
			for (int k = 0; k < 9; k++) {
				if (grid[i][k] == 3) {
					y = i;
					x = k;
					break;
				}
			}
		}

		// Neighbouring cells
		row = y + 1;
		int prevRow = y - 1;

		col = x + 1;
		int prevCol = x - 1;

		// The level is won when the target touches the player
		if (row >= 0 && row < 9)
			if (grid[row][x] == 2)
				return true;
		if (prevRow >= 0 && prevRow < 9)
			if (grid[prevRow][x] == 2)
				return true;
		if (prevCol >= 0 && prevCol < 9)
			if (grid[y][prevCol] == 2)
				return true;
		if (col >= 0 && col < 9)
			if (grid[y][col] == 2)
				return true;

		return false;
	}

	protected void updateStars() {
		/*
		 * Calculate star amounts according to move count
		 */
		// Get the integers
		int targetMoves = LevelManager.getInstance().getLevel(level).par;

		// Target moves for 3 stars
		int stars3 = Math.round(targetMoves * 0.2f) + targetMoves;
		// Target moves for 2 stars
		int stars2 = Math.round(targetMoves * 0.33f) + targetMoves;

		// And finally, define the amount of stars
		int earnedStars;
		// Par 10 gives limits of 10 + 2 = 12 and 10 + 3 = 13, so 12 moves earn 3 stars, 13 earn 2
		// and 14 earn 1.
		if (moveCount <= stars3)
			earnedStars = 3;
		else if (moveCount <= stars2)
			earnedStars = 2;
		else
			earnedStars = 1;

		// The saved count only rises: with 3 saved and 2 earned, diff is -1, nothing is saved, and
		// the popup still shows 3.
		int currentStars = game.userData.getLevelData(level);
		int diff = earnedStars - currentStars;

		if (currentStars > earnedStars)
			earnedStars = currentStars;
		if (diff > 0) {
			game.userData.setLevelData(level, earnedStars);
		}
		winPopup.stars = earnedStars;
	}

	public void restartLevel() {
		// Posts the work to the render thread, so the reset and the hint walkthrough run between
		// frames; the level restarts in hint mode.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				reset();
				startHintSequence();
			}
		});
	}

	/**
	 * State 1 is play, 3 means pausePopup is open, 4 resetPopup and 5 hintPopup; finishLevel
	 * sets 2. From 4 or 5 this returns to 1; from 3 the slide-out callback of pausePopup does.
	 */
	public void handleBack() {
		// States other than 1, 3, 4 and 5, such as 2, fall through with no action.
		switch (state) {
		case 1:
			state = 3;
			pausePopup.restart();
			break;
		case 3:
			pausePopup.slideOut();
			break;
		case 4:
			state = 1;
			resetPopup.slideOut();
			break;
		case 5:
			state = 1;
			hintPopup.hide();
			break;

		}
	}

	/**
	 * Called from show after gameAtlas.loadRegions. The end sequence starts with region 27, the
	 * index buildTiles gives the target, and it stays on its last frame because updateAnimations
	 * plays it without looping.
	 */
	private void loadAnimations() {
		TextureRegion 
		
		r0 = game.resources.gameAtlas.regions.get(4),
		 r1 = game.resources.gameAtlas.regions.get(11),
		 r2 = game.resources.gameAtlas.regions.get(12),
		 r3 = game.resources.gameAtlas.regions.get(13);

		// Idle loop
		idleAnimation = new StateTimeAnimation(0.25f, r0, r1, r2, r3);

		// Turn animation
		TextureRegion  
		t0 = game.resources.gameAtlas.regions.get(15),
		 t1 = game.resources.gameAtlas.regions.get(16),
		 t2 = game.resources.gameAtlas.regions.get(17),
		 t3 = game.resources.gameAtlas.regions.get(18);

		turnAnimation = new StateTimeAnimation(0.075f, t0, t1, t2, t3);

		TextureRegion 
		e0 = game.resources.gameAtlas.regions.get(27),
		 e1 = game.resources.gameAtlas.regions.get(28),
		 e2 = game.resources.gameAtlas.regions.get(29),
		 e3 = game.resources.gameAtlas.regions.get(30),
		 e4 = game.resources.gameAtlas.regions.get(31);

		endAnimation = new StateTimeAnimation(0.075f, e0, e1, e2, e3, e4);

		TextureRegion 
		h0 = game.resources.gameAtlas.regions.get(33),
		 h1 = game.resources.gameAtlas.regions.get(34);

		hintAnimation = new StateTimeAnimation(0.5f, h0, h1);
	}
}
