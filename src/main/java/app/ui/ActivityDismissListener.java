package app.ui;

import android.app.Dialog;
import android.view.View;

import com.evdavel.qosidahhadramimp3.activity.MainActivity;

/** Dismisses the wrapped dialog and then passes control on to the host MainActivity. */
public final class ActivityDismissListener implements View.OnClickListener {
  public final MainActivity activity;
  public final Dialog dialog;

  public ActivityDismissListener(MainActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // Dismiss comes first so the dialog is closed before control passes to the activity.
    dialog.dismiss();
    activity.getOnBackPressedDispatcher().onBackPressed();
  }
}
