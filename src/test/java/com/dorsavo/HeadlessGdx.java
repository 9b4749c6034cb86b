package com.dorsavo;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Starts libGDX's headless backend once, for tests that need Gdx.files or Pixmap; GL calls go to
 * a no-op GL20 so that textures can be made without a window.
 */
public final class HeadlessGdx {
    public static synchronized void start() {
        if (Gdx.app != null) return;
        new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
            // shaders report compiled and linked and frame buffers complete, so that batches, shape
            // renderers and frame buffers (UiAssets makes them all) can be made
            if (args != null && args.length == 3 && args[2] instanceof IntBuffer
                    && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            if (method.getName().equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
            Class<?> type = method.getReturnType();
            if (type == boolean.class) return false;
            if (type == int.class) return 1;
            if (type == float.class) return 0f;
            if (type == String.class) return "";
            return null;
        });
        Gdx.gl = gl;
        Gdx.gl20 = gl;
    }
}
