package ke.co.zd.kadi.production.card;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import java.util.Iterator;
import ke.co.zd.kadi.production.mainmenu.BaseScreen;

public class ScrollList extends com.badlogic.gdx.f.a.b.j {
    private static final String TAG = "l";
    private float anchor = -1;
    private boolean pendingAutoScroll = false;
    private float maxScrollSpeed = 1000f;
    private int selectedIndex;
    public SelectionListener selectionListener;
    public com.badlogic.gdx.f.a.b.n content;

    public interface SelectionListener {
        void onSelected(int index);
    }

    public ScrollList() {
        super(null);
        content = new com.badlogic.gdx.f.a.b.n();
        content.G.c(50f);
        e(content);
    }

    public ScrollList(com.badlogic.gdx.f.a.b.n table, com.badlogic.gdx.f.a.b.j.a_2 style) {
        super(null, style);
        if (table == null) content = new com.badlogic.gdx.f.a.b.n();
        else content = table;
        e(content);
    }

    public void addItem(b_2 actor) {
        content.e(actor).l().c();
        content.G();
    }

    @Override
    public void m() {
        BaseScreen.logDebug(TAG, "childrenChanged, new size: " + s.size);
    }

    @Override
    public void d(float delta) {
        super.d(delta);
        // content is a public field and may be reassigned, hence the null check.
        if(content != null) {
            Iterator<com.badlogic.gdx.f.a.b.c> i = content.F.iterator();
            while(i.hasNext()) i.next().a(delta);
            content.f_();
        }
    }

    @Override
    public void a(float delta) {
        super.a(delta);

        // The snap waits until all three checks read false, then runs once. The else branch
        // re-arms it while any check is true.
        if (pendingAutoScroll && !e_() && !y() && !A()) {
            pendingAutoScroll = false;
            final float listWidth = k_2;
            final float scrollX = D;
            final float maxX = H;
            // can't scroll
            if (scrollX >= maxX || scrollX <= 0)
                return;
            Array<b_2> children = (Array<b_2>) content.s;
            if (children.size > 0) {
                // find the anchor child
                float x = 0, width = 0;
                final int count = children.size;
                for (int i = 0; i < count; i++) {
                    b_2 child = children.get(i);
                    x = child.i_3;
                    width = child.k_2;
                    // Picks the first child whose left 30% has not been scrolled past. A child at
                    // x 200 with width 100 is chosen while scrollX < 230.
                    if (scrollX < (x + width * 0.3f)) {
                        if (selectionListener != null)
                            selectionListener.onSelected(i);
                        break;
                    }
                }

                // Centres the chosen child, clamped to [0, maxX]. x 400, width 100 and listWidth
                // 300 give 300. With no match, the last child's x and width are used and no
                // listener is called.
                i(
                    MathUtils.clamp(x - (listWidth - width) / 2f, 0, maxX));

            }
        } else if (e_() || y() || A()) {
            pendingAutoScroll = true;
        }
    }
    @Override
    public void g() {
        super.g();
        content.y();
        e(content);
    }

    public void scrollToItem (int index) {
        // Out-of-range indexes are ignored and no listener is called.
        if(index >= content.s.size || index < 0) return;
        b_2 child = content.s.get(index);
        float x = child.i_3,  width = child.k_2;
        i(MathUtils.clamp(x - (k_2 - width) / 2f, 0, H));
        selectedIndex = index;
        if (selectionListener != null)
            selectionListener.onSelected(index);
    }
}
