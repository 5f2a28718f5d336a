// Stand-in for libGDX's InputMultiplexer, written for this project's callers.
package com.badlogic.gdx;

import com.badlogic.gdx.utils.Array;

/** Hands each event to its processors in order until one handles it. */
public class InputMultiplexer implements InputProcessor {
    /** the processors */
    public final Array<InputProcessor> processors = new Array<>(4);

    /**
     * Each dispatch loops over the live processors array, so adding a processor during an event
     * changes that same loop, unlike libGDX, which iterates a snapshot.
     */
    public void addProcessor(InputProcessor processor) {
        processors.add(processor);
    }

    @Override
    public boolean keyDown(int keycode) {
        for (int i = 0; i < processors.size; i++) if (processors.get(i).keyDown(keycode)) return true;
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        for (int i = 0; i < processors.size; i++) if (processors.get(i).keyUp(keycode)) return true;
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        for (int i = 0; i < processors.size; i++) if (processors.get(i).keyTyped(character)) return true;
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        for (int i = 0; i < processors.size; i++) if (processors.get(i).touchDown(screenX, screenY, pointer, button)) return true;
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        for (int i = 0; i < processors.size; i++) if (processors.get(i).touchUp(screenX, screenY, pointer, button)) return true;
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        for (int i = 0; i < processors.size; i++) if (processors.get(i).touchDragged(screenX, screenY, pointer)) return true;
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        for (int i = 0; i < processors.size; i++) if (processors.get(i).mouseMoved(screenX, screenY)) return true;
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        for (int i = 0; i < processors.size; i++) if (processors.get(i).scrolled(amount)) return true;
        return false;
    }
}
