package com.dornelin.flappyxmas;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
