// Stand-in for libGDX's Layout: an actor that lays itself out and has a preferred size. Written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.utils;

public interface Layout {
    float getPrefWidth();

    float getPrefHeight();

    /** Lays out the children, if anything changed since the last time. */
    void validate();

    /** Marks the layout stale. */
    void invalidate();

    /** Marks this and the ancestors' layouts stale. */
    void invalidateHierarchy();

    /** Sizes the actor to its preferred size and lays it out. */
    void pack();
}
