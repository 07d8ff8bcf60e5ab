/*
 * Holds one shared subscription that is already finished: it always reports unsubscribed and
 * ignores unsubscribe calls.
 */
package app.core.common.shared.support.misc;

public final class EmptySubscriptions
{
  public static final EmptySubscription EMPTY = new EmptySubscription();

  public static final class EmptySubscription
    implements Subscription
  {
    public EmptySubscription() {}
    
    @Override
    public boolean isUnsubscribed()
    {
      return true;
    }
    
    @Override
    public void unsubscribe() {}
  }
}
