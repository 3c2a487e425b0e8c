package com.bralenia.game.screens;

import com.a.b.b.a.Converter;
import com.a.b.a.TouchListener;
import com.a.ui.layout.ActorAccessor;
import com.badlogic.gdx.f.a.b.b;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.math.j;
import com.badlogic.gdx.utils.p;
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
 * screenState: 1 stageScreen, 2 homeScreen, 3 gameScreen, 4 levelsScreen, 5 optionsMenu, 6
 * shopScreen.
 */
public class GameHandler extends com.badlogic.gdx.b_2 {
	public static float unitScale = 0;
	public static float invUnitScale = 0;
	public float worldWidth = 4.8f;

	private boolean initialized = false;
	private int activeState = -1;
	private int screenState = 1;

	private Object stateLock = new Object();

	public com.badlogic.gdx.graphics.g2d.g batch;
	com.badlogic.gdx.graphics.f background;

	public float barHeight = 50f;
	public float gutterWidth;
	public float panelWidth;
	public float worldHeight;

	/**
	 * Caps the per-frame delta. A 0.2 s stall still advances tweens, effects and the stage by only
	 * 0.05 s.
	 */
	private float maxFrameDelta = 0.05f;
	public k viewport;

	private Converter eventListener;
	public PreferenceStore userData;
	public TextureAtlases resources;
	public com.badlogic.gdx.graphics.g2d.c font;
	public SoundPlayer soundManager;
	public MusicPlayer soundtrack;
	public TimedActions effects;
	public LevelManager dataStore;
	public int layoutId;
	public l.b layout;
	public h stage;
	public a.a.g tweenManager;

	public LoadingScreen stageScreen;
	public HomeScreen homeScreen;
	public LevelScreen levelsScreen;
	public OptionsMenu optionsMenu;
	public ModeScreen shopScreen;
	public PuzzleScreen gameScreen;

	public LevelProgress levelProgress;

	public b inputListener = new b() {
		// One instance is reused, so every handler overwrites it. Only pointer 0 is forwarded.
		j point = new j();

		@Override
		public void a(f event, float x, float y, int pointer) {
			if (pointer == 0) {
				point.a = x;
				// y is mirrored against com.badlogic.gdx.f_2.b.b() before viewport.a is applied.
				// All three touch handlers repeat these steps.
				point.b = com.badlogic.gdx.f_2.b.b() - y;
				viewport.a(point);

				if (getActiveScreen() instanceof TouchListener) {
					((TouchListener) getActiveScreen()).onTouchDragged(point.a, point.b);
				}
			}
		}

		@Override
		public boolean a(f event, float x, float y, int pointer, int button) {
			if (pointer == 0) {
				point.a = x;
				point.b = com.badlogic.gdx.f_2.b.b() - y;
				viewport.a(point);

				if (getActiveScreen() instanceof TouchListener) {
					((TouchListener) getActiveScreen()).onTouchDown(point.a, point.b);
				}
			}

			// Returns true even for pointers other than 0.
			return true;
		}

		@Override
		public boolean a(f event, int keycode) {
			return super.a(event, keycode);
		}

		@Override
		public boolean b(f event, int keycode) {
			switch (keycode) {
			// back and escape keys
			case 4:
			case 131:
				handleBack();
				break;
			}

			// Every key reports handled, not only 4 and 131.
			return true;
		}

		@Override
		public void b(f event, float x, float y, int pointer, int button) {
			if (pointer == 0) {
				point.a = x;
				point.b = com.badlogic.gdx.f_2.b.b() - y;
				viewport.a(point);

				if (getActiveScreen() instanceof TouchListener) {
					((TouchListener) getActiveScreen()).onTouchUp(point.a, point.b);
				}
			}
		}
	};

	private void sendStateToListener(int state) {
		// The listener gets true only for state 2 and false for every other state.
		boolean visible = (state == 2);

		if (eventListener != null) {
			eventListener.convert(9, visible);
		}
	}

	private void initUserData() {
		userData.initLevel(1);
		userData.initLevel(1001);
		userData.initLevel(2001);
		userData.initLevel(3001);
	}

	private void loadFont() {
		font = new com.badlogic.gdx.graphics.g2d.c(com.badlogic.gdx.f_2.e.b("font/comic.fnt"));
		font.e().c()
				.a(n.a_2.Linear, n.a_2.Linear);
	}

