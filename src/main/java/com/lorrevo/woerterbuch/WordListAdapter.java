package com.lorrevo.woerterbuch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows one row per slot of the array it is given, a null slot as a blank row, because the
 * history and search arrays have fixed sizes. The row at selectedPosition is highlighted (-1 for
 * none). In reverse mode each search result row also shows its translation.
 */
public class WordListAdapter extends BaseAdapter {
    /**
     * Static, so one highlighted row is shared by every adapter instance; -1 highlights none.
     */
    static int selectedPosition = -1;

    private final LayoutInflater inflater;
    private final int rowLayout;
    private String[] words;

    public WordListAdapter(Context context, int rowLayout, String[] words) {
        this.inflater = LayoutInflater.from(context);
        this.rowLayout = rowLayout;
        this.words = words;
    }

    public void setWords(String[] words) {
        this.words = words;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null slots are counted too, so the list always has the array's full length.
        return words.length;
    }

    @Override
    public Object getItem(int position) {
        return words[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old texts and colour, so every field below is set again on each
        // call.
        View row = convertView != null ? convertView : inflater.inflate(rowLayout, parent, false);
        TextView word = row.findViewById(R.id.fila_palabra);
        TextView translation = row.findViewById(R.id.fila_traduccion);
        word.setText(words[position] == null ? "" : words[position]);
        // Compared by reference: only the adapter holding the searchResults array itself shows
        // translations, and it reads the parallel slot at the same position.
        String result = MainActivity.reverseMode && words == MainActivity.searchResults
                ? MainActivity.searchResultTranslations[position] : null;
        translation.setText(result == null ? "" : result);
        // GONE rather than empty, so rows without a translation take no extra height.
        translation.setVisibility(result == null ? View.GONE : View.VISIBLE);
        row.setBackgroundColor(position == selectedPosition ? Color.parseColor("#ffe082") : Color.TRANSPARENT);
        return row;
    }
}
