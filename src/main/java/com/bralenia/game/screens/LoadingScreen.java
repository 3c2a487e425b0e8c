package com.bralenia.game.screens;

import com.a.ui.layout.LabelActor;
import com.a.ui.layout.LayoutLoader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bralenia.textures.TextureInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Shows loading progress as a percentage. Queued targets are animated one at a time.
 */
public class LoadingScreen {

	private GameHandler game;
	private LayoutLoader loader;
	private Actor rootGroup;
	private LabelActor percentLabel;
	private String progressText;
	private Vector<Integer> pendingTargets = new Vector<Integer>();
	private final int percentLabelIndex = 9;

	public LoadingScreen(GameHandler game) {
		this.game = game;
		createLoadingStage();
		percentLabel = (LabelActor) loader.actorsById.get(percentLabelIndex);
		percentLabel.a("0" + "%");
	}

	private void createLoadingStage() {
		LinkedHashMap<Integer, TextureInfo> atlasMap = this.game.assets.loadingAssets.textureMap;
		loader = new LayoutLoader(Gdx.graphics.a(), Gdx.graphics.b(), this.game.skin, atlasMap);
		rootGroup = loader.load("xml/loadingscreen.xml");
		this.game.stage.b(rootGroup);
	}

	int count = 0;
	private boolean animating = false;

	private void advanceProgress(float delta) {
		// elapsed reaches stepSize after duration seconds, whatever the step size. From 40 to 70
		// the step is 30, so elapsed grows by 30 / 0.27 ≈ 111 per second.
		elapsed += stepSize / duration * delta;

		if (elapsed < stepSize) {
			progressText = (int) (progress + elapsed) + "";
		} else {

			animating = false;
			// Snaps to exactly the target, dropping any overshoot in elapsed.
			progress = (int) (progress + stepSize);
			progressText = progress + "";
			// we finish increasing progress
			game.setProgress(progress);
		}

		percentLabel.a(progressText + "%");
		// A target of 100 or more ends loading. The counter is bumped unless it is stopped, screen
		// 2 is shown, and the loading assets are unloaded.
		if (progress >= target) {
			if (!game.saveData.isCounterStopped()) {
				int counter = game.saveData.getCounter();
				game.saveData.setCounter(counter + 1);
			}

			game.showScreen(2);
			hide();
			if (game.getConverter() != null) {
				game.getConverter().convert(9, true);
			}
		}
	}

	public void show() {
		this.game.assets.loadingAssets.load();
		loader.applyAtlas(this.game.assets.loadingAssets.atlas);
	}

	private float stepSize = 0;
	ArrayList<Integer> targets = new ArrayList<>();
	private int target = 100;
	private int progress = 0;
	float duration = 0.27f;
	float elapsed = 0;

	public void updateProgress(float delta) {
		// The next target is taken only after the previous one finishes. A target below progress
		// counts down, and one equal to progress finishes in a single frame.
		if (pendingTargets.size() != 0) {
			if (!animating) {
				int targetValue = pendingTargets.get(0);
				pendingTargets.remove(0);

				stepSize = targetValue - progress;
				animating = true;
				elapsed = 0;
			}
		}

		if (animating)
			advanceProgress(delta);

	}

	public void addTarget(int target) {
		pendingTargets.add(target);
	}

	public void hide() {
		rootGroup.a(false);
		this.game.assets.loadingAssets.unload();
	}

	public void updateStage(float delta) {
		this.game.stage.a();
	}

	public void onPause() {
	}

	public void act(float delta) {
		updateProgress(delta);
		updateStage(delta);
	}
}
