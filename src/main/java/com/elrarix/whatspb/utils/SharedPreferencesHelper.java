package com.elrarix.whatspb.utils;

/**
 * SharedPreferences 的封装。MyApplication 只声明了它的字段，设置项由 SPUtil 读写。
 */
public class SharedPreferencesHelper {
}
