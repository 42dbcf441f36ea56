package com.belrotix.boxingtrainer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
