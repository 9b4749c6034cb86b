/*
 * Wraps another message listener: each id it receives goes first to the wrapped listener and then
 * to the store panel's purchase queue, so the panel can show that purchase.
 */
package com.dorsavo.raven.store;

import com.dorsavo.raven.loot.ItemProvider.MessageListener;

public final class ForwardingPurchaseListener
    implements MessageListener
{

    public ForwardingPurchaseListener(MessageListener messagelistener, StorePanel storepanel)
    {
        delegate = messagelistener;
        panel = storepanel;
    }

    @Override
    public void onMessage(String id)
    {
        delegate.onMessage(id);
        panel.queuePurchase(id);
    }

    private MessageListener delegate;
    private StorePanel panel;
}
