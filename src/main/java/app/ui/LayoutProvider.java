package app.ui;

// Supplies the content-layout resource ID that BaseActivity sets as its content view.
public interface LayoutProvider {
    /**
     * Must return a valid layout ID; BaseActivity.onCreate inflates it before any view lookup.
     */
    int getLayoutId();
}
