/*
 * Pairs a name with an int icon; both are fixed by the constructor, since no setter exists.
 */
package com.elrarix.whatspb.bean;

/**
 * 可绑定的设备品牌：名称和图标
 */
public class DeviceType {

    private String name;
    private int icon;

    public DeviceType(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
