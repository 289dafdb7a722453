// Stand-in for the store's role set (common.core.account.roles).
package common.core.account.roles;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * The roles of an account.
 */
public class RoleSet {

  private final Set<Role> roles = EnumSet.noneOf(Role.class);

  public RoleSet(Role... roles) {
    this.roles.addAll(Arrays.asList(roles));
  }

  public boolean contains(Role role) {
    return roles.contains(role);
  }
}
