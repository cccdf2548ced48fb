// Stand-in for the shrunk name of the blur library's settings: c is the radius, d the down-sampling.
package g.a.a.c;

public class a {
    /** Blur radius in pixels of the sampled-down bitmap. */
    public int c = 25;
    /** Down-sampling factor. */
    public int d = 1;
}