	private void initActions() {
		tweenManager = new a.a.g();
		a.a.c.a(com.badlogic.gdx.f.a.b_2.class, new ActorAccessor());
		a.a.c.e(4);
	}

	private void initViewport() {
		viewport = new k(worldWidth, worldHeight);
		viewport.a.a = worldWidth / 2;
		viewport.a.b = worldHeight / 2;

		viewport.a();
	}

	/**
	 * Runs every frame but only does work after setScreenState has changed the state. activeState
	 * records which state was set up, so b() can skip a frame whose state changed in between.
	 */
	private void initActiveScreen() {
		if (!initialized) {
			activeState = getScreenState();

			initCommonScreens();

			switch (activeState) {
			case 1:
				stageScreen.show();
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
				shopScreen.show();
				break;
			}

			initialized = true;
		}
	}

	private void initCommonScreens() {
		if (getScreenState() != 1) {
			stageScreen.hide();
		}

		// All atlases are unloaded on every state change, so each screen's show, refresh or
		// openMenu must load its own atlas again.
		resources.unloadAll();
	}

	private void refreshCurrentScreen() {
		// Acts only while state 3 is shown, gameScreen exists and its state is 1. It then moves it
		// to 3 and shows rotateOverlay.
		if (getScreenState() == 3 && gameScreen != null && gameScreen.state == 1) {
			gameScreen.state = 3;
			gameScreen.rotateOverlay.show();
		}
	}

	protected void handleBack() {
		log("GdxGameHandler", "on Back Pressed()");

		// States outside 1 to 6 are ignored.
		switch (getScreenState()) {
		case 2:
			homeScreen.advanceStep();
			break;
		case 3:
			gameScreen.onBackPressed();
			break;
		case 4:
			levelsScreen.onBackPressed();
			break;
		case 5:
			optionsMenu.closeMenu();
			break;
		case 6:
			shopScreen.onBackPressed();
			break;
		case 1:
			com.badlogic.gdx.f_2.a.d();
			break;
		}
	}

	@Override
	public void a() {
		batch = new com.badlogic.gdx.graphics.g2d.g();
		// worldHeight must be known before initViewport, and barHeight before gutterWidth.
		worldHeight = GraphicsUtils.proportion(worldWidth,
				com.badlogic.gdx.f_2.b.a(), com.badlogic.gdx.f_2.b.b());

		// Example: with com.badlogic.gdx.f_2.b.a() at 960, unitScale is 960 / 4.8 = 200 and
		// invUnitScale is 0.005.
		unitScale = com.badlogic.gdx.f_2.b.a()
				/ worldWidth;
		invUnitScale = 1 / unitScale;

		initViewport();

		// Example: 0.175 of 800 gives a barHeight of 140.
		barHeight = com.badlogic.gdx.f_2.b.b() * 0.175f;
		gutterWidth = worldHeight
				- GraphicsUtils.proportion(barHeight, com.badlogic.gdx.f_2.b.a(), worldWidth);
		panelWidth = (worldHeight - gutterWidth) * 1.5f;

		background = new com.badlogic.gdx.graphics.f();

		com.badlogic.gdx.f_2.d.a(true);
		layout = GraphicsUtils.chooseTextureFormat(layoutId);

		loadFont();

		// stage and resources must exist before advanceLoading(40), whose OptionsMenu and
		// HomeScreen add actors to the stage and read atlases.
		stage = new h(new com.badlogic.gdx.utils.c.a_2(p.fill,
				com.badlogic.gdx.f_2.b.a(),
				com.badlogic.gdx.f_2.b.b()));
		com.badlogic.gdx.f_2.d.a(stage);
		stage.a(inputListener);

		// tweenManager must exist before HomeScreen is built, because its constructor starts a
		// tween on it.
		initActions();

		userData = PreferenceStore.getInstance();

		effects = new TimedActions();
		resources = new TextureAtlases(layout);

		stageScreen = new LoadingScreen(this);
		stageScreen.setProgress(20);

		// The listener only gets this call if setListener ran before a().
		if (eventListener != null) {
			eventListener.convert(20, null);
		}

		log("GdxGameHandler", "onCreate()");
		log("GdxGameHandler",
				"W = " + com.badlogic.gdx.f_2.b.a() + " H = " + com.badlogic.gdx.f_2.b.b());

		// Must stay after userData is assigned.
		initUserData();
	}

