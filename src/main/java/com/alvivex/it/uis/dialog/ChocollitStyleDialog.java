/*
 * Supplies the shared frame for the app's confirm and input dialogs: a title, a swappable content
 * area, two buttons and a loading overlay, hosted as the view of a separately created AlertDialog.
 * Subclasses call the dialog constructor, set the title, content and button text, and implement
 * positiveAction. negativeAction is an optional hook, run both when the negative button is pressed
 * and when the dialog is cancelled. dismissDialog and the loading toggles let subclass callbacks
 * close the dialog or show progress during background work.
 */
package com.alvivex.it.uis.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;

/**
 * This class provides basic dialog layout which applied Chocollit dialog style.
 */
public abstract class ChocollitStyleDialog extends LinearLayout {
    @Bind(R.id.text_title_dialog)
    TextView text_title_dialog;

    @Bind(R.id.part_content_view_dialog)
    FrameLayout part_content_view_dialog;

    @Bind(R.id.btn_negative_dialog)
    Button btn_negative_dialog;

    @Bind(R.id.btn_positive_dialog)
    Button btn_positive_dialog;

    @Bind(R.id.loading_view_dialog)
    View loading_view_dialog;

    /**
     * Set only by the dialog constructor; setContent(String) needs it to build its TextView.
     */
    private Context context;

    private AlertDialog dialog;

    /**
     * These view-style constructors neither inflate nor bind, so the bound fields stay null and
     * the setters cannot be used on instances built this way.
     */
    public ChocollitStyleDialog(Context context) {
        super(context);
    }

    public ChocollitStyleDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChocollitStyleDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChocollitStyleDialog(Context context, AlertDialog dialog) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout to this view so ButterKnife.bind can find its child ids on the next
        // line; every setter depends on this step having run.
        inflater.inflate(R.layout.dialog_chocollit_style, this, true);

        ButterKnife.bind(this);

        this.context = context;
        this.dialog = dialog;
        // Cancelling, for example with the back key, dismisses the dialog without going through
        // the button, so this listener sends that path to negativeAction too.
        this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                negativeAction();
            }
        });
    }

    @OnClick(R.id.btn_negative_dialog)
    public void negativeButton() {
        dialog.dismiss();
        negativeAction();
    }

    public void negativeAction() {

    }

    @OnClick(R.id.btn_positive_dialog)
    public abstract void positiveAction();

    public void setTitle(String title) {
        text_title_dialog.setText(title);
    }

    public void setPositiveButtonName(String positiveButtonName) {
        btn_positive_dialog.setText(positiveButtonName);
    }

    public void setNegativeButtonName(String negativeButtonName) {
        btn_negative_dialog.setText(negativeButtonName);
    }

    public void setContent(String content) {
        part_content_view_dialog.removeAllViews();
        TextView contentView = new TextView(context);
        contentView.setText(content);
        part_content_view_dialog.addView(contentView);
    }

    public void setContent(View view) {
        part_content_view_dialog.removeAllViews();
        part_content_view_dialog.addView(view);
    }

    public void showLoadingVIew() {
        loading_view_dialog.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        loading_view_dialog.setVisibility(View.GONE);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
