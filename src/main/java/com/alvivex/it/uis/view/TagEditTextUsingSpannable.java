/*
 * EditText that watches its own changes and turns each space-terminated word into an image "chip"
 * span. onTextChanged treats a net growth of more than one character as a paste and records its
 * range. afterTextChanged then strips whitespace from that range. A single-character edit instead
 * finds the word that ends at the edit and, if it ends with a space, covers it with an ImageSpan
 * drawn from an off-screen TextView. Helpers for a square delete-button image and a
 * click-to-remove span are also built here.
 */
package com.alvivex.it.uis.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvivex.it.models.domain.TagType;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

public class TagEditTextUsingSpannable extends EditText implements TextWatcher {

    private final String TAG = getClass().getSimpleName();

    private Context context;

    /**
     * Chooses the symbol drawn in each chip; it is PLACE until setTagType changes it.
     */
    private TagType tagType = TagType.PLACE;

    /**
     * Carries a paste range from onTextChanged to the next afterTextChanged. Every
     * single-character edit resets it to None.
     */
    private Option<Pair<Integer, Integer>> pastedTextPosition = Option.None();

    /**
     * Span bounds of the word last inspected in onTextChanged. editingTagEnd is exclusive.
     */
    private int editingTagStart = 0;
    private int editingTagEnd = 0;

    /**
     * Marks the end of a word. Only a plain space counts here, so tabs and newlines do not close a
     * tag.
     */
    private String WHITE_SPACE = " ";

    public TagEditTextUsingSpannable(Context context) {
        super(context);
        init(context);
    }

