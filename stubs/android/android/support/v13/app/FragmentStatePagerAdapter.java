// Stand-in for support-v13's FragmentStatePagerAdapter (support-v13 is served at no version).
// A support-v4 PagerAdapter whose pages are framework (android.app) Fragments: each page from
// getItem is added to the pager by the FragmentManager, in one transaction per pager update. A
// page that is destroyed is removed and its saved state kept, to be given back when it returns.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages are framework Fragments from getItem, added and removed through one lazily begun
 * FragmentManager transaction that finishUpdate commits, and a destroyed page's saved state is
 * kept by position and handed back when that position is built again.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private static final String KEY_SAVED_STATES = "savedStates";
    private static final String KEY_FRAGMENT_PREFIX = "fragment";

    private final FragmentManager fragmentManager;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();
    private FragmentTransaction transaction;
    private Fragment primaryItem;

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position < fragments.size() && fragments.get(position) != null) return fragments.get(position);
        Fragment fragment = getItem(position);
        if (position < savedStates.size() && savedStates.get(position) != null) {
            fragment.setInitialSavedState(savedStates.get(position));
        }
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        set(fragments, position, fragment);
        transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        set(savedStates, position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        set(fragments, position, null);
        transaction().remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == primaryItem) return;
        if (primaryItem != null) {
            primaryItem.setMenuVisibility(false);
            primaryItem.setUserVisibleHint(false);
        }
        if (fragment != null) {
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
        }
        primaryItem = fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction == null) return;
        transaction.commitAllowingStateLoss();
        transaction = null;
        fragmentManager.executePendingTransactions();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // A Bundle is returned even when no page state or fragment is held, unlike the support
        // library, which returns null in that case.
        Bundle state = new Bundle();
        state.putParcelableArrayList(KEY_SAVED_STATES, new ArrayList<Parcelable>(savedStates));
        for (int position = 0; position < fragments.size(); position++) {
            Fragment fragment = fragments.get(position);
            if (fragment != null && fragment.isAdded()) {
                fragmentManager.putFragment(state, KEY_FRAGMENT_PREFIX + position, fragment);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) return;
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        savedStates.clear();
        fragments.clear();
        ArrayList<Parcelable> states = bundle.getParcelableArrayList(KEY_SAVED_STATES);
        if (states != null) {
            for (Parcelable savedState : states) savedStates.add((Fragment.SavedState) savedState);
        }
        for (String key : bundle.keySet()) {
            if (!key.startsWith(KEY_FRAGMENT_PREFIX)) continue;
            Fragment fragment = fragmentManager.getFragment(bundle, key);
            if (fragment == null) continue;
            fragment.setMenuVisibility(false);
            set(fragments, Integer.parseInt(key.substring(KEY_FRAGMENT_PREFIX.length())), fragment);
        }
    }

    private FragmentTransaction transaction() {
        if (transaction == null) transaction = fragmentManager.beginTransaction();
        return transaction;
    }

    private static <T> void set(ArrayList<T> list, int position, T value) {
        while (list.size() <= position) list.add(null);
        list.set(position, value);
    }
}
