package org.maplibre.reactnative;

public final class R {
  private R() {}

  public static final class drawable {
    public static int default_marker = 0x7f08009e;

    public static int empty = 0x7f0800a7;

    public static int empty_drawable = 0x7f0800a8;

    private drawable() {}
  }
}
