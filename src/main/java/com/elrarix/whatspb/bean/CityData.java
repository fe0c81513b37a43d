package com.elrarix.whatspb.bean;

/**
 * 行政区编码对应的城市（getAdministrativeRegionsName 的返回，暂无地方读取）
 */
public class CityData {
}
