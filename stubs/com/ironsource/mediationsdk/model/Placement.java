package com.ironsource.mediationsdk.model;

/**
 * Stand-in for the ironSource SDK: the named place in the game a rewarded video was shown for,
 * such as "Double_Prize".
 */
public class Placement {
    private final String name;

    public Placement(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
