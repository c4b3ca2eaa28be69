/*
 * Feeds a list view from a list of string maps, binding each row's category, name and icon;
 * positions double as item ids. Row views are inflated once and then recycled, and a Holder tag
 * keeps their child views so that rebinding skips the lookups.
 */
package tiny.color.flashlight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torreza.bright.colorlight.R;

import java.util.ArrayList;
import java.util.HashMap;

import tiny.color.flashlight.common.Constant;

public class MoreApplicationScreenAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<HashMap<String, String>> listApplication;
	
    /**
     * Stores the caller's list itself rather than a copy, so the activity and the adapter index
     * the same entries.
     */
    public MoreApplicationScreenAdapter(Context context,ArrayList<HashMap<String, String>> listApp) 
	{
		this.context=context;
		this.listApplication=listApp;
	}	

	@Override
	public int getCount() 
	{
		return listApplication.size();
	}
	@Override
	public Object getItem(int pos) 
	{
		return  listApplication.get(pos);	
	}
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Holder holder;
		// Null means there is no row to recycle, so one is inflated and its children are cached in
		// a Holder tag; otherwise the tag set at that earlier inflate is reused.
		if (convertView==null)
		{
			holder=new Holder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the row root's XML layout parameters are not resolved
			// against the list.
			convertView=inflater.inflate(R.layout.application_list_row, null);	
			holder.applicationName=(TextView) convertView.findViewById(R.id.ma_txtApplicationName);
			holder.applicationCategory=(TextView) convertView.findViewById(R.id.ma_txtApplicationCategory);
			holder.applicationIcon=(ImageView) convertView.findViewById(R.id.ma_imgApplicationIcon);
			
			convertView.setTag(holder);
		}
		else
		{
			holder=(Holder) convertView.getTag();
		}
		holder.applicationCategory.setText(listApplication.get(position).get(Constant.APP_CATEGORY));
		holder.applicationName.setText(listApplication.get(position).get(Constant.APP_NAME));
		// The icon string must parse as an int resource id, or parseInt throws.
		holder.applicationIcon.setImageResource(Integer.parseInt(listApplication.get(position).get(Constant.APP_ICON)));

		return convertView;
	}
	class Holder
	{
		TextView applicationName,applicationCategory;
		ImageView applicationIcon;
		
	}

}
