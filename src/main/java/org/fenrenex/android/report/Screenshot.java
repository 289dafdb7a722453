package org.fenrenex.android.report;

/**
 * A screenshot as PNG bytes.
 */
public class Screenshot {

  private final byte[] data;

  public Screenshot(byte[] data) {
    this.data = data;
  }

  public byte[] getData() {
    return data;
  }
}
