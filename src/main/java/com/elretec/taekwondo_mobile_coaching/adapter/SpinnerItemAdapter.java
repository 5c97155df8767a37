/*
 * Renders language choices for a Spinner. The closed view and the drop-down rows use the same
 * builder, so both show the same text and weight.
 */
package com.elretec.taekwondo_mobile_coaching.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elretec.taekwondo_mobile_coaching.model.TrackLang;

import java.util.List;

public class SpinnerItemAdapter extends ArrayAdapter<TrackLang> {

  private final LayoutInflater inflater;
  private final Context context;
  private final int resource;
  private final List<TrackLang> items;

  public SpinnerItemAdapter(Context context, int resource, List<TrackLang> items) {
    super(context, resource, items);
    inflater = LayoutInflater.from(context);
    this.context = context;
    this.resource = resource;
    this.items = items;
  }

  @NonNull @Override public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
    return createItemView(position, convertView, parent);
  }

  @NonNull @Override public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
    return createItemView(position, convertView, parent);
  }

  private View createItemView(int position, View convertView, ViewGroup parent) {
    // A new view is inflated on every call and convertView is never reused. The resource layout
    // must have a TextView root for this cast to succeed.
    final TextView view = (TextView) inflater.inflate(resource, parent, false);

    TrackLang value = items.get(position);

    // A positive resource id takes precedence over the plain name.
    if (value.getLangTextResId() > 0) {
      view.setText(context.getString(value.getLangTextResId()));
    } else {
      // A resource id of 0 or any negative value falls back to the name, so an entry with id 0
      // shows getLangName().
      view.setText(value.getLangName());
    }

    // The selected language is drawn bold and the rest in normal weight, so the current choice
    // stands out in the drop-down list.
    if (value.isSelected()) {
      view.setTypeface(null, Typeface.BOLD);
    } else {
      view.setTypeface(null, Typeface.NORMAL);
    }
    return view;
  }
}
