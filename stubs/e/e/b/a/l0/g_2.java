// Stand-in for the player library's track selection array (only passed to listeners).
package e.e.b.a.l0;

/**
 * It holds no selections, unlike the library's array.
 */
public class g_2 {
}
