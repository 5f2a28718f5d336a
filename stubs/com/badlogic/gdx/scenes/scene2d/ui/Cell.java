// Stand-in for libGDX's Cell, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/**
 * A table cell: its actor and how the table sizes and places it. Every setter returns the cell.
 */
public class Cell<T extends Actor> {
    public T actor;
    public Float width, height;
    public Value widthValue;
    public float padTop, padLeft, padBottom, padRight;
    public float spaceTop, spaceLeft, spaceBottom, spaceRight;
    public float fillX, fillY;
    public int expandX, expandY;
    public int align = Align.center;
    public int colspan = 1;
    /** where the table put it */
    public int row, column;
    public boolean endRow;
    /** the table holding the cell */
    public com.badlogic.gdx.scenes.scene2d.ui.Table table;

    public Cell() {
    }

    /** A copy of the settings of another cell (no actor). */
    public Cell(Cell<?> defaults) {
        width = defaults.width;
        height = defaults.height;
        widthValue = defaults.widthValue;
        padTop = defaults.padTop;
        padLeft = defaults.padLeft;
        padBottom = defaults.padBottom;
        padRight = defaults.padRight;
        spaceTop = defaults.spaceTop;
        spaceLeft = defaults.spaceLeft;
        spaceBottom = defaults.spaceBottom;
        spaceRight = defaults.spaceRight;
        fillX = defaults.fillX;
        fillY = defaults.fillY;
        expandX = defaults.expandX;
        expandY = defaults.expandY;
        align = defaults.align;
        colspan = defaults.colspan;
    }

    /** The new actor takes the old one's place in the table. */
    @SuppressWarnings("unchecked")
    public <A extends Actor> Cell<A> setActor(A newActor) {
        if (actor != newActor) {
            if (actor != null && table != null && actor.parentGroup == table) actor.remove();
            actor = (T) newActor;
            if (newActor != null && table != null) table.addActor(newActor);
        }
        return (Cell<A>) this;
    }

    /**
     * libGDX sets minWidth, prefWidth and maxWidth to this value; this stub keeps one nullable
     * Float, cleared when a Value is set.
     */
    public Cell<T> width(float value) {
        width = value;
        widthValue = null;
        return this;
    }

    public Cell<T> width(Value value) {
        widthValue = value;
        width = null;
        return this;
    }

    public Cell<T> align(int value) {
        align = value;
        return this;
    }

    public Cell<T> height(float value) {
        height = value;
        return this;
    }

    /** Space around the cell, between it and its neighbours */
    public Cell<T> space(float value) {
        // There is no check here, while libGDX throws IllegalArgumentException for a negative
        // space.
        spaceTop = spaceLeft = spaceBottom = spaceRight = value;
        return this;
    }

    public Cell<T> spaceTop(float value) {
        spaceTop = value;
        return this;
    }

    public Cell<T> spaceBottom(float value) {
        spaceBottom = value;
        return this;
    }

    public Cell<T> pad(float value) {
        padTop = padLeft = padBottom = padRight = value;
        return this;
    }

    public Cell<T> spaceRight(float value) {
        spaceRight = value;
        return this;
    }

    public Cell<T> spaceLeft(float value) {
        spaceLeft = value;
        return this;
    }

    public Cell<T> padRight(float value) {
        padRight = value;
        return this;
    }

    public Cell<T> padTop(float value) {
        padTop = value;
        return this;
    }

    public Cell<T> padLeft(float value) {
        padLeft = value;
        return this;
    }

    public Cell<T> padBottom(float value) {
        padBottom = value;
        return this;
    }

    /** ExpandX and fillX */
    public Cell<T> growX() {
        expandX = 1;
        fillX = 1;
        return this;
    }

    public Cell<T> fillY() {
        fillY = 1;
        return this;
    }

    public Cell<T> fillX() {
        fillX = 1;
        return this;
    }

    public Cell<T> fill() {
        fillX = fillY = 1;
        return this;
    }

    public Cell<T> left() {
        align = (align | Align.left) & ~Align.right;
        return this;
    }

    public Cell<T> right() {
        align = (align | Align.right) & ~Align.left;
        return this;
    }

    /** Cells sharing a height: not needed by this layout */
    public Cell<T> uniformY() {
        // libGDX sets uniformY to true so that such cells share a height; this stub leaves the
        // cell unchanged.
        return this;
    }

    public Cell<T> expand() {
        expandX = expandY = 1;
        return this;
    }

    public Cell<T> expandX() {
        expandX = 1;
        return this;
    }

    public Cell<T> top() {
        align = (align | Align.top) & ~Align.bottom;
        return this;
    }

    public Cell<T> expandY() {
        expandY = 1;
        return this;
    }

    public Cell<T> center() {
        align = Align.center;
        return this;
    }

    public Cell<T> bottom() {
        align = (align | Align.bottom) & ~Align.top;
        return this;
    }

    public Cell<T> colspan(int count) {
        colspan = Math.max(1, count);
        return this;
    }

    /** Cells sharing a size: not needed by this layout */
    public Cell<T> uniform() {
        // libGDX sets both uniformX and uniformY to true; this stub changes nothing.
        return this;
    }

}
