/*
 * Feeds a ViewPager with one PackageInfoFragment per package and repeats the package list
 * endlessly by wrapping positions with a modulo.
 */
package com.elretec.taekwondo_mobile_coaching.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elretec.taekwondo_mobile_coaching.fragment.PackageInfoFragment;
import com.elretec.taekwondo_mobile_coaching.model.Package;

import java.util.List;

public class PackagePagerAdapter extends FragmentStatePagerAdapter {

  private List<Package> packages;

  public PackagePagerAdapter(FragmentManager fragmentManager, List<Package> packages) {
    super(fragmentManager);
    this.packages = packages;
  }

  @Override public Fragment getItem(int position) {
    // With 3 packages, position 7 gives 7 % 3 = 1, the second package. The list must not be empty,
    // because a modulo by zero throws.
    return PackageInfoFragment.newInstance(packages.get(position % packages.size()));
  }

  /**
   * The real package count, unlike getCount(), which reports Integer.MAX_VALUE.
   */
  public int getPackageCount() {
    return packages.size();
  }

  // Practically endless paging; positions wrap around the package list.
  @Override public int getCount() {
    return Integer.MAX_VALUE;
  }
}
