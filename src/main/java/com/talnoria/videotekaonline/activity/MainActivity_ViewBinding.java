/*
 * Fills twenty-one view fields of MainActivity by looking up ids in a view tree, and clears the
 * same fields in unbind. The views cover the filter panel (buttons, icons, genre, country and sort
 * spinners, rating and year range bars), the search card, the toolbar, the bubble bottom
 * navigation, the drawer list and the drawer layout. The one-argument constructor searches from
 * the window's decor view. Lookups run in a fixed order and stop at the first failure.
 */
package com.talnoria.videotekaonline.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;
import com.google.android.material.appbar.MaterialToolbar;
import com.talnoria.videotekaonline.R;
import com.rizlee.rangeseekbar.RangeSeekBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Searching from the decor view finds every id in the activity window, including the content
   * inside the drawer.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    // target is stored first, so unbind can later check whether the bindings are still active.
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; fields listed after a
    // failing one are left unassigned.
    target.buttonClearFiltres = Utils.findRequiredViewAsType(source, R.id.buttonClearFiltres, "field 'buttonClearFiltres'", Button.class);
    // Although named as buttons, these fields are bound as ImageView; the type passed must match
    // the layout's view, or the lookup throws.
    target.buttonCloseFiltres = Utils.findRequiredViewAsType(source, R.id.imageViewCloseFiltres, "field 'buttonCloseFiltres'", ImageView.class);
    target.buttonSearchFiltres = Utils.findRequiredViewAsType(source, R.id.imageViewSearchFiltres, "field 'buttonSearchFiltres'", ImageView.class);
    target.buttonCloseSearch = Utils.findRequiredViewAsType(source, R.id.imageViewCloseSearch, "field 'buttonCloseSearch'", ImageView.class);
    target.iconFiltres = Utils.findRequiredViewAsType(source, R.id.imageViewFiltres, "field 'iconFiltres'", ImageView.class);
    target.relativFiltres = Utils.findRequiredViewAsType(source, R.id.relativFiltres, "field 'relativFiltres'", RelativeLayout.class);
    target.ad = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAd, "field 'ad'", RelativeLayout.class);
    target.cardViewFiltres = Utils.findRequiredViewAsType(source, R.id.cardFiltres, "field 'cardViewFiltres'", CardView.class);
    target.cardViewSearch = Utils.findRequiredViewAsType(source, R.id.cardSearch, "field 'cardViewSearch'", CardView.class);
    // The field names and layout ids do not always match, as with spinnerSorting and spinnerSort,
    // so an id rename must be made here and in the layout together.
    target.spinnerGenre = Utils.findRequiredViewAsType(source, R.id.spinnerGenre, "field 'spinnerGenre'", AppCompatSpinner.class);
    target.spinnerCountry = Utils.findRequiredViewAsType(source, R.id.spinnerCountry, "field 'spinnerCountry'", AppCompatSpinner.class);
    target.spinnerSorting = Utils.findRequiredViewAsType(source, R.id.spinnerSort, "field 'spinnerSorting'", AppCompatSpinner.class);
    target.imageViewArrowCountry = Utils.findRequiredViewAsType(source, R.id.imageViewArrowCountry, "field 'imageViewArrowCountry'", ImageView.class);
    target.imageViewArrowGenre = Utils.findRequiredViewAsType(source, R.id.imageViewArrowGenre, "field 'imageViewArrowGenre'", ImageView.class);
    target.imageViewArrowSort = Utils.findRequiredViewAsType(source, R.id.imageViewArrowSort, "field 'imageViewArrowSort'", ImageView.class);
    // Both range bars share the RangeSeekBar type; only the ids tell rating and year apart.
    target.rangeRating = Utils.findRequiredViewAsType(source, R.id.rangeRating, "field 'rangeRating'", RangeSeekBar.class);
    target.rangeYear = Utils.findRequiredViewAsType(source, R.id.rangeYear, "field 'rangeYear'", RangeSeekBar.class);
    // Bound as MaterialToolbar, so the layout must declare that exact class or a subclass of it.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MaterialToolbar.class);
    // The bottom navigation's id differs from its field name.
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bubblenavigation, "field 'bottomNavigation'", BubbleNavigationConstraintView.class);
    // The drawer's item list is a RecyclerView; its adapter is not set here.
    target.recyclerViewNav = Utils.findRequiredViewAsType(source, R.id.navigation_list, "field 'recyclerViewNav'", RecyclerView.class);
    // The drawer layout is bound last, so if any earlier lookup fails, it stays unset.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a double unbind: the first call clears target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same order they were bound, so every field assigned above is
    // also reset here.
    target.buttonClearFiltres = null;
    target.buttonCloseFiltres = null;
    target.buttonSearchFiltres = null;
    target.buttonCloseSearch = null;
    target.iconFiltres = null;
    target.relativFiltres = null;
    target.ad = null;
    target.cardViewFiltres = null;
    target.cardViewSearch = null;
    target.spinnerGenre = null;
    target.spinnerCountry = null;
    target.spinnerSorting = null;
    target.imageViewArrowCountry = null;
    target.imageViewArrowGenre = null;
    target.imageViewArrowSort = null;
    target.rangeRating = null;
    target.rangeYear = null;
    target.toolbar = null;
    target.bottomNavigation = null;
    target.recyclerViewNav = null;
    target.drawerLayout = null;
  }
}
