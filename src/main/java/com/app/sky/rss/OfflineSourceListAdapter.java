package com.app.sky.rss;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each RssSource with a checkbox; checking a row sets that source's state to Ready, and
 * unchecking sets it to Uncheck.
 */
public class OfflineSourceListAdapter extends BaseAdapter {

    Context context;
    private List<RssSource> rssSourceList;
    private LayoutInflater layoutInflater;
    // Set when a download run starts: from then on the checkboxes are hidden.
    boolean selectionLocked;

    public OfflineSourceListAdapter(List<RssSource> rssSourceList, Context context) {
        this.rssSourceList = rssSourceList;
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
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
        // The item id is just the position, so ids follow the list order rather than the source.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // New rows are inflated and tagged once. Every bind, of a new or a recycled row, sets the
        // text, the checkbox and the icon from the source at this position.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.offline_source_item, null);
            // The font size is read only when a row is created, so a recycled row keeps the size
            // it was created with.
            AppSettings appSettings = new AppSettings(context);

            holder.itemText = convertView.findViewById(R.id.offline_source_text);
            holder.checkBox = convertView.findViewById(R.id.checkBox);
            holder.progressBar = convertView.findViewById(R.id.offline_progress_bar);
            holder.imageView = convertView.findViewById(R.id.downloaded);
            holder.itemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSettings.getSourceFontSize());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.itemText.setText(rssSourceList.get(position).getName());
        DownloadState state = rssSourceList.get(position).getState();
        // The previous listener goes first, so setting the checked state leaves the source that
        // the row showed before unchanged.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(state != DownloadState.Uncheck);
        holder.checkBox.setVisibility(selectionLocked ? View.GONE : View.VISIBLE);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    rssSourceList.get(position).setState(DownloadState.Ready);
                else
                    rssSourceList.get(position).setState(DownloadState.Uncheck);
            }
        });
        // A Ready source shows the downloading icon only once a run has started, that is when it
        // was paused.
        if (state == DownloadState.Complete)
            holder.imageView.setImageResource(R.drawable.ic_finish_download);
        else if (state == DownloadState.Error)
            holder.imageView.setImageResource(R.drawable.ic_error_download);
        else
            holder.imageView.setImageResource(R.drawable.ic_downloading);
        boolean noIcon = state == DownloadState.Uncheck || (state == DownloadState.Ready && !selectionLocked);
        holder.imageView.setVisibility(noIcon ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    public class ViewHolder {
        public TextView itemText;
        public ProgressBar progressBar;
        public ImageView imageView;
        public CheckBox checkBox;
    }
}
