// Stand-in for the game store's offline ratings (org.fenrenex.gamestore.client). Unlike the other
// stand-ins it does the real work: it keeps the ratings and saves them to and loads them from its
// cache file.
package org.fenrenex.gamestore.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.fenrenex.game.rating.Rating;

/**
 * The player's ratings kept on the device, one per variant id and rating name. When disabled they
 * are kept in memory only.
 */
public class OfflineRatings {

  private final File cacheFile;

  private final boolean enabled;

  private final Map<String, Rating> ratings = new LinkedHashMap<>();

  public OfflineRatings(File cacheFile, boolean enabled) {
    this.cacheFile = cacheFile;
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  private static String key(long variantId, String name) {
    return variantId + "/" + name;
  }

  /** Adds a rating, replacing the one with the same variant id and name. */
  public synchronized void addRating(Rating rating) {
    ratings.put(key(rating.getVariantId(), rating.getName()), rating);
  }

  /** The rating of the variant with this name, or null. */
  public synchronized Rating getRating(long variantId, String name) {
    return ratings.get(key(variantId, name));
  }

  /** Reads the cache file, if there is one; its ratings replace those with the same key. */
  @SuppressWarnings("unchecked")
  public synchronized void load() {
    if (!enabled || !cacheFile.exists()) {
      return;
    }
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(cacheFile))) {
      for (Rating rating : (List<Rating>) in.readObject()) {
        addRating(rating);
      }
    } catch (IOException | ClassNotFoundException e) {
      // A broken cache only loses the saved ratings; the seeded ones stay.
      System.err.println("cannot load " + cacheFile + ": " + e);
    }
  }

  /** Writes all ratings to the cache file. */
  public synchronized void save() {
    if (!enabled) {
      return;
    }
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheFile))) {
      out.writeObject(new ArrayList<>(ratings.values()));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
