/*
 * Serves one TutorialItemFragment per ImageSize in the list passed at construction; the page count
 * follows items.size(), and each new fragment receives its item by direct field assignment.
 */
package app.ui.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.model.ImageSize;

import com.tortemex.tinypng.MainFramgnets.TutorialItemFragment;

import java.util.ArrayList;

public class GroupPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<ImageSize> items;

    public GroupPagerAdapter(FragmentManager fm, ArrayList<ImageSize> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for positions that have no fragment yet, so
        // existing pages keep the item they were given.
        TutorialItemFragment fragment = new TutorialItemFragment();
        fragment.item = items.get(position);
        return fragment;
    }
}
