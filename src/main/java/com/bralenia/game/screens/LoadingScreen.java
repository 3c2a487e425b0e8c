/*
 * Animates a percentage label toward loading targets queued by addTarget. Each frame, act calls
 * updateProgress, which takes the next queued target only after the previous step has finished,
 * and then draws the stage. A step lasts duration seconds whatever its size and reports the value
 * it reached through game.advanceLoading. Once progress reaches 100, the screen hands over to
 * state 2 and disposes its atlas.
 */
package com.bralenia.game.screens;

import com.a.ui.layout.LabelActor;
import com.a.ui.layout.LayoutLoader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.bralenia.textures.TextureInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Vector;

public class LoadingScreen {

	private GameHandler game;
	private LayoutLoader loader;
	private Actor rootGroup;
	private LabelActor percentLabel;
	private String progressText;
	/**
	 * FIFO queue of absolute percentages; each one becomes one animated step.
	 */
	private Vector<Integer> pendingTargets = new Vector<Integer>();
	private final int percentLabelId = 9;

	public LoadingScreen(GameHandler game) {
		this.game = game;
		createLoadingStage();
		// Actor 9 of the loading layout shows the percentage.
		percentLabel = (LabelActor) loader.actorsById.get(percentLabelId);
		percentLabel.setText("0%");
	}

	private void createLoadingStage() {
		LinkedHashMap<Integer, TextureInfo> atlasMap = this.game.resources.loadingAtlas.infos;
		loader = new LayoutLoader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), this.game.font, atlasMap);
		rootGroup = loader.load("xml/loadingscreen.xml");
		this.game.stage.addActor(rootGroup);
	}

	int count = 0;
	private boolean animating = false;

	private void advanceProgress(float delta) {
		// elapsed grows at stepSize / duration per second, so any step takes about 0.27 s. From 40
		// to 70, a 0.1 s frame adds 30 / 0.27 * 0.1 ≈ 11.1 and shows 51%.
		elapsed += stepSize / duration * delta;

		if (elapsed < stepSize) {
			progressText = (int) (progress + elapsed) + "";
		} else {

			// A step of zero or negative size ends in its first frame and sets progress to its
			// target.
			animating = false;
			// Progress snaps to the exact target and drops any overshoot in elapsed.
			progress = (int) (progress + stepSize);
			progressText = progress + "";
			// we finish increasing progress
			game.advanceLoading(progress);
		}

		percentLabel.setText(progressText + "%");
		// A target of 100 or more ends loading. The launch count is bumped unless reviewed, screen
		// 2 is shown, and the loading assets are unloaded.
		if (progress >= target) {
			if (!game.userData.isReviewed()) {
				int counter = game.userData.getLaunchCount();
				game.userData.setLaunchCount(counter + 1);
			}

			game.setScreenState(2);
			hide();
			if (game.getListener() != null) {
				game.getListener().convert(9, true);
			}
		}
	}

	public void show() {
		this.game.resources.loadingAtlas.loadRegions();
		loader.applyRegions(this.game.resources.loadingAtlas.regions);
	}

	private float stepSize = 0;
	ArrayList<Integer> targets = new ArrayList<>();
	private int target = 100;
	private int progress = 0;
	float duration = 0.27f;
	float elapsed = 0;

	public void updateProgress(float delta) {
		if (pendingTargets.size() != 0) {
			if (!animating) {
				int targetValue = pendingTargets.get(0);
				pendingTargets.remove(0);

				// The step is measured from the progress reached so far, so queued targets are
				// absolute values.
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
		rootGroup.setVisible(false);
		this.game.resources.loadingAtlas.dispose();
	}

	public void updateStage(float delta) {
		this.game.stage.draw();
	}

	public void onPause() {
	}

	public void act(float delta) {
		updateProgress(delta);
		updateStage(delta);
	}
}
