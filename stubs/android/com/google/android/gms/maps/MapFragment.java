// Stand-in for Google Play services' maps MapFragment (no Play services artifact is served here).
// It is a framework Fragment whose view is a plain, map-coloured FrameLayout: no tiles are drawn.
// getMap() answers at once with the fragment's GoogleMap.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
    private static final int MAP_BACKGROUND = 0xFFE8E4DC;

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(MAP_BACKGROUND);
        map.attachView(view);
        return view;
    }

    public GoogleMap getMap() {
        return map;
    }
}
