/*
 * Shows the splash layout full screen with a transparent status bar, hides the progress view and
 * the start button, and after 3000 ms runs a SplashRedirect built with this activity.
 */
package com.evdavel.qosidahhadramimp3.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavel.qosidahhadramimp3.R;

import app.ui.SplashRedirect;

public class SplashActivity extends AppCompatActivity {

  public Button startButton;
  public View rootLayout, progressView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    progressView = findViewById(R.id.linearProgress);
    rootLayout = findViewById(R.id.linearRoot);
    startButton = findViewById(R.id.btStart);
    TextView progressMessage = findViewById(R.id.tv_process_message);

    // The screen opens with the root content visible and the progress view removed from layout.
    progressView.setVisibility(View.GONE);
    rootLayout.setVisibility(View.VISIBLE);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      View decorView = getWindow().getDecorView();
      // LAYOUT_FULLSCREEN lets the content draw behind the status bar, and LAYOUT_STABLE keeps the
      // insets steady when the bars change.
      decorView.setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = this.getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
    }

    startButton.setVisibility(View.GONE);
    // Handler() with no arguments uses the current thread's looper, the main thread in onCreate,
    // so the redirect runs on the UI thread after 3000 ms.
    new Handler().postDelayed(new SplashRedirect(this), 3000);
  }
}
