/*
 * Stand-in for Google Play services' App Indexing entry point, which no package registry serves:
 * only the API token that DosiPersonalizzate and PoolishPersonalizzato hand to GoogleApiClient.
 */
package com.google.android.gms.appindexing;

public final class AppIndex {

    public static final Object API = new Object();

    private AppIndex() {
    }
}
