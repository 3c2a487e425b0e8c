/*
 * Builds the world camera, the scaled stage and the shared services in create(), then grows the
 * rest of the game one loading step at a time through advanceLoading. Each frame, render() clamps
 * the frame time and lets initActiveScreen set up whatever screen setScreenState last chose. It
 * skips the frame if the state moved again meanwhile, and otherwise advances tweens, effects and
 * the stage before handing the frame to the current screen. Touches on pointer 0 are converted to
 * world coordinates and forwarded to the current screen when it implements TouchListener.
 * setScreenState and getScreenState share stateLock with the frame loop.
 */
package com.bralenia.game.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.a.b.b.a.Converter;
import com.a.b.a.TouchListener;
import com.a.ui.layout.ActorAccessor;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.bralenia.audio.MusicPlayer;
import com.bralenia.audio.SoundPlayer;
import com.bralenia.audio.TimedActions;
import com.bralenia.constants.GraphicsUtils;
import com.bralenia.levels.LevelManager;
import com.bralenia.levels.LevelProgress;
import com.bralenia.settings.PreferenceStore;
import com.bralenia.textures.TextureAtlases;

/**
 * Owns every screen and routes input, the back key and the frame loop to the one chosen by
 * screenState: 1 loadingScreen, 2 homeScreen, 3 gameScreen, 4 levelsScreen, 5 optionsMenu, 6
 * modeScreen.
 */
public class GameHandler extends ApplicationAdapter {
	/**
	 * Pixels per world unit and its inverse. Both are static and stay 0 until create() sets them.
	 */
	public static float unitScale = 0;
	public static float invUnitScale = 0;
	/**
	 * Camera width in world units. worldHeight is derived from it and the screen's aspect in
	 * create().
	 */
	public float worldWidth = 4.8f;

	private boolean initialized = false;
	/**
	 * -1 matches no state, so nothing counts as set up until initActiveScreen first runs.
	 */
	private int activeState = -1;
	/**
	 * Starts at 1, so the first frame shows loadingScreen.
	 */
	private int screenState = 1;

	/**
	 * Guards screenState and initialized between setScreenState on any thread and initActiveScreen
	 * on the render thread.
	 */
	private Object stateLock = new Object();

	public SpriteBatch batch;
	FPSLogger fpsLogger;

	/**
	 * The 50 is overwritten in create() with 17.5% of the screen height.
	 */
	public float barHeight = 50f;
	public float gutterWidth;
	public float panelWidth;
	public float worldHeight;

	/**
	 * Frame time is capped at 0.05 s, so after a long stall tweens and effects advance by at most
	 * one 20 fps step.
	 */
	private float maxFrameDelta = 0.05f;
	public OrthographicCamera camera;

	private Converter eventListener;
	public PreferenceStore userData;
	public TextureAtlases resources;
	public BitmapFont font;
	public SoundPlayer soundManager;
	public MusicPlayer soundtrack;
	public TimedActions effects;
	public LevelManager levelManager;
	/**
	 * Must be set before create(), which passes it to chooseTextureFormat. Otherwise 0 is passed.
	 */
	public int memoryClass;
	public Pixmap.Format textureFormat;
	public Stage stage;
	public TweenManager tweenManager;

	public LoadingScreen loadingScreen;
	public HomeScreen homeScreen;
	public LevelScreen levelsScreen;
	public OptionsMenu optionsMenu;
	public ModeScreen modeScreen;
	public PuzzleScreen gameScreen;

	public LevelProgress levelProgress;

