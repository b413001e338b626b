/*
 * Lists installed apps as checkable groups of app rows so the user can pick several and uninstall
 * them one after another. loadData registers broadcast receivers and, when the required
 * permissions are held, posts LOAD_DATA, which starts an AppUsageManager scan. The list's
 * onLoadData callback then turns the scan result into groups: one flat group when usage access is
 * missing, or separate rarely-used and unused groups when it is present. View changes go through
 * the handler by message code. Selection lives in three places that must agree: each item's
 * checkState, selectedPackages and selectedSize. Uninstalling is a chain: the clean button removes
 * the first selected package, and each package-removed broadcast drops that row and starts the
 * next one.
 */
package com.miletix.filesgo.ui.cleaner.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import clean.UninstallRecorder;
import clean.AppChildItem;
import clean.AppItemHolderFactory;
import clean.AppGroupHolder;
import clean.AppGroupItem;
import clean.AppChildHolder;
import clean.AppUsageInfo;
import clean.AppUsageManager;
import clean.AppDetailDialog;
import clean.DialogUtils;
import clean.AppUsageClassifier;
import clean.StatsReporter;
import clean.BaseFragment;
import clean.StickyGroup;
import clean.StickyItem;
import clean.ImageLoader;
import clean.CachePolicy;

import com.baselib.glidemodel.AppIconModel;
import com.baselib.glidemodel.ImageLoadChecker;
import com.baselib.permission.PermissionGroups;
import com.baselib.permissionguide.PermissionGuide;
import com.baselib.permissionguide.PermissionGuideHelper;
import com.baselib.ui.views.recyclerview.stickyrecyclerview.StickyHeaderRecyclerView;
import com.baselib.utils.AppUtils;
import com.baselib.utils.UsageStatsUtils;
import com.baselib.utils.CleanStatsUtils;
import com.baselib.utils.DateUtils;
import com.baselib.utils.SizeUtils;
import com.miletix.filesgo.R;
import com.kit.permission.PermissionChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for both the clean button and the usage-guide button.
 */
public class AppUninstallFragment extends BaseFragment implements View.OnClickListener{

	private StickyHeaderRecyclerView stickyRecyclerView;
	protected AppManagerActivity activity;
	private View emptyProgress;
	private LinearLayout noApkLayout;
	private View usageGuide;

	private boolean hasLoaded = false;
	protected PermissionGuide permissionGuide;
	/**
	 * Order matters: the first entry is always the next package handed to AppUtils.uninstall.
	 * Entries are kept unique by contains checks before each add.
	 */
	private List<String> selectedPackages = new ArrayList<>();
	/**
	 * Sum of totalSize over the checked items, shown on the clean button through
	 * SizeUtils.formatSize. It must move in step with checkState changes, or the button text
	 * drifts from the real selection.
	 */
	private long selectedSize;

	private static final int SHOW_PERMISSION_GUIDE = 1;

	/**
	 * Handler message codes. SHOW_PERMISSION_GUIDE above uses a different value, so the two sets
	 * never collide in handleMessage.
	 */
	private static final int REFRESH_UI = 101;
	private static final int LOAD_DATA = 102;

	private static final int SHOW_NO_APK_LAYOUT = 103;
	private static final int SHOW_USAGE_GUIDE = 104;
	private static final int HIDE_USAGE_GUIDE = 105;
	private static final int SORT_LIST_DATA = 106;
	private static final int HIDE_LOAD_DATA = 107;
	private static final int LIST_DATA_READY = 108;

	// check states of groups and items
	private static final int STATE_UNCHECKED = 101;
	/**
	 * These values overlap the handler codes, but they are only ever compared against checkState
	 * fields, never against msg.what.
	 */
	private static final int STATE_CHECKED = 102;
	/**
	 * Only group items take this state, when some but not all of their children are checked.
	 */
	private static final int STATE_PARTIAL = 103;

	/**
	 * When sortReceiver gets this action, it posts LOAD_DATA, which starts a fresh scan.
	 */
	private static final String RELOAD_DATA_ACTION = "WILL_RELOAD_DATA";

	/**
	 * Carries the new order in the "sort_type" int extra.
	 */
	private static final String SORT_LIST_DATA_ACTION = "SORT_LIST_DATA_FRAGMENT1";
	/**
	 * The filter for this action also needs the "package" data scheme, because the removal
	 * broadcast carries a package: URI.
	 */
	private static final String UNINSTALL_ACTION = Intent.ACTION_PACKAGE_REMOVED;
	private BroadcastReceiver packageReceiver;

