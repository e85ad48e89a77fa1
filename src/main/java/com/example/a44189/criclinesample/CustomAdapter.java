/*
 * Feeds a ListView with one row per stored score entry, taken from its own list copied from the
 * caller. Both the constructor and add copy entries into al_user, so changes to the caller's list
 * appear only after add and then notifyDataSetChanged. When there are no entries, the adapter
 * reports one row and fills it with dashes. Rows are recycled, and their views are found once and
 * kept in a ViewHolder tag.
 */
package com.example.a44189.criclinesample;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.example.a44189.criclinesample.FirebaseOps.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Adapter class
 *
 */
public class CustomAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context activity;
	/**
	 * This is the adapter's own copy; the caller's list object is never kept.
	 */
	List<User> al_user = new ArrayList<User>();

	// constructor to get arraylist from activity
	public CustomAdapter(List<User> user_list, Context c) {
		activity = c;
		al_user.addAll(user_list);

	}

	// to get List from Activity and update the list
	public void add(List<User> user_list) {
		// Clears the copy and then refills it, so the rows always mirror the latest list passed in
		// rather than piling up.
		al_user.removeAll(al_user);
		al_user.addAll(user_list);

	}

	@Override
	public int getCount() {
		// an empty list still shows one placeholder row
		return (al_user.size() > 0 ? al_user.size() : 1);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// viewholder that will have all the controls
	public static class ViewHolder {
		public TextViewTitle list_over, list_run, list_wckt, list_total, list_mr_green, list_mr_blue, list_fvrt;
		public LinearLayout list_ll;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		ViewHolder holder;

		// Only fresh rows are inflated and bound; a recycled row gets its holder back from the tag
		// set below.
		if (convertView == null) {
			// to inflate List Row
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			vi = inflater.inflate(R.layout.list_scoreboard, null);
// bind controls from xml
			holder = new ViewHolder();
			holder.list_over = (TextViewTitle) vi.findViewById(R.id.list_over);

			holder.list_run = (TextViewTitle) vi.findViewById(R.id.list_run);

			holder.list_wckt = (TextViewTitle) vi.findViewById(R.id.list_wckt);

			holder.list_total = (TextViewTitle) vi.findViewById(R.id.list_total);

			holder.list_mr_green = (TextViewTitle) vi.findViewById(R.id.list_mr_green);

			holder.list_mr_blue = (TextViewTitle) vi.findViewById(R.id.list_mr_blue);

			holder.list_fvrt = (TextViewTitle) vi.findViewById(R.id.list_fvrt);

			holder.list_ll = (LinearLayout) vi.findViewById(R.id.list_ll);

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// Even positions (0, 2, 4) get the gray background and odd ones have it cleared.
		if (al_user.size() > 0) {
			// to make alternate colour list rows
			if (position % 2 == 0) {
				holder.list_ll.setBackgroundColor(activity.getResources().getColor(R.color.gray));

			} else {
				// a recycled row may still have the gray background
				holder.list_ll.setBackgroundResource(0);
			}

			holder.list_over.setText(al_user.get(position).getOver());
			holder.list_run.setText(al_user.get(position).getRuns());
			holder.list_wckt.setText(al_user.get(position).getWkt());
			// Adds a " /" suffix after the total, e.g. "120" is shown as "120 /".
			holder.list_total.setText(al_user.get(position).getTotal()+" /");
			holder.list_mr_green.setText(al_user.get(position).getMr_green());
			holder.list_mr_blue.setText(al_user.get(position).getMr_blue());
			holder.list_fvrt.setText("Favourite: "+al_user.get(position).getMr_fvrt());

		} else {
			// This is the placeholder row. getCount returns 1 for an empty list, so position 0
			// lands here.
			holder.list_over.setText("-");
			holder.list_run.setText("-");
			holder.list_wckt.setText("-");
			holder.list_total.setText("- /");
			holder.list_mr_green.setText("-");
			holder.list_mr_blue.setText("-");
			holder.list_fvrt.setText("-");
		}

		return vi;
	}

}
