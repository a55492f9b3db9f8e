/*
 * Binds a list of UploadParams to rows of a sectioned ListView, grouping rows by the first
 * character of each item's type. getView reuses row views through a ViewHolder kept in the view
 * tag. It shows a catalog header only on the first row of each group, fills the title, detail,
 * payload and extra text, and loads a circular image with Glide. The header check depends on
 * getSectionForPosition and getPositionForSection agreeing on that first character. Tapping the
 * send area opens an SMS composer for the number shown in the num field.
 */
package com.elrerel.grid.util.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.elrerel.commonlib.util.StringUtils;
import com.elrerel.grid.R;
import com.elrerel.grid.util.ImageLoaderUtil;
import com.elrerel.grid.util.UploadParams;

import java.util.List;

public class ContactAdapter extends BaseAdapter implements
        SectionIndexer {
    
    /**
     * Held by reference, not copied, and must be non-null before the adapter is attached, since
     * getCount calls size on it.
     */
    private List<UploadParams> items = null;

	/**
	 * Chooses what the dep line shows: result, message and path together when true, or only the
	 * path when false.
	 */
	private boolean showDetail = false;
	
    private Context context;

    public ContactAdapter(Context context, List<UploadParams> i,
                           boolean showDetail) {
    	this.showDetail = showDetail;
        this.context = context;
        this.items = i;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return this.items.get(arg0);
    }


    @Override
    public long getItemId(int arg0) {
        // The id is just the position, so an item's id changes if rows are inserted or removed
        // before it.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        final UploadParams item = items.get(position);
        LayoutInflater inflater = null;
        // Inflates and looks up child views only when there is no recycled row; the holder stored
        // in the tag lets later calls skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.dep = (TextView) convertView.findViewById(R.id.dep);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.tel = (TextView) convertView.findViewById(R.id.tel);
            holder.sendLayout = (LinearLayout) convertView.findViewById(R.id.ll_send_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // show the catalog letter only on the first item of each section
        int section = getSectionForPosition(position);
        // With types "A", "A", "B", row 1 maps to section 'A' (65), and the first row with 'A' is
        // 0, so row 0 shows the header "A" and row 1 hides it.
        if (position == getPositionForSection(section)) {

          holder.catalog.setVisibility(View.VISIBLE);
          holder.catalog.setText(item.getType());
        } else {
          holder.catalog.setVisibility(View.GONE);
        }

        holder.title.setText(StringUtils.nullToEmpty(this.items.get(position).getKey()));

        if (showDetail) {
        	String result = StringUtils.nullToEmpty(this.items.get(position).getResult());
        	String message = "";
        	// Joins the parts with slashes: result "OK", message "sent", path "p" gives
        	// "OK/sent/p"; a null result with message "sent" gives "sent"; a null message adds
        	// nothing.
        	if (this.items.get(position).getResult() != null && this.items.get(position).getMessage()!= null) {
        		message = "/" + this.items.get(position).getMessage();
        	} else if (this.items.get(position).getResult() == null && this.items.get(position).getMessage()!= null) {
        		message = this.items.get(position).getMessage();
        	}
        	String path = "";
        	if (this.items.get(position).getPath() != null) {
        		path = "/" + this.items.get(position).getPath();
        	} 
        	holder.dep.setText(result + message + path);
        } else {
        	holder.dep.setText(StringUtils.nullToEmpty(this.items.get(position).getPath()));
        }
        // A null payload clears the field, because a recycled row may still hold the previous
        // item's text.
        if (this.items.get(position).getPayload() != null) 
        	holder.tel.setText(StringUtils.nullToEmpty(this.items.get(position).getPayload().toString()));
        else
        	holder.tel.setText("");
       
        holder.sendLayout.setVisibility(View.VISIBLE);
        // send an SMS to the number shown
        holder.sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The number is read when the tap happens, so it picks up the extra value set
                    // further down in this method, and an empty number does nothing.
                    if (!TextUtils.isEmpty(holder.num.getText().toString())) {
                        Uri uri = Uri.parse("smsto:" + holder.num.getText().toString());
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        intent.putExtra("sms_body", "");
                        context.startActivity(intent);
                    }
            }
        });
        
        
        
        holder.num.setText(StringUtils.nullToEmpty(this.items.get(position).getExtra()));

        // Loads the item's URL at one fifth of the target size, circle-cropped by CircleTransform,
        // and falls back to the default image on error.
        Glide.with(context)
                .load(this.items.get(position).getUrl())
                .placeholder(R.drawable.placeholder)
                .centerCrop()
                .placeholder(R.mipmap.moren)
                .sizeMultiplier(0.2f)
                .transform(new BitmapTransformation[]{new ImageLoaderUtil.CircleTransform(context)})
                .error(R.mipmap.moren)
                .into(holder.image);


        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Uses the type's first character, as is, as the section number; an empty type makes
        // charAt throw.
        return items.get(position).getType().charAt(0);
    }

  @Override
  public Object[] getSections() {
    // No section objects are supplied; only the mapping between positions and sections is used, by
    // getView.
    return null;
  }

  @Override
  public int getPositionForSection(int section) {

    // Scans from the top and returns the first row whose upper-cased type starts with the section
    // character, or -1 when no row matches.
    for (int i = 0; i < getCount(); i++) {

      String sortStr = items.get(i).getType();

      char firstChar = sortStr.toUpperCase().charAt(0);
      if (firstChar == section) {
        return i;
      }
    }

    return -1;
  }

    /**
     * Caches the child views of one inflated row so that rebinding does not search the view tree
     * again.
     */
    final static class ViewHolder {
        TextView title;
        ImageView image;
        TextView dep;
        TextView num;
        TextView catalog;
        TextView tel;
        LinearLayout sendLayout;
    }
}
