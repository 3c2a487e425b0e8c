/*
 * Desktop entry point that runs GameHandler in a 1280x800 LWJGL3 window, the same size GameRunner
 * gives the Android surface.
 */
package com.bralenia;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.bralenia.game.screens.GameHandler;

/** Starts the game in a 1280x800 desktop window, standing in for the phone's GL surface. */
public class DesktopExample {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Maze Rotate");
        config.setWindowedMode(1280, 800);
        // Runs the application loop and returns when the window closes.
        new Lwjgl3Application(new GameHandler(), config);
    }
}
