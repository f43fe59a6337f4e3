// Stand-in for the Adjust SDK: the served adjust-android refuses to start without its native
// signature library, which doesn't load on the host JVM (see README).
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
