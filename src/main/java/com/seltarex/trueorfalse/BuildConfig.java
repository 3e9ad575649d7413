package com.seltarex.trueorfalse;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
