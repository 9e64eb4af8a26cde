// Stand-in for ARouter (com.alibaba:arouter-api is served, but it finds routes only by scanning the APK dex
// or through a Gradle plugin, neither of which exists here): the router. build(path) makes a Postcard; no services are
// registered, so navigation(Class) gives null. Activities are started from the running application. inject(this) runs
// the checked-in injector named <class>$$ARouter$$Autowired of that activity, when it has one.
package com.alibaba.android.arouter.launcher;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.ISyringe;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();

    private ARouter() {
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public void inject(Object thiz) {
        try {
            ((ISyringe) Class.forName(thiz.getClass().getName() + "$$ARouter$$Autowired")
                    .getConstructor().newInstance()).inject(thiz);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public <T> T navigation(Class<? extends T> service) {
        return null;
    }

    /** The running application, looked up on each call (the host may start a new one). */
    public Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
