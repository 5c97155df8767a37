/*
 * Binds the recyclerView field of PatternsFragment to the view with that id in the inflated
 * layout; the lookup throws if the view is missing or of another type, and unbind leaves the field
 * set.
 */
package com.elretec.taekwondo_mobile_coaching.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elretec.taekwondo_mobile_coaching.R;

public class PatternsFragment_ViewBinding implements Unbinder {
  public PatternsFragment_ViewBinding(PatternsFragment target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
