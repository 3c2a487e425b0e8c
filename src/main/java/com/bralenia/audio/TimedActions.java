package com.bralenia.audio;

import java.util.Vector;

/**
 * Runs each runnable once, after the deltas passed to update add up to its delay.
 */
public class TimedActions {
	private Vector<TimedAction> actions;
	private Vector<TimedAction> finished;

	public TimedActions() {
		actions = new Vector<TimedAction>();
		finished = new Vector<TimedAction>();
	}

	/**
	 * Removal happens after the loop so indexes stay valid during it.
	 */
	private void removeFinished() {
		int finishedCount = finished.size();
		
		for (int i = 0; i < finishedCount; ++i) {
		TimedAction action = finished.get(i);
			actions.remove(action);
		}
		finished.clear();
	}
	
	/**
	 * Update actions, relative to their delay
	 * 
	 * @param deltaTime
	 *            time interval since last update
	 */
	public void update(float deltaTime) {
		// Count is fixed before the loop, so actions scheduled by a runnable in this pass first
		// run on the next update.
		int actionCount = actions.size();

		for (int i = 0; i < actionCount; ++i) {
			TimedAction currentAction = actions.get(i);
			
			currentAction.elapsed += deltaTime;

			// A delay of zero or less fires on the first update.
			if (currentAction.elapsed >= currentAction.delay) {
				currentAction.runnable.run();
				
				finished.add(currentAction);
			}
		}
		
		removeFinished();
	}

	/**
	 * Schedule an action at a later time
	 * 
	 * @param action
	 *            action to execute
	 * @param delay
	 *            how long to wait before the action is executed
	 */
	public void schedule(Runnable action, float delay) {
		TimedAction timedAction = new TimedAction(action, delay);
		actions.add(timedAction);
	}

	private class TimedAction {
		private Runnable runnable;
		private float delay;
		private float elapsed;

		public TimedAction(Runnable runnable, float delay) {
			elapsed = 0.f;
		
			this.runnable = runnable;
			this.delay = delay;
		}
	}
}
