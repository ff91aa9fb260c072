/*
 * Adapter for an expandable list of reward offers. Each group key in newsType maps, through
 * newsCollections, to a List of ValueNews rows. For each row getChildView binds a thumbnail, a
 * shortened name and detail, and one action button. The button's label, INSTALL, GET REWARD or
 * OPEN, is chosen from whether the package is installed, allowappexists and reward_status. On a
 * click, the handler dispatches on that label: it opens the download link, requests a reward
 * update through RewardFuntion, or launches the app.
 */
package com.drabevex.reward.rewardtdp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevex.tdpsdk.R;
import com.drabevex.utility.ImageLoader;
import com.drabevex.utility.Utility;
import com.drabevex.variable.DetechClass;

import java.util.List;
import java.util.Map;

public class ListAllFreeCoin extends BaseExpandableListAdapter {
	private Activity context;
	/**
	 * Untyped map: each key is an element of newsType, and each value is a List whose items
	 * getChildView casts to ValueNews.
	 */
	private Map newsCollections;
	private List newsType;
	private ImageLoader imageLoader;
	private RewardFuntion rewardFuntion;

	

	public ListAllFreeCoin(Activity context, List newsType, Map newsCollections) {
		this.context = context;
		this.newsCollections = newsCollections;
		this.newsType = newsType;
		imageLoader = new ImageLoader(context);
		rewardFuntion = new RewardFuntion(context);
	}

	/**
	 * Takes the group key at groupPosition, then the child at childPosition in that key's list; a
	 * missing key or position throws.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return ((List) newsCollections.get(newsType.get(groupPosition)))
				.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ValueNews valueNews = (ValueNews) getChild(groupPosition,
				childPosition);

		LayoutInflater inflater = context.getLayoutInflater();

		final ViewHolder holder;

		// Recycled rows keep their ViewHolder in the tag, so the view lookups happen only when a
		// row is first inflated.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.listview_freecoin, null);
			holder.picture_news = (ImageView) convertView
					.findViewById(R.id.banner_mobile_news_1);
			holder.txt_headline = (TextView) convertView
					.findViewById(R.id.txt_topic_news);
			holder.txt_detail = (TextView) convertView
					.findViewById(R.id.txt_detail_news);
			holder.txt_show_coin = (TextView) convertView
					.findViewById(R.id.show_coin);

			holder.install = (Button) convertView
					.findViewById(R.id.button_list_install);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {

			String name = valueNews.getnameT();

			String detail = valueNews.getdetail();

			// A 40-character name becomes its first 25 characters plus "...", 28 characters in
			// all. The detail is cut the same way after 30.
			if (name.length() > 25) {
				name = name.substring(0, 25) + "...";
			}

			if (detail.length() > 30) {
				detail = detail.substring(0, 30) + "...";
			}


			holder.txt_headline.setText("Install " + name);
			holder.txt_detail.setText(detail);
			// The coin line uses the full detail text, not the shortened one.
			holder.txt_show_coin.setText("Earn " + valueNews.getdetail());
			imageLoader.DisplayImage(valueNews.getthumbnail_img(), 0,
					holder.picture_news);

			boolean appInstallOrnot = appInstalledOrNot(valueNews
					.getpackage_name());

			// Installed with allowappexists "1" shows GET REWARD when reward_status is "1" and
			// OPEN otherwise. Any other case shows INSTALL, for example an installed app with
			// allowappexists "0".
			if (appInstallOrnot
					&& valueNews.getAllowappexists().equalsIgnoreCase("1")) {

				if (valueNews.getReward_status().equalsIgnoreCase("1"))
					setButtonReceive(holder.install);
				else
					setButtonOpen(holder.install);
			} else
				setButtonInstall(holder.install);

			final String linkDownload = valueNews.getLinkdownload();
			holder.install.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The click action is chosen from the button's current text, so the labels
					// here must match those in the setButton methods.
					if (holder.install.getText().equals("INSTALL")) {

						// With reward_status "2" the link opens with no action insert and no
						// preferences saved.
						if (valueNews.getReward_status().equalsIgnoreCase("2")) {
							startApp(linkDownload);

						}

						else {

							DetechClass.classUpDate = context;

							rewardFuntion.acTionInsert(valueNews.idx,
									valueNews.getType(),
									valueNews.getInterval_cnt(),
									valueNews.getNewType());

							// Saves the event id, type and package name under the same keys the
							// reward flow reads later, then opens the download link.
							Utility.savePreferences(context,
									"idxCheck",
									valueNews.getidx());

							Utility.savePreferences(context,
									"evenType",
									valueNews.getevenType());
							Utility.savePreferences(
									context,
									"getidpackname",
									valueNews.getpackage_name());

							startApp(linkDownload);

						}

					}

					else if (holder.install.getText().equals("GET REWARD")) {
						rewardFuntion.actionUpdate(valueNews.getpackage_name(),
								2,
								null);

					} else if (holder.install.getText().equals("OPEN"))
						startOpenApp(valueNews.getpackage_name());

				}
			});

		} catch (Exception e) {

			Log.e("getChildView", String.valueOf(e));
		}

		return convertView;

	}

	private void setButtonInstall(Button button) {
		button.setText("INSTALL");
		button.setBackgroundColor(Color.parseColor("#00c3ec"));
	}

	private void setButtonReceive(Button button) {
		button.setText("GET REWARD");
		button.setBackgroundColor(Color.parseColor("#0E72C7"));
	}

	private void setButtonOpen(Button button) {
		button.setText("OPEN");
		button.setBackgroundColor(Color.parseColor("#78ed00"));
	}

	private void startOpenApp(String packetname) {

		Intent LaunchIntent = context.getPackageManager()
				.getLaunchIntentForPackage(packetname);
		// Nothing starts when the package has no launch intent.
		if (LaunchIntent != null)
			context.startActivity(LaunchIntent);
	}

	private boolean appInstalledOrNot(String packageName) {

		PackageManager packageManager = context.getPackageManager();
		boolean app_installed = false;
		try {
			// A package that is not installed makes getPackageInfo throw NameNotFoundException,
			// which gives false.
			packageManager.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	private void startApp(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		context.startActivity(browserIntent);
	}

	/**
	 * Holds the row's views between recycles. txt_news_group is not set in getChildView.
	 */
	class ViewHolder {
		Button install;
		TextView txt_news_group;
		ImageView picture_news;
		TextView txt_headline, txt_detail, txt_show_coin;
	}

	public int getChildrenCount(int groupPosition) {

		return ((List) newsCollections.get(newsType.get(groupPosition))).size();
	}

	public Object getGroup(int groupPosition) {
		return newsType.get(groupPosition);
	}

	public int getGroupCount() {
		return newsType.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String group = (String) getGroup(groupPosition);

		// Inflates group_freecoin only when no recycled view is given; a recycled view is returned
		// unchanged.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();

			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = infalInflater.inflate(R.layout.group_freecoin, null);

		}
		return convertView;
	}

	/**
	 * Ids are the group and child positions themselves.
	 */
	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

}
