/*
 * Overrides paste to put the clipboard's first item over the selection as plain characters, and
 * keeps a list of AtSymbolConfig mentions added by setObject. getAtUid checks each stored mention
 * against the current text, so deleting a mention's text drops it from the result while the list
 * keeps it. Setting empty text clears the list.
 */
package com.pelmevex.app76899.wedgit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Text input that pastes plain text only and holds "@name" mentions: setObject inserts a mention
 * at the cursor, getAtUid gives the ids of the mentions still in the text.
 */
public class PasteEditText extends AppCompatEditText {

    private List<AtSymbolConfig> mentions = new ArrayList<>();

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // A missing service, an empty clipboard or an item count of zero all fall through to
            // return true, so the paste does nothing instead of running the stock paste.
            if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                CharSequence text = item.coerceToText(getContext());
                // Styles from the source are dropped; only the characters are kept.
                Editable editable = getText();
                // A selection end is -1 when there is no cursor, so both are clamped to 0; min and
                // max order a selection made backwards.
                int start = Math.max(getSelectionStart(), 0);
                int end = Math.max(getSelectionEnd(), 0);
                editable.replace(Math.min(start, end), Math.max(start, end), text.toString());
            }
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * Inserts the mention's text at the cursor and remembers the mention.
     */
    public void setObject(AtSymbolConfig config) {
        String text = config.getText();
        int start = Math.max(getSelectionStart(), 0);
        // The cursor moves after the inserted text; the config is stored even when the same
        // mention is already in the list.
        getText().insert(start, text);
        setSelection(start + text.length());
        mentions.add(config);
    }

    /**
     * The ids of the remembered mentions whose "@name" is still in the text.
     */
    public int[] getAtUid() {
        String content = getText().toString();
        List<Integer> ids = new ArrayList<>();
        for (AtSymbolConfig config : mentions) {
            // Looks for symbol plus name anywhere in the text, and each id is listed once however
            // many mentions share it; e.g. stored mentions with ids 5, 7, 5 whose texts are all
            // present give [5, 7].
            if (content.contains(config.getSymbol() + config.getName()) && !ids.contains(config.getIndex())) {
                ids.add(config.getIndex());
            }
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    /**
     * The text to send, mentions included as "@name".
     */
    public String getAbbContent() {
        return getText().toString();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Clearing the text forgets the mentions; mentions is null while the super constructor runs.
        if (mentions != null && (text == null || text.length() == 0)) {
            mentions.clear();
        }
    }
}
