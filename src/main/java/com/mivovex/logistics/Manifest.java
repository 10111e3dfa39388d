package com.mivovex.logistics;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String logistics = "getui.permission.GetuiService.com.jxzs.logistics";
  }
}
