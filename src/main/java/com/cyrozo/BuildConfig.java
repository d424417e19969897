package com.cyrozo;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
