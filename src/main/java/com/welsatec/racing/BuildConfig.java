package com.welsatec.racing;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
