// Stand-in for the image loader's disk cache strategy.
package e.c.a.o.i;

public enum b_2 {
  NONE
}
