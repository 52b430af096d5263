/*
 * Holds the app-defined push message permission name as a string constant.
 */
package com.rd.hua10;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.rd.hua10.permission.JPUSH_MESSAGE";
  }
}
