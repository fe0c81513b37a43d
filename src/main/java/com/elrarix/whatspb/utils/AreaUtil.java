/*
 * Builds, from one network request, the three index-aligned lists an area picker reads: province
 * names, then city names per province, then district names per city. The request is asynchronous,
 * so until a good response arrives the public lists keep their previous content, which is empty at
 * first. A failed call only logs, and a bad body is ignored. The new lists are built locally and
 * assigned at the end, so each public list is replaced whole rather than filled in place.
 */
package com.elrarix.whatspb.utils;

import android.util.Log;

import com.elrarix.whatspb.bean.AreaBean;
import com.elrarix.whatspb.retrofit.RetrofitHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 省、市、区三级选择器的数据，从服务器读取一次后保存在这里。
 * options2ItemsName.get(省).get(市)、options3ItemsName.get(省).get(市).get(区)。
 */
public class AreaUtil {

    public static List<String> options1ItemsName = new ArrayList<>();
    public static List<List<String>> options2ItemsName = new ArrayList<>();
    public static List<List<List<String>>> options3ItemsName = new ArrayList<>();

    /**
     * 异步读取全部地区，返回后填入三个列表。没有下级的地区用一个空名称占位，选择器的每一级都不为空。
     */
    public static void addAreaData() {
        RetrofitHelper.getAllAreas(new Callback<AreaBean>() {
            @Override
            public void onResponse(Call<AreaBean> call, Response<AreaBean> response) {
                AreaBean areaBean = response.body();
                if (areaBean == null || areaBean.getCode() != 0 || areaBean.getData() == null) {
                    return;
                }
                List<String> provinces = new ArrayList<>();
                List<List<String>> cities = new ArrayList<>();
                List<List<List<String>>> districts = new ArrayList<>();
                for (AreaBean.AreaDTO province : areaBean.getData()) {
                    provinces.add(DataUtil.deleteNull(province.getName()));
                    List<String> cityNames = new ArrayList<>();
                    List<List<String>> districtNames = new ArrayList<>();
                    for (AreaBean.AreaDTO city : children(province)) {
                        cityNames.add(DataUtil.deleteNull(city.getName()));
                        List<String> names = new ArrayList<>();
                        for (AreaBean.AreaDTO district : children(city)) {
                            names.add(DataUtil.deleteNull(district.getName()));
                        }
                        // A city with no districts gets one empty name, so
                        // options3ItemsName.get(p).get(c) is never an empty list.
                        if (names.isEmpty()) {
                            names.add("");
                        }
                        districtNames.add(names);
                    }
                    // A province with no cities gets one empty city and one district list holding
                    // "". For example, province X with no children yields options2 [""] and
                    // options3 [[""]], which keeps both lists the same length as options1.
                    if (cityNames.isEmpty()) {
                        cityNames.add("");
                        // singletonList is immutable, so adding to this inner list later throws
                        // UnsupportedOperationException.
                        districtNames.add(Collections.singletonList(""));
                    }
                    cities.add(cityNames);
                    districts.add(districtNames);
                }
                options1ItemsName = provinces;
                options2ItemsName = cities;
                options3ItemsName = districts;
            }

            @Override
            public void onFailure(Call<AreaBean> call, Throwable t) {
                Log.e("AreaUtil", t.toString());
            }
        });
    }

    private static List<AreaBean.AreaDTO> children(AreaBean.AreaDTO area) {
        // Substitutes an empty list for null children, so the loops above simply run zero times.
        return area.getChildren() == null ? new ArrayList<AreaBean.AreaDTO>() : area.getChildren();
    }
}
