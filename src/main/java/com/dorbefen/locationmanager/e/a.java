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
import com.dorbefen.locationmanager.data.sqlite.b;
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

public class a {
    static public String c_3                     = Application.fhn("");


    // Id of the background task that is stopped when handling is done.
    private final int b_3;
    private final Context a_4;

    public a(Context context, GeofencingEvent event, int backgroundTaskId) {
        this.b_3   = backgroundTaskId;
        this.a_4            = context;
        a(event);
    }

    /**
     * Stops the background task after the given delay.
     * @param backgroundMillis delay in milliseconds
     */
    private void a(long backgroundMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                TSLog.logger.debug(c_3 + Application.fhn(""));
                BackgroundTaskManager.getInstance().stopBackgroundTask(a_4, b_3);
            }
        }, backgroundMillis);
    }

    // Adds config values and values read from a sticky broadcast to the location's extras.
    private void a(Location location) {
        Bundle extras   = location.getExtras();
        TSConfig config = TSConfig.getInstance(a_4);
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString(Application.fhn(""), Application.fhn(""));
        // Append odometer value.
        extras.putFloat(Application.fhn(""), config.getOdometer());
        Intent stickyIntent = a_4.registerReceiver(null, new IntentFilter(Application.fhn("")));
        if (stickyIntent != null) {
            float ratio = (float) stickyIntent.getIntExtra(Application.fhn(""), -1) / stickyIntent.getIntExtra(Application.fhn(""), -1);
            extras.putFloat(Application.fhn(""), ratio);

            int code = stickyIntent.getIntExtra(Application.fhn(""), -1);
            extras.putBoolean(Application.fhn(""), code == 2 || code == 5);
        }
        location.setExtras(extras);
    }


    private void a(GeofencingEvent event) {
        String eventName    = Application.fhn("");
        String soundId      = "";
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
        TSMediaPlayer.getInstance().debug(a_4, soundId);

        StringBuilder builder = new StringBuilder();
        builder.append(TSLog.header(Application.fhn("") + eventName));
        for (Geofence geofence : event.getTriggeringGeofences()) {
            builder.append(TSLog.boxRow(geofence.getRequestId()));
        }
        builder.append(Application.fhn(""));
        TSLog.logger.info(builder.toString());

        Location loc = event.getTriggeringLocation();
        a(loc);

        TSConfig config                 = TSConfig.getInstance(a_4);
        GeofenceDAO geofenceDAO         = GeofenceDAO.getInstance(a_4);
        TSLocationManager locationMgr   = TSLocationManager.getInstance(a_4);

        Bundle extras = loc.getExtras();

        // Add motion-state.
        extras.putBoolean(Application.fhn(""), config.getIsMoving());
        // Append odometer value.
        extras.putFloat(Application.fhn(""), config.getOdometer());

        // Post the location to the event bus.
        EventBus.getDefault().post(new TSLocation(a_4, loc, ActivityRecognitionService.getMostProbableActivity(), locationMgr.getCurrentLocationProvider()));

        boolean persisted = false;
        for (Geofence geofence : event.getTriggeringGeofences()) {

            // Skip geofence events when no records may be persisted.
            if (config.getMaxRecordsToPersist() == 0) {
              continue;
            }

            TSGeofence tsGeofence = geofenceDAO.find(geofence.getRequestId());
            if (tsGeofence == null) {
                TSLog.logger.error(Application.fhn("") + geofence.getRequestId());
                continue;
            }

            GeofenceEvent gfEvent = new GeofenceEvent(event, tsGeofence, new TSLocation(a_4, loc, ActivityRecognitionService.getMostProbableActivity()));

            a(gfEvent.getLocation());
            persisted = true;
            EventBus.getDefault().post(gfEvent);
        }
        if (!persisted) {
            a(1000L);
        }
    }

    // Persists the location (or hands it to a PersistEvent subscriber) and then stops the background task.
    private void a(final TSLocation tsLocation) {
        TSConfig config = TSConfig.getInstance(a_4);

        if (!config.shouldPersist(tsLocation)) {
            a(1000L);
            return;
        }

        if (EventBus.getDefault().hasSubscriberForEvent(PersistEvent.class)) {
            if (com.dorbefen.locationmanager.b.a.a().a(a_4)) {
                EventBus.getDefault().post(new PersistEvent(a_4, tsLocation, config.getParams()));
            } else {
                TSLog.logger.warn(TSLog.warn(Application.fhn("")));
            }
        } else {
            // No subscriber for PersistEvent: persist the location locally.
            if (config.getMaxDaysToPersist() == 0 || !config.getPersist()) {
                a(1000L);
                return;
            }

            if (b.a(a_4).persist(tsLocation)) {
                if (config.getAutoSync()) {
                    BackgroundGeolocation.getInstance(a_4).sync(new TSSyncCallback() {
                        @Override
                        public void onSuccess(List<LocationModel> locations) {
                            a.this.a(1000L);
                        }

                        @Override
                        public void onFailure(String error) {
                            a.this.a(1000L);
                        }
                    });
                    return;
                }
            } else {
                TSLog.logger.error(TSLog.error(Application.fhn("") + tsLocation));
            }
        }
        a(1000L);
    }
}
