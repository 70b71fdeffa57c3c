package app.ui.pager;

import a.b.h.a.e_2;
import a.b.h.a.k;

import app.model.ImageSize;

import java.util.ArrayList;

public class GroupPagerAdapter extends k {
    public final ArrayList<ImageSize> items;

    public GroupPagerAdapter(e_2 fm, ArrayList<ImageSize> items) {
        super(fm);
        this.items = items;
    }

    /**
     * Page count follows the shared list, which is stored without copying.
     */
    @Override
    public int c() {
        return items.size();
    }
}