	private BroadcastReceiver usageStatsReceiver;
	/**
	 * Registers the activation receiver first, so the broadcast sent once access is granted is not
	 * missed. The guide is then shown 100 ms later through the handler.
	 */
	private void requestUsageAccess() {
		registerUsageReceiver();
		if (handler != null) {
			handler.sendEmptyMessageDelayed(SHOW_PERMISSION_GUIDE, 100);
		}
	}

	/**
	 * On receipt, the usage receiver unregisters itself and restarts the host activity, so the
	 * list is rebuilt with usage data.
	 */
	private static final String ACTIVATE_USAGESTATS_ACTION = "usagestats_activate";

	private TextView cleanButton;
	private TextView usageGuideButton;
	private List<AppUsageInfo> appInfos;
	private AppDetailDialog dialog;
	private BroadcastReceiver sortReceiver;
	/**
	 * Selects the comparator branch in sortItems and sortAppInfos. 0 puts the most recent first, 1
	 * the largest size first, 2 orders by app name, 3 keeps the current order, and 4 puts the
	 * least recent first. The default 1 therefore lists the largest apps first.
	 */
	private int sortType = 1;
	private List<AppGroupItem> sectionList = new ArrayList<>();
	private boolean listReady;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Posted one second after a list has been built.
			case LIST_DATA_READY://list model is ready.
			    listReady = true;
				break;
			case REFRESH_UI:
				// Sent when a scan finishes, so the list reloads from the new app list and the
				// button text matches the current selection.
				stickyRecyclerView.reload();	
				updateCleanButton();
				break;
			case LOAD_DATA:
				// The scan listener's onStart clears the selection, and its onFinish posts
				// REFRESH_UI. The progress view stays up until HIDE_LOAD_DATA.
				AppUsageManager.getInstance(activity).startScan();
				
				noApkLayout.setVisibility(View.GONE);
				emptyProgress.setVisibility(View.VISIBLE);
				cleanButton.setVisibility(View.GONE);
				break;
			case SHOW_NO_APK_LAYOUT:
				noApkLayout.setVisibility(View.VISIBLE);
				emptyProgress.setVisibility(View.GONE);
				cleanButton.setVisibility(View.GONE);
				// Disables the button and blanks its text so a size from an earlier selection is
				// not left showing.
				cleanButton.setEnabled(false);
				cleanButton.setText("");
				break;
			case SHOW_USAGE_GUIDE:
				usageGuide.setVisibility(View.VISIBLE);
				break;
			case HIDE_USAGE_GUIDE:
				usageGuide.setVisibility(View.GONE);
				break;
			case SHOW_PERMISSION_GUIDE:
			    // The previous guide is dismissed first, so only one guide is held in
			    // permissionGuide.
			    if (permissionGuide != null) {
                    permissionGuide.dismiss();
                }
			    permissionGuide = PermissionGuideHelper.show(activity);
				break;
			case SORT_LIST_DATA:
				// Sorts each group's children in place and calls refresh rather than reload, so
				// groups and check states survive. With no groups built yet, nothing happens.
				if (!sectionList.isEmpty()) {
					for (AppGroupItem section : sectionList) {
						sortItems(section.getChildren());
					}
					refreshStickyHeader();
				}
				break;
			case HIDE_LOAD_DATA:
				emptyProgress.setVisibility(View.GONE);
				cleanButton.setEnabled(true);
				cleanButton.setVisibility(View.VISIBLE);
				updateCleanButton();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Set when usage data is available but finds no unused or rarely used app. onLoadData then
	 * falls back to the flat list of every app, without showing the usage guide.
	 */
	private boolean noAppsFound = false;

	@Override
	public void onResume() {
		super.onResume();
		// Any guide still open from requestUsageAccess is closed when the fragment resumes.
		if (permissionGuide != null) {
            permissionGuide.dismiss();
        }
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host is not an AppManagerActivity. Every other method
		// reads this field, so it must be set before loadData runs.
		activity = (AppManagerActivity) context;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root layout params from the XML are not applied.
		View contentView = inflater.inflate(R.layout.fragment_app_uninstall, null);
		initViews(contentView);
		return contentView;
	}


