/*
 * Feeds a list of ModeItem entries to a spinner, showing each entry's label in an item_spinner
 * row. The list is read on every call rather than copied, so any position passed in must be a
 * valid index into it.
 */
package app.puzzle.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.puzzle.models.ModeItem;

import vn.caltanex.myphotopuzzle.R;

public class ModeSpinnerAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public ArrayList<ModeItem> items;

    public ModeSpinnerAdapter(Context context, ArrayList<ModeItem> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids follow list order rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already holds its ViewHolder in the tag set below, so the label lookup
        // runs only once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_spinner, null);
            holder = new ViewHolder();
            holder.label = convertView.findViewById(R.id.tv_display_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(items.get(position).label);
        return convertView;
    }

    static class ViewHolder {
        public TextView label;
    }
}
