/*
 * Adapts a list of CollectionItem to rows of the collection_item layout for a ListView. getView
 * inflates a row only when no view is offered for reuse. It caches the row's four TextViews in a
 * ViewHolder stored as the row's tag, then fills title, outline, date and source from the item at
 * that position. The list given to the constructor is the one read on every call, and item ids are
 * plain positions.
 */
package com.app.sky.rss;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CollectionListAdapter extends BaseAdapter {

    private List<CollectionItem> collectionList;
    private LayoutInflater layoutInflater;
    private Context context;

    public CollectionListAdapter(List<CollectionItem> collectionList, Context context) {
        this.context = context;
        this.collectionList = collectionList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return collectionList.size();
    }


    @Override
    public Object getItem(int i) {
        return collectionList.get(i);
    }


    @Override
    public long getItemId(int i) {
        // Ids equal positions, so callers such as CollectionActivity can use an id directly as an
        // index into the same list.
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View myView = view;
        if (myView == null) {
            viewHolder = new ViewHolder();
            // Font sizes are read from AppSettings only when a row is first inflated, so reused
            // rows keep the sizes they were given then; the title size is set in dip and the
            // outline size in sp.
            AppSettings appSettings = new AppSettings(context);

            myView = layoutInflater.inflate(R.layout.collection_item, null);

            viewHolder.title = myView.findViewById(R.id.collection_title);
            viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSettings.getAbstractTitleFontSize());
            viewHolder.outline = myView.findViewById(R.id.collection_outline);
            viewHolder.outline.setTextSize(TypedValue.COMPLEX_UNIT_SP, appSettings.getAbstractTextFontSize());
            viewHolder.date = myView.findViewById(R.id.collection_date);
            viewHolder.source = myView.findViewById(R.id.collection_source);
            myView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) myView.getTag();
        }
        viewHolder.title.setText(collectionList.get(i).getTitle());
        viewHolder.outline.setText(collectionList.get(i).getOutline());
        viewHolder.date.setText(collectionList.get(i).getDate());
        viewHolder.source.setText(collectionList.get(i).getSource());
        return myView;
    }


    public class ViewHolder {
        public TextView title;
        public TextView outline;
        public TextView date;
        public TextView source;
    }


}
