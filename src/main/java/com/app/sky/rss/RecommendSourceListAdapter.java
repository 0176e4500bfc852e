/*
 * Binds recommended RssSource rows (name and description) to recommend_item views and lets the
 * user add a source to the database with the row's button. On each bind, checkInSource is queried
 * by address. A source already present gets the added icon with its button disabled, and any other
 * source gets the add icon with its button enabled. A click inserts the source and switches the
 * row to the added state.
 */
package com.app.sky.rss;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

public class RecommendSourceListAdapter extends BaseAdapter implements View.OnClickListener
{
    private DatabaseHelper databaseHelper;
    private List<RssSource> rssSourceList;
    Context context ;
    private LayoutInflater   layoutInflater;

    public RecommendSourceListAdapter(List<RssSource> rssSourceList,
                            Context context )
    {
        this.databaseHelper = new DatabaseHelper(context);
        this.rssSourceList = rssSourceList ;
        this.context = context;
        this.layoutInflater = LayoutInflater. from (context) ;
    }

    @Override
    public int getCount() {
        return rssSourceList.size() ;
    }

    @Override
    public Object getItem( int position) {
        return rssSourceList.get(position) ;
    }

    @Override
    public long getItemId( int position) {
        return position;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows are inflated and set up once, and recycled rows reuse the ViewHolder kept in
        // the view's tag. Font sizes from AppSettings are therefore applied only at inflation.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.recommend_item, null);
            AppSettings settings = new AppSettings(context);
            holder.imageButton = convertView.findViewById(R.id.recommend_option);
            holder.imageButton.setTag(position);
            holder.imageButton.setOnClickListener(this);
            holder.name = convertView.findViewById(R.id.recommend_source_name);
            holder.description = convertView.findViewById(R.id.recommend_source_description);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP,settings.getTitleFontSize());
            holder.description.setTextSize(TypedValue.COMPLEX_UNIT_DIP,settings.getItemFontSize());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(rssSourceList.get(position).getName());
        holder.description.setText(rssSourceList.get(position).getDescription());
        // A new listener is set on every bind so that it captures this row's position. The button
        // changes to the added icon and is disabled only when InsertSource reports success.
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RssSource rssSource = rssSourceList.get(position);
                boolean success = databaseHelper.InsertSource(rssSource.getName(),rssSource.getAddress());
                if(success){
                    ImageButton imageButton = (ImageButton) v;
                    setSourceChecked(imageButton, R.drawable.ic_beenhere_black_24dp,false);
                }
            }
        });
        // The database is queried on every bind, after the listener is set (setting one makes the
        // button clickable), so the icon and clickable state stay correct when rows are recycled.
        if(databaseHelper.checkInSource(rssSourceList.get(position).getAddress())){
            setSourceChecked(holder.imageButton,R.drawable.ic_beenhere_black_24dp,false);
        }else{
            setSourceChecked(holder.imageButton, R.drawable.ic_add_circle_black_24dp,true);
        }
        return convertView;
    }

    /**
     * Sets the icon and the click state together; a disabled button cannot trigger another insert
     * for the same row.
     */
    private void setSourceChecked(final ImageButton imageButton, int flagResId, boolean clickable){
        imageButton.setImageResource(flagResId);
        imageButton.setClickable(clickable);
    }

    public class ViewHolder{
        public ImageButton imageButton;
        public TextView name;
        public TextView description;
    }
    @Override
    public void onClick(View v) {
        mListener.itemClick(v);
    }

    /**
     * Callback that onClick forwards clicks to; mListener must be set through
     * setOnInnerItemOnClickListener before any click reaches onClick.
     */
    interface  InnerItemOnclickListener {
        void itemClick(View v);
    }

    private InnerItemOnclickListener mListener;

    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){
        this.mListener=listener;
    }
}
