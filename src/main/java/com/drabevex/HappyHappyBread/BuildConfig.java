package com.drabevex.HappyHappyBread;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
