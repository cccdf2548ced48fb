// Stand-in for the shrunk name of androidx LocalBroadcastManager: hands on to the real one.
package c.q.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class a {
    private final LocalBroadcastManager manager;

    private a(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    /** getInstance. */
    public static a a(Context context) {
        return new a(LocalBroadcastManager.getInstance(context));
    }

    /** registerReceiver. */
    public void b(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    /** sendBroadcast. */
    public boolean c(Intent intent) {
        return manager.sendBroadcast(intent);
    }

    /** unregisterReceiver. */
    public void d(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
