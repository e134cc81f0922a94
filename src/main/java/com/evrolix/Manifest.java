package com.evrolix;

public final class Manifest {
  public static final class permission {
    /**
     * Permission name string, prefixed with the app package; compare by exact value.
     */
    public static final String JPUSH_MESSAGE = "com.evrolix.permission.JPUSH_MESSAGE";
  }
}
