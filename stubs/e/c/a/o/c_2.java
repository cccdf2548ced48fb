// Stand-in for the image loader's cache key (request signature) type.
package e.c.a.o;

public interface c_2 {
}
