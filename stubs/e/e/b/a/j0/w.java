// Stand-in for the player library's track group array (only passed to listeners).
package e.e.b.a.j0;

/**
 * It holds no track groups, unlike the library's array.
 */
public class w {
}
