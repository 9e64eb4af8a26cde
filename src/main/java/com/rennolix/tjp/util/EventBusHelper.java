/*
 * Thin wrappers over the default EventBus. register and unregister check the registration state
 * first, so they can be called repeatedly without error. post and postSticky pass straight
 * through.
 */
package com.rennolix.tjp.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void register(Object subscriber) {
        // EventBus throws when the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        // The event is also kept as the latest sticky event of its class for subscribers that
        // register later.
        EventBus.getDefault().postSticky(event);
    }

}
