package com.evrolix.applaction;

import android.app.Application;

/**
 * The application base MyApp extends; it adds nothing to Application.
 */
public class MobApplication extends Application {
}
