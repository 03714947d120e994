/*
 * A scene2d actor that draws one texture, scaled by MyGdxGame.imageScale and centred on the
 * MyGdxGame.widthSize by heightSize screen; initResource has to run before the first draw, and
 * dispose frees the texture it loads.
 */
package com.prisanex.hai.newyear6;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyActorBall extends Actor {

    private Texture texture;

    private boolean ballRotation;

    // The ball takes the background's scale and stands in the middle of the screen, turning
    // about its own centre.
    public void initResource(FileHandle file) {
        texture = new Texture(file);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        setSize(texture.getWidth() * MyGdxGame.imageScale, texture.getHeight() * MyGdxGame.imageScale);
        setOrigin(getWidth() / 2, getHeight() / 2);
        // With a 720-wide screen and a 100-wide ball, x is (720 - 100) / 2 = 310; y is found the
        // same way.
        setPosition((MyGdxGame.widthSize - getWidth()) / 2, (MyGdxGame.heightSize - getHeight()) / 2);
    }

    public void setBallRotation(boolean ballRotation) {
        this.ballRotation = ballRotation;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = batch.getColor();
        // Keeps the batch's tint but takes the alpha from parentAlpha.
        batch.setColor(color.r, color.g, color.b, parentAlpha);
        batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation(), 0, 0, texture.getWidth(), texture.getHeight(),
                false, false);
    }

    public void dispose() {
        texture.dispose();
    }
}
