/*
 * Plays the Android system's part for the tests, so the app runs through its real screens and
 * services. Each declared service is built up front and registered for binding. launch then starts
 * the launcher activity, and idle alternates between running the main looper and serve, which
 * drains the intents the app sent and drives activity and service lifecycles. advance and waitFor
 * move virtual or real time and call idle after each step, so work triggered by a timed or
 * background task is served straight away.
 */
package com.evdavel.qosidahhadramimp3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Android host's part under Robolectric: starts the launcher activity, runs the main looper,
 * starts the activities and services that the app asks for and hands its bindings the services'
 * binders. Intents for other apps are kept in {@link #outside}.
 */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final ShadowApplication shadowApp = shadowOf(app);
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    public final List<Intent> outside = new ArrayList<>();
    private final List<Service> created = new ArrayList<>();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private int startId;

    public AppHost() throws Exception {
        // Reads the services declared in the manifest so that every one can be bound before any of
        // them is started.
        for (ServiceInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            prepare(info.name);
        }
    }

    /** Starts the launcher activity and runs what it asks for; returns the top activity. */
    public Activity launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idle();
        return top();
    }

    public Activity top() {
        // Returns the most recently started activity that has not been removed, and throws if none
        // is running.
        return activities.get(activities.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> cls) {
        return (T) services.get(cls.getName()).get();
    }

    /** Runs the main looper's due tasks and serves what the app asks for, until nothing is left. */
    public void idle() {
        // This repeats because serving can post new looper tasks and looper tasks can send new
        // intents; it stops only when a pass serves nothing.
        do {
            looper.idle();
        } while (serve());
    }

    /** Lets time pass on the main looper in steps of 100 ms. */
    public void advance(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            // Each step is at most 100 ms and the last is the remainder, so advance(250) runs
            // steps of 100, 100 and 50 ms, idling after each.
            looper.idleFor(Duration.ofMillis(Math.min(100, end - SystemClock.uptimeMillis())));
            idle();
        }
    }

    /** Idles until the condition holds, giving background threads time; fails after 10 s. */
    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // A real sleep lets threads off the main looper finish and post their results, which
            // the next idle then runs.
            Thread.sleep(10);
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    private void prepare(String name) {
        try {
            Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
            Intent intent = new Intent(app, cls);
            ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent);
            services.put(name, controller);
            // Robolectric hands a connection its binder when bindService is called
            shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName(app, cls), controller.get().onBind(intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts and stops what the app asked for; tells whether there was anything. */
    private boolean serve() {
        boolean served = false;
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            served = true;
            ServiceController<? extends Service> controller = services.get(intent.getComponent().getClassName());
            // created records which instances have had onCreate, so a second start only delivers
            // another command.
            if (!created.contains(controller.get())) {
                controller.create();
                created.add(controller.get());
            }
            // startId counts up across all services: the first start gets 1, the next gets 2, and
            // so on.
            controller.withIntent(intent).startCommand(0, ++startId);
        }
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            served = true;
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            // A stop for a service that was never started is ignored. A stopped service is
            // destroyed and rebuilt, so a later start or bind gets a fresh instance and binder.
            if (created.remove(controller.get())) {
                controller.destroy();
                prepare(name);
            }
        }
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            served = true;
            // Intents without a component are also treated as going to other apps.
            if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                if (!activities.isEmpty()) {
                    // The current top is paused and stopped before the new activity is set up, as
                    // a device does.
                    activities.get(activities.size() - 1).pause().stop();
                }
                start(intent);
            } else {
                outside.add(intent);
            }
        }
        // Walks from the end so that removing an entry does not shift the entries still to be
        // checked.
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (controller.get().isFinishing()) {
                served = true;
                activities.remove(i);
                // This is checked after removal: the entry was on top if its index now equals the
                // size, for example index 2 of three. Only in that case is the activity below
                // brought back to resumed.
                boolean wasTop = i == activities.size();
                controller.pause().stop().destroy();
                if (wasTop && !activities.isEmpty()) {
                    activities.get(activities.size() - 1).restart().start().resume();
                }
            }
        }
        return served;
    }

    /** As a device does, the activity gets its own copy of the intent, as it comes out of a parcel. */
    private void start(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Lets Parcelable extras such as ContentItem be read with the app's classes.
        copy.setExtrasClassLoader(app.getClassLoader());
        try {
            Class<? extends Activity> cls = Class.forName(copy.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, copy);
            activities.add(controller);
            // setup brings the activity to resumed and visible.
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
