// Stand-in for libGDX's InputMultiplexer (obfuscated name k), written for this project's callers.
package com.badlogic.gdx;

import com.badlogic.gdx.utils.Array;

/** Hands each event to its processors in order until one handles it. */
public class k implements l {
    /** the processors */
    public final Array<l> a = new Array<>(4);

    /** addProcessor */
    public void a(l processor) {
        a.add(processor);
    }

    @Override
    public boolean a(int keycode) {
        for (int i = 0; i < a.size; i++) if (a.get(i).a(keycode)) return true;
        return false;
    }

    @Override
    public boolean b(int keycode) {
        for (int i = 0; i < a.size; i++) if (a.get(i).b(keycode)) return true;
        return false;
    }

    @Override
    public boolean a(char character) {
        for (int i = 0; i < a.size; i++) if (a.get(i).a(character)) return true;
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer, int button) {
        for (int i = 0; i < a.size; i++) if (a.get(i).a(screenX, screenY, pointer, button)) return true;
        return false;
    }

    @Override
    public boolean b(int screenX, int screenY, int pointer, int button) {
        for (int i = 0; i < a.size; i++) if (a.get(i).b(screenX, screenY, pointer, button)) return true;
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer) {
        for (int i = 0; i < a.size; i++) if (a.get(i).a(screenX, screenY, pointer)) return true;
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY) {
        for (int i = 0; i < a.size; i++) if (a.get(i).a(screenX, screenY)) return true;
        return false;
    }

    @Override
    public boolean c(int amount) {
        for (int i = 0; i < a.size; i++) if (a.get(i).c(amount)) return true;
        return false;
    }
}
