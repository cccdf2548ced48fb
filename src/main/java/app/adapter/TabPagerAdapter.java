package app.adapter;

import c.m.c.b0;
import c.m.c.g0;
import c.m.c.m;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends g0 {
  public final List<m> fragments = new ArrayList<>();
  public final List<String> titles = new ArrayList<>();

  public TabPagerAdapter(b0 fm) {
    super(fm);
  }

  /**
   * Page count is fragments size; titles is not checked against it.
   */
  @Override
  public int c() {
    return fragments.size();
  }
}
