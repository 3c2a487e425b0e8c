/*
 * Checks that LayoutLoader turns a layout XML file into an actor tree sized against an 800x600
 * screen, and that a missing or unparsable file gives null. x and y place an actor's centre in
 * percent of its parent, measured upward from the bottom. w and h are percent sizes, and fill
 * takes the parent's size. arN takes N percent of the parent's width and gets its height from the
 * texture's aspect or from ratio.
 */
package com.a.ui.layout;

import static org.junit.Assert.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.bralenia.maze.rotate.android.FakeGl;
import com.bralenia.textures.TextureInfo;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;

/** Headless backend; GL is FakeGl's. */
public class LayoutLoaderTest {
    private static final String XML = "<Group id='1' x='50' y='50' w='fill' h='fill'>"
            + "<Group id='2' x='25' y='75' w='50' h='40' color='1,0,0,0.5' touchable='false'>"
            + "<Image id='3' x='50' y='50' w='fill' h='25' color='0,1,0,0.5' visible='false'/>"
            + "<Image id='4' tid='5' x='0' y='100' w='ar50'/>"
            + "<Image id='5' tid='5' x='50' y='50' w='ar25' ratio='4'/>"
            + "<Label id='6' x='50' y='50' w='50' h='10' text='HI\\nYOU' hexc='990000'/>"
            + "<Label id='7' x='50' y='50' w='50' h='10' text='A' color='0,0,1,1' touchable='false'/>"
            + "</Group></Group>";

    private static LayoutLoader loader;

    @BeforeClass
    public static void gdx() {
        new HeadlessApplication(new ApplicationAdapter() {});
        Gdx.gl = Gdx.gl20 = FakeGl.gl20();
        LinkedHashMap<Integer, TextureInfo> infos = new LinkedHashMap<>();
        // Texture 5 is 200x100, so ar widths keep a 2:1 aspect unless ratio overrides it.
        infos.put(5, new TextureInfo(0, 0, 200, 100));
        loader = new LayoutLoader(800, 600, new BitmapFont(), infos);
    }

    @Test
    public void buildsTreeInPercentOfParent() throws Exception {
        File f = File.createTempFile("layout", ".xml");
        f.deleteOnExit();
        Files.writeString(f.toPath(), XML);
        GroupActor root = (GroupActor) loader.load(f.getAbsolutePath());
        assertBounds(root, 0, 0, 800, 600);
        Actor group = root.findActor(2);
        // Group 2 in the 800x600 root: 50% by 40% gives 400x240, and its centre at 25%, 75% is
        // (200, 450), so the corner is at (0, 330).
        assertBounds(group, 0, 330, 400, 240);
        assertEquals(Touchable.disabled, group.getTouchable());
        Actor fill = root.findActor(3);
        assertBounds(fill, 0, 90, 400, 60);
        assertFalse(fill.isVisible());
        assertEquals(new Color(0, 1, 0, 0.5f), fill.getColor());
        // ar50 gives half of 400, so 200 wide, and 100 high from the 200x100 texture; a centre at
        // (0, 240) puts the corner at (-100, 190).
        assertBounds(root.findActor(4), -100, 190, 200, 100);
        // ratio 4 overrides the texture aspect: 100 wide, 25 high, centred at (200, 120).
        assertBounds(root.findActor(5), 150, 107.5f, 100, 25);
        assertEquals(Touchable.enabled, root.findActor(5).getTouchable());
        LabelActor hi = (LabelActor) root.findActor(6);
        assertEquals("HI\nYOU", hi.getText().toString());
        assertEquals(Color.valueOf("990000"), hi.getStyle().fontColor);
        // Labels size like groups: 50% by 10% of 400x240 is 200x24, centred at (200, 120).
        assertBounds(hi, 100, 108, 200, 24);
        LabelActor a = (LabelActor) root.findActor(7);
        assertEquals(Color.BLUE, a.getStyle().fontColor);
        assertEquals(Touchable.disabled, a.getTouchable());
    }

    @Test
    public void missingOrBrokenLayoutGivesNoRoot() throws Exception {
        // This loader is built without texture infos, and the relative path names no existing
        // file.
        assertNull(new LayoutLoader(800, 600, null).load("xml/missing.xml"));
        File f = File.createTempFile("broken", ".xml");
        f.deleteOnExit();
        Files.writeString(f.toPath(), "<Group id='1' x='50'");
        assertNull(new LayoutLoader(800, 600, null).load(f.getAbsolutePath()));
    }

    private static void assertBounds(Actor a, float x, float y, float w, float h) {
        assertArrayEquals(new float[] {x, y, w, h}, new float[] {a.getX(), a.getY(), a.getWidth(), a.getHeight()}, 0.01f);
    }
}
