// Stand-in for Firebase's FirebaseMessaging: records the topics subscribed to.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    /**
     * This set exists only in this stub, which records topics locally instead of subscribing to
     * them with Firebase.
     */
    public final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        if (!topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            return new Task<>(null, new IllegalArgumentException("Invalid topic name: " + topic));
        }
        topics.add(topic);
        return new Task<>(null, null);
    }
}
