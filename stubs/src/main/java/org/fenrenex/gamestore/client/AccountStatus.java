// Stand-in for the game store's account status (org.fenrenex.gamestore.client).
package org.fenrenex.gamestore.client;

import common.core.account.roles.RoleSet;

/**
 * The level and roles of the player's store account.
 */
public class AccountStatus {

  /** A new account: level 0, no roles. */
  public static final AccountStatus DEFAULT = new AccountStatus(0, new RoleSet());

  private final int level;

  private final RoleSet roles;

  public AccountStatus(int level, RoleSet roles) {
    this.level = level;
    this.roles = roles;
  }

  public int getLevel() {
    return level;
  }

  public RoleSet getRoles() {
    return roles;
  }
}
