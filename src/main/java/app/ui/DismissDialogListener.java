/*
 * Click listener that holds one dialog; a click on whatever view it is set on closes that dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

/** Dismisses the wrapped dialog. */
public final class DismissDialogListener implements View.OnClickListener {
  public final Dialog dialog;

  public DismissDialogListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