	/**
	 * The receiver is created and registered only once; later calls return without effect because
	 * of the null check. A registration failure is swallowed.
	 */
	private void registerSortReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(RELOAD_DATA_ACTION);
		intentFilter.addAction(SORT_LIST_DATA_ACTION);

		if (sortReceiver == null) {
			sortReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (RELOAD_DATA_ACTION.equals(action)) {
						handler.sendEmptyMessage(LOAD_DATA);
					}
					if (SORT_LIST_DATA_ACTION.equals(action)) {
						// A broadcast without the extra falls back to 0, the recency order.
						sortType = intent.getIntExtra("sort_type", 0);
						handler.sendEmptyMessage(SORT_LIST_DATA);
					}

				}
			};
			try {
				activity.registerReceiver(sortReceiver, intentFilter);
			} catch (Exception e) {
			}
		}
	}


	private void initViews(View contentView) {
		noApkLayout = contentView.findViewById(R.id.fragment_app_uninstall_noapk_ll);
		emptyProgress = contentView.findViewById(R.id.empty_progress);

		usageGuide = contentView.findViewById(R.id.fragment_app_uninstall_usage_guide);
		usageGuideButton = contentView.findViewById(R.id.fragment_app_uninstall_usage_guidebtn);
		usageGuideButton.setOnClickListener(this);
		
		cleanButton = contentView.findViewById(R.id.fragment_app_uninstall_clean_btn);
		cleanButton.setOnClickListener(this);


		stickyRecyclerView = contentView.findViewById(R.id.fragment_app_uninstall_rv);
		// Groups are drawn inline; no header is pinned at the top.
		stickyRecyclerView.setUseStickyHeader(false);
		stickyRecyclerView.setCallback(new StickyHeaderRecyclerView.Callback() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
				return AppItemHolderFactory.createViewHolder(context, parent, viewType);
			}

			@Override
			public void onLoadData(List<StickyGroup> data) {
				// Reads the app list from the manager's most recent scan.
				appInfos = AppUsageManager.getInstance(activity).getAppList();
				if (appInfos.isEmpty() || activity == null) {
					handler.sendEmptyMessage(SHOW_NO_APK_LAYOUT);
					return;
				}
				// Cleared so that sectionList holds only the groups added to data in this pass.
				sectionList.clear();
				
				// The flat path: no usage permission, or usage data found nothing worth listing.
				if (!UsageStatsUtils.hasUsagePermission(activity) || noAppsFound) {
					
					// The guide is shown only when permission is missing, not when the fallback
					// comes from noAppsFound.
					if (!noAppsFound) {
						handler.sendEmptyMessage(SHOW_USAGE_GUIDE);
					}

					// Sorted before wrapping, so rows appear in sortType order from the start.
					sortAppInfos(appInfos);
					AppGroupItem section = new AppGroupItem();
					section.listener = groupListener;
					section.usageAvailable = false;
					List<AppChildItem> items = section.getChildren();
					AppChildItem item;
					for (AppUsageInfo app : appInfos) {
						item = new AppChildItem(activity);
						item.group = section;
						item.usageAvailable = false;
						item.listener = itemListener;
						item.appInfo = app;
						items.add(item);
					}
					data.add(section);
					sectionList.add(section);
					sendFinishBroadcast();
				} else {
					handler.sendEmptyMessage(HIDE_USAGE_GUIDE);
					
					// The rarely-used list is computed with the unused list as an input, and it is
					// also stored on the manager.
					List<AppUsageInfo> unusedList = AppUsageClassifier.getUnusedApps(activity, appInfos);
					List<AppUsageInfo> rarelyList = AppUsageClassifier.getRarelyUsedApps(activity, appInfos, unusedList);
					AppUsageManager.getInstance(activity).setRarelyUsedApps(rarelyList);

					// With both lists empty, the flag is set and the list reloaded, so the next
					// onLoadData pass takes the flat path with every app. Returning here skips
					// HIDE_LOAD_DATA for this pass; the reloaded pass posts it.
					if (unusedList.isEmpty() && rarelyList.isEmpty()) {
						noAppsFound = true;
						stickyRecyclerView.reload();
						return;
					}
					
					sortAppInfos(unusedList);
					sortAppInfos(rarelyList);

					AppGroupItem section;
					List<AppChildItem> items;
					AppChildItem item;
					// The rarely-used group is added before the unused group, so it appears first
					// in the list.
					if (rarelyList != null && !rarelyList.isEmpty()) {
						//add rarely section
						section = new AppGroupItem();
						section.listener = groupListener;
						section.rarelyUsed = true;
						items = section.getChildren();
						for (AppUsageInfo app : rarelyList) {
							item = new AppChildItem(activity);
							item.group = section;
							item.rarelyUsed = true;
							item.listener = itemListener;
							item.appInfo = app;
							items.add(item);
						}
						data.add(section);
						sectionList.add(section);
					}
					
					if (unusedList != null && !unusedList.isEmpty()) {
						//add unused section
						section = new AppGroupItem();
						section.listener = groupListener;
						items = section.getChildren();
						for (AppUsageInfo app : unusedList) {
							item = new AppChildItem(activity);
							item.group = section;
							item.rarelyUsed = false;
							item.listener = itemListener;
							item.appInfo = app;
							items.add(item);
						}
						data.add(section);
						sectionList.add(section);
					}
					sendFinishBroadcast();
				}
				// Both paths that build groups end here. The progress view is hidden, and the
				// ready flag is set a second later.
				handler.sendEmptyMessage(HIDE_LOAD_DATA);
				handler.sendEmptyMessageDelayed(LIST_DATA_READY, 1000);
			}
			

		});
		AppUsageManager.getInstance(activity).setListener(new AppUsageManager.Listener() {
			@Override
			public void onStart() {
				// The selection is reset whenever a new scan starts.
				selectedSize = 0;
				selectedPackages.clear();
			}

			@Override
			public void onProgress(AppUsageInfo packageInfo) {

			}

			@Override
			public void onFinish(List<AppUsageInfo> removePackageInfos) {
				// Only triggers a UI refresh. The list is reread from the manager in onLoadData.
				handler.sendEmptyMessage(REFRESH_UI);
			}
		});
	}
	
	private void sendFinishBroadcast() {
		Intent intent = new Intent();
		// setPackage limits delivery to receivers inside this app's own package.
		intent.setPackage(activity.getPackageName());
		intent.setAction("finish_uninstall_list");
		activity.sendBroadcast(intent);
	}


	private void sortItems(List<AppChildItem> items) {
		// Collections.sort is stable, so items comparing equal keep their relative order. For
		// example, with sortType 1, sizes 5, 20 and 1 MB end up as 20, 5, 1.
		Collections.sort(items, new Comparator<AppChildItem>() {
			@Override
			public int compare(AppChildItem lhsItem, AppChildItem rhsItem) {
				if (lhsItem == null || rhsItem == null) {
					return 0;
				}
				switch (sortType) {
				case 0:
					if (lhsItem.appInfo == null || rhsItem.appInfo == null) {
						return 0;
					}

					// The permission is checked on every comparison. With it, recency uses
					// lastUsedTime; without it, installTime. Larger values come first here.
					if (UsageStatsUtils.hasUsagePermission(activity)) {

						if (lhsItem.appInfo.lastUsedTime == rhsItem.appInfo.lastUsedTime) {
				    		return 0;
				    	} else if (lhsItem.appInfo.lastUsedTime > rhsItem.appInfo.lastUsedTime) {
				    		return -1;
				    	} else {
				    		return 1;
				    	}
					} else {
						if (lhsItem.appInfo.installTime == rhsItem.appInfo.installTime) {
				    		return 0;
				    	} else if (lhsItem.appInfo.installTime > rhsItem.appInfo.installTime) {
				    		return -1;
				    	} else {
				    		return 1;
				    	}
					}
				case 1:
					if (lhsItem.appInfo == null || rhsItem.appInfo == null) {
						return 0;
					}

					if (lhsItem.appInfo.totalSize == rhsItem.appInfo.totalSize) {
			    		return 0;
			    	} else if (lhsItem.appInfo.totalSize > rhsItem.appInfo.totalSize) {
			    		return -1;
			    	}else {
			    		return 1;
			    	}
				case 2:
					if (lhsItem.appInfo == null || rhsItem.appInfo == null) {
						return 0;
					}
					String lhsName = AppUtils.getAppName(activity, lhsItem.appInfo.packageName);
					String rhsName = AppUtils.getAppName(activity, rhsItem.appInfo.packageName);
					// String.compareTo compares UTF-16 code units and is case-sensitive, so "Zoo"
					// sorts before "apple".
					return lhsName.compareTo(rhsName);
				case 3:
					// Returning 0 for every pair leaves the stable sort's input order unchanged.
					return 0;
				case 4:
					if (lhsItem.appInfo == null || rhsItem.appInfo == null) {
						return 0;
					}

					// The same keys as case 0 with the signs flipped, so the oldest value comes
					// first.
					if (UsageStatsUtils.hasUsagePermission(activity)) {

						if (lhsItem.appInfo.lastUsedTime == rhsItem.appInfo.lastUsedTime) {
				    		return 0;
				    	} else if (lhsItem.appInfo.lastUsedTime > rhsItem.appInfo.lastUsedTime) {
				    		return 1;
				    	} else {
				    		return -1;
				    	}
					} else {
						if (lhsItem.appInfo.installTime == rhsItem.appInfo.installTime) {
				    		return 0;
				    	} else if (lhsItem.appInfo.installTime > rhsItem.appInfo.installTime) {
				    		return 1;
				    	} else {
				    		return -1;
				    	}
					}
				default:
					return 0;
				}
			}
		});
	}

	/**
	 * Applies the same five orders to raw AppUsageInfo lists before they are wrapped in items.
	 * There is no appInfo indirection here, so only null elements are guarded.
	 */
	private void sortAppInfos(List<AppUsageInfo> appInfos) {

		Collections.sort(appInfos, new Comparator<AppUsageInfo>() {
			@Override
			public int compare(AppUsageInfo lhs, AppUsageInfo rhs) {
				if (lhs == null || rhs == null) {
					return 0;
				}
				switch (sortType) {
				case 0:
					if (UsageStatsUtils.hasUsagePermission(activity)) {
						if (lhs.lastUsedTime == rhs.lastUsedTime) {
				    		return 0;
				    	} else if (lhs.lastUsedTime > rhs.lastUsedTime) {
				    		return -1;
				    	} else {
				    		return 1;
				    	}
					} else {
						if (lhs.installTime == rhs.installTime) {
				    		return 0;
				    	} else if (lhs.installTime > rhs.installTime) {
				    		return -1;
				    	} else {
				    		return 1;
				    	}
					}
				case 1:
					if (lhs.totalSize == rhs.totalSize) {
			    		return 0;
			    	} else if (lhs.totalSize > rhs.totalSize) {
			    		return -1;
			    	} else {
			    		return 1;
			    	}
				case 2:
					String lhsName = AppUtils.getAppName(activity, lhs.packageName);
					String rhsName = AppUtils.getAppName(activity, rhs.packageName);
					return lhsName.compareTo(rhsName);
				case 3:
					return 0;
				case 4:
					if (UsageStatsUtils.hasUsagePermission(activity)) {
						if (lhs.lastUsedTime == rhs.lastUsedTime) {
				    		return 0;
				    	} else if (lhs.lastUsedTime > rhs.lastUsedTime) {
				    		return 1;
				    	} else {
				    		return -1;
				    	}
					} else {
						if (lhs.installTime == rhs.installTime) {
				    		return 0;
				    	} else if (lhs.installTime > rhs.installTime) {
				    		return 1;
				    	} else {
				    		return -1;
				    	}
					}
				default:
					return 0;
				}
			}
		});
	}

	private AppGroupHolder.Listener groupListener = new AppGroupHolder.Listener() {

		@Override
		public void onGroupClick(AppGroupHolder group, AppGroupItem item) {

		}

		@Override
		public void onGroupCheckClick(AppGroupHolder group, AppGroupItem item) {
			List<AppChildItem> items = item.getChildren();
			if (item.checkState == STATE_UNCHECKED) {
				item.checkState = STATE_CHECKED;
				StatsReporter.logEvent("Unused Apps", "All Select", null);
				for (AppChildItem checkableItem : items) {
					if (checkableItem.checkState == STATE_UNCHECKED) {
						selectedSize += checkableItem.appInfo.totalSize;
					}
					if (!selectedPackages.contains(checkableItem.appInfo.packageName)) {
						selectedPackages.add(checkableItem.appInfo.packageName);
					}						
					checkableItem.checkState = STATE_CHECKED;
				}
			} else {
				item.checkState = STATE_UNCHECKED;
				for (AppChildItem checkableItem : items) {
					if (checkableItem.checkState == STATE_CHECKED) {
						selectedSize -= checkableItem.appInfo.totalSize;
					}
					if (selectedPackages.contains(checkableItem.appInfo.packageName)) {
						selectedPackages.remove(checkableItem.appInfo.packageName);
					}
					checkableItem.checkState = STATE_UNCHECKED;
				}
			}

			refreshStickyHeader();
			updateCleanButton();
		}
	};
	
	/**
	 * Returns the same listener instance that onLoadData attaches to each group.
	 */
	public AppGroupHolder.Listener getGroupListener() {
		return groupListener;
	}

	private AppChildHolder.Listener itemListener = new AppChildHolder.Listener() {

		@Override
		public void onItemClick(AppChildHolder item, AppChildItem checkableItem) {
			showDetailDialog(checkableItem);
		}

		@Override
		public void onItemCheckClick(AppChildHolder item, AppChildItem checkableItem) {
			if (checkableItem.checkState == STATE_UNCHECKED) {
				
				if (!selectedPackages.contains(checkableItem.appInfo.packageName)) {
					selectedPackages.add(checkableItem.appInfo.packageName);
				}
				checkableItem.checkState = STATE_CHECKED;	
				selectedSize += checkableItem.appInfo.totalSize;
				AppGroupItem group = checkableItem.group;
				List<AppChildItem> items = group.getChildren();
				int checked = 0;
				for (AppChildItem child : items) {
					if (child.checkState == STATE_CHECKED) {
						checked++;
					}
				}
				if (checked == items.size()) {
					group.checkState = STATE_CHECKED;
				} else {
					group.checkState = STATE_PARTIAL;
				}
			} else {
				
				if (selectedPackages.contains(checkableItem.appInfo.packageName)) {
					selectedPackages.remove(checkableItem.appInfo.packageName);
				}
				checkableItem.checkState = STATE_UNCHECKED;
				AppGroupItem group = checkableItem.group;
				List<AppChildItem> items = group.getChildren();
				int checked = items.size();
				for (AppChildItem child : items) {
					if (child.checkState == STATE_UNCHECKED) {
						checked--;
					}
				}
				if (checked == 0) {
					group.checkState = STATE_UNCHECKED;
				} else {
					group.checkState = STATE_PARTIAL;
				}
				selectedSize -= checkableItem.appInfo.totalSize;
			}

			refreshStickyHeader();
			updateCleanButton();
		}
	};
	
	private void showDetailDialog(AppChildItem checkableItem) {
		// A new dialog is built only when none is showing; otherwise the existing dialog is shown
		// again. A null appInfo returns before anything is shown.
		if (dialog == null || !dialog.isShowing()) {
			String title = checkableItem.getTitle();
			final AppUsageInfo app = checkableItem.appInfo;
			if (app == null) {
				return;
			}			
			StringBuilder message = new StringBuilder();
			message.append(getString(R.string.string_app_uninstall_apk_size, SizeUtils.formatSize(app.apkSize)));
			message.append("\n");
			message.append(getString(R.string.string_app_uninstall_data_size, SizeUtils.formatSize(app.dataSize)));
			message.append("\n");
			message.append(getString(R.string.string_av_malware_version));
			message.append(AppUtils.getVersionName(activity, app.packageName));
			// The last-used line needs both usage permission and a time above this threshold. The
			// install date below uses the same threshold.
			if (UsageStatsUtils.hasUsagePermission(activity) && app.lastUsedTime > 1262275200) {
				message.append("\n");
				message.append(getString(R.string.last_used_date, DateUtils.formatDate(app.lastUsedTime)));
			}
			if (app.installTime > 1262275200) {
				message.append("\n");
				message.append(getString(R.string.installed_date));
				message.append(DateUtils.formatDate(app.installTime));
			}
			dialog = new AppDetailDialog(getActivity(), title, message.toString(), 
					getString(R.string.wa_clean_dialog_cancel_text), getString(R.string.notify_clean_authorize_app));
			ImageView iconView = dialog.getIconView();
			// The icon loads only when ImageLoadChecker allows it and a package name exists.
			// Caching is turned off for this load.
			if (ImageLoadChecker.canLoad(getActivity()) && iconView != null && !TextUtils.isEmpty(app.packageName)) {
				ImageLoader.with(getActivity()).using(AppIconModel.class).load(new AppIconModel(app.packageName))
					.cacheStrategy(CachePolicy.NONE).into(iconView);
				iconView.setVisibility(View.VISIBLE);
			}
			dialog.setListener(new AppDetailDialog.Listener() {

				@Override
				public void onCloseClick() {
	            	DialogUtils.dismiss(dialog);
				}

				@Override
				public void onNegativeClick() {
					DialogUtils.dismiss(dialog);
					StatsReporter.logEvent("Unused Apps", "Cancel", "DetailesDialog");
				}

				@Override
				public void onPositiveClick() {
					DialogUtils.dismiss(dialog);
					// Opens the system app-details screen for this package. A failure to start it
					// is swallowed, but the event is still logged.
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.parse("package:" + app.packageName));
					try {
						startActivity(intent);
					} catch (Exception e) {
					}
					StatsReporter.logEvent("Unused Apps", "Open", "DetailesDialog");
				}
			});
		}
		DialogUtils.show(dialog);
	}
	
	private void updateCleanButton() {
		// At zero size, the button stays enabled without usage permission as long as packages are
		// selected, so selected apps with a totalSize of 0 can still be uninstalled. With
		// permission and zero size, it is disabled. A nonzero size always enables the button and
		// appends the formatted size in coloured HTML.
		if (selectedSize == 0) {
			if (!UsageStatsUtils.hasUsagePermission(activity)) {
				if (selectedPackages.isEmpty()) {
					cleanButton.setEnabled(false);
				} else {
					cleanButton.setEnabled(true);
				}
			} else {
				cleanButton.setEnabled(false);
			}
			cleanButton.setText(activity.getResources()
					.getString(R.string.string_uninstall));
		} else {
			cleanButton.setEnabled(true);
			String text = activity.getResources().getString(
					R.string.string_uninstall);
			text += " <font color='#FFE900'>" + SizeUtils.formatSize(selectedSize) + "</font>";
			cleanButton.setText(Html.fromHtml(text));
		}
	}
	
	private void refreshStickyHeader() {
		// The null check covers calls made before initViews has run.
		if (stickyRecyclerView != null) {
			stickyRecyclerView.refresh();
		}
	}

	@Override
	public void onDestroy() {
		// Clearing the manager's listener keeps scan callbacks from reaching this fragment after
		// destruction. Removing all handler messages drops delayed ones such as the permission
		// guide and LIST_DATA_READY.
		super.onDestroy();
		unregisterReceivers();
		unregisterUsageReceiver();
		AppUsageManager.getInstance(activity).setListener(null);
        if (permissionGuide != null) {
            permissionGuide.dismiss();
        }
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		DialogUtils.dismiss(dialog);
	}

	private void unregisterUsageReceiver() {
		if (usageStatsReceiver != null) {
			try {
				activity.unregisterReceiver(usageStatsReceiver);
				// Reset to null so a later registerUsageReceiver builds and registers a new
				// receiver.
				usageStatsReceiver = null;
			} catch (Exception e) {
			}
		}
	}

	public static AppUninstallFragment newInstance() {
		return new AppUninstallFragment();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fragment_app_uninstall_clean_btn) {
			if (!selectedPackages.isEmpty()) {
				StatsReporter.logEvent("Unused Apps", "Delete", null, "" + selectedSize, "" + selectedPackages.size(), null);
				String packageName = selectedPackages.get(0);
				AppUtils.uninstall(activity, packageName);
			}
		}
		if (v.getId() == R.id.fragment_app_uninstall_usage_guidebtn) {
			requestUsageAccess();
		}
	}

	private void registerUsageReceiver() {
		// The receiver object is reused if it already exists, but registerReceiver is attempted on
		// every call.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTIVATE_USAGESTATS_ACTION);
		if (usageStatsReceiver == null) {
			usageStatsReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent == null) {
						return;
					}
					String action = intent.getAction();
					if (ACTIVATE_USAGESTATS_ACTION.equals(action)) {
						unregisterUsageReceiver();
						AppManagerActivity.restart(activity);
					}
				}
			};
		}
		try {
			activity.registerReceiver(usageStatsReceiver, intentFilter);
		} catch (Exception e) {
		}
	}

	private void registerPackageReceiver() {
		// An IntentFilter with a data scheme matches only intents carrying data of that scheme.
		// onReceive acts only on the removal action.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UNINSTALL_ACTION);
		intentFilter.addAction(RELOAD_DATA_ACTION);
		intentFilter.addDataScheme("package");
		if (packageReceiver == null) {
			packageReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (UNINSTALL_ACTION.equals(intent.getAction())) {
						Uri data = intent.getData();
						if (data == null) {
							return;
						}

						// For a package: URI, the scheme-specific part is the package name.
						String packageName = data.getSchemeSpecificPart();
						if (TextUtils.isEmpty(packageName)) {
							return;
						}
						List<StickyItem> listItems = stickyRecyclerView.getRecyclerView().getItemList();
						List<AppUsageInfo> uninstallList = AppUsageManager.getInstance(activity).getUninstallList();
						StickyItem listItem;
						AppChildItem item;
						AppUsageInfo app;
						// Walks the flat row list and skips group rows, matching child rows by
						// package name.
						for (int i=0; i<listItems.size(); i++) {
							listItem = listItems.get(i);
							if (listItem == null || !(listItem instanceof AppChildItem)) {
								continue;
							}
							item = (AppChildItem) listItem;

							app = item.appInfo;
							if (app != null && app.packageName != null && app.packageName.equals(packageName)) {
								if (uninstallList != null) {
									uninstallList.remove(app);
								}
								// Subtracted only for checked rows, so selectedSize keeps matching
								// the selection after the row disappears.
								if (item.checkState == STATE_CHECKED) {
									selectedSize -= app.totalSize;
								}
								// Adds the app's size to the cleaned-size statistic before the row
								// is removed.
								CleanStatsUtils.addCleanedSize(activity.getApplicationContext(), app.totalSize);

								AppUsageManager.getInstance(activity).removePackage(app.packageName);
								stickyRecyclerView.removeItem(item);
								String toast = String.format(Locale.US,
                                    getString(R.string.app_clean_h_c_d_d), SizeUtils.formatSize(app.totalSize));
								Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
								
								AppGroupItem group = item.group;
								List<AppChildItem> items = group.getChildren();
								// The group state is recomputed after the removal, counting the
								// children that are not unchecked: none gives an unchecked group,
								// all gives a checked one.
								int checked = items.size();
								for (AppChildItem child : items) {
									if (child.checkState == STATE_UNCHECKED) {
										checked--;
									}
								}
								if (checked == 0) {
									group.checkState = STATE_UNCHECKED;
								} else if (checked == items.size()) {
									group.checkState = STATE_CHECKED;
								} else {
									group.checkState = STATE_PARTIAL;
								}
								
								refreshStickyHeader();
							}
						}

						// Removed from the selection whether or not a row matched. The next
						// package is then uninstalled. For example, a selection of [a, b, c]
						// becomes [b, c] after a's removal broadcast, and b is uninstalled next.
						selectedPackages.remove(packageName);
						UninstallRecorder.getInstance(context).onPackageRemoved(packageName);
						if (selectedPackages != null && !selectedPackages.isEmpty()) {
							String nextPackageName = selectedPackages.get(0);
							AppUtils.uninstall(activity, nextPackageName);
						}
						updateCleanButton();
					}
				}
			};
			try {
				activity.registerReceiver(packageReceiver, intentFilter);
			} catch (Exception e) {
			}
		}
	}
	
	private void unregisterReceivers() {
		try {
			if (packageReceiver != null) {
				activity.unregisterReceiver(packageReceiver);
			}
			if (sortReceiver != null) {
				activity.unregisterReceiver(sortReceiver);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the live list rather than a copy; it is cleared and refilled on each onLoadData
	 * pass.
	 */
	public List<AppGroupItem> getSectionList() {
		return sectionList;
	}
	
	public int getSortType() {
		return sortType;
	}

	public StickyHeaderRecyclerView getStickyRecyclerView() {
		return stickyRecyclerView;
	}

    @Override
    public void loadData() {
        registerSortReceiver();
        registerPackageReceiver();
        
  		// Check whether permission has been authorized.
  		if (PermissionChecker.hasPermissions(activity, PermissionGroups.REQUIRED)) {
  			handler.sendEmptyMessage(LOAD_DATA);
		}
    }
}
