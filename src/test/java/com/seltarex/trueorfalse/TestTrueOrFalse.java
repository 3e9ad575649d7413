/*
 * Orders a test start: the run's server comes first, then the old singletons are cleared, and only
 * then the real onCreate runs, which rebuilds them.
 */
package com.seltarex.trueorfalse;

/**
 * The application of the tests (robolectric.properties): a Robolectric test is a new "process" for
 * TrueOrFalse, but the singletons of the one before outlive it, so they are dropped first. The
 * stand-in server of the run answers before the start asks for the remote config.
 */
public class TestTrueOrFalse extends TrueOrFalse {
	@Override
	public void onCreate() {
		TestSupport.server();
		TestSupport.dropSingletons();
		super.onCreate();
	}
}
