/*
 * Forwards every broadcast it receives to MusicPlayBackService by starting the service with an
 * intent that carries the same action.
 */
package com.evdavel.qosidahhadramimp3.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class MediaButtonReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Intent intent1 = new Intent(context, MusicPlayBackService.class);
    intent1.setAction(action);
    try {
      // If startService throws IllegalStateException, the call is retried with
      // startForegroundService on Android O and later, and with startService again on older
      // versions.
      context.startService(intent1);
    } catch (IllegalStateException ex) {

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ContextCompat.startForegroundService(context, intent1);
      } else {
        context.startService(intent1);
      }
    }
  }
}
