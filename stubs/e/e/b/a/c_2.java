// Stand-in for the player library's load control (nothing to buffer).
package e.e.b.a;

public class c_2 {
}
