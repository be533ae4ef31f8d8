/*
 * Builds an emoji panel as a seven-column grid whose cells show each entry as text built by
 * EmojiHelper.buildEmojiText; the final entry is the delete key. Taps reach onEmoji only after
 * setInputEdit has named the target input. An emoji replaces the current selection; delete removes
 * the character before the cursor, widening the range to a whole image span that ends there.
 */
package com.ellavo.view;

import android.content.Context;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavo.util.EmojiHelper;

/**
 * Emoji panel: the ee_* images of EmojiHelper and a delete key. A tap puts the emoji's code, shown
 * as its image, at the cursor of the input; delete takes away one character (or one emoji).
 */
public class SmileView extends LinearLayout {
    /** The emoji code points in ee_1..ee_61 order, in hex as EmojiHelper spells them. */
    private static final String[] CODES = "e415 e056 e057 e414 e405 e106 e418 e417 e40d e40a e404 e105 e409 e40e e402 e108 e403 e058 e407 e401 e40f e40b e406 e413 e411 e412 e410 e107 e059 e416 e408 e40c e11a e10c e32c e020 e13c e330 e331 e326 e03e e11d e05a e00e e421 e420 e00d e010 e011 e41e e012 e422 e22e e22f e231 e230 e427 e41d e00f e41f e14c del".split(" ");
    /**
     * Stays null until setInputEdit, and taps are ignored until then.
     */
    private EditText inputEdit;

    public SmileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return CODES.length;
            }

            @Override
            public Object getItem(int position) {
                return code(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused as they are, since every cell this adapter makes is a
                // TextView.
                TextView cell = convertView == null ? new TextView(getContext()) : (TextView) convertView;
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 12, 0, 12);
                cell.setText(EmojiHelper.buildEmojiText(getContext(), code(position)));
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (inputEdit != null) {
                    onEmoji(code(position));
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static String code(int position) {
        // The last entry is returned unchanged as the "del" marker; every other entry is parsed as
        // base-16 into a single char, so each emoji is one char long in the input.
        return position == CODES.length - 1 ? CODES[position] : String.valueOf((char) Integer.parseInt(CODES[position], 16));
    }

    public void setInputEdit(EditText inputEdit) {
        this.inputEdit = inputEdit;
    }

    private void onEmoji(String code) {
        Editable text = inputEdit.getText();
        // Selection values below zero, meaning no cursor, are clamped to 0, so the text goes at
        // the start.
        int start = Math.max(inputEdit.getSelectionStart(), 0);
        int end = Math.max(inputEdit.getSelectionEnd(), 0);
        if (!code.equals("del")) {
            // min and max put the ends in order, since a selection can run backwards; any selected
            // text is replaced by the emoji.
            text.replace(Math.min(start, end), Math.max(start, end), EmojiHelper.buildEmojiText(getContext(), code));
        } else if (start > 0) {
            // By default one char goes; if an ImageSpan ends exactly at the cursor, from moves
            // back to that span's start. E.g. cursor 5 with a span over 4..5 gives delete(4,5); a
            // span over 2..5 gives delete(2,5).
            int from = start - 1;
            for (ImageSpan span : text.getSpans(from, start, ImageSpan.class)) {
                if (text.getSpanEnd(span) == start) {
                    from = Math.min(from, text.getSpanStart(span));
                }
            }
            text.delete(from, start);
        }
    }
}
