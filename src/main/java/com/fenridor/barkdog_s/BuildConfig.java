package com.fenridor.barkdog_s;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
