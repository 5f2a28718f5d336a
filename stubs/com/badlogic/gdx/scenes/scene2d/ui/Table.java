// Stand-in for libGDX's Table, written for this project's callers.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Lays its children out in cells: rows top to bottom, cells left to right. A column is as wide as
 * its widest cell and a row as high as its highest (the actor's preferred size, or the cell's
 * width/height, plus padding and spacing); room left over goes to the expanding columns and rows,
 * else the grid sits by the table's alignment.
 */
public class Table extends WidgetGroup {
    public final Array<Cell> cells = new Array<>();
    public final Cell cellDefaults = new Cell();
    /**
     * Never read here, unlike libGDX, which lays a column's defaults over each new cell in that
     * column. Here a new cell copies only the row or table defaults.
     */
    public final Array<Cell> columnDefaults = new Array<>(0);
    public int align = Align.center;
    public float padTop, padLeft, padBottom, padRight;
    public Drawable background;
    private Cell rowDefaults;
    private float[] columnWidths = new float[0], rowHeights = new float[0];
    private int[] columnExpand = new int[0], rowExpand = new int[0];

    /** A cell for the actor (null gives an empty cell), after the others in the row. */
    public <T extends Actor> Cell<T> add(T actor) {
        Cell<T> cell = new Cell<>(rowDefaults != null ? rowDefaults : cellDefaults);
        cell.table = this;
        cell.actor = actor;
        if (cells.size > 0) {
            Cell last = cells.get(cells.size - 1);
            cell.row = last.endRow ? last.row + 1 : last.row;
            cell.column = last.endRow ? 0 : last.column + last.colspan;
        }
        cells.add(cell);
        if (actor != null) addActor(actor);
        invalidate();
        return cell;
    }

    /** An empty cell */
    public Cell add() {
        return add(null);
    }

    /** The next cells start a new row; the returned cell holds the new row's defaults. */
    public Cell row() {
        if (cells.size > 0) cells.get(cells.size - 1).endRow = true;
        rowDefaults = new Cell(cellDefaults);
        invalidate();
        return rowDefaults;
    }

    /** The settings every new cell starts from */
    public Cell defaults() {
        return cellDefaults;
    }

    public Table background(Drawable drawable) {
        // Only read as a minimum size. In libGDX the table's default padding also comes from the
        // background's borders, but here padding stays as it was set.
        background = drawable;
        invalidateHierarchy();
        return this;
    }

    public void setBackground(Drawable drawable) {
        background(drawable);
    }

    public Table pad(float pad) {
        return pad(pad, pad, pad, pad);
    }

    /** Pads top, left, bottom, right */
    public Table pad(float top, float left, float bottom, float right) {
        padTop = top;
        padLeft = left;
        padBottom = bottom;
        padRight = right;
        invalidateHierarchy();
        return this;
    }

    public Table padTop(float pad) {
        return pad(pad, padLeft, padBottom, padRight);
    }

    public Table padLeft(float pad) {
        return pad(padTop, pad, padBottom, padRight);
    }

    public Table padBottom(float pad) {
        return pad(padTop, padLeft, pad, padRight);
    }

    public Table padRight(float pad) {
        return pad(padTop, padLeft, padBottom, pad);
    }

    /** Nothing is drawn, debug lines neither */
    public Table debug() {
        return this;
    }

    /** Sets the grid at the left */
    public Table left() {
        return align((align | Align.left) & ~Align.right);
    }

    public Table top() {
        return align((align | Align.top) & ~Align.bottom);
    }

    public Table right() {
        return align((align | Align.right) & ~Align.left);
    }

    public Table bottom() {
        return align((align | Align.bottom) & ~Align.top);
    }

    public Table center() {
        return align(Align.center);
    }

    private Table align(int alignment) {
        align = alignment;
        invalidate();
        return this;
    }

    @Override
    public void clearChildren() {
        cells.clear();
        rowDefaults = null;
        super.clearChildren();
    }

