/*
 * Binds a list of RSS sources to list rows and shows each source's name. Clicks on a row's menu
 * button go to one registered listener. getView inflates a row only when no recycled view is
 * passed in, and keeps the row's child views in a ViewHolder stored as the view's tag. The adapter
 * itself handles clicks on every menu button and hands the clicked button, tagged with its row
 * position, to the listener.
 */
package com.app.sky.rss;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

public class RssSourceListAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Held by reference, and getCount and getView read it on each call, so the list and the rows
     * stay in step only when the list is redrawn after a change.
     */
    private List<RssSource> rssSourceList;
    private LayoutInflater layoutInflater;
    Context context;

    private InnerItemOnclickListener mListener;

    public RssSourceListAdapter(List<RssSource> list,Context context) {
        this.rssSourceList = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return rssSourceList.size();
    }

    @Override
    public Object getItem(int position) {
        return rssSourceList.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id names a position, not a particular source.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.source_item, null);
            // Font size is read only when a row is first inflated, so a recycled row keeps the
            // size it was created with.
            AppSettings appSettings = new AppSettings(context);
            viewHolder.imageButton = view.findViewById(R.id.source_menu_button);
            viewHolder.imageButton.setBackground(view.getBackground());
            // The same listener serves every row; the position tag set in getView tells rows
            // apart.
            viewHolder.imageButton.setOnClickListener(this);
            viewHolder.itemText = view.findViewById(R.id.source_item_text);
            viewHolder.checkButton = view.findViewById(R.id.source_checked);
            viewHolder.itemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSettings.getSourceFontSize());


            view.setTag(viewHolder);
        }
        else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.itemText.setText(rssSourceList.get(position).getName());
        // The row position is stored on the menu button on every bind, so a recycled row carries
        // its new position to the listener.
        viewHolder.imageButton.setTag(position);
        return view;
    }

    /**
     * Receives the clicked menu button, whose tag holds the row position as an Integer.
     */
    interface InnerItemOnclickListener {
        void itemClick(View v);
    }

    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){
        this.mListener = listener;
    }

    public class ViewHolder{
        public TextView itemText;
        public ImageButton imageButton;
        public Button checkButton;
    }

    @Override
    public void onClick(View v) {
        // A listener must be set through setOnInnerItemOnClickListener before any menu button is
        // clicked, since mListener is called without a check.
        mListener.itemClick(v);
    }
}
