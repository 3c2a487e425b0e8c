/*
 * End-to-end tests of the promotion strip. Before each test, a PromoServer starts on a free port
 * over a temporary folder and the promo.server property is pointed at it. start launches
 * AndroidLauncher under Robolectric, sends it message 20, and await polls views while idling the
 * main looper. The first test covers a failing icon and its retry, the memory cache, click
 * reporting and the store intent, hiding and showing the strip with message 7, and a later start
 * that leaves out the clicked app. The second checks that icons too large for the memory cache to
 * keep still draw.
 */
package com.bralenia.maze.rotate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.a.c.a.PromoApp;
import com.a.c.b.StorageHelper;
import com.a.c.c.a.MemoryCache;
import com.promo.client.core.PromoController;
import com.promo.server.PromoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

/** Message 20 through the promotion strip, against the stand-in server serving a copy of stubs/promo. */
@RunWith(RobolectricTestRunner.class)
public class PromoStripTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PromoServer server;
    private String before;

    /** The server serves tmp's root, which each test fills; it reads the list and icons on each request. */
    @Before
    public void serve() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new PromoServer(tmp.getRoot(), 0);
        // Port 0 lets the system pick a free port. The earlier property value is kept so stop can
        // put it back.
        before = System.setProperty("promo.server", server.getBase());
    }

    @After
    public void stop() {
        server.stop();
        // The PromoController singleton is cleared so that the next test builds one against its
        // own server.
        ReflectionHelpers.setStaticField(PromoController.class, "instance", null);
        if (before != null)
            System.setProperty("promo.server", before);
    }

    @Test
    public void stripShowsReportsAndOpensPromotions() throws Exception {
        File dir = tmp.getRoot();
        for (File f : new File("stubs/promo").listFiles())
            if (!f.getName().equals("garden.png"))   // its download fails until it is copied in below
                Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        AndroidLauncher launcher = start();
        ViewGroup icons = icons(launcher, 3);
        // Duration.ZERO idles the looper without moving its clock, so only work already due runs.
        // The wait ends once icons 0 and 1 are visible and garden.png has had its 404 answer.
        await(() -> icons.getChildAt(0).getVisibility() == View.VISIBLE && icons.getChildAt(1).getVisibility()
                == View.VISIBLE && server.getIconRequests().contains("garden.png"), Duration.ZERO);
        // The third icon stays GONE while its download fails.
        assertEquals(View.GONE, icons.getChildAt(2).getVisibility());
        Files.copy(new File("stubs/promo/garden.png").toPath(), new File(dir, "garden.png").toPath());
        // Once the file exists, one-second clock steps let the retry run. The server then has
        // exactly two requests for garden.png: the failed one and the retry.
        await(() -> icons.getChildAt(2).getVisibility() == View.VISIBLE, Duration.ofSeconds(1));
        assertEquals(2, server.getIconRequests().stream().filter("garden.png"::equals).count());
        // memoryCache is private inside the launcher's imageLoader, so it is reached by field
        // names. Each icon's URL, which the server rewrote to its base plus /icons/, must be a key
        // in it.
        MemoryCache memory = ReflectionHelpers.getField(ReflectionHelpers.getField(launcher, "imageLoader"), "memoryCache");
        for (int i = 0; i < 3; i++) {
            String url = ((PromoApp) icons.getChildAt(i).getTag()).iconUrl;
            assertTrue(url.startsWith(server.getBase() + "/icons/"));
            assertNotNull(memory.get(url));
        }

        PromoApp first = (PromoApp) icons.getChildAt(0).getTag();
        // A click starts a view intent for the app's url and reports it. The server gets one form
        // naming client 2, the store id, this package and the app id, and StorageHelper ends up
        // holding the id as text.
        icons.getChildAt(0).performClick();
        assertOpened(launcher, first);
        await(() -> server.getClicks().size() == 1 && ("" + first.id).equals(StorageHelper.loadData()), Duration.ZERO);
        assertEquals(Map.of("client_id", "2", "store_id", "" + PromoController.getInstance().storeId, "app_pkg", launcher.getPackageName(),
                "download_app_id", "" + first.id), server.getClicks().get(0));
        // The second click opens the app again, but by the end only one report has reached the
        // server.
        icons.getChildAt(0).performClick();
        assertOpened(launcher, first);

        View strip = ReflectionHelpers.getField(launcher, "iconScrollView");
        // Message 7 with false hides the strip, and with true shows it again.
        launcher.convert(7, false);
        assertEquals(View.GONE, strip.getVisibility());
        launcher.convert(7, true);
        assertEquals(View.VISIBLE, strip.getVisibility());

        // next start: a fresh process has a fresh PromoController that reads the saved id back
        ReflectionHelpers.setStaticField(PromoController.class, "instance", null);
        ViewGroup next = icons(start(), 2);
        await(() -> next.getChildAt(0).getVisibility() == View.VISIBLE
                && next.getChildAt(1).getVisibility() == View.VISIBLE, Duration.ZERO);
        // The new strip has two icons, and neither of them is the app clicked before.
        for (int i = 0; i < 2; i++)
            assertTrue(((PromoApp) next.getChildAt(i).getTag()).id != first.id);
        assertEquals(1, server.getClicks().size());
    }

    @Test
    public void iconsPastTheMemoryCacheStayDrawable() throws Exception {
        File dir = tmp.getRoot();
        Files.copy(new File("stubs/promo/promo-apps.json").toPath(), new File(dir, "promo-apps.json").toPath());
        BufferedImage icon = new BufferedImage(1100, 1100, BufferedImage.TYPE_INT_ARGB);   // 4.8 MB each as a bitmap
        for (String name : new String[] {"maze.png", "blocks.png", "garden.png"})
            ImageIO.write(icon, "png", new File(dir, name));
        ViewGroup icons = icons(start(), 3);
        // At 1100 × 1100 pixels and 4 bytes each, every bitmap is 4,840,000 bytes. All three icons
        // must still become visible, and none of their bitmaps may be recycled.
        await(() -> IntStream.range(0, 3).allMatch(i -> icons.getChildAt(i).getVisibility() == View.VISIBLE), Duration.ZERO);
        for (int i = 0; i < 3; i++)
            assertFalse(((BitmapDrawable) ((ImageView) icons.getChildAt(i)).getDrawable()).getBitmap().isRecycled());
    }

    private static AndroidLauncher start() throws InterruptedException {
        // Any earlier PromoController is dropped, so this activity gets a fresh one.
        ReflectionHelpers.setStaticField(PromoController.class, "instance", null);
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // Message 20 with a null argument starts the strip. The view comes later, so await polls
        // until iconScrollView is set.
        launcher.convert(20, null);
        await(() -> ReflectionHelpers.getField(launcher, "iconScrollView") != null, Duration.ZERO);
        return launcher;
    }

    private static ViewGroup icons(AndroidLauncher launcher, int count) {
        ViewGroup icons = (ViewGroup) ((ViewGroup) ReflectionHelpers.getField(launcher, "iconScrollView")).getChildAt(0);
        // The first child of the scroll view holds one view per listed app, so count must match
        // the apps the data file lists.
        assertEquals(count, icons.getChildCount());
        return icons;
    }

    private static void assertOpened(AndroidLauncher launcher, PromoApp app) {
        // Exactly one started activity is expected: a view intent for the app's url. Any further
        // intent fails the test.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app.url, intent.getDataString());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    /** Idles the main looper (advancing its clock by step) until done, for at most 5 s of real time. */
    private static void await(BooleanSupplier done, Duration step) throws InterruptedException {
        // 250 rounds of a 20 ms sleep give the 5 s limit, and the sleeps let background loading
        // threads run. If done never turns true, the final assert fails with no message.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
        assertTrue(done.getAsBoolean());
    }
}
