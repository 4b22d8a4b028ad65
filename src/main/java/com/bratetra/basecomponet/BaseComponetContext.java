/*
 * Stores the Application instance in a static field during onCreate, so static helpers elsewhere
 * can reach a Context, and initialises the shared ImageLoader with its default configuration.
 */
package com.bratetra.basecomponet;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: keeps the instance for getApplication() and sets up Universal Image
 * Loader once.
 */
public class BaseComponetContext extends Application {

    /**
     * Null until this Application's onCreate has run, so getApplication returns null before that.
     */
    private static BaseComponetContext application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    public static BaseComponetContext getApplication() {
        return application;
    }
}
