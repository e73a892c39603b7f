/*
 * Turns one Play services geofencing broadcast into bus events and a stored location, then
 * releases the wake lock its receiver took. The constructor runs handle at once: it picks a
 * transition name and a debug sound, logs the triggering geofences, fills the triggering
 * Location's extras from TSConfig and a sticky broadcast, and posts a TSLocation. Each triggering
 * geofence found in the geofences table then gets a GeofenceEvent and a persist call, which posts
 * a PersistEvent, writes to SQLite and may auto-sync, or stops. Every path ends in stopTask, one
 * second later or after the sync callback.
 */
package com.dorbefen.locationmanager.e;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.dorbefen.locationmanager.adapter.BackgroundGeolocation;
import com.dorbefen.locationmanager.adapter.TSConfig;
import com.dorbefen.locationmanager.adapter.callback.TSSyncCallback;
import com.dorbefen.locationmanager.data.LocationModel;
import com.dorbefen.locationmanager.data.sqlite.GeofenceDAO;
import com.dorbefen.locationmanager.data.sqlite.Database;
import com.dorbefen.locationmanager.event.GeofenceEvent;
import com.dorbefen.locationmanager.event.PersistEvent;
import com.dorbefen.locationmanager.geofence.TSGeofence;
import com.dorbefen.locationmanager.location.TSLocation;
import com.dorbefen.locationmanager.location.TSLocationManager;
import com.dorbefen.locationmanager.logger.TSLog;
import com.dorbefen.locationmanager.logger.TSMediaPlayer;
import com.dorbefen.locationmanager.service.ActivityRecognitionService;
import com.dorbefen.locationmanager.util.BackgroundTaskManager;
import com.dorbefen.tslocationmanager.Application;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles a geofencing event: logs it, posts the triggering location and one GeofenceEvent
 * per known geofence, persists the location and finally stops the background task.
 */

public class GeofencingEventHandler {
    public static String TAG = Application.fhn("");


    // Id of the background task that is stopped when handling is done.
    private final int backgroundTaskId;
    private final Context context;

    /**
     * All the work runs inside the constructor, on the caller's thread. Callers keep no reference,
     * and stopTask's Runnable keeps this instance alive until the task is stopped.
     */
    public GeofencingEventHandler(Context context, GeofencingEvent event, int backgroundTaskId) {
        this.backgroundTaskId = backgroundTaskId;
        this.context = context;
        handle(event);
    }

