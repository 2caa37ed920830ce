/*
 * Stand-in for Google Play services' ConnectionResult, which no package registry here serves.
 * Only the member that the app calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
