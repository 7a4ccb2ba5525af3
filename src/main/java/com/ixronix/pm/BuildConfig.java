package com.ixronix.pm;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
