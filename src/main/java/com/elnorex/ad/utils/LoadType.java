/*
 * Enum of two load kinds, REFRESH and LOAD.
 */
package com.elnorex.ad.utils;

public enum LoadType {
    REFRESH,
    LOAD,
}
