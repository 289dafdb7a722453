/*
 * Holds a version string that was checked to be dotted numbers.
 */
package org.fenrenex.util;

import java.text.ParseException;

/**
 * A software version of dotted numbers, such as "2.23.6".
 */
public class SoftwareVersion {

  private final String version;

  public SoftwareVersion(String version) throws ParseException {
    // One or more digit groups joined by single dots: "2.23.6" passes, while "2." and "v2" throw
    // with error offset 0.
    if (!version.matches("\\d+(\\.\\d+)*")) {
      throw new ParseException("not a version: " + version, 0);
    }
    this.version = version;
  }

  @Override
  public String toString() {
    return version;
  }
}