	/**
	 * Added to the stage in create(). point is reused on every event, so handlers must read it
	 * before the next event arrives.
	 */
	public ClickListener inputListener = new ClickListener() {
		Vector3 point = new Vector3();

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if (pointer == 0) {
				point.x = x;
				// y is mirrored against Gdx.graphics.getHeight() before camera.unproject is applied.
				// All three touch handlers repeat these steps.
				point.y = Gdx.graphics.getHeight() - y;
				camera.unproject(point);

				// getActiveScreen maps states 5 and 6 to loadingScreen, so touches in those states
				// reach loadingScreen only if it implements TouchListener.
				if (getActiveScreen() instanceof TouchListener) {
					((TouchListener) getActiveScreen()).touchDragged(point.x, point.y);
				}
			}
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			if (pointer == 0) {
				point.x = x;
				point.y = Gdx.graphics.getHeight() - y;
				camera.unproject(point);

				if (getActiveScreen() instanceof TouchListener) {
					((TouchListener) getActiveScreen()).touchDown(point.x, point.y);
				}
			}

			// Returning true claims the touch, so scene2d keeps sending touchDragged and touchUp
			// for it to this listener.
			return true;
		}

		@Override
		public boolean keyDown(InputEvent event, int keycode) {
			return super.keyDown(event, keycode);
		}

