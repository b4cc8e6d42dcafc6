/*
 * List adapter that shows each element of an array of ResolveInfo objects as a row with that
 * application's label and icon, both loaded through the activity's package manager.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telsanix.personal.R;

public final class AppListAdapter extends ArrayAdapter {
	Activity context;
	private final Object[] apps;
	int layoutId;

	public AppListAdapter(Activity activity, Object[] apps) {
		// The same layout id goes to the superclass and into layoutId, which getView uses when it
		// inflates rows.
		super(activity, R.layout.singleitem, apps);
		context = activity;
		this.apps = apps;
		layoutId = R.layout.singleitem;
	}

	/**
	 * Inflates a new row on every call, ignoring the passed-in view, then fills the title and
	 * image from apps[position], so every element must be a ResolveInfo or the cast throws.
	 */
	public final View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(layoutId, null);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.textView1);

		txtTitle.setText(((ResolveInfo) apps[position]).activityInfo.applicationInfo.loadLabel(context.getPackageManager())
				.toString());
		ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView1);
		imageView.setImageDrawable(((ResolveInfo) apps[position]).activityInfo.applicationInfo
				.loadIcon(context.getPackageManager()));
		System.out.println(layoutId);

		return rowView;
	}
}
