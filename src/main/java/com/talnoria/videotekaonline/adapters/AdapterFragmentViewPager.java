package com.talnoria.videotekaonline.adapters;

import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/* Адаптер для списка вкладок
 */
public class AdapterFragmentViewPager extends FragmentStatePagerAdapter { // загружаемые вкладки в ViewPager
    private final List<Fragment> fragmentList;
    private final ViewPager viewPager;
    private final List<String> titleTab = new ArrayList<>();

    // конструктор адаптера
    public AdapterFragmentViewPager(FragmentManager fragmentManager, int behavior, List<Fragment> fragmentList, ViewPager viewPager) {
        super(fragmentManager, behavior);
        fragmentList.clear();
        this.fragmentList = fragmentList;
        this.viewPager = viewPager;
    }

    /* Добавляем вкладку в ViewPager */
    public void addFragment(Fragment fragment) {
        fragmentList.add(fragment);
    }

    /* Добавляем вкладку для поиска, с возможностью установить название */
    public void addFragmentForSearch(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleTab.add(title);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) { // заголовок Таба для фрагмента
        return titleTab.get(position);
    }

    /* динамически вставляем вкладку на позицию 1 в ViewPager, для выбора сезона */
    public void replaceFragment(Fragment fragment) {
        fragmentList.add(1, fragment);
        notifyDataSetChanged();
        viewPager.setCurrentItem(1);
        Toast.makeText(viewPager.getContext(), "Выберите сезон", Toast.LENGTH_SHORT).show();
    }

    public void setFragment(int position) { // установить вкладку во ViewPager, при выборе сезона
        viewPager.setCurrentItem(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // получить вкладку фрагмента
        return super.instantiateItem(container, position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) { // получить вкладку фрагмента
        return fragmentList.get(position);
    }

    @Override
    public int getCount() { // получить количество вкладок
        return fragmentList.size();
    }

    // для динамической замены вкладки FragmentStatePagerAdapter
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

}
