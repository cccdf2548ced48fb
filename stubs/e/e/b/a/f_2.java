// Stand-in for the player library's playback error.
package e.e.b.a;

public class f_2 extends Exception {
    public f_2(Throwable cause) {
        super(cause);
    }
}
