/*
 * Registers with the default EventBus only when a subclass declares a public one-argument onEvent
 * method, and unregisters on destroy.
 */
package com.bratetra.basecomponet.common.view.activity;

import android.app.Activity;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import de.greenrobot.event.EventBus;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus 2 throws on register() of a class with no onEvent* method.
        if (hasEventMethods()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean hasEventMethods() {
        // Walks from the runtime class up to, but not including, BaseActivity, so methods of
        // BaseActivity and Activity are never counted. getDeclaredMethods sees only each class's
        // own methods, hence the loop up the hierarchy.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().startsWith("onEvent") && Modifier.isPublic(m.getModifiers())
                        && m.getParameterTypes().length == 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
