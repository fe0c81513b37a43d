package com.elrarix.whatspb.bean;

/**
 * 各城市的跑者人数（点亮城市，getCityRunnerCounts 的返回，暂无地方读取）
 */
public class LightCityBean {
}
