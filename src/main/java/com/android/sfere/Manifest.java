/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.android.sfere;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.android.sfere.permission.JPUSH_MESSAGE";
  }
}