	/**
	 * Each known step builds part of the game and moves progress on (20, 40, 60, 80, 100). Other
	 * values do nothing. Fields built here stay null until their step runs.
	 */
	public void advanceLoading(int state) {
		switch (state) {
		case 20:
			stageScreen.setProgress(40);
			break;
		case 40:
			optionsMenu = new OptionsMenu(this);

			homeScreen = new HomeScreen(this);
			homeScreen.disposeViews();

			stageScreen.setProgress(60);
			break;
		case 60:
			levelProgress = new LevelProgress();
			dataStore = LevelManager.getInstance();

			levelsScreen = new LevelScreen(this);
			shopScreen = new ModeScreen(this);
			gameScreen = new PuzzleScreen(this);

			stageScreen.setProgress(80);
			break;
		case 80:
			soundManager = new SoundPlayer();
			soundManager.enabled = userData.isSoundEnabled();

			soundtrack = new MusicPlayer();
			soundtrack.play();

			stageScreen.setProgress(100);
			break;
		}
	}

	public void setListener(Converter listener) {
		eventListener = listener;
	}

	public void log(String tag, String msg) {
		com.badlogic.gdx.f_2.a.b(tag, msg);
	}

	@Override
	public void b() {
		float deltaTime = com.badlogic.gdx.f_2.b.e();
		if (deltaTime > maxFrameDelta) {
			deltaTime = maxFrameDelta;
		}

		// Must run before the state is read, so a pending change is set up first.
		initActiveScreen();
		int state = getScreenState();

		// The state changed after setup in this frame. Nothing is drawn, and the next frame sets
		// it up.
		if (state != activeState) {
			return;
		}

		com.badlogic.gdx.f_2.g.glClearColor(0, 0, 0, 1);
		// color buffer bit
		com.badlogic.gdx.f_2.g.glClear(16384);

		tweenManager.a(deltaTime);
		effects.update(deltaTime);

		batch.a(viewport.f);
		stage.a(deltaTime);

		switch (state) {
		case 1:
			stageScreen.render(deltaTime);
			break;
		case 2:
			homeScreen.render(deltaTime);
			break;
		case 3:
			gameScreen.render(deltaTime);
			break;
		case 4:
			levelsScreen.render(deltaTime);
			break;
		case 5:
			optionsMenu.render(deltaTime);
			break;
		case 6:
			shopScreen.render(deltaTime);
			break;
		}
	}

	public synchronized void setScreenState(int state) {
		synchronized (stateLock) {
			// initialized is reset only on a real change, but the listener is told on every call.
			if (screenState != state) {
				screenState = state;
				initialized = false;
			}

			sendStateToListener(state);
		}
	}

	@Override
	public void c() {
		super.c();

		refreshCurrentScreen();
	}

	public void setSoundEnabled(int visible) {
		// Does nothing until advanceLoading(80) has created soundtrack. 0 or less pauses; anything
		// higher plays.
		if(soundtrack!=null)
		{
		if (visible <= 0) {
			soundtrack.pause();
			refreshCurrentScreen();
		} else {
			soundtrack.play();
			refreshCurrentScreen();
		}
		}

	}

	@Override
	public void d() {
		super.d();

		refreshCurrentScreen();
	}

	@Override
	public void e() {
		// Each field is checked because e() may run before loading reached the step that creates
		// it.
		super.e();

		if (batch != null) {
			batch.c();
		}

		if (font != null) {
			font.c();
		}

		if (resources != null) {
			resources.unloadAll();
		}

		if (gameScreen != null) {
			gameScreen.dispose();
		}

		if (soundManager != null) {
			soundManager.dispose();
		}

		if (userData != null) {
			userData.save();
		}

		if (soundtrack != null) {
			// stop comes before dispose.
			soundtrack.stop();
			soundtrack.dispose();
		}

		log("GdxGameHandler", "Dispose");
	}

	public Object getActiveScreen() {
		Object activeScreen = null;

		// Only states 1 to 4 have their own entry. 5, 6 and any other value give stageScreen.
		switch (getScreenState()) {
		case 1:
			activeScreen = stageScreen;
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
			activeScreen = stageScreen;
		}

		return activeScreen;
	}

	public synchronized int getScreenState() {
		synchronized (stateLock) {
			return screenState;
		}
	}

	public Converter getListener() {
		return eventListener;
	}
}
