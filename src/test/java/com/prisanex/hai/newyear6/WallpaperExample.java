package com.prisanex.hai.newyear6;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import javax.microedition.khronos.opengles.GL10;

// Plays the Android system's part for the wallpaper, and no more: it binds the Wallpaper service,
// makes an engine and hands it a surface, then drives libGDX's renderer as the GL thread would,
// with OpenGL from stubs/. Run alone, it prints what the wallpaper shows.
@RunWith(RobolectricTestRunner.class)
public class WallpaperExample {
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

    Wallpaper service;
    AndroidLiveWallpaperService.AndroidWallpaperEngine engine;
    GLSurfaceView.Renderer renderer;
    MyGdxGame game;

    WallpaperExample start(int width, int height) throws Exception {
        // A new process starts with pageOffset at its first value.
        MyGdxGame.pageOffset = 0f;
        service = Robolectric.setupService(Wallpaper.class);
        engine = (AndroidLiveWallpaperService.AndroidWallpaperEngine) service.onCreateEngine();
        // The system attaches the engine to a connection, here one that is no preview.
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", ((sun.misc.Unsafe) unsafe.get(null))
                .allocateInstance(Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper")));
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        renderer = (GLSurfaceView.Renderer) Gdx.graphics;
        renderer.onSurfaceCreated(GL, null);
        resize(width, height);
        ReflectionHelpers.setField(engine, "mReportedVisible", true);
        engine.onVisibilityChanged(true);
        game = (MyGdxGame) service.getLiveWallpaper().getApplicationListener();
        frames(1);
        return this;
    }

    void resize(int width, int height) {
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
        renderer.onSurfaceChanged(GL, width, height);
    }

    // Frames 20 ms apart on Robolectric's clock. render() swallows its exceptions, so each frame is
    // checked to have finished drawing.
    void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            renderer.onDrawFrame(GL);
            SpriteBatch batch = ReflectionHelpers.getField(game, "spriteBatch");
            if (batch.isDrawing() || stage().getBatch().isDrawing()) {
                throw new AssertionError("a frame did not complete");
            }
        }
    }

    Stage stage() {
        return ReflectionHelpers.getField(game, "stage");
    }

    static ParticleEmitter emitter(ParticleEffect effect) {
        return effect.getEmitters().first();
    }

    static List<String> places(List<ParticleEffect> effects) {
        return effects.stream().map(e -> emitter(e).getX() + "," + emitter(e).getY()).collect(Collectors.toList());
    }

    @Test
    public void showsTheWallpaper() throws Exception {
        start(720, 1280).frames(50);
        System.out.println("background: " + MyGdxGame.image.getWidth() + " x " + MyGdxGame.image.getHeight()
                + " at x " + MyGdxGame.image.getParent().getX());
        MyActorBall ball = game.myActorBall;
        System.out.println("ball: " + ball.getWidth() + " x " + ball.getHeight() + " at " + ball.getX() + ", "
                + ball.getY() + ", turned " + ball.getRotation() + " degrees");
        System.out.println("fireworks at " + places(game.particlelistYanHua));
        System.out.println("fire at " + places(game.particlelistHuo));
    }
}
