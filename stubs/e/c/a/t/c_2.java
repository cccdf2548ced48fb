// Stand-in for the image loader's object key: a signature equal by its string.
package e.c.a.t;

public final class c_2 implements e.c.a.o.c_2 {
  private final String value;

  public c_2(String value) {
    this.value = value;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof c_2 && value.equals(((c_2) o).value);
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }
}
