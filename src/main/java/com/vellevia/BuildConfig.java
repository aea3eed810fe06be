package com.vellevia;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
