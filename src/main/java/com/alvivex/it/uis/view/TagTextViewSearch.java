/*
 * Shows one search keyword as a removable chip for SearchChocollitActivity. The activity
 * constructor inflates the layout, binds both views and shows the keyword. It also wires the
 * delete button to ask the activity to remove that same keyword. The three standard constructors
 * neither inflate nor bind, so their fields stay unset.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvivex.it.R;
import com.alvivex.it.uis.activity.SearchChocollitActivity;

public class TagTextViewSearch extends LinearLayout {
    @Bind(R.id.text_search_keyword)
    TextView text_search_keyword;

    @Bind(R.id.btn_delete_search_keyword)
    View btn_delete_search_keyword;

    public TagTextViewSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TagTextViewSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextViewSearch(Context context) {
        super(context);
    }

    public TagTextViewSearch(final SearchChocollitActivity searchChocollitActivity, final String searchKeyword){
        super(searchChocollitActivity);
        ((LayoutInflater)(searchChocollitActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.view_tag_text_view_search_keyword, this, true);
        ButterKnife.bind(this);
        text_search_keyword.setText(searchKeyword);

        btn_delete_search_keyword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword string captured at construction is passed back as is, so removal is
                // keyed by the exact text this chip shows.
                searchChocollitActivity.removeSearchKeyword(searchKeyword);
            }
        });

        // Setting any listener makes the view clickable, so a tap on the chip body is consumed
        // here and does nothing rather than reaching the parent.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

}
