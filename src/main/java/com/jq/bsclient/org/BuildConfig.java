package com.jq.bsclient.org;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
