// Stand-in for the player library's playback parameters (only passed to listeners).
package e.e.b.a;

/**
 * It has no speed or pitch, unlike the library's playback parameters.
 */
public class u {
}
