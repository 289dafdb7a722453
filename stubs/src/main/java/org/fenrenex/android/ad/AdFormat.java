// Stand-in for the ad library's banner formats (org.fenrenex.android.ad); no ads are shown.
package org.fenrenex.android.ad;

/**
 * The banner sizes in dp: 320x50, 468x60 and 728x90.
 */
public enum AdFormat {
  SMALL(50, 270), MEDIUM(60, 408), LARGE(90, 638);

  private final int height;

  private final int widthOffset;

  AdFormat(int height, int widthOffset) {
    this.height = height;
    this.widthOffset = widthOffset;
  }

  public int getHeight() {
    return height;
  }

  /** The width is the height plus this offset. */
  public int getWidthOffset() {
    return widthOffset;
  }
}
