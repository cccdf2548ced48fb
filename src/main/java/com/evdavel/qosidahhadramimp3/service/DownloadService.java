/*
 * A bound service that returns the same empty LocalBinder to every client; onCreate only fetches
 * the LocalBroadcastManager instance without storing it.
 */
package com.evdavel.qosidahhadramimp3.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class DownloadService extends Service {
  public final Binder binder = new LocalBinder();

  @Override
  public void onCreate() {
    super.onCreate();
    LocalBroadcastManager.getInstance(getApplicationContext());
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  public class LocalBinder extends Binder {}
}
