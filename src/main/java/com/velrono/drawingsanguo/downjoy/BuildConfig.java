package com.velrono.drawingsanguo.downjoy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
