/*
 * Binds PackagesFragment to its inflated layout. The constructor sets the viewPager field from the
 * view with that id, throwing if it is missing or of another type. It also wires
 * tvRestorePurchases so a tap calls onRestorePurchasesClick through a debouncing listener, which
 * ignores repeat taps in quick succession. unbind does nothing, so the field and the listener stay
 * set.
 */
package com.elretec.taekwondo_mobile_coaching.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elretec.taekwondo_mobile_coaching.R;

public class PackagesFragment_ViewBinding implements Unbinder {
  public PackagesFragment_ViewBinding(PackagesFragment target, View source) {
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvRestorePurchases, "method 'onRestorePurchasesClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRestorePurchasesClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
