/*
 * Checks the wallpaper end to end under Robolectric: each test starts a fresh WallpaperExample
 * host on a 720 by 1280 surface, which has drawn one frame, then feeds it frames 20 ms apart,
 * touches, page offsets, settings or orientation changes and asserts on MyGdxGame's statics,
 * stage, ball and particle lists.
 */
package com.prisanex.hai.newyear6;

import static com.prisanex.hai.newyear6.WallpaperExample.emitter;
import static com.prisanex.hai.newyear6.WallpaperExample.places;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Test
    public void setWallpaperStartsTheGameFromTheManifest() throws Exception {
        Wallpaper service = Robolectric.setupService(Wallpaper.class);
        // Looks up the wallpaper service the manifest declares, with its meta-data, which
        // WallpaperInfo reads to find the settings screen.
        ResolveInfo found = service.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
        assertEquals("android.permission.BIND_WALLPAPER", found.serviceInfo.permission);
        assertEquals(SettingsActivity.class.getName(),
                new WallpaperInfo(service, found).getSettingsActivity());

        WallpaperExample host = new WallpaperExample().start(720, 1280);
        assertEquals(host.service.getPackageName(), Wallpaper.pkName);
        assertEquals(2, host.stage().getActors().size);
        assertSame(host.game.myActorBall, host.stage().getActors().get(1));
    }

    @Test
    public void backgroundFillsTheHeightInPortraitAndTheWidthInLandscape() throws Exception {
        WallpaperExample host = new WallpaperExample().start(720, 1280);
        // In portrait the background matches the screen's 1280 height; its three-to-two shape then
        // makes it 1920 wide, wider than the screen.
        assertEquals(1920f, MyGdxGame.image.getWidth(), 0.01f);
        assertEquals(1280f, MyGdxGame.image.getHeight(), 0.01f);

        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        host.service.onConfigurationChanged(landscape);
        host.resize(1280, 720);
        host.frames(1);
        assertEquals(1280f, MyGdxGame.image.getWidth(), 0.01f);
        // In landscape it matches the 1280 width instead, so the height is 1280 * 200 / 300, about
        // 853.33.
        assertEquals(1280f * 200 / 300, MyGdxGame.image.getHeight(), 0.01f);
    }

    @Test
    public void ballTurnsWhileAutoIsUnsetAndStandsWhenFalse() throws Exception {
        WallpaperExample host = new WallpaperExample().start(720, 1280);
        host.frames(50);
        MyActorBall ball = host.game.myActorBall;
        // start drew one frame and frames(50) fifty more: 51 frames of 0.02 s at a full turn per
        // 40 s give 51 * 0.02 * 9 = 9.18 degrees.
        assertEquals(51 * 0.02f * 360 / 40, ball.getRotation(), 0.01f);
        assertEquals((720 - ball.getWidth()) / 2, ball.getX(), 0.01f);

        // With "auto" stored as false, a freshly started host keeps the ball still.
        PreferenceManager.getDefaultSharedPreferences(host.service).edit().putBoolean("auto", false).commit();
        host = new WallpaperExample().start(720, 1280);
        host.frames(50);
        assertEquals(0f, host.game.myActorBall.getRotation(), 0f);
    }

    @Test
    public void settingsScreenTurnsTheBallOffAndOn() throws Exception {
        WallpaperExample host = new WallpaperExample().start(720, 1280);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // Clicking the first preference row changes a stored setting, and the next frame rebuilds
        // with the ball stopped; a second click turns it again.
        settings.getListView().performItemClick(null, 0, 0);
        host.frames(10);
        assertEquals(0f, host.game.myActorBall.getRotation(), 0f);

        settings.getListView().performItemClick(null, 0, 0);
        host.frames(10);
        assertTrue(host.game.myActorBall.getRotation() > 0);
    }

    @Test
    public void fireworksBurnInTheUpperHalfAndMoveEveryFiveSeconds() throws Exception {
        WallpaperExample host = new WallpaperExample().start(720, 1280);
        List<ParticleEffect> fireworks = host.game.particlelistYanHua;
        List<String> places = places(fireworks);
        // Six fireworks, each burning at or above y 640, the upper half in libGDX's upward y.
        assertEquals(6, places.size());
        for (ParticleEffect effect : fireworks) {
            assertTrue(emitter(effect).getY() >= 640 && emitter(effect).getActiveCount() > 0);
        }
        // 241 frames in all reach 4.82 s, short of five seconds, so none has moved yet.
        host.frames(240);
        assertEquals(places, places(fireworks));
        // At 261 frames, 5.22 s, all six have new places.
        host.frames(20);
        List<String> moved = places(fireworks);
        for (int i = 0; i < 6; i++) {
            assertNotEquals(places.get(i), moved.get(i));
        }
    }

    @Test
    public void fireFollowsTheFingerAndLiftingClearsIt() throws Exception {
        WallpaperExample host = new WallpaperExample().start(720, 1280);
        host.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        host.frames(3);
        List<ParticleEffect> fire = host.game.particlelistHuo;
        // One fire effect is added per frame the finger stays down, the last at the finger.
        assertEquals(3, fire.size());
        assertEquals(100f, emitter(fire.get(2)).getX(), 0f);
        // The touch's y counts down from the top, so it becomes 1280 - 300 = 980.
        assertEquals(1280f - 300, emitter(fire.get(2)).getY(), 0f);
        assertTrue(emitter(fire.get(0)).getActiveCount() > 0);

        host.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 300, 0));
        host.frames(1);
        assertTrue(fire.isEmpty());
    }

    @Test
    public void pageScrollMovesTheWiderPartOfTheBackground() throws Exception {
        WallpaperExample host = new WallpaperExample().start(720, 1280);
        // An x offset of 0.5 moves the background's group by half of what overhangs the screen:
        // -0.5 * (1920 - 720) = -600.
        host.engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, -360, 0);
        host.frames(2);
        assertEquals(-0.5f * (1920 - 720), MyGdxGame.image.getParent().getX(), 0.01f);
    }

    @Test
    public void resumeAfterDisposeRebuildsOnce() throws Exception {
        WallpaperExample host = new WallpaperExample().start(720, 1280);
        // dispose leaves openUpdate set, so the next resume builds a new stage and clears it; a
        // further resume keeps that stage.
        host.game.dispose();
        assertTrue(MyGdxGame.openUpdate);
        Stage disposed = host.stage();
        host.game.resume();
        Stage rebuilt = host.stage();
        assertNotSame(disposed, rebuilt);
        assertFalse(MyGdxGame.openUpdate);
        host.game.resume();
        assertSame(rebuilt, host.stage());
    }
}
