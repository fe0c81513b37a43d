// Stand-in for AndroidPicker's OnDatimeSelectedListener (com.github.gzuliyujiang.wheelpicker.contract): the date and time wheels' selection (month 1..12).
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatimeSelectedListener {
    void onDatimeSelected(int year, int month, int day, int hour, int minute, int second);
}
