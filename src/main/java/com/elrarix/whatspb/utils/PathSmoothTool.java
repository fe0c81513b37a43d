/*
 * Smooths a GPS track in two passes: removeNoise drops points that are almost duplicates, then
 * pathOptimize runs a running estimate over the points between the first and the last. Both
 * settings stay on the instance and apply to every later call.
 */
package com.elrarix.whatspb.utils;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹平滑：先去掉离上一个保留点不到 noiseThreshhold 米的点（原地抖动），
 * 再对纬度、经度各做一次简单的卡尔曼滤波。intensity 越大越平滑（测量噪声相对过程噪声越大）。
 * 起点和终点保持原样。
 */
public class PathSmoothTool {

    private int intensity = 3;
    private float noiseThreshhold = 1f;

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void setNoiseThreshhold(float noiseThreshhold) {
        this.noiseThreshhold = noiseThreshhold;
    }

    /**
     * 返回平滑后的新列表，不改动传入的列表。
     */
    public List<LatLng> pathOptimize(List<LatLng> points) {
        List<LatLng> kept = removeNoise(points);
        // With fewer than three points there is nothing between the ends to smooth, so the
        // filtered points are returned as they are.
        if (kept.size() < 3) {
            return kept;
        }
        List<LatLng> result = new ArrayList<>();
        result.add(kept.get(0));
        // 一维卡尔曼：状态是位置本身，q 为过程噪声，r 为测量噪声
        double q = 1;
        // Values below 1 are raised to 1, and intensity 3 gives r = 3.
        double r = Math.max(1, intensity);
        double lat = kept.get(0).latitude;
        double lng = kept.get(0).longitude;
        double p = r;
        for (int i = 1; i < kept.size() - 1; i++) {
            // Tracing from p = 3: the first step gives p = 4 and gain 4/7 ≈ 0.57, leaving p ≈
            // 1.71; the second gives p ≈ 2.71 and gain ≈ 0.47, so later points move the estimate
            // less.
            p += q;
            double gain = p / (p + r);
            lat += gain * (kept.get(i).latitude - lat);
            lng += gain * (kept.get(i).longitude - lng);
            p *= 1 - gain;
            result.add(new LatLng(lat, lng));
        }
        result.add(kept.get(kept.size() - 1));
        return result;
    }

    private List<LatLng> removeNoise(List<LatLng> points) {
        List<LatLng> kept = new ArrayList<>();
        float[] distance = new float[1];
        for (LatLng point : points) {
            if (!kept.isEmpty()) {
                LatLng last = kept.get(kept.size() - 1);
                Location.distanceBetween(last.latitude, last.longitude, point.latitude, point.longitude, distance);
                // Distance is measured to the last kept point, not the previous input point: with
                // steps of 0.5 m and a threshold of 1 m, every second point is kept.
                if (distance[0] < noiseThreshhold) {
                    continue;
                }
            }
            kept.add(point);
        }
        return kept;
    }
}
