// Stand-in for libGDX's Table, written for this project's callers; its obfuscated twin f.a.b.n extends it.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.f.a.b.c;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Lays its children out in cells: rows top to bottom, cells left to right. A column is as wide as
 * its widest cell and a row as high as its highest (the actor's preferred size, or the cell's
 * width/height, plus padding and spacing); room left over goes to the expanding columns and rows,
 * else the grid sits by the table's alignment M. F holds the cells, G the cell defaults, H the
 * column defaults.
 */
public class Table extends WidgetGroup {
    public final Array<c> F = new Array<>();
    public final c G = new c();
    public final Array<c> H = new Array<>(0);
    public int M = Align.center;
    public float padTop, padLeft, padBottom, padRight;
    public Drawable background;
    private c rowDefaults;
    private float[] columnWidths = new float[0], rowHeights = new float[0];
    private int[] columnExpand = new int[0], rowExpand = new int[0];

    /** add: a cell for the actor (null gives an empty cell), after the others in the row. */
    public <T extends Actor> c<T> e(T actor) {
        c<T> cell = new c<>(rowDefaults != null ? rowDefaults : G);
        cell.table = this;
        cell.actor = actor;
        if (F.size > 0) {
            c last = F.get(F.size - 1);
            cell.row = last.endRow ? last.row + 1 : last.row;
            cell.column = last.endRow ? 0 : last.column + last.colspan;
        }
        F.add(cell);
        if (actor != null) addActor(actor);
        invalidate();
        return cell;
    }

    public <T extends Actor> c<T> add(T actor) {
        return e(actor);
    }

    /** add(): an empty cell */
    public c x() {
        return e(null);
    }

    public c add() {
        return x();
    }

    /** row: the next cells start a new row; the returned cell holds the new row's defaults. */
    public c b_() {
        if (F.size > 0) F.get(F.size - 1).endRow = true;
        rowDefaults = new c(G);
        invalidate();
        return rowDefaults;
    }

    public c row() {
        return b_();
    }

    /** defaults: the settings every new cell starts from */
    public c t() {
        return G;
    }

    /** background */
    public Table b(Drawable drawable) {
        background = drawable;
        invalidateHierarchy();
        return this;
    }

    public Table background(Drawable drawable) {
        return b(drawable);
    }

    /** setBackground */
    public void a(Drawable drawable) {
        b(drawable);
    }

    /** pad */
    public Table i(float pad) {
        return c(pad, pad, pad, pad);
    }

    public Table pad(float pad) {
        return i(pad);
    }

    /** pad top, left, bottom, right */
    public Table c(float top, float left, float bottom, float right) {
        padTop = top;
        padLeft = left;
        padBottom = bottom;
        padRight = right;
        invalidateHierarchy();
        return this;
    }

    /** padTop */
    public Table j(float pad) {
        return c(pad, padLeft, padBottom, padRight);
    }

    /** padLeft */
    public Table k(float pad) {
        return c(padTop, pad, padBottom, padRight);
    }

    /** padBottom */
    public Table l(float pad) {
        return c(padTop, padLeft, pad, padRight);
    }

    /** padRight */
    public Table m(float pad) {
        return c(padTop, padLeft, padBottom, pad);
    }

    /** debug: nothing is drawn, debug lines neither */
    public Table A() {
        return this;
    }

    /** left: the grid sits at the left */
    public Table B() {
        return align((M | Align.left) & ~Align.right);
    }

    /** top */
    public Table C() {
        return align((M | Align.top) & ~Align.bottom);
    }

    /** right */
    public Table D() {
        return align((M | Align.right) & ~Align.left);
    }

    /** bottom */
    public Table E() {
        return align((M | Align.bottom) & ~Align.top);
    }

    public Table top() {
        return C();
    }

    public Table center() {
        return align(Align.center);
    }

    private Table align(int alignment) {
        M = alignment;
        invalidate();
        return this;
    }

    /** clearChildren: the children and their cells */
    public void n() {
        clearChildren();
    }

    @Override
    public void clearChildren() {
        F.clear();
        rowDefaults = null;
        super.clearChildren();
    }

    /** reset: no cells, padding or alignment left */
    public void y() {
        clearChildren();
        c(0, 0, 0, 0);
        M = Align.center;
        H.clear();
    }

    @Override
    public boolean removeActor(Actor actor, boolean unfocus) {
        if (!super.removeActor(actor, unfocus)) return false;
        for (int index = 0; index < F.size; index++) {
            if (F.get(index).actor == actor) F.get(index).actor = null;
        }
        return true;
    }

    @Override
    public float getPrefWidth() {
        computeSize();
        float width = padLeft + padRight;
        for (float column : columnWidths) width += column;
        return background != null ? Math.max(width, background.getMinWidth()) : width;
    }

    @Override
    public float getPrefHeight() {
        computeSize();
        float height = padTop + padBottom;
        for (float row : rowHeights) height += row;
        return background != null ? Math.max(height, background.getMinHeight()) : height;
    }

    private float prefWidth(c cell) {
        if (cell.widthValue != null) return cell.widthValue.get(this);
        if (cell.width != null) return cell.width;
        if (cell.actor instanceof Layout) return ((Layout) cell.actor).getPrefWidth();
        return cell.actor == null ? 0 : cell.actor.width;
    }

