// Stand-in for ARouter (com.alibaba:arouter-api is served, but it finds routes only by scanning the APK dex
// or through a Gradle plugin, neither of which exists here): one navigation: a path and its extras. navigation() starts the
// activity whose @Route has that path, looked up among the activities the manifest declares.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

public class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Object navigation() {
        Context context = ARouter.getInstance().context();
        Class<?> target = context == null ? null : find(context, path);
        if (target == null) {
            Log.w("ARouter", "There's no route matched: " + path);
            return null;
        }
        Intent intent = new Intent(context, target).putExtras(extras);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return null;
    }

    private static Class<?> find(Context context, String path) {
        if (path == null) return null;
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities == null) return null;
            for (ActivityInfo info : activities) {
                try {
                    Class<?> c = Class.forName(info.name);
                    Route route = c.getAnnotation(Route.class);
                    if (route != null && path.equals(route.path())) return c;
                } catch (ClassNotFoundException ignored) {
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
