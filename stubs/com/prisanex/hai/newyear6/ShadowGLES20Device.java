// Stand-in for the OpenGL ES 2.0 device. Robolectric leaves GLES20's natives as no-ops that answer
// default values; this shadow also reports shaders compiled and programs linked, and an empty
// string where GL is asked for one, so that libGDX's SpriteBatch and ShaderProgram come up.
package com.prisanex.hai.newyear6;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.IntBuffer;

@Implements(GLES20.class)
public class ShadowGLES20Device extends ShadowGLES20 {

    @Implementation
    protected static void glGetShaderiv(int shader, int name, IntBuffer params) {
        params.put(params.position(), name == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int name, IntBuffer params) {
        params.put(params.position(), name == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return "";
    }
}
