package com.drarebex.blue3;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