    /**
     * Stops the background task after the given delay.
     * @param delayMillis delay in milliseconds
     */
    private void stopTask(long delayMillis) {
        // postDelayed on the main looper supplies the delay, so with 1000 ms the wake lock stays
        // held about one more second. When several known geofences each reach stopTask, only the
        // first run releases the lock, because stopBackgroundTask ignores the id once it is
        // removed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                TSLog.logger.debug(TAG + Application.fhn(""));
                BackgroundTaskManager.getInstance().stopBackgroundTask(context, backgroundTaskId);
            }
        }, delayMillis);
    }

    // Adds config values and values read from a sticky broadcast to the location's extras.
    private void addExtras(Location location) {
        Bundle extras   = location.getExtras();
        TSConfig config = TSConfig.getInstance(context);
        // A fresh Location can have null extras, so a new Bundle is made, and setExtras at the end
        // attaches the Bundle either way.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString(Application.fhn(""), Application.fhn(""));
        // Append odometer value.
        extras.putFloat(Application.fhn(""), config.getOdometer());
        // Registering a null receiver only returns the last sticky Intent that matches the filter
        // and subscribes to nothing; null means no such broadcast exists.
        Intent stickyIntent = context.registerReceiver(null, new IntentFilter(Application.fhn("")));
        if (stickyIntent != null) {
            // Both int extras default to -1 when absent. The cast to float before dividing keeps
            // the fraction, so 45 and 100 give 0.45 rather than 0.
            float ratio = (float) stickyIntent.getIntExtra(Application.fhn(""), -1) / stickyIntent.getIntExtra(Application.fhn(""), -1);
            extras.putFloat(Application.fhn(""), ratio);

            int code = stickyIntent.getIntExtra(Application.fhn(""), -1);
            // The flag is true only for codes 2 and 5, and a missing extra reads as -1, which
            // gives false.
            extras.putBoolean(Application.fhn(""), code == 2 || code == 5);
        }
        location.setExtras(extras);
    }


    private void handle(GeofencingEvent event) {
        String eventName    = Application.fhn("");
        String soundId      = "";
        // Any transition other than enter, exit or dwell leaves eventName and soundId at their
        // starting values.
        switch (event.getGeofenceTransition()) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                eventName   = Application.fhn("");
                soundId     = Application.fhn("");
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                eventName   = Application.fhn("");
                soundId     = Application.fhn("");
                break;
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                eventName   = Application.fhn("");
                soundId     = Application.fhn("");
                break;
        }
        // A sound plays only if a raw resource with that name exists.
        TSMediaPlayer.getInstance().debug(context, soundId);

        // Builds one log entry: a header with the transition name, one row per triggering geofence
        // id, then a closing string.
        StringBuilder builder = new StringBuilder();
        builder.append(TSLog.header(Application.fhn("") + eventName));
        for (Geofence geofence : event.getTriggeringGeofences()) {
            builder.append(TSLog.boxRow(geofence.getRequestId()));
        }
        builder.append(Application.fhn(""));
        TSLog.logger.info(builder.toString());

        Location loc = event.getTriggeringLocation();
        // This must run before the extras are read below, because it always attaches a Bundle and
        // so the putBoolean and putFloat calls never meet null.
        addExtras(loc);

        TSConfig config                 = TSConfig.getInstance(context);
        GeofenceDAO geofenceDAO         = GeofenceDAO.getInstance(context);
        TSLocationManager locationMgr   = TSLocationManager.getInstance(context);

        Bundle extras = loc.getExtras();

        // Add motion-state.
        extras.putBoolean(Application.fhn(""), config.getIsMoving());
        // Append odometer value.
        extras.putFloat(Application.fhn(""), config.getOdometer());

        // Post the location to the event bus.
        EventBus.getDefault().post(new TSLocation(context, loc, ActivityRecognitionService.getMostProbableActivity(), locationMgr.getCurrentLocationProvider()));

        // Stays false when every geofence is skipped, so the final stopTask still releases the
        // task; when it is set, each persist call arranges its own stop.
        boolean persisted = false;
        for (Geofence geofence : event.getTriggeringGeofences()) {

            // Skip geofence events when no records may be persisted.
            if (config.getMaxRecordsToPersist() == 0) {
              continue;
            }

            // A request id with no row in the geofences table is logged as an error and skipped;
            // the test's "elsewhere" takes this path.
            TSGeofence tsGeofence = geofenceDAO.find(geofence.getRequestId());
            if (tsGeofence == null) {
                TSLog.logger.error(Application.fhn("") + geofence.getRequestId());
                continue;
            }

            // A second TSLocation is built for the event from the same filled Location but with no
            // provider.
            GeofenceEvent gfEvent = new GeofenceEvent(event, tsGeofence, new TSLocation(context, loc, ActivityRecognitionService.getMostProbableActivity()));

            // persist runs before the post, so the row is written, or the PersistEvent posted,
            // before GeofenceEvent subscribers run.
            persist(gfEvent.getLocation());
            persisted = true;
            EventBus.getDefault().post(gfEvent);
        }
        if (!persisted) {
            stopTask(1000L);
        }
    }

    // Persists the location (or hands it to a PersistEvent subscriber) and then stops the background task.
    private void persist(final TSLocation tsLocation) {
        TSConfig config = TSConfig.getInstance(context);

        // A false result ends handling with only the delayed stop.
        if (!config.shouldPersist(tsLocation)) {
            stopTask(1000L);
            return;
        }

        // When a PersistEvent subscriber exists, the location never reaches SQLite or sync, and
        // the task is stopped at the end whatever the subscriber does.
        if (EventBus.getDefault().hasSubscriberForEvent(PersistEvent.class)) {
            // If this returns false, nothing is posted, and only a warning is logged before the
            // final stopTask.
            if (com.dorbefen.locationmanager.b.a.a().a(context)) {
                EventBus.getDefault().post(new PersistEvent(context, tsLocation, config.getParams()));
            } else {
                TSLog.logger.warn(TSLog.warn(Application.fhn("")));
            }
        } else {
            // No subscriber for PersistEvent: persist the location locally.
            if (config.getMaxDaysToPersist() == 0 || !config.getPersist()) {
                stopTask(1000L);
                return;
            }

            // A false result means the insert returned -1; that case is logged and falls through
            // to the final stopTask.
            if (Database.getInstance(context).persist(tsLocation)) {
                if (config.getAutoSync()) {
                    // sync runs on its own thread and this call returns at once. Both callbacks
                    // stop the task, so the wake lock stays held until the upload ends, plus one
                    // second.
                    BackgroundGeolocation.getInstance(context).sync(new TSSyncCallback() {
                        @Override
                        public void onSuccess(List<LocationModel> locations) {
                            stopTask(1000L);
                        }

                        @Override
                        public void onFailure(String error) {
                            stopTask(1000L);
                        }
                    });
                    // Skipping the final stopTask here leaves the stop to the sync callbacks;
                    // without the return, the lock would be released a second after the insert
                    // even while the upload is still running.
                    return;
                }
            } else {
                TSLog.logger.error(TSLog.error(Application.fhn("") + tsLocation));
            }
        }
        // Reached after a PersistEvent is posted or refused, after a failed insert, or after a
        // stored row with auto-sync off.
        stopTask(1000L);
    }
}
