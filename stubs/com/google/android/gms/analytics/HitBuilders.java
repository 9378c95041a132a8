/*
 * Builds hits as maps keyed by plain words such as type, category, value; Google Analytics itself
 * keys hits by Measurement Protocol parameter names.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics: builds the hits a {@link Tracker} sends, as plain maps.
 */
public class HitBuilders {

    /** A screen was viewed. */
    public static class AppViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("type", "screenview");
            return hit;
        }
    }

    /** How long something took, in milliseconds. */
    public static class TimingBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public TimingBuilder() {
            hit.put("type", "timing");
        }

        public TimingBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public TimingBuilder setValue(long millis) {
            hit.put("value", String.valueOf(millis));
            return this;
        }

        public TimingBuilder setVariable(String variable) {
            hit.put("variable", variable);
            return this;
        }

        public TimingBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
