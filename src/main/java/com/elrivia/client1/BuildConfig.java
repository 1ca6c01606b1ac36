package com.elrivia.client1;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
