/*
 * Dialog that lists string records in a grid. The builder gathers a title, the items (from a
 * string-array resource or a List), one selected item and an optional sure listener. create()
 * inflates dialog_showrecord_layout, shows the item count, fills a NoScrollGridView through
 * RecordItemAdapter and binds the sure button to RecordSureListener. The adapter reads
 * selectedItem and the two colors from the builder each time a cell is bound.
 */
package com.xr.snatch.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xr.snatch.R;

import java.util.List;

public class RecordListDialog extends Dialog{

	public RecordListDialog(Context context, int theme) {
		super(context, theme);
	}

	public RecordListDialog(Context context) {
		super(context);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static class RecordListBuilder {
		private Context context;
        private String title;
        // Raw List; the adapter casts each entry to String, so any other element type throws
        // ClassCastException when the grid draws.
        private List items;
        OnClickListener sureListener;
        // Default selection text when setSelectedItem is never called; matching uses equals, so
        // only an item with exactly this text is highlighted.
        private String selectedItem="0000";
        
		// Resolved once in the constructor, so a change to the color resources needs a new
		// builder.
		private int selectedColor;
		private int normalColor;
        
        public RecordListBuilder(Context context) {
            this.context = context;
            selectedColor = context.getResources().getColor(R.color.titlebar);
            normalColor   = context.getResources().getColor(R.color.gray);
        }

        /**
         * Set the Dialog title from resource
         */
        public RecordListBuilder setTitle(int title) {
            this.title = (String) context.getText(title);
            return  this;
        }

        /**
         * Set the Dialog title from String
         */

        public RecordListBuilder setTitle(String title) {
            this.title = title;
            return  this;
        }
        
        public RecordListBuilder setSelectedItem(String item) {
            this.selectedItem = item;
            return  this;
        }
        
        public RecordListBuilder setItems(int id) {
            // Arrays.asList gives a fixed-size list backed by the resource array.
            this.items = java.util.Arrays.asList(context.getResources().getStringArray(id));
            return  this;
        }

        public RecordListBuilder setItems(List items) {
            this.items = items;
            return  this;
        }
        
        public RecordListBuilder setSureListener(OnClickListener listener) {
            this.sureListener = listener;
            return  this;
        }

        public RecordListDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RecordListDialog dialog = new RecordListDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_showrecord_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.dialog_re_title)).setText(title);
            TextView mCount = (TextView)layout.findViewById(R.id.dialog_re_count);
            NoScrollGridView mGridlist = (NoScrollGridView)layout.findViewById(R.id.dialog_re_nslist);
            // With null items, the count label keeps its layout text and the grid gets no adapter.
            if(null!=items){
            	// Concatenated with "" to pass a String, because setText(int) would treat the
            	// count as a resource id.
            	mCount.setText(items.size()+"");
            	mGridlist.setAdapter(new RecordItemAdapter(items));
            }
            // Without a sure listener the button has no handler, so tapping it does nothing.
            if (sureListener != null) {
                ((TextView) layout.findViewById(R.id.dialog_re_sure))
                        .setOnClickListener(new RecordSureListener(this, dialog));
            }
            dialog.setContentView(layout);
            return dialog;
        }
	
        // Inner class, so it can read the builder's context, selectedItem and colors; its own
        // items field shadows the builder's.
        class RecordItemAdapter extends BaseAdapter{
	    	private List items;
	    	public RecordItemAdapter(List items){
	    		this.items = items;
	    	}

			@Override
			public int getCount() {
				return null==items? 0:items.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns null rather than the entry, so callers cannot fetch records through
				// getItem.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				RecordItemHolder holder;
				// View recycling: a cell is inflated and its holder stored in the tag only when no
				// recycled view is given; recycled cells reuse their holder.
				if(null==convertView){
					holder = new RecordItemHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.item_textview, null);
					holder.label = (TextView)convertView.findViewById(R.id.item_textview);
					convertView.setTag(holder);
				}else{
					holder = (RecordItemHolder)convertView.getTag();
				}
				if(null!=items){
					String item = (String) items.get(position);
					Log.i("INFO",item+"   "+selectedItem);
					// The color is set on every bind, not only for the match, because a recycled
					// cell may still carry the selected color.
					if(item.equals(selectedItem))
						holder.label.setTextColor(selectedColor);
					else
						holder.label.setTextColor(normalColor);
					holder.label.setText(item);
				}
				return convertView;
			}
		}
        
	    // Holds the cell's TextView so recycled cells skip findViewById.
	    class RecordItemHolder{
	    	public TextView label;
	    }
    }
    
}
