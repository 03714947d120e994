/*
 * Runs an Android live wallpaper on libGDX. It shows a background image panned by the home-screen
 * offset, a ball actor that can spin, six firework particle effects that jump to new spots every
 * five seconds, and fire effects that follow the finger. create() loads the effects and calls
 * updateBall(), which builds the stage, background and ball. The static flags form a rebuild
 * handshake: resize() or setOpenSetting() sets openSetting and the next render() tears down and
 * rebuilds the scene, while dispose() sets openUpdate so that resume() rebuilds. offsetChange()
 * writes pageOffset, which render() reads every frame to place the image group.
 */
package com.prisanex.hai.newyear6;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

public class MyGdxGame implements AndroidWallpaperListener,
        ApplicationListener {

    private Stage stage;
    private SpriteBatch spriteBatch;

    private Texture texture;

    /**
     * Static so that code outside this instance can reach the background actor; it is replaced on
     * every updateBall() call.
     */
    public static Image image;

    public static float imageScale = 1f;

    /**
     * These defaults hold only until create() or updateBall() copies in the real screen size, and
     * render() refreshes them every frame.
     */
    public static float widthSize = 480f;
    public static float heightSize = 800f;

    /**
     * Android reports the horizontal wallpaper offset from 0 (first page) to 1 (last page);
     * render() turns it into a pan distance.
     */
    public static float pageOffset = 0f;
    /**
     * A one-shot request read by render(), which clears it before rebuilding so that the rebuild
     * happens once per request.
     */
    static boolean openSetting = false;
    /**
     * Set at the end of dispose() so that the next resume() rebuilds the scene that was freed.
     */
    static boolean openUpdate = false;

    private Group imageGroup;

    public MyActorBall myActorBall;

    /**
     * Rebuilt in each updateBall() call: 50 turns of 360 degrees at 40 seconds each, so spinning
     * stops after 2000 seconds.
     */
    public static RepeatAction rotateAction = null;

    ArrayList<ParticleEffect> particlelistYanHua, particlelistHuo;
    ParticleEffect effectYanHua1, effectHuo, effectYanHua2, effectYanHua3;
    ParticleEffectPool particlepoolYanHua1, particlepoolHuo, particlepoolYanHua2, particlepoolYanHua3;
    /**
     * Each of these holds the effect most recently obtained from its pool, and dispose() frees
     * them.
     */
    ParticleEffect temHuo, temYanHua1, temYanHua2, temYanHua3;
    /**
     * Seconds added up since the fireworks last moved; render() resets it after more than 5.
     */
    float fpsCounter;

    /**
     * Lets other code ask for a full scene rebuild on the next frame.
     */
    public static void setOpenSetting(boolean openSetting_) {

        openSetting = openSetting_;
    }

    @Override
    public void create() {

        spriteBatch = new SpriteBatch();

        widthSize = Gdx.graphics.getWidth();
        heightSize = Gdx.graphics.getHeight();

        updateBall();

        // The particle sizes and speeds below are tuned for a 1920 px tall screen and scaled by
        // this ratio. On a 1280 px screen it is 0.667, so an XScale low range of 1..16 becomes
        // about 0.67..10.7.
        float scalecont = heightSize/1920f;
        effectYanHua1 = new ParticleEffect();
        effectYanHua1.load(Gdx.files.internal("data/fireworks1.p"), Gdx.files.internal("data"));
        effectYanHua1.getEmitters().get(0).getXScale().setLow(1*scalecont, 16*scalecont);//设置粒子大小
        effectYanHua1.getEmitters().get(0).getXScale().setHigh(6*scalecont, 24*scalecont);
        effectYanHua1.getEmitters().get(0).getVelocity().setLow(100*scalecont, 150*scalecont);
        effectYanHua1.getEmitters().get(0).getVelocity().setHigh(300*scalecont, 400*scalecont);
        // Each pool starts with room for 5 effects and keeps at most 10 free ones.
        particlepoolYanHua1 = new ParticleEffectPool(effectYanHua1, 5, 10);

        effectYanHua2 = new ParticleEffect();
        effectYanHua2.load(Gdx.files.internal("data/fireworks2.p"), Gdx.files.internal("data"));
        effectYanHua2.getEmitters().get(0).getXScale().setLow(1*scalecont, 16*scalecont);//设置粒子大小
        effectYanHua2.getEmitters().get(0).getXScale().setHigh(6*scalecont, 24*scalecont);
        effectYanHua2.getEmitters().get(0).getVelocity().setLow(100*scalecont, 150*scalecont);
        effectYanHua2.getEmitters().get(0).getVelocity().setHigh(300*scalecont, 400*scalecont);
        particlepoolYanHua2 = new ParticleEffectPool(effectYanHua2, 5, 10);

        effectYanHua3 = new ParticleEffect();
        effectYanHua3.load(Gdx.files.internal("data/fireworks3.p"), Gdx.files.internal("data"));
        effectYanHua3.getEmitters().get(0).getXScale().setLow(1*scalecont, 16*scalecont);//设置粒子大小
        effectYanHua3.getEmitters().get(0).getXScale().setHigh(6*scalecont, 24*scalecont);
        effectYanHua3.getEmitters().get(0).getVelocity().setLow(100*scalecont, 150*scalecont);
        effectYanHua3.getEmitters().get(0).getVelocity().setHigh(300*scalecont, 400*scalecont);
        particlepoolYanHua3 = new ParticleEffectPool(effectYanHua3, 5, 10);

        particlelistYanHua = new ArrayList<ParticleEffect>();//烟花集合

        // Two effects come from each of the three firework pools, six in all. With y up and y
        // drawn between h/2 and h, they start in the upper half of the screen; on a 1920 px screen
        // y falls in 960..1920.
        for (int i = 0; i < 2; i++) {
            int x = (int) (0 + Math.round(Math.random() * (Gdx.graphics.getWidth() + 0)));
            int y = (int) (Gdx.graphics.getHeight() / 2 + Math.round(Math.random() * (Gdx.graphics.getHeight() - Gdx.graphics.getHeight() / 2)));
            temYanHua1 = particlepoolYanHua1.obtain();//获得粒子特效
            temYanHua1.setPosition(x, y);//绘画坐标
            particlelistYanHua.add(temYanHua1);//加载到集合
        }

        for (int i = 0; i < 2; i++) {
            int x = (int) (0 + Math.round(Math.random() * (Gdx.graphics.getWidth() + 0)));
            int y = (int) (Gdx.graphics.getHeight() / 2 + Math.round(Math.random() * (Gdx.graphics.getHeight() - Gdx.graphics.getHeight() / 2)));
            temYanHua2 = particlepoolYanHua2.obtain();//获得粒子特效
            temYanHua2.setPosition(x, y);//绘画坐标
            particlelistYanHua.add(temYanHua2);//加载到集合
        }

        for (int i = 0; i < 2; i++) {
            int x = (int) (0 + Math.round(Math.random() * (Gdx.graphics.getWidth() + 0)));
            int y = (int) (Gdx.graphics.getHeight() / 2 + Math.round(Math.random() * (Gdx.graphics.getHeight() - Gdx.graphics.getHeight() / 2)));
            temYanHua3 = particlepoolYanHua3.obtain();//获得粒子特效
            temYanHua3.setPosition(x, y);//绘画坐标
            particlelistYanHua.add(temYanHua3);//加载到集合
        }


        // The fire effect is only prepared here. Its list stays empty until the screen is touched
        // in render().
        effectHuo = new ParticleEffect();
        effectHuo.load(Gdx.files.internal("data/particle_fire.p"), Gdx.files.internal("data"));
        effectHuo.getEmitters().get(0).getXScale().setHigh(10*scalecont, 10*scalecont);
        effectHuo.getEmitters().get(0).getVelocity().setHigh(60*scalecont, 600*scalecont);
        particlepoolHuo = new ParticleEffectPool(effectHuo, 5, 10);
        particlelistHuo = new ArrayList<ParticleEffect>();

    }

    /**
     * Builds a new background texture, image, group, stage and ball actor each time it runs. It is
     * called from create(), from render() when openSetting is set, and from resume() after
     * dispose().
     */
    public void updateBall() {
        widthSize = Gdx.graphics.getWidth();
        heightSize = Gdx.graphics.getHeight();

        texture = new Texture(new FileReader("data/bg.jpg", Wallpaper.context,
                Wallpaper.pkName.length()));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        image = new Image(texture);
        image.setPosition(0, 0);

        // When the flag is set, the image is fitted to the screen height and its width follows.
        // When it is clear, the image is fitted to the width. Example: a 1080x1920 image on a 1280
        // px tall screen gives imageScale = 0.667 and a width of 720.
        if (Wallpaper.portrait) {
            imageScale = heightSize / image.getHeight();
            image.setSize(imageScale * image.getWidth(), heightSize);
        } else {
            imageScale = widthSize / image.getWidth();
            image.setSize(widthSize, imageScale * image.getHeight());
        }

        imageGroup = new Group();
        imageGroup.setPosition(0, 0);

        stage = new Stage();
        // The new stage replaces any earlier input processor, so touches go to this stage's
        // actors.
        Gdx.input.setInputProcessor(stage);

        imageGroup.addActor(image);

        stage.addActor(imageGroup);


        rotateAction = Actions.repeat(50, Actions.rotateBy(360f, 40));
        myActorBall = new MyActorBall();
        myActorBall.initResource(new FileReader("data/ball.png", Wallpaper.context,
                Wallpaper.pkName.length()));

        // Reads the "auto" preference, which is true when unset. The rotate action is attached
        // only when it is true, and the ball is told which way it was chosen.
        boolean openRotation = Wallpaper.pref.getBoolean("auto", true);

        if (openRotation) {

            myActorBall.setBallRotation(true);
            myActorBall.addAction(rotateAction);
        } else {
            myActorBall.setBallRotation(false);
        }

        stage.addActor(myActorBall);

    }

    /**
     * Frees the GPU resources, the effects and the pools, then sets openUpdate so that resume()
     * rebuilds everything through updateBall().
     */
    @Override
    public void dispose() {

        if (texture != null) {
            texture.dispose();
        }

        stage.dispose();
        spriteBatch.dispose();

        myActorBall.dispose();
        effectYanHua1.dispose();
        effectYanHua2.dispose();
        effectYanHua3.dispose();
        effectHuo.dispose();
        if(temHuo!=null)
            temHuo.dispose();

        particlepoolHuo.clear();
        if(temYanHua1!=null)
            temYanHua1.dispose();

        particlepoolYanHua1.clear();
        if(temYanHua2!=null)
            temYanHua2.dispose();

        particlepoolYanHua2.clear();
        if(temYanHua3!=null)
            temYanHua3.dispose();

        particlepoolYanHua3.clear();

        openUpdate = true;

    }

    @Override
    public void render() {

        // Disposes of the old texture, stage and ball before updateBall() makes new ones, so each
        // rebuild does not keep the previous GPU resources.
        if (openSetting) {

            openSetting = false;

            texture.dispose();
            stage.dispose();
            myActorBall.dispose();

            updateBall();
        }

        // Maps the batch to screen pixels with y up, which matches the particle positions set from
        // screen width and height.
        spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        float delta = Gdx.graphics.getDeltaTime();


        // Clears to opaque white before the stage and particles draw.
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        //All images processing.
        try {
            widthSize = Gdx.graphics.getWidth();
            heightSize = Gdx.graphics.getHeight();
            stage.act();
            stage.draw();
            // Updates the viewport with camera centering on, so the stage follows the current
            // screen size.
            stage.getViewport().update((int) widthSize, (int) heightSize,
                    true);

            // Pans by pageOffset times the overflow width. With a 1440 px image on a 720 px
            // screen, an offset of 0.5 gives x = -360 and an offset of 1 gives -720. Any exception
            // in this block is swallowed so the particles below still draw.
            imageGroup.setPosition(-pageOffset
                    * (image.getWidth() - widthSize), 0);
        } catch (Exception ex) {

        }


        try {
            fpsCounter += delta;//累计时间

            //移动烟花位置
            if (fpsCounter > 5) {

                fpsCounter = 0;

                for (int i = 0; i < particlelistYanHua.size(); i++) {
                    int x = (int) (0 + Math.round(Math.random() * (Gdx.graphics.getWidth() + 0)));
                    int y = (int) (Gdx.graphics.getHeight() / 2 + Math.round(Math.random() * (Gdx.graphics.getHeight() - Gdx.graphics.getHeight() / 2)));
                    ParticleEffect temparticleYanHua = particlelistYanHua.get(i);
                    temparticleYanHua.setPosition(x, y);//移动位置

                }
            }



            // Each frame the finger is down adds one more fire effect. Input y counts from the
            // top, so it is flipped: a touch at y = 200 on a 1280 px screen draws at 1080.
            if (Gdx.input.isTouched()) {
                temHuo = particlepoolHuo.obtain();//获得粒子特效
                temHuo.setPosition(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY());//绘画坐标
                particlelistHuo.add(temHuo);//加载到集合
            }


            spriteBatch.begin();
            //绘画粒子
            for (int i = 0; i < particlelistHuo.size(); i++) {
                // Passing the frame delta to draw both advances and renders each effect.
                particlelistHuo.get(i).draw(spriteBatch, Gdx.graphics.getDeltaTime());
            }

            for (int i = 0; i < particlelistYanHua.size(); i++) {

                particlelistYanHua.get(i).draw(spriteBatch, Gdx.graphics.getDeltaTime());
            }

            spriteBatch.end();


            // Removes the fire effects that have finished playing.
            for (int i = 0; i < particlelistHuo.size(); i++) {

                ParticleEffect temparticle = particlelistHuo.get(i);
                if (temparticle.isComplete()) {//完成 特效


                    particlelistHuo.remove(i);

                }
            }


            //删除火花
            for (int i = particlelistHuo.size() - 1; i >= 0; i--) {

                if (!Gdx.input.isTouched()) {

                    particlelistHuo.remove(i);
                }

            }



        } catch (Exception e) {


        }

    }



    /**
     * Only raises the rebuild flag, so render() rebuilds at the new size on its next frame.
     */
    @Override
    public void resize(int width, int height) {
        openSetting = true;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // Rebuilds only after dispose() has run, and clears the flag so that a repeated resume
        // does not rebuild again.
        if (openUpdate) {
            openUpdate = false;


            updateBall();
        }
    }

    public boolean needsGL20() {
        return false;
    }

    @Override
    public void iconDropped(int xPixels, int yPixels) {
    }

    /**
     * Only xOffset is kept; the step values and pixel offsets are ignored.
     */
    @Override
    public void offsetChange(float xOffset, float yOffset,
                             float xOffsetStep, float yOffsetStep, int xPixelOffset,
                             int yPixelOffset) {

        pageOffset = xOffset;

    }


    @Override
    public void previewStateChange(boolean isPreview) {
    }
}
