/*
 * Starts the app's launcher activity under Robolectric as the system would, then prints what the
 * resulting MainActivity shows. launch() clears two static fields, blocks the custom-tabs service,
 * takes the launcher activity from the package manager, drives it to resumed and runs pending
 * main-thread work; start() calls it and reads the web view and two views.
 */
package com.elsano.sonicolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elsano.sonicolor.plugins.PluginsLoader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric as Android would, from the manifest's launcher activity, and
 * prints what it shows (README). Not a test: the tests use its launch() to start the app.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // Runs only the start method through JUnitCore, so the Robolectric runner builds the
        // Android environment; the exit code is 0 on success and 1 otherwise.
        System.exit(new JUnitCore().run(Request.method(StartApp.class, "start")).wasSuccessful() ? 0 : 1);
    }

    /** Starts the launcher activity with the launch intent, on a phone with no custom-tabs browser. */
    public static ActivityController<? extends Activity> launch(Intent extras) throws ClassNotFoundException {
        // Clearing these static fields keeps state from an earlier launch in the same JVM out of
        // this one.
        PluginsLoader.instance = null;
        RskCustomTabsClient.INSTANCE = null;
        Application app = RuntimeEnvironment.getApplication();
        // Makes binding to the custom-tabs service fail, as on a phone with no browser that offers
        // custom tabs.
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            launch.putExtras(extras);
        }
        // The activity class comes from the launch intent's component, so whatever the manifest
        // marks as launcher starts; asSubclass throws ClassCastException if it is not an Activity.
        Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible in that order.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, launch).setup();
        // Runs tasks posted during those callbacks, so what callers read afterwards reflects them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void start() throws Exception {
        // The cast assumes the launcher activity is MainActivity and fails otherwise.
        MainActivity activity = (MainActivity) launch(null).get();
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("Loaded URL: " + shadowOf(activity.webView).getLastLoadedUrl());
        System.out.println("User agent: " + activity.webView.getSettings().getUserAgentString());
        System.out.println("Splash shown: " + (activity.findViewById(R.id.tempscreen).getVisibility() == View.VISIBLE));
        System.out.println("No-network layout shown: " + (activity.noNetworkLayout.getVisibility() == View.VISIBLE));
    }
}