    /** Leaves no cells, padding or alignment */
    public void reset() {
        clearChildren();
        pad(0, 0, 0, 0);
        align = Align.center;
        // cellDefaults keeps its settings here, unlike libGDX, whose reset also returns the cell
        // defaults to their initial values.
        columnDefaults.clear();
    }

    @Override
    public boolean removeActor(Actor actor, boolean unfocus) {
        if (!super.removeActor(actor, unfocus)) return false;
        for (int index = 0; index < cells.size; index++) {
            if (cells.get(index).actor == actor) cells.get(index).actor = null;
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

    private float prefWidth(Cell cell) {
        if (cell.widthValue != null) return cell.widthValue.get(this);
        if (cell.width != null) return cell.width;
        if (cell.actor instanceof Layout) return ((Layout) cell.actor).getPrefWidth();
        return cell.actor == null ? 0 : cell.actor.width;
    }

    private float prefHeight(Cell cell) {
        if (cell.height != null) return cell.height;
        if (cell.actor instanceof Layout) return ((Layout) cell.actor).getPrefHeight();
        return cell.actor == null ? 0 : cell.actor.height;
    }

    /** The width and height of every column and row, and which of them expand. */
    private void computeSize() {
        int columns = 0, rows = cells.size == 0 ? 0 : cells.get(cells.size - 1).row + 1;
        for (int index = 0; index < cells.size; index++) columns = Math.max(columns, cells.get(index).column + cells.get(index).colspan);
        columnWidths = new float[columns];
        rowHeights = new float[rows];
        columnExpand = new int[columns];
        rowExpand = new int[rows];
        for (int index = 0; index < cells.size; index++) {
            Cell cell = cells.get(index);
            // Spacing adds up here: the next cell's spaceLeft comes on top of this cell's
            // spaceRight. libGDX uses only the larger of the two adjacent spacings.
            float width = prefWidth(cell) + cell.padLeft + cell.padRight
                    + (cell.column > 0 ? cell.spaceLeft : 0) + (!cell.endRow && index + 1 < cells.size ? cell.spaceRight : 0);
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
        for (int index = 0; index < cells.size; index++) {
            Cell cell = cells.get(index);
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
        // Only extra room is shared out. When the table is smaller than it prefers, columns and
        // rows keep their preferred sizes and overflow, unlike libGDX, which shrinks them toward
        // their minimum sizes.
        if (extraWidth > 0 && expandColumns > 0) {
            for (int column = 0; column < columnWidths.length; column++) {
                columnWidths[column] += extraWidth * columnExpand[column] / expandColumns;
            }
        } else if (extraWidth > 0) {
            offsetX += (align & Align.left) != 0 ? 0 : (align & Align.right) != 0 ? extraWidth : extraWidth / 2;
        }
        if (extraHeight > 0 && expandRows > 0) {
            for (int row = 0; row < rowHeights.length; row++) rowHeights[row] += extraHeight * rowExpand[row] / expandRows;
        } else if (extraHeight > 0) {
            offsetY += (align & Align.top) != 0 ? 0 : (align & Align.bottom) != 0 ? extraHeight : extraHeight / 2;
        }
        for (int index = 0; index < cells.size; index++) {
            Cell cell = cells.get(index);
            float cellX = offsetX, cellTop = this.height - offsetY;
            for (int column = 0; column < cell.column; column++) cellX += columnWidths[column];
            for (int row = 0; row < cell.row; row++) cellTop -= rowHeights[row];
            if (cell.actor == null) continue;
            float left = cellX + cell.padLeft + (cell.column > 0 ? cell.spaceLeft : 0);
            float top = cellTop - cell.padTop - (cell.row > 0 ? cell.spaceTop : 0);
            float cellWidth = 0;
            for (int column = cell.column; column < cell.column + cell.colspan; column++) cellWidth += columnWidths[column];
            float areaWidth = cellX + cellWidth - cell.padRight
                    - (!cell.endRow && index + 1 < cells.size ? cell.spaceRight : 0) - left;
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
