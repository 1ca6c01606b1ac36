package com.elrivia.client1;

/** 
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Generated constant for this package's MAPS_RECEIVE permission name; hand edits are
     * overwritten.
     */
    public static final class permission {
        public static final String MAPS_RECEIVE="com.elrivia.client1.permission.MAPS_RECEIVE";
    }
}
