// Stand-in for the player library's adaptive track selection factory.
package e.e.b.a.l0.a;

public class a_2 {
    /**
     * The bandwidth meter is ignored, unlike the library's factory, which adapts to it.
     */
    public a_2(e.e.b.a.n0.k_2 bandwidthMeter) {
    }
}
