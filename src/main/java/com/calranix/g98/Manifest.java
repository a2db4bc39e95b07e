/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.calranix.g98;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.calranix.g98.permission.JPUSH_MESSAGE";
    }
}
