// Stand-in for the player library's simple player: plays no sound, keeps time on the main looper's clock.
package e.e.b.a;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class a0 implements g_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<v.a> listeners = new ArrayList<>();
    private final Runnable end = this::ended;
    private boolean playWhenReady;
    private int state = 1; // 1 idle, 3 ready, 4 ended
    private long durationMs;
    private long positionMs; // position at sinceMs
    private long sinceMs;

    /**
     * All four arguments are ignored; a real player builds its renderers and track selection from
     * them.
     */
    public a0(e_2 renderersFactory, e.e.b.a.l0.c_2 trackSelector, c_2 loadControl, Object drmSessionManager) {
    }

    private boolean running() {
        return playWhenReady && state == 3;
    }

    @Override
    public long o() {
        if (!running()) return positionMs;
        return Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - sinceMs);
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    /** Fixes the position, applies the new values, reschedules the end, and tells the listeners if anything changed. */
    private void change(boolean newPlayWhenReady, int newState) {
        positionMs = o();
        sinceMs = SystemClock.uptimeMillis();
        boolean changed = newPlayWhenReady != playWhenReady || newState != state;
        playWhenReady = newPlayWhenReady;
        state = newState;
        handler.removeCallbacks(end);
        if (running()) handler.postDelayed(end, Math.max(0, durationMs - positionMs));
        if (changed) {
            for (v.a listener : listeners.toArray(new v.a[0])) listener.b(playWhenReady, state);
        }
    }

    private void ended() {
        at(durationMs);
        change(playWhenReady, 4);
    }

    /** Moves to positionMs from now on, keeping the state. */
    private void at(long positionMs) {
        this.positionMs = positionMs;
        sinceMs = SystemClock.uptimeMillis();
    }

    @Override
    public void h(e.e.b.a.j0.e_2 mediaSource) {
        at(0);
        change(playWhenReady, 1);
        try {
            // The duration is read at once on the calling thread and the state jumps from idle to
            // ready without a buffering state, whereas a real player prepares asynchronously and
            // buffers first.
            durationMs = mediaSource.a();
        } catch (IOException | RuntimeException e) {
            durationMs = 0;
            f_2 error = new f_2(e);
            for (v.a listener : listeners.toArray(new v.a[0])) listener.k(error);
            return;
        }
        change(playWhenReady, 3);
    }

    @Override
    public void b(boolean playWhenReady) {
        change(playWhenReady, state);
    }

    @Override
    public void i(v.a listener) {
        listeners.add(listener);
    }

    @Override
    public void m(long positionMs) {
        at(Math.max(0, durationMs > 0 ? Math.min(positionMs, durationMs) : positionMs));
        change(playWhenReady, state == 4 && this.positionMs < durationMs ? 3 : state);
    }

    @Override
    public void stop() {
        at(0);
        change(playWhenReady, 1);
    }

    @Override
    public void a() {
        handler.removeCallbacks(end);
        listeners.clear();
        playWhenReady = false;
        state = 1;
    }
}
