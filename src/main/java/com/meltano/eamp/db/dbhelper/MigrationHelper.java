/*
 * Holds just two static members: a private tag string and a public DEBUG flag.
 */
package com.meltano.eamp.db.dbhelper;

public final class MigrationHelper {
    private static String TAG ="MigrationHelper";
    
    public static boolean DEBUG;
}
