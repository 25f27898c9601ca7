// Stand-in for the push messaging service: it records the topics the app subscribes to.
package com.google.firebase.messaging;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

import messaging.TopicContinuation;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    /** The subscriptions. */
    public final Topics i = new Topics();

    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public static class Topics {
        public final List<String> subscribed = new ArrayList<>();

        /** Runs the subscription: its topic is recorded once. */
        public synchronized void p(TopicContinuation subscription) {
            if (!subscribed.contains(subscription.topic)) {
                subscribed.add(subscription.topic);
            }
        }
    }
}
