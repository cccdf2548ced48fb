/*
 * Runnable that leaves the splash screen: it starts MainActivity from the application context,
 * then finishes the splash activity so it leaves the back stack.
 */
package app.ui;

import android.content.Intent;

import com.evdavel.qosidahhadramimp3.activity.MainActivity;
import com.evdavel.qosidahhadramimp3.activity.SplashActivity;

public class SplashRedirect implements Runnable {
  public final SplashActivity activity;

  public SplashRedirect(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Intent mainIntent = new Intent(activity.getApplicationContext(), MainActivity.class);
    activity.startActivity(mainIntent);
    activity.finish();
  }
}
