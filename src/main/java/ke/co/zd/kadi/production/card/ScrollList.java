/*
 * Shows items side by side in a scroll pane and snaps to the nearest item once the user stops
 * scrolling. While a drag, pan or fling is in progress, act() sets a pending flag. On the first
 * frame after the gesture ends, it picks an item, reports its index to the selection listener and
 * centres it. scrollToItem() does the same centring on request.
 */
package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import java.util.Iterator;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

public class ScrollList extends ScrollPane {
    private static final String TAG = "l";
    private float anchor = -1;
    private boolean pendingAutoScroll = false;
    private float maxScrollSpeed = 1000f;
    private int selectedIndex;
    public SelectionListener selectionListener;
    public Table content;

    public interface SelectionListener {
        void onSelected(int index);
    }

    public ScrollList() {
        super(null);
        content = new Table();
        // Only the no-argument constructor sets a 50-unit gap between items.
        content.cellDefaults.space(50f);
        setActor(content);
    }

    public ScrollList(Table table, ScrollPane.ScrollPaneStyle style) {
        super(null, style);
        if (table == null) content = new Table();
        else content = table;
        setActor(content);
    }

    public void addItem(Actor actor) {
        content.add(actor).expandY().fillY();
        content.pack();
    }

    @Override
    public void childrenChanged() {
        BaseScreen.logDebug(TAG, "childrenChanged, new size: " + children.size);
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        if(content != null) {
            Iterator<Cell> i = content.cells.iterator();
            while(i.hasNext()) i.next().width(width);
            content.invalidate();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The snap runs once per gesture, on the first idle frame after it.
        if (pendingAutoScroll && !isDragging() && !isPanning() && !isFlinging()) {
            pendingAutoScroll = false;
            final float listWidth = this.width;
            final float scrollX = amountX;
            final float maxX = this.maxX;
            // can't scroll
            if (scrollX >= maxX || scrollX <= 0)
                return;
            Array<Actor> children = content.children;
            if (children.size > 0) {
                // find the anchor child
                float x = 0, width = 0;
                final int count = children.size;
                for (int i = 0; i < count; i++) {
                    Actor child = children.get(i);
                    x = child.x;
                    width = child.width;
                    // The chosen item is the first one whose left 30% the scroll position has not
                    // passed. For example, with 300-wide items at 0 and 350, scrollX 100 fails 100
                    // < 90 and passes 100 < 440, so item 1 is chosen.
                    if (scrollX < (x + width * 0.3f)) {
                        if (selectionListener != null)
                            selectionListener.onSelected(i);
                        break;
                    }
                }

                // This centres the item within the list width. For a 400-wide list the item at 350
                // gives 350 - 50 = 300. If no item matched, the last one is centred and the
                // listener is not called.
                setScrollX(
                    MathUtils.clamp(x - (listWidth - width) / 2f, 0, maxX));

            }
        } else if (isDragging() || isPanning() || isFlinging()) {
            pendingAutoScroll = true;
        }
    }
    @Override
    public void clear() {
        super.clear();
        // The content table is emptied and re-attached, because super.clear() removed it from the
        // pane.
        content.reset();
        setActor(content);
    }

    public void scrollToItem (int index) {
        // An out-of-range index is ignored, so neither the scroll position nor the listener
        // changes.
        if(index >= content.children.size || index < 0) return;
        Actor child = content.children.get(index);
        float x = child.x,  width = child.width;
        setScrollX(MathUtils.clamp(x - (this.width - width) / 2f, 0, maxX));
        selectedIndex = index;
        if (selectionListener != null)
            selectionListener.onSelected(index);
    }
}
