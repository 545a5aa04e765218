// Stand-in for the billing service's subscription state: no subscription was ever tried (unpaid); only a test may set it.
package store;

public final class SubscriptionState {
    public static boolean hasUserTriedIntroductorySubscription;
}
