/*
 * Binds each menu map to one row layout by reading an Integer drawable id under "image" and an
 * Integer string id under "title", rather than using SimpleAdapter's from/to mapping, so callers
 * may pass null for both arrays. Each inflated row keeps its child views in a ViewHolder stored as
 * its tag, so a recycled row skips the findViewById lookups.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.hotel.finahotel.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MainMenuAdapter extends SimpleAdapter {
    
	/**
	 * The same list the superclass was given; getView indexes it by position, so it must hold
	 * every row shown.
	 */
	private ArrayList<HashMap<String, Object>> array;
	private int mLayout;
	private Context context;

	public MainMenuAdapter(Context cont,
			ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to) {
		
		super(cont, data, resource, from, to);
		
		context = cont;
		array = data;
		mLayout = resource;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View row = convertView;

		// check for reusable view
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(mLayout, null);

			holder = new ViewHolder();
			holder.imgView = (ImageView) row.findViewById(R.id.imgMainList);
			holder.txtView = (TextView) row.findViewById(R.id.txtMainList);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// get current node
		HashMap<String, Object>  cur_item = array.get(position);
		
		// A missing key unboxes null and throws NullPointerException, and a value that is not an
		// Integer throws ClassCastException.
		holder.imgView.setImageResource((Integer)cur_item.get("image"));
		holder.txtView.setText(context.getResources().getString((Integer)cur_item.get("title")));
		        
		return row;
	}
	
	
	static class ViewHolder {
		protected ImageView imgView;
		protected TextView txtView;
	}
	

	
}
