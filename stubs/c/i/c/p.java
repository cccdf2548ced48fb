// Stand-in for the shrunk name of androidx NotificationCompat.Builder: b() hands the fields on to the real one.
package c.i.c;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import c.r.a.c_2;

import java.util.ArrayList;

public class p {
    public Context a;
    public PendingIntent g;
    public Bitmap h;
    public c_2 j;
    public String k;
    public int m;
    public int n;
    /** Holds the small icon and the custom content view. */
    public Notification q = new Notification();

    private final String channelId;
    private final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
    private boolean ongoing;
    private CharSequence title;
    private CharSequence text;

    public p(Context context, String channelId) {
        this.a = context;
        this.channelId = channelId;
    }

    /** addAction. */
    public p a(int icon, CharSequence title, PendingIntent intent) {
        actions.add(new NotificationCompat.Action(icon, title, intent));
        return this;
    }

    /** setOngoing. */
    public p e(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    /** setContentTitle. */
    public p g(CharSequence title) {
        this.title = title;
        return this;
    }

    /** setContentText. */
    public p f(CharSequence text) {
        this.text = text;
        return this;
    }

    /** build. */
    public Notification b() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(a, channelId)
                .setContentIntent(g)
                .setLargeIcon(h)
                .setCategory(k)
                .setColor(m)
                .setPriority(n)
                .setOngoing(ongoing)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(q.icon);
        if (q.contentView != null) {
            builder.setContent(q.contentView);
        }
        for (NotificationCompat.Action action : actions) {
            builder.addAction(action);
        }
        if (j != null) {
            MediaStyle style = new MediaStyle();
            if (j.b != null) {
                style.setShowActionsInCompactView(j.b);
            }
            builder.setStyle(style);
        }
        return builder.build();
    }
}
