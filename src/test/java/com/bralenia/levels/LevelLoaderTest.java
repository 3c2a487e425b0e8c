/*
 * Checks LevelLoader's parsing of level tokens: 81 grid cells, then par, then optional steps, all
 * joined by @. The first test reads the shipped level file and pins values of levels 1 and 2. The
 * second swaps Gdx.files for a proxy so the loader reads a temp file written by the test.
 */
package com.bralenia.levels;

import static org.junit.Assert.*;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.files.FileHandle;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

/** Tokens `81 cells@par@steps`; headless files find assets on the class path. */
public class LevelLoaderTest {

    @Test
    public void shippedTokensGiveOneLevelEachWithGridParAndSteps() {
        Gdx.files = new HeadlessFiles();
        LevelManager levels = LevelManager.getInstance();
        // There is one level per whitespace-separated token in the shipped file.
        assertEquals(Gdx.files.internal("levels/level.txt").readString().trim().split("\\s+").length,
                levels.getLevelCount());
        Level first = levels.getLevel(1);
        assertEquals(3, first.grid[3][2]);
        assertEquals(2, first.grid[7][5]);
        assertEquals(1, first.grid[1][7]);
        assertEquals(2, first.par);
        assertEquals("1@0", first.extraData.toString());
        assertEquals(3, levels.getLevel(2).grid[6][1]);
        assertEquals(3, levels.getLevel(2).par);
        assertEquals("0@1@1", levels.getLevel(2).extraData.toString());
    }

    @Test
    public void tokenWithoutStepsLoadsAndMalformedTokenThrows() throws Exception {
        String cells = "0@".repeat(81);
        Level level = load(cells + "2").get(0);
        assertEquals(2, level.par);
        assertEquals("", level.extraData.toString());
        // The "x" joins the first cell as "x0", which cannot be parsed as a number.
        assertThrows(NumberFormatException.class, () -> load("x" + cells + "2@1"));
    }

    private static ArrayList<Level> load(String text) throws Exception {
        File f = File.createTempFile("level", ".txt");
        f.deleteOnExit();
        java.nio.file.Files.writeString(f.toPath(), text);
        Files old = Gdx.files;
        // Every Files call answers with a handle to the temp file, so loadLevels reads it whatever
        // path it asks for; the old Files is restored in finally even if loading throws.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(),
                new Class<?>[] {Files.class}, (p, m, a) -> new FileHandle(f));
        try {
            return new LevelLoader().loadLevels();
        } finally {
            Gdx.files = old;
        }
    }
}
