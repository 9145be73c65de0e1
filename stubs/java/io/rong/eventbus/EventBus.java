/*
 * Stand-in for the chat kit's event bus (what RongContext.getEventBus() returns): post(event) hands the event to
 * every subscriber on the main thread. The in-process server posts its changes here; the kit's screens
 * subscribe, and an open conversation redraws the bubble of a posted Message.
 */
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    public interface Subscriber {
        void onEvent(Object event);
    }

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public void register(Subscriber subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Subscriber subscriber : subscribers) {
                subscriber.onEvent(event);
            }
        });
    }
}
