/*
 * Pager adapter backed by two parallel lists: fragments gives the page count and the pages, and
 * titles gives the tab labels at the same index. Add to both lists together, because a page
 * without a title throws in getPageTitle.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
  public final List<Fragment> fragments = new ArrayList<>();
  public final List<String> titles = new ArrayList<>();

  public TabPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }
}