    public TagEditTextUsingSpannable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagEditTextUsingSpannable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The view is its own TextWatcher, so all three callbacks below fire on every change to
        // its text.
        addTextChangedListener(this);
        setMovementMethod(LinkMovementMethod.getInstance()); // to make ClickableSpan clickable
    }

    public void setTagType(TagType tagType) {
        this.tagType = tagType;
    }

    /**
     * HASH gives "#"; every other TagType, PLACE included, gives "@".
     */
    private String getTagSymbol() {
        String symbol;
        switch (tagType) {
            case HASH:
                symbol = "#";
                break;
            default:
                symbol = "@";
                break;
        }
        return symbol;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        ErrorHandler.logVerbose(TAG, "onSelectionChanged: " + selStart + ", " + selEnd);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        ErrorHandler.logVerbose(TAG, "beforeTextChanged: " + s + ", " + start + ", " + count + ", " + after);
    }

    @Override
    public void afterTextChanged(Editable s) {
        ErrorHandler.logVerbose(TAG, "afterTextChanged: " + s.toString());
        // 붙여넣기 시 whitspace를 제거해준다
        if (pastedTextPosition.isDefined()) {
            int start = pastedTextPosition.get().first;
            int end = pastedTextPosition.get().second;

            // Example: pasting "a b" at 0 records (0,3); "a b" becomes "ab". \p{Space} also
            // matches tabs and newlines.
            String whiteSpaceRemoved = s.toString().substring(start, end).replaceAll("\\p{Space}", "");

            // This replace fires the watcher callbacks again. Because the text shrinks,
            // onTextChanged takes its else branch and resets the range, so the nested
            // afterTextChanged does nothing more.
            s.replace(start, end, whiteSpaceRemoved);

            pastedTextPosition = Option.None();
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        ErrorHandler.logVerbose(TAG, "onTextChanged: " + text + ", " + start + ", " + lengthBefore + ", " + lengthAfter);

        // A growth of more than one character is treated as a paste. Typing, deletion and
        // one-character replacements fall through to the tag check.
        if ((lengthAfter - lengthBefore) > 1) { // paste 판단
            ErrorHandler.logVerbose(TAG, "붙여넣기 했지?");
            pastedTextPosition = Option.Some(Pair.create(start, start + lengthAfter));
        } else {
            pastedTextPosition = Option.None();
            try {
                String head = text.toString().substring(0, start);
                int indexOfFormerSpace = head.lastIndexOf(WHITE_SPACE);
                // The word starts just after the last space before the edit. A space at index 0 is
                // not skipped, because only indexes above 0 count.
                editingTagStart = indexOfFormerSpace > 0 ? indexOfFormerSpace + 1 : 0;
                String tail = text.toString().substring(start);
                editingTagEnd = start + lengthAfter;
                // Example: the text becomes "cat dog " after a space is typed at start 7 with
                // lengthAfter 1. head is "cat dog" and its last space is at 3, so the span runs
                // from 4 to 8 and the word is "dog ", which ends with a space.
                String currentEditingTag = text.toString().substring(editingTagStart, editingTagEnd);
                ErrorHandler.logVerbose(TAG, "current editing tag: " + currentEditingTag);
                // 뒤에 스페이스가 있다. 그렇다는 건 태그화를 시켜줄 시간이라는 것.
                if (currentEditingTag.length() > 1 && currentEditingTag.endsWith(WHITE_SPACE)) {
                    ErrorHandler.logVerbose(TAG, "onTextChanged, I'm end with space!");
                    ImageSpan tagSpan = makeTagImageSpan(currentEditingTag);
                    // The image covers the word and its trailing space. SPAN_EXCLUSIVE_EXCLUSIVE
                    // keeps text typed at either edge outside the chip.
                    getText().setSpan(tagSpan, editingTagStart, editingTagEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                ErrorHandler.logError(TAG, e);
            }
        }
    }

    private ImageSpan makeTagImageSpan(String tagStringWithLastSpace) {
        TextView tempTextView = makeTempTagTextView(15);
        SpannableString styled = new SpannableString(getTagSymbol() + tagStringWithLastSpace);
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, tagStringWithLastSpace.length(), 0);
        tempTextView.setText(styled);

        tempTextView.buildDrawingCache();
        Bitmap bitmap = tempTextView.getDrawingCache();
        tempTextView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // If the drawing cache is empty, a bitmap is made at the measured size in RGB_565, which
        // has no alpha, and given the screen density.
        if (bitmap == null) {
            try {
                bitmap = Bitmap.createBitmap(tempTextView.getMeasuredWidth(), tempTextView.getMeasuredHeight(), Bitmap.Config.RGB_565);
                bitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
            } catch (OutOfMemoryError e) {
                ErrorHandler.logError(TAG, e);
            }
        }

        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(Color.RED);
        // layout gives the detached TextView a size so that draw can paint it onto the bitmap.
        tempTextView.layout(0, 0, tempTextView.getMeasuredWidth(), tempTextView.getMeasuredHeight());
        tempTextView.draw(canvas);
        tempTextView.destroyDrawingCache();

        BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), bitmap);
        // Bounds equal to the intrinsic size make the ImageSpan draw the bitmap at its own
        // dimensions.
        bmpDrawable.setBounds(0, 0, bmpDrawable.getIntrinsicWidth(), bmpDrawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(bmpDrawable);
        tempTextView.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Detaches the bitmap from the canvas; the drawable keeps its reference.
            canvas.setBitmap(null);
        }
        return imageSpan;
    }

    /**
     * textSize is passed to setTextSize, which reads it in scaled pixels. The drawing cache is
     * enabled so that makeTagImageSpan can read a bitmap from it.
     */
    private TextView makeTempTagTextView(int textSize) {
        TextView tempTextView = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tempTextView.setLayoutParams(layoutParams);
        tempTextView.setDrawingCacheEnabled(true);
        tempTextView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        tempTextView.setTextSize(textSize);
        tempTextView.setBackgroundColor(Color.TRANSPARENT);
        return tempTextView;
    }

    private ImageSpan makeDeleteButtonSpan() {
        // Builds a solid 50×50-pixel blue square as a placeholder image span.
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), bitmap);
        bmpDrawable.setBounds(0, 0, bmpDrawable.getIntrinsicWidth(), bmpDrawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(bmpDrawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            canvas.setBitmap(null);
        }
        return imageSpan;
    }

    /**
     * On click, the text is deleted from the tag span's start to the delete span's end, and then
     * all three spans are removed.
     */
    private ClickableSpan makeClickToRemoveSpan(final ImageSpan tagSpan, final ImageSpan deleteButtonSpan) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ErrorHandler.showToastDebug("clicked");
                int start = getText().getSpanStart(tagSpan);
                int end = getText().getSpanEnd(deleteButtonSpan);
                getText().removeSpan(tagSpan);
                getText().removeSpan(deleteButtonSpan);
                // When both spans are already gone, each position is -1, so start equals end and
                // no deletion runs.
                if (start != end) {
                    getText().delete(start, end);
                }
                getText().removeSpan(this);
            }
        };
    }
}
