// Stand-in for AMap's AMapException (com.amap.api.services.core): the checked exception that the
// search constructors declare (the stand-ins never throw it).
package com.amap.api.services.core;

public class AMapException extends Exception {
}
