/*
 * Shows packages as sticky-header sections, with one header per package, one row per pattern and
 * no footers. A parallel list of flags records which pattern rows have been checked. Item holders
 * report a check back through onPatternChecked, which sets the flag. Later binds pass that flag
 * back in, so the state survives view recycling.
 */
package com.elretec.taekwondo_mobile_coaching.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.listener.PageScrollListener;
import com.elretec.taekwondo_mobile_coaching.listener.PositionListener;
import com.elretec.taekwondo_mobile_coaching.model.Package;
import com.elretec.taekwondo_mobile_coaching.model.Pattern;
import com.elretec.taekwondo_mobile_coaching.view_holder.PatternHeaderViewHolder;
import com.elretec.taekwondo_mobile_coaching.view_holder.PatternViewHolder;

import org.zakariya.stickyheaders.SectioningAdapter;
import org.zakariya.stickyheaders.SectioningAdapter.HeaderViewHolder;
import org.zakariya.stickyheaders.SectioningAdapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PatternAdapter extends SectioningAdapter
  implements PageScrollListener {

  private final List<Package> packages;

  /**
   * Indexed like packages and their patterns, so checkedPatterns.get(s).get(p) belongs to pattern
   * p of package s. The sizes are fixed at construction, so the package and pattern lists must
   * keep their lengths afterwards or lookups go out of range.
   */
  private final List<List<Boolean>> checkedPatterns;

  /**
   * Handed to every header and item holder this adapter creates.
   */
  private final PositionListener listener;

  public PatternAdapter(List<Package> packages, PositionListener listener) {
    this.packages = packages;
    this.listener = listener;
    this.checkedPatterns = new ArrayList<>();
    // Every flag starts false, so a package with 4 patterns gets [false, false, false, false].
    for (int i = 0; i < packages.size(); i++) {
      List<Boolean> l = new ArrayList<>();
      List<Pattern> patterns = packages.get(i).getPatterns();
      for (int j = 0; j < patterns.size(); j++) {
        l.add(false);
      }
      checkedPatterns.add(l);
    }
  }

  @Override public int getNumberOfItemsInSection(int section) {
    return packages.get(section).getPatterns().size();
  }

  @Override public int getNumberOfSections() {
    return packages.size();
  }

  @Override public void onBindHeaderViewHolder(HeaderViewHolder holder, int section, int headerType) {
    Package aPackage = packages.get(section);
    PatternHeaderViewHolder viewHolder = (PatternHeaderViewHolder) holder;
    viewHolder.bind(aPackage);
  }

  @Override public void onBindItemViewHolder(ItemViewHolder holder, int section, int position, int itemType) {
    Package aPackage = packages.get(section);
    PatternViewHolder viewHolder = (PatternViewHolder) holder;
    // The holder gets the current checked flag along with section and position, so it can report
    // back through onPatternChecked.
    viewHolder.bind(aPackage.getPatterns().get(position), checkedPatterns.get(section).get(position), section, position);
  }

  @Override public PatternHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_patterns_header, parent, false);
    return new PatternHeaderViewHolder(view, listener);
  }

  @Override public PatternViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pattern, parent, false);
    // This adapter is passed as the PageScrollListener that receives onPatternChecked.
    return new PatternViewHolder(view, listener, this);
  }

  @Override public void onPatternChecked(int packagePos, int pos) {
    // Flags only ever change to true here; nothing in this adapter clears them.
    checkedPatterns.get(packagePos).set(pos, true);
  }

  @Override
  public boolean doesSectionHaveHeader(int section) {
    // Every package section shows its header, and the header holder is bound with the whole
    // package.
    return true;
  }

  @Override public boolean doesSectionHaveFooter(int section) {
    return false;
  }
}
