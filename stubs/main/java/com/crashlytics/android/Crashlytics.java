package com.crashlytics.android;

/**
 * Plain stand-in for the crash-report kit handed to Fabric.with (the service is not served here).
 */
public class Crashlytics {
}
