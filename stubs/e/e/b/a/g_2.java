// Stand-in for the player library's player interface: play/pause, prepare, listen, time, seek, stop, release.
package e.e.b.a;

public interface g_2 {
    void b(boolean playWhenReady);

    void h(e.e.b.a.j0.e_2 mediaSource);

    void i(v.a listener);

    long getDuration();

    long o();

    void m(long positionMs);

    void stop();

    void a();
}
