// Stand-in for the player library's timeline (only passed to listeners).
package e.e.b.a;

public class b0 {
}
