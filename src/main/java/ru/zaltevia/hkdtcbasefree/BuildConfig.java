package ru.zaltevia.hkdtcbasefree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
