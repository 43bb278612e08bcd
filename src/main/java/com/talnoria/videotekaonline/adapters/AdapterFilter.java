/*
 * Feeds a spinner with sorting options; each entry must be a FiltresZona.Sorting, and its
 * nameSorting is shown. getView builds the closed spinner from one layout and getDropDownView
 * builds the open list from another. Both reuse a recycled view together with the ViewHolder kept
 * in its tag.
 */
package com.talnoria.videotekaonline.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.models.FiltresZona;

import java.util.List;

public class AdapterFilter extends BaseAdapter implements SpinnerAdapter {

  private List<Object> list;
  private Context context;

  public AdapterFilter(List<Object> list, Context context) {
    this.list = list;
    this.context = context;
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int i) {
    return list.get(i);
  }

  @Override
  public long getItemId(int i) {
    // The position doubles as the id, so ids do not stay with an entry if the list changes.
    return i;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    final ViewHolder holder;

    View view;


    // A new view gets its holder stored as its tag, and a recycled view passed back by the spinner
    // already carries one, so findViewById runs only on inflation.
    if (convertView == null) {
      holder = new ViewHolder();
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      view = inflater.inflate(R.layout.item_sorting_filter_position_0,
          parent, false);
      holder.textView = view.findViewById(R.id.textViewPostion);
      view.setTag(holder);
    } else {
      view = convertView;
      holder = (ViewHolder) view.getTag();
    }

    // A list entry of any other type throws ClassCastException here.
    String name = ((FiltresZona.Sorting) list.get(position)).nameSorting;
    holder.textView.setText(name);

    return view;
  }

  @Override
  public View getDropDownView(int i, View convertView, ViewGroup parent) {
    final ViewHolder holder;

    View view;

    if (convertView == null) {
      holder = new ViewHolder();
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      view = inflater.inflate(R.layout.item_sorting_filter,
          parent, false);
      holder.textView = view.findViewById(R.id.textViewPostion);

      view.setTag(holder);
    } else {
      view = convertView;

      holder = (ViewHolder) view.getTag();
    }

    // Same cast and field as getView; only the layout differs.
    String name = ((FiltresZona.Sorting) list.get(i)).nameSorting;

    holder.textView.setText(name);
    return view;
  }

  private static class ViewHolder {

    private TextView textView;
  }
}
