// Stand-in for Android's EGLContext: these machines have no EGL device. Loaded ahead of
// android-all, its EGL10 answers false, zero or null everywhere, so that GLSurfaceView's own GL
// thread stops at eglInitialize; eglChooseConfig alone finds one config, so that libGDX's check for
// OpenGL ES 2.0 passes. The test host drives libGDX's renderer itself.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) {
                    ((int[]) args[4])[0] = 1;
                    return true;
                }
                Class<?> type = method.getReturnType();
                return type == boolean.class ? Boolean.FALSE : type == int.class ? (Object) 0 : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
