// Stand-in for libGDX's Cell, written for this project's callers.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/**
 * A table cell: its actor and how the table sizes and places it. Every setter returns the cell.
 * The obfuscated letters are read from their callers (a width, b height, j/k/l padTop/Left/Bottom,
 * f pad, i/j/l expand, e/d/c fill ...); a few have no sure reading and get the nearest fit. The
 * callers also pass whole-number sizes through the int forms a(int) and b(int), whose small values
 * are the alignment and the colspan: a value of 24 and up is a size.
 */
public class c<T extends Actor> {
    public T actor;
    public Float width, height;
    public q widthValue;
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

    public c() {
    }

    /** A copy of the settings of another cell (no actor). */
    public c(c<?> defaults) {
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

    /** setActor: the new actor takes the old one's place in the table. */
    @SuppressWarnings("unchecked")
    public <A extends Actor> c<A> a(A newActor) {
        if (actor != newActor) {
            if (actor != null && table != null && actor.parentGroup == table) actor.remove();
            actor = (T) newActor;
            if (newActor != null && table != null) table.addActor(newActor);
        }
        return (c<A>) this;
    }

    /** width */
    public c<T> a(float value) {
        width = value;
        widthValue = null;
        return this;
    }

    /** width */
    public c<T> a(q value) {
        widthValue = value;
        width = null;
        return this;
    }

    /** align; a value of 24 and up is a width (Align bits go up to 20) */
    public c<T> a(int value) {
        if (value >= 24) return a((float) value);
        align = value;
        return this;
    }

    /** height */
    public c<T> b(float value) {
        height = value;
        return this;
    }

    /** colspan (the callers' 1 to 10 match the rows around); a value of 24 and up is a height */
    public c<T> b(int value) {
        if (value >= 24) return b((float) value);
        return colspan(value);
    }

    /** space: around the cell, between it and its neighbours */
    public c<T> c(float value) {
        spaceTop = spaceLeft = spaceBottom = spaceRight = value;
        return this;
    }

    /** spaceTop */
    public c<T> d(float value) {
        spaceTop = value;
        return this;
    }

    /** spaceBottom */
    public c<T> e(float value) {
        spaceBottom = value;
        return this;
    }

    /** pad */
    public c<T> f(float value) {
        padTop = padLeft = padBottom = padRight = value;
        return this;
    }

    /** spaceRight */
    public c<T> g(float value) {
        spaceRight = value;
        return this;
    }

    /** spaceLeft */
    public c<T> h(float value) {
        spaceLeft = value;
        return this;
    }

    /** padRight */
    public c<T> i(float value) {
        padRight = value;
        return this;
    }

    public c<T> padRight(float value) {
        return i(value);
    }

    /** padTop */
    public c<T> j(float value) {
        padTop = value;
        return this;
    }

    public c<T> padTop(float value) {
        return j(value);
    }

    /** padLeft */
    public c<T> k(float value) {
        padLeft = value;
        return this;
    }

    /** padBottom */
    public c<T> l(float value) {
        padBottom = value;
        return this;
    }

    /** growX: expandX and fillX */
    public c<T> b() {
        expandX = 1;
        fillX = 1;
        return this;
    }

    /** fillY */
    public c<T> c() {
        fillY = 1;
        return this;
    }

    /** fillX */
    public c<T> d() {
        fillX = 1;
        return this;
    }

    /** fill */
    public c<T> e() {
        fillX = fillY = 1;
        return this;
    }

    /** left */
    public c<T> f() {
        align = (align | Align.left) & ~Align.right;
        return this;
    }

    /** right */
    public c<T> h() {
        align = (align | Align.right) & ~Align.left;
        return this;
    }

    /** uniformY (cells sharing a height; not needed by this layout) */
    public c<T> g() {
        return this;
    }

    /** expand */
    public c<T> i() {
        expandX = expandY = 1;
        return this;
    }

    public c<T> expand() {
        return i();
    }

    /** expandX */
    public c<T> j() {
        expandX = 1;
        return this;
    }

    public c<T> expandX() {
        return j();
    }

    /** top */
    public c<T> k() {
        align = (align | Align.top) & ~Align.bottom;
        return this;
    }

    /** expandY */
    public c<T> l() {
        expandY = 1;
        return this;
    }

    /** center */
    public c<T> m() {
        align = Align.center;
        return this;
    }

    /** bottom */
    public c<T> n() {
        align = (align | Align.bottom) & ~Align.top;
        return this;
    }

    public c<T> colspan(int count) {
        colspan = Math.max(1, count);
        return this;
    }

    /** uniform (cells sharing a size; not needed by this layout) */
    public c<T> o() {
        return this;
    }

}