    private float prefHeight(c cell) {
        if (cell.height != null) return cell.height;
        if (cell.actor instanceof Layout) return ((Layout) cell.actor).getPrefHeight();
        return cell.actor == null ? 0 : cell.actor.height;
    }

    /** The width and height of every column and row, and which of them expand. */
    private void computeSize() {
        int columns = 0, rows = F.size == 0 ? 0 : F.get(F.size - 1).row + 1;
        for (int index = 0; index < F.size; index++) columns = Math.max(columns, F.get(index).column + F.get(index).colspan);
        columnWidths = new float[columns];
        rowHeights = new float[rows];
        columnExpand = new int[columns];
        rowExpand = new int[rows];
        for (int index = 0; index < F.size; index++) {
            c cell = F.get(index);
            float width = prefWidth(cell) + cell.padLeft + cell.padRight
                    + (cell.column > 0 ? cell.spaceLeft : 0) + (!cell.endRow && index + 1 < F.size ? cell.spaceRight : 0);
            float height = prefHeight(cell) + cell.padTop + cell.padBottom
                    + (cell.row > 0 ? cell.spaceTop : 0) + (cell.row + 1 < rows ? cell.spaceBottom : 0);
            rowHeights[cell.row] = Math.max(rowHeights[cell.row], height);
            rowExpand[cell.row] = Math.max(rowExpand[cell.row], cell.expandY);
            for (int column = cell.column; column < cell.column + cell.colspan; column++) {
                columnExpand[column] = Math.max(columnExpand[column], cell.expandX);
            }
            if (cell.colspan == 1) columnWidths[cell.column] = Math.max(columnWidths[cell.column], width);
        }
        // A cell over several columns widens them evenly when they are too narrow for it.
        for (int index = 0; index < F.size; index++) {
            c cell = F.get(index);
            if (cell.colspan == 1) continue;
            float width = prefWidth(cell) + cell.padLeft + cell.padRight, spanned = 0;
            for (int column = cell.column; column < cell.column + cell.colspan; column++) spanned += columnWidths[column];
            for (int column = cell.column; column < cell.column + cell.colspan && width > spanned; column++) {
                columnWidths[column] += (width - spanned) / cell.colspan;
            }
        }
    }

    @Override
    public void layout() {
        computeSize();
        float extraWidth = this.width - getPrefWidth(), extraHeight = this.height - getPrefHeight();
        float offsetX = padLeft, offsetY = padTop;
        int expandColumns = 0, expandRows = 0;
        for (int expand : columnExpand) expandColumns += expand;
        for (int expand : rowExpand) expandRows += expand;
        if (extraWidth > 0 && expandColumns > 0) {
            for (int column = 0; column < columnWidths.length; column++) {
                columnWidths[column] += extraWidth * columnExpand[column] / expandColumns;
            }
        } else if (extraWidth > 0) {
            offsetX += (M & Align.left) != 0 ? 0 : (M & Align.right) != 0 ? extraWidth : extraWidth / 2;
        }
        if (extraHeight > 0 && expandRows > 0) {
            for (int row = 0; row < rowHeights.length; row++) rowHeights[row] += extraHeight * rowExpand[row] / expandRows;
        } else if (extraHeight > 0) {
            offsetY += (M & Align.top) != 0 ? 0 : (M & Align.bottom) != 0 ? extraHeight : extraHeight / 2;
        }
        for (int index = 0; index < F.size; index++) {
            c cell = F.get(index);
            float cellX = offsetX, cellTop = this.height - offsetY;
            for (int column = 0; column < cell.column; column++) cellX += columnWidths[column];
            for (int row = 0; row < cell.row; row++) cellTop -= rowHeights[row];
            if (cell.actor == null) continue;
            float left = cellX + cell.padLeft + (cell.column > 0 ? cell.spaceLeft : 0);
            float top = cellTop - cell.padTop - (cell.row > 0 ? cell.spaceTop : 0);
            float cellWidth = 0;
            for (int column = cell.column; column < cell.column + cell.colspan; column++) cellWidth += columnWidths[column];
            float areaWidth = cellX + cellWidth - cell.padRight
                    - (!cell.endRow && index + 1 < F.size ? cell.spaceRight : 0) - left;
            float areaHeight = top - (cellTop - rowHeights[cell.row] + cell.padBottom
                    + (cell.row + 1 < rowHeights.length ? cell.spaceBottom : 0));
            float explicitWidth = cell.widthValue != null ? cell.widthValue.get(this) : cell.width != null ? cell.width : -1;
            float width = cell.fillX > 0 ? areaWidth * cell.fillX
                    : explicitWidth >= 0 ? explicitWidth : Math.min(prefWidth(cell), Math.max(areaWidth, 0));
            float height = cell.fillY > 0 ? areaHeight * cell.fillY
                    : cell.height != null ? cell.height : Math.min(prefHeight(cell), Math.max(areaHeight, 0));
            float x = (cell.align & Align.left) != 0 ? left
                    : (cell.align & Align.right) != 0 ? left + areaWidth - width : left + (areaWidth - width) / 2;
            float y = (cell.align & Align.top) != 0 ? top - height
                    : (cell.align & Align.bottom) != 0 ? top - areaHeight : top - areaHeight + (areaHeight - height) / 2;
            cell.actor.setBounds(x, y, width, height);
            if (cell.actor instanceof Layout) ((Layout) cell.actor).validate();
        }
    }
}
