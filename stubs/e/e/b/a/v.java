// Stand-in for the player library's event listener holder; v.a has the callbacks, all empty by default.
package e.e.b.a;

public interface v {
    abstract class a {
        public void b(boolean playWhenReady, int playbackState) {}
        public void A(u playbackParameters) {}
        public void c(boolean isLoading) {}
        public void d(int repeatMode) {}
        public void j(b0 timeline, Object manifest, int reason) {}
        public void k(f_2 error) {}
        public void m() {}
        public void x(e.e.b.a.j0.w trackGroups, e.e.b.a.l0.g_2 trackSelections) {}
    }
}
