package com.beltetra.dancezone;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