		@Override
		public boolean keyUp(InputEvent event, int keycode) {
			switch (keycode) {
			case Input.Keys.BACK:
			case Input.Keys.ESCAPE:
				handleBack();
				break;
			}

			// Every key reports handled, not only back and escape.
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			if (pointer == 0) {
				point.x = x;
				point.y = Gdx.graphics.getHeight() - y;
				camera.unproject(point);

				if (getActiveScreen() instanceof TouchListener) {
					((TouchListener) getActiveScreen()).touchUp(point.x, point.y);
				}
			}
		}
	};

	/**
	 * Sends code 9 with true only for state 2 and false for every other state. Nothing is sent
	 * while no listener is set.
	 */
	private void sendStateToListener(int state) {
		boolean visible = (state == 2);

		if (eventListener != null) {
			eventListener.convert(9, visible);
		}
	}

	/**
	 * Runs on every create(), so these four ids are unlocked again even if stored data was reset.
	 */
	private void initUserData() {
		userData.unlock(1);
		userData.unlock(1001);
		userData.unlock(2001);
		userData.unlock(3001);
	}

	private void loadFont() {
		font = new BitmapFont(Gdx.files.internal("font/comic.fnt"));
		// Linear filtering keeps the glyphs smooth when the font is drawn scaled.
		font.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

	private void initActions() {
		tweenManager = new TweenManager();
		// Lets Tween animate any Actor, as HomeScreen.setupIcons does for rotation. The limit
		// allows one tween to drive up to four values at once.
		Tween.registerAccessor(Actor.class, new ActorAccessor());
		Tween.setCombinedAttributesLimit(4);
	}

	private void initCamera() {
		// Placing the camera at half width and half height puts world (0, 0) at the bottom-left
		// corner of the screen.
		camera = new OrthographicCamera(worldWidth, worldHeight);
		camera.position.x = worldWidth / 2;
		camera.position.y = worldHeight / 2;

		camera.update();
	}

	/**
	 * Runs every frame but only does work after setScreenState has changed the state. activeState
	 * records which state was set up, so render() can skip a frame whose state changed in between.
	 */
	private void initActiveScreen() {
		if (!initialized) {
			activeState = getScreenState();

			// Runs before the switch, so the atlases are released before the new screen's show,
			// refresh or openMenu reloads what it needs.
			initCommonScreens();

			switch (activeState) {
			case 1:
				loadingScreen.show();
				break;
			case 2:
				homeScreen.refresh();
				break;
			case 3:
				gameScreen.show();
				break;
			case 4:
				levelsScreen.show();
				break;
			case 5:
				optionsMenu.openMenu();
				break;
			case 6:
				modeScreen.show();
				break;
			}

			// A state set meanwhile, from any thread, leaves initialized false for the next frame.
			synchronized (stateLock) {
				initialized = activeState == screenState;
			}
		}
	}

	private void initCommonScreens() {
		// loadingScreen stays up only while state 1 is the target.
		if (getScreenState() != 1) {
			loadingScreen.hide();
		}

		resources.disposeAll();
	}

	private void pauseIfPlaying() {
		// Acts only while state 3 is shown, gameScreen exists and its state is 1. It then moves it
		// to 3 and shows pausePopup.
		if (getScreenState() == 3 && gameScreen != null && gameScreen.state == 1) {
			gameScreen.state = 3;
			gameScreen.pausePopup.restart();
		}
	}

	/**
	 * State 1 is still loading, so the back key leaves the app there. Every other state passes the
	 * key to its own screen.
	 */
	protected void handleBack() {
		log("GdxGameHandler", "on Back Pressed()");

		switch (getScreenState()) {
		case 2:
			homeScreen.handleBack();
			break;
		case 3:
			gameScreen.handleBack();
			break;
		case 4:
			levelsScreen.back();
			break;
		case 5:
			optionsMenu.closeMenu();
			break;
		case 6:
			modeScreen.returnHome();
			break;
		case 1:
			Gdx.app.exit();
			break;
		}
	}

	@Override
	public void create() {
		batch = new SpriteBatch();
		// worldHeight must be known before initCamera, and barHeight before gutterWidth.
		worldHeight = GraphicsUtils.proportion(worldWidth,
				Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		// Example: with Gdx.graphics.getWidth() at 960, unitScale is 960 / 4.8 = 200 and
		// invUnitScale is 0.005.
		unitScale = Gdx.graphics.getWidth()
				/ worldWidth;
		invUnitScale = 1 / unitScale;

		initCamera();

		// Example: a screen 800 px high gives barHeight 140.
		barHeight = Gdx.graphics.getHeight() * 0.175f;
		gutterWidth = worldHeight
				- GraphicsUtils.proportion(barHeight, Gdx.graphics.getWidth(), worldWidth);
		// panelWidth is 1.5 times the world height that remains once gutterWidth is taken off.
		panelWidth = (worldHeight - gutterWidth) * 1.5f;

		fpsLogger = new FPSLogger();

		// Catching BACK makes the Android back key arrive in inputListener.keyUp instead of
		// closing the app.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		textureFormat = GraphicsUtils.chooseTextureFormat(memoryClass);

		loadFont();

		// The stage works in screen pixels, while camera and batch work in world units.
		stage = new Stage(new ScalingViewport(Scaling.fill,
				Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight()));
		Gdx.input.setInputProcessor(stage);
		stage.addListener(inputListener);

		initActions();

		userData = PreferenceStore.getInstance();

		effects = new TimedActions();
		resources = new TextureAtlases(textureFormat);

		// Target 20 starts the loading chain that advanceLoading continues.
		loadingScreen = new LoadingScreen(this);
		loadingScreen.addTarget(20);

		// The listener only gets this call if setListener ran before create().
		if (eventListener != null) {
			eventListener.convert(20, null);
		}

		log("GdxGameHandler", "onCreate()");
		log("GdxGameHandler",
				"W = " + Gdx.graphics.getWidth() + " H = " + Gdx.graphics.getHeight());

		initUserData();
	}

	/**
	 * Each step builds its part and sets the next target: 20, 40, 60, 80, then 100, which has no
	 * case here. Sound objects exist only after step 80, and HomeScreen clicks play through
	 * soundManager, so the home buttons depend on loading having finished.
	 */
	public void advanceLoading(int state) {
		switch (state) {
		case 20:
			loadingScreen.addTarget(40);
			break;
		case 40:
			optionsMenu = new OptionsMenu(this);

			homeScreen = new HomeScreen(this);
			homeScreen.reportExitPanelWidth();

			loadingScreen.addTarget(60);
			break;
		case 60:
			levelProgress = new LevelProgress();
			levelManager = LevelManager.getInstance();

			levelsScreen = new LevelScreen(this);
			modeScreen = new ModeScreen(this);
			gameScreen = new PuzzleScreen(this);

			loadingScreen.addTarget(80);
			break;
		case 80:
			soundManager = new SoundPlayer();
			soundManager.enabled = userData.isSoundEnabled();

			soundtrack = new MusicPlayer();
			soundtrack.play();

			loadingScreen.addTarget(100);
			break;
		}
	}

	public void setListener(Converter listener) {
		eventListener = listener;
	}

	public void log(String tag, String msg) {
		Gdx.app.log(tag, msg);
	}

	@Override
	public void render() {
		float deltaTime = Gdx.graphics.getDeltaTime();
		if (deltaTime > maxFrameDelta) {
			deltaTime = maxFrameDelta;
		}

		initActiveScreen();
		int state = getScreenState();

		// A state set from another thread after initActiveScreen would have its screen rendered
		// before it was shown, so the frame is dropped instead.
		if (state != activeState) {
			return;
		}

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		tweenManager.update(deltaTime);
		effects.update(deltaTime);

		// batch draws in world units through the camera. The stage keeps its own pixel viewport.
		batch.setProjectionMatrix(camera.combined);
		// The stage acts here for every state. Drawing happens inside the screens;
		// HomeScreen.render and OptionsMenu.render call stage.draw themselves.
		stage.act(deltaTime);

		switch (state) {
		case 1:
			loadingScreen.act(deltaTime);
			break;
		case 2:
			homeScreen.render(deltaTime);
			break;
		case 3:
			gameScreen.render(deltaTime);
			break;
		case 4:
			levelsScreen.update(deltaTime);
			break;
		case 5:
			optionsMenu.render(deltaTime);
			break;
		case 6:
			modeScreen.update(deltaTime);
			break;
		}
	}

	/**
	 * Only a different state clears initialized and triggers setup. The listener is told about the
	 * state even when it is unchanged.
	 */
	public synchronized void setScreenState(int state) {
		synchronized (stateLock) {
			if (screenState != state) {
				screenState = state;
				initialized = false;
			}

			sendStateToListener(state);
		}
	}

	@Override
	public void pause() {
		super.pause();

		pauseIfPlaying();
	}

	/**
	 * focusChange of 0 or less pauses the music and positive values resume it. Nothing happens
	 * until loading step 80 has created soundtrack.
	 */
	public void setSoundEnabled(int focusChange) {
		if(soundtrack!=null)
		{
		if (focusChange <= 0) {
			soundtrack.pause();
			pauseIfPlaying();
		} else {
			soundtrack.play();
			pauseIfPlaying();
		}
		}

	}

	@Override
	public void resume() {
		super.resume();

		pauseIfPlaying();
	}

	@Override
	public void dispose() {
		// Each field is checked because dispose() may run before loading reached the step that creates
		// it.
		super.dispose();

		if (batch != null) {
			batch.dispose();
		}

		if (stage != null) {
			stage.dispose();
		}

		if (font != null) {
			font.dispose();
		}

		if (resources != null) {
			resources.disposeAll();
		}

		if (gameScreen != null) {
			gameScreen.dispose();
		}

		if (soundManager != null) {
			soundManager.dispose();
		}

		if (userData != null) {
			userData.reset();
		}

		if (soundtrack != null) {
			soundtrack.stop();
			soundtrack.dispose();
		}

		log("GdxGameHandler", "Dispose");
	}

	/**
	 * States 5 and 6 are not mapped to their own screens here, so touch routing never reaches
	 * optionsMenu or modeScreen.
	 */
	public Object getActiveScreen() {
		Object activeScreen = null;

		// Only states 1 to 4 have their own entry. 5, 6 and any other value give loadingScreen.
		switch (getScreenState()) {
		case 1:
			activeScreen = loadingScreen;
			break;
		case 2:
			activeScreen = homeScreen;
			break;
		case 3:
			activeScreen = gameScreen;
			break;
		case 4:
			activeScreen = levelsScreen;
			break;
		default:
			activeScreen = loadingScreen;
		}

		return activeScreen;
	}

	/**
	 * Reads under stateLock, so it sees the latest value from setScreenState on any thread.
	 */
	public synchronized int getScreenState() {
		synchronized (stateLock) {
			return screenState;
		}
	}

	public Converter getListener() {
		return eventListener;
	}
}
