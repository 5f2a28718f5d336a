// Stand-in for libGDX's ScrollPane under its real name; the work is in its obfuscated twin f.a.b.j, which it extends.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ScrollPane extends com.badlogic.gdx.f.a.b.j {
    /** ScrollPaneStyle under its real name: background here, the obfuscated fields in j.a_2. */
    public static class ScrollPaneStyle extends com.badlogic.gdx.f.a.b.j.a_2 {
        public Drawable background;
    }

    public ScrollPane(Actor widget, com.badlogic.gdx.f.a.b.j.a_2 style) {
        super(widget, style);
    }
}
