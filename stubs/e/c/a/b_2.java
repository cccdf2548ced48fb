// Stand-in for the image loader's request builder returned by j() (a bitmap request).
package e.c.a;

public class b_2 extends e_2 {
  b_2(g_2 c) {
    super(c);
  }
}
