/*
 * Stores a game's id, version, options class, default variant and variants as given, and builds
 * fresh options by reflection; the other GameConfig factory methods are left to subclasses.
 */
package org.fenrenex.game.config;

import java.util.Arrays;
import java.util.List;

import org.fenrenex.game.GameVariant;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.option.VariantOptions;
import org.fenrenex.util.SoftwareVersion;

/**
 * A game config from its id, version, options class, default variant and variants.
 */
public abstract class AbstractGameConfig implements GameConfig {

  private final String id;

  private final SoftwareVersion version;

  private final Class<? extends GameOptions> optionsClass;

  private final GameVariant defaultVariant;

  private final List<GameVariant> variants;

  public AbstractGameConfig(String id, SoftwareVersion version,
      Class<? extends GameOptions> optionsClass, GameVariant defaultVariant,
      GameVariant... variants) {
    this.id = id;
    this.version = version;
    this.optionsClass = optionsClass;
    this.defaultVariant = defaultVariant;
    // Arrays.asList keeps the given order and is fixed-size, so add or remove on the list
    // getVariants returns throws UnsupportedOperationException.
    this.variants = Arrays.asList(variants);
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public SoftwareVersion getVersion() {
    return version;
  }

  @Override
  public List<GameVariant> getVariants() {
    return variants;
  }

  /**
   * New options of the config's class, at the default variant.
   */
  @Override
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public GameOptions createOptions() {
    // Needs a public no-argument constructor; a missing one, an abstract class or a throwing
    // constructor surfaces as IllegalStateException wrapping the reflective cause.
    try {
      GameOptions options = optionsClass.getConstructor().newInstance();
      // Only variant-holding options get the default variant; the raw cast skips checking its type
      // against the options' type parameter.
      if (options instanceof VariantOptions) {
        ((VariantOptions) options).setVariant(defaultVariant);
      }
      return options;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
