// Stand-in for Android's EGLContextImpl, whose GLImpl needs the device's native GL library. EGL10
// builds its EGL_NO_CONTEXT from it; no GL is behind it.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
