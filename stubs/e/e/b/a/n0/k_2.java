// Stand-in for the player library's bandwidth meter (measures nothing).
package e.e.b.a.n0;

public class k_2 {
}
