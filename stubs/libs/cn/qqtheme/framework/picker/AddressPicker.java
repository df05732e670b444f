// Stand-in for AndroidPicker (cn.qqtheme.framework), written from the app's callers.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/** Province / city (/ county) wheels over the given data; reports null for a level with no entries. */
public class AddressPicker extends WheelPicker {
    private final List<Province> provinces = new ArrayList<>();
    private boolean hideCounty;
    private int provinceIndex, cityIndex, countyIndex;
    private OnAddressPickListener onAddressPickListener;
    private NumberPicker provinceWheel, cityWheel, countyWheel;

    public AddressPicker(Activity activity, List<Province> provinces) {
        super(activity);
        if (provinces != null) this.provinces.addAll(provinces);
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    private static <T> T at(List<T> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private List<City> cities() {
        Province p = at(provinces, provinceIndex);
        return p == null || p.getCities() == null ? Collections.<City>emptyList() : p.getCities();
    }

    private List<County> counties() {
        City c = at(cities(), cityIndex);
        return c == null || c.getCounties() == null ? Collections.<County>emptyList() : c.getCounties();
    }

    private static void showNames(NumberPicker wheel, List<? extends Area> areas, int index) {
        String[] names = new String[Math.max(1, areas.size())];
        names[0] = "";
        for (int i = 0; i < areas.size(); i++) names[i] = areas.get(i).getName();
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(index);
    }

    private void refreshWheels() {
        showNames(provinceWheel, provinces, provinceIndex);
        showNames(cityWheel, cities(), cityIndex);
        if (countyWheel != null) showNames(countyWheel, counties(), countyIndex);
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = makeRow();
        provinceWheel = addWheel(row, null);
        cityWheel = addWheel(row, null);
        countyWheel = hideCounty ? null : addWheel(row, null);
        refreshWheels();
        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            provinceIndex = newVal;
            cityIndex = 0;
            countyIndex = 0;
            refreshWheels();
        });
        cityWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            cityIndex = newVal;
            countyIndex = 0;
            refreshWheels();
        });
        if (countyWheel != null) {
            countyWheel.setOnValueChangedListener((picker, oldVal, newVal) -> countyIndex = newVal);
        }
        return row;
    }

    @Override
    protected void onSubmit() {
        if (onAddressPickListener == null) return;
        onAddressPickListener.onAddressPicked(at(provinces, provinceIndex), at(cities(), cityIndex),
                hideCounty ? null : at(counties(), countyIndex));
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
