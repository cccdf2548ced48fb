// Stand-in for the player library's track selector.
package e.e.b.a.l0;

public class c_2 {
    /**
     * The selection factory is ignored, and no tracks are ever selected.
     */
    public c_2(e.e.b.a.l0.a.a_2 trackSelectionFactory) {
    }
}
