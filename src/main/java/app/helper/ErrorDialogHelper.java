package app.helper;

/** Owner of the list's error alert; its OK button is a DialogClickListener. */
public class ErrorDialogHelper {
}
