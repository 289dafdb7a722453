// Stand-in for the store's account roles (common.core.account.roles).
package common.core.account.roles;

/**
 * A role an account may hold.
 */
public enum Role {
  PREMIUM, AD_FREE
}
