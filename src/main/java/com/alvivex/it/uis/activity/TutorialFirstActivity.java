/*
 * Shows a five-page swipe tutorial in which each page is a View filled with a colour from a
 * resource array. The pager adapter builds and removes these pages on demand. A page-change
 * listener passes each selected position to changePageButton, which colours the four dots or, on
 * the last page, swaps the dot row for the skip button. Skipping finishes the activity, and the
 * colour array is recycled in onDestroy.
 */
package com.alvivex.it.uis.activity;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;

public class TutorialFirstActivity extends Activity {

    private final String TAG = this.getClass().getSimpleName();

    @Bind(R.id.view_pager_tutorial) ViewPager view_pager_tutorial;
    @Bind(R.id.part_page_dot_tutorial) View part_page_dot_tutorial;
    @Bind(R.id.page_dot_tutorial_0) ImageView page_dot_tutorial_0;
    @Bind(R.id.page_dot_tutorial_1) ImageView page_dot_tutorial_1;
    @Bind(R.id.page_dot_tutorial_2) ImageView page_dot_tutorial_2;
    @Bind(R.id.page_dot_tutorial_3) ImageView page_dot_tutorial_3;
    @Bind(R.id.btn_skip_tutorial) Button btn_skip_tutorial;

    /**
     * Read in onCreate and indexed directly by page position; recycled and set to null in
     * onDestroy.
     */
    private TypedArray pageColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_first);
        ButterKnife.bind(this);
        // Five pages, 0 to 4, as changePageButton expects. The pages' art is not in the app, so each
        // is a plain colour.
        pageColors = getResources().obtainTypedArray(R.array.tutorial_pages);
        view_pager_tutorial.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return 5; }

            @Override
            public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(TutorialFirstActivity.this);
                // getColor returns white when the entry at this position is not defined in the
                // array.
                page.setBackgroundColor(pageColors.getColor(position, Color.WHITE));
                // The page must be added to the container and returned as the key, so
                // isViewFromObject can match it by identity and destroyItem can remove it.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        // The listener fires only on later page changes, so the dots for the starting page 0 are
        // set here.
        changePageButton(0);
        view_pager_tutorial.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                changePageButton(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    /**
     * Pages 0 to 3 each hide the skip button and show the dot row, with that page's dot red and
     * the rest yellow. For example, page 2 gives dots 0, 1 and 3 yellow and dot 2 red. Page 4
     * hides the dot row and shows the skip button, and any other value changes nothing.
     */
    private void changePageButton(int page_0_to_4) {
        switch (page_0_to_4) {
            case 0:
                part_page_dot_tutorial.setVisibility(View.VISIBLE);
                btn_skip_tutorial.setVisibility(View.INVISIBLE);
                page_dot_tutorial_0.setBackgroundColor(Color.RED);
                page_dot_tutorial_1.setBackgroundColor(Color.YELLOW);
                page_dot_tutorial_2.setBackgroundColor(Color.YELLOW);
                page_dot_tutorial_3.setBackgroundColor(Color.YELLOW);
                break;
            case 1:
                part_page_dot_tutorial.setVisibility(View.VISIBLE);
                btn_skip_tutorial.setVisibility(View.INVISIBLE);
                page_dot_tutorial_0.setBackgroundColor(Color.YELLOW);
                page_dot_tutorial_1.setBackgroundColor(Color.RED);
                page_dot_tutorial_2.setBackgroundColor(Color.YELLOW);
                page_dot_tutorial_3.setBackgroundColor(Color.YELLOW);
                break;
            case 2:
                part_page_dot_tutorial.setVisibility(View.VISIBLE);
                btn_skip_tutorial.setVisibility(View.INVISIBLE);
                page_dot_tutorial_0.setBackgroundColor(Color.YELLOW);
                page_dot_tutorial_1.setBackgroundColor(Color.YELLOW);
                page_dot_tutorial_2.setBackgroundColor(Color.RED);
                page_dot_tutorial_3.setBackgroundColor(Color.YELLOW);
                break;
            case 3:
                part_page_dot_tutorial.setVisibility(View.VISIBLE);
                btn_skip_tutorial.setVisibility(View.INVISIBLE);
                page_dot_tutorial_0.setBackgroundColor(Color.YELLOW);
                page_dot_tutorial_1.setBackgroundColor(Color.YELLOW);
                page_dot_tutorial_2.setBackgroundColor(Color.YELLOW);
                page_dot_tutorial_3.setBackgroundColor(Color.RED);
                break;
            case 4:
                // Dot colours keep their page-3 values; INVISIBLE hides the row but keeps its
                // layout space.
                part_page_dot_tutorial.setVisibility(View.INVISIBLE);
                btn_skip_tutorial.setVisibility(View.VISIBLE);
                break;
        }

    }

    @OnClick(R.id.btn_skip_tutorial)
    public void skipTutorial() {
        // Finishing is the only exit the screen offers, and the button for it is visible only on
        // page 4.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Recycling returns the array's storage, and setting the field to null means it is not
        // recycled again.
        if (pageColors != null) {
            pageColors.recycle();
            pageColors = null;
        }
        super.onDestroy();
    }
}
