/*
 * Drives a spinner that lets the user tick several genres or countries, chosen by typeFilter being
 * "jenres" or "country". list holds every option with its isChecked flag, and its first entry
 * serves as the header, while finalList holds the ticked options. getView rewrites the header's
 * name to sum up the selection. getDropDownView draws each option with a check mark and reports
 * taps to SpinnerClickListener with the position and the current count of ticked options.
 */
package com.talnoria.videotekaonline.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.models.FiltresZona;

import java.util.List;

public class AdapterFilterCheckboxSpinner extends BaseAdapter implements SpinnerAdapter {

  /**
   * Only "jenres" and "country" are handled; for any other value getView sets no text, and
   * getDropDownView shows an empty row that has a check mark.
   */
  private String typeFilter;
  private List<Object> list, finalList;
  private Context context;

  /**
   * Copied from finalList.size() on each getView call and read again whenever a tap fires.
   */
  private int countChecked = 0;
  Drawable atribut = null;
  private SpinnerClickListener spinnerClickListener;

  public void setSpinnerClickListener(SpinnerClickListener spinnerClickListener) {
    this.spinnerClickListener = spinnerClickListener;
  }

  public interface SpinnerClickListener {

    void clickSpinnerItem(int position, int countChecked);
  }

  public AdapterFilterCheckboxSpinner(List<Object> list, List<Object> finalList, String typeFilter, Context context) {
    this.list = list;
    this.context = context;
    this.finalList = finalList;
    this.typeFilter = typeFilter;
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
    return i;
  }

  @Override
  public View getView(int positionSelector, View convertView, ViewGroup parent) {

    final ViewHolder holder;

    View view;
    if (convertView == null) {
      holder = new ViewHolder();
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      view = inflater.inflate(R.layout.item_checkbox_filter_position_0, parent, false);
      holder.textView = view.findViewById(R.id.textViewPostion);

      view.setTag(holder);
    } else {
      view = convertView;
      holder = (ViewHolder) view.getTag();
    }

    countChecked = finalList.size();

    switch (typeFilter) {
      case "jenres":
        // The header's name is changed in the model itself, so the drop-down row at position 0
        // shows the same summary text. With 0 ticked it reads text_filtres_genres_position_0, with
        // 1 ticked the ticked genre's name, and with 3 ticked the number 3 followed by
        // text_filtres_genres.
        FiltresZona.Filtres.Genre genre = (FiltresZona.Filtres.Genre) list.get(0);

        if (countChecked == 0) {
          genre.nameGenre = context.getResources().getString(R.string.text_filtres_genres_position_0);
        } else {

          if (countChecked == 1) {

            FiltresZona.Filtres.Genre checkedGenre = (FiltresZona.Filtres.Genre) finalList.get(0);
            genre.nameGenre = checkedGenre.nameGenre;

          } else {
            genre.nameGenre = countChecked + context.getString(R.string.text_filtres_genres);
          }
        }

        holder.textView.setText(genre.nameGenre);
        break;
      case "country":
        // Same three cases as for genres, using the country strings and nameCountry.
        FiltresZona.Filtres.Country country = (FiltresZona.Filtres.Country) list.get(0);

        if (countChecked == 0) {
          country.nameCountry = context.getResources().getString(R.string.text_filtres_countrys_position_0);
        } else {

          if (countChecked == 1) {

            FiltresZona.Filtres.Country checkedCountry = (FiltresZona.Filtres.Country) finalList.get(0);
            country.nameCountry = checkedCountry.nameCountry;

          } else {
            country.nameCountry = countChecked + context.getString(R.string.text_filtres_countrys);
          }
        }

        holder.textView.setText(country.nameCountry);
        break;
    }

    return view;
  }

  @Override
  public View getDropDownView(final int position, View convertView, ViewGroup parent) {

    final ViewHolder holder;

    View view;
    String name = "", idType = "";
    boolean isChecked = false;

    if (convertView == null) {
      holder = new ViewHolder();
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      view = inflater.inflate(R.layout.item_checkbox_filter, parent, false);

      holder.appCompatCheckedTextView = view.findViewById(R.id.textViewCheckbox);

      view.setTag(holder);
    } else {
      view = convertView;
      holder = (ViewHolder) view.getTag();
    }

    switch (typeFilter) {
      case "jenres":
        FiltresZona.Filtres.Genre genre = (FiltresZona.Filtres.Genre) list.get(position);
        name = genre.nameGenre;
        idType = genre.idGenre;
        isChecked = genre.isChecked;
        break;
      case "country":
        FiltresZona.Filtres.Country country = (FiltresZona.Filtres.Country) list.get(position);
        name = country.nameCountry;
        idType = country.idCountry;
        isChecked = country.isChecked;
        break;
    }

    // An option whose id is "0" gets no check mark; every other row gets the theme's
    // multiple-choice indicator.
    if (idType.equals("0")) {
      holder.appCompatCheckedTextView.setCheckMarkDrawable(null);
    } else {
      int[] attrs = new int[] { android.R.attr.listChoiceIndicatorMultiple };
      // The indicator is read from the current theme for each row, and the TypedArray is recycled
      // once the drawable has been taken out.
      TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
      Drawable drawableFromTheme = ta.getDrawable(0);
      holder.appCompatCheckedTextView.setCheckMarkDrawable(drawableFromTheme);
      ta.recycle();

    }

    // position is captured per bind, while countChecked is read from the field when the tap
    // happens, so the listener gets the count from the latest getView call.
    holder.appCompatCheckedTextView.setOnClickListener(view1 -> {
      if (spinnerClickListener != null) {
        spinnerClickListener.clickSpinnerItem(position, countChecked);
      }
    });

    holder.appCompatCheckedTextView.setText(name);
    // The checked state comes from the model's isChecked on every bind, so a recycled row never
    // keeps an old tick.
    holder.appCompatCheckedTextView.setChecked(isChecked);

    return view;
  }

  private static class ViewHolder {

    private TextView textView;
    private AppCompatCheckedTextView appCompatCheckedTextView;
  }
}
