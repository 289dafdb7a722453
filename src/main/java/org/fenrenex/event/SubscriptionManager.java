package org.fenrenex.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds subscriptions so that they can all be cancelled at once.
 */
public class SubscriptionManager {

  private final List<Subscription> subscriptions = new ArrayList<>();

  public void add(Subscription subscription) {
    subscriptions.add(subscription);
  }

  public void cancelSubscriptions() {
    for (Subscription subscription : subscriptions) {
      subscription.cancel();
    }
    subscriptions.clear();
  }
}
