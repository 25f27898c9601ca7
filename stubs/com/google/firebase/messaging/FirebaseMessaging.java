// Stand-in for the push messaging service: it records the topics the app subscribes to.
package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.List;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    /** The subscriptions. */
    public final List<String> subscribed = new ArrayList<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** Subscribes to the topic: it is recorded once. */
    public synchronized void subscribeToTopic(String topic) {
        if (!subscribed.contains(topic)) {
            subscribed.add(topic);
        }
    }
}
