/*
 * Dismisses whichever dialog reports the click and ignores the button index, so one instance can
 * serve as the error alert's OK handler.
 */
package app.helper;

import android.content.DialogInterface;

/** The error alert's OK button: closes the alert. */
public class DialogClickListener implements DialogInterface.OnClickListener {
    public final ErrorDialogHelper helper;

    public DialogClickListener(ErrorDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
