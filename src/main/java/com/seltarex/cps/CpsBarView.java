/*
 * Shows a bar of promoted apps that pages through them two at a time. load() asks the controller's
 * repository for the app list. filterAppsForBar keeps only apps that have a positive bar position,
 * and for premium users only those where isLotumApp is true, sorted by bar position. An empty
 * result or a failed fetch hides the bar. Otherwise setCpsListResult shows it, sets the "more"
 * label and installs a CpsAppAdapter with the auto-swipe interval. Both click handlers offer the
 * click to CpsCallbacks first and fall back to the controller only when there are no callbacks or
 * the callback returns false.
 */
package com.seltarex.cps;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltarex.cps.internal.AppDto;
import com.seltarex.cps.internal.CpsImageLoader;
import com.seltarex.cps.internal.CpsRepository;
import com.seltarex.cps.internal.Flurry;
import com.seltarex.cps.internal.ImageSize;
import com.seltarex.cps.internal.request.CpsListResult;
import com.seltarex.cps.internal.widget.AutoViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Displays a cross promotion bar. It rotates all given apps within the bar.
 */
public class CpsBarView extends LinearLayout {
	private CpsController controller;
	private AutoViewPager viewPager;
	private TextView tvMore;
	private ArrayList<AppDto> cpsBarDtos;

	public CpsBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CpsBarView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		inflate(getContext(), R.layout.cps_view_bar, this);
		viewPager = (AutoViewPager) findViewById(R.id.cps_viewPager);
		
		tvMore = (TextView) findViewById(R.id.cpsBar_tvMore);
		
		// The controller is left null in the layout editor. Outside it, getInstance throws
		// IllegalStateException if CpsController.init has not run.
		if (!isInEditMode()) {
			controller = CpsController.getInstance();
		}
				
		tvMore.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View v) {
                Flurry.trackCpsBarMoreClick();
                CpsCallbacks callbacks = controller.getConfiguration().getCallbacks();
                // The list activity opens only when no callbacks are configured or
                // onCpsBarMoreClicked returns false.
                if (callbacks == null || (!callbacks.onCpsBarMoreClicked()))
                    controller.startListActivity(getContext());
			}
		});
	}
	
	/**
	 * Loads the cps bar asynchronously.
	 */
	public void load() {
		controller.getRepository().fetchList(controller.getUserInfo(), new CpsRepository.OnFetchedListener<CpsListResult>() {
			
			@Override
			public void onFetched(CpsListResult result) {
				// Both a list with no app for the bar and a failed fetch hide the bar.
				if (filterAppsForBar(result).isEmpty()) hide();
				else setCpsListResult(result);
			}
			
			@Override
			public void onFailed() {
				hide();
			}
		});
	}
	
	/**
	 * Hides this view.
	 */
	private void hide() {
		// INVISIBLE keeps the bar's layout space, unlike GONE, so surrounding views do not shift.
		setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Show this view.
	 */
	private void show() {
		setVisibility(View.VISIBLE);
	}
	
	/**
	 * Gives this view the list it wants to display.
	 * @param list
	 */
	private void setCpsListResult(CpsListResult list) {
		show();
		bindStrings();

        cpsBarDtos = filterAppsForBar(list);

		viewPager.setAdapter(new CpsAppAdapter(getContext(), cpsBarDtos));
		// The auto-swipe interval comes from the fetched result, not from a view attribute.
		viewPager.setIntervalSeconds(list.getAutoswipeSeconds());
	}

    private ArrayList<AppDto> filterAppsForBar(CpsListResult list) {
        ArrayList<AppDto> orig = list.getApps();
        ArrayList<AppDto> result = new ArrayList<AppDto>(orig.size());

        boolean isPremium = CpsController.getInstance().getUserInfo().isPremium();

        for(AppDto dto : orig) {
            // An app with a bar position of zero or less is not part of the bar.
            boolean isBarApp = dto.getBarPosition() > 0;
            boolean include = !isPremium || dto.isLotumApp(); // premium users only get the publisher's own apps
            if (isBarApp && include) result.add(dto);
        }

        Collections.sort(result, new Comparator<AppDto>() {

            @Override
            public int compare(AppDto lhs, AppDto rhs) {
                // Sorts ascending by bar position. For positions 3 and 1 the difference is 2,
                // which is positive, so the app at position 1 comes first.
                return lhs.getBarPosition() - rhs.getBarPosition();
            }
        });
        return result;
    }

    private void bindStrings() {
		tvMore.setText(CpsController.getInstance().getString(CpsController.STRING_MORE_BAR));
	}
	
	static class CpsAppAdapter extends PagerAdapter {
		private ArrayList<AppDto> apps;
		private LayoutInflater inflater;
		private LinearLayout.LayoutParams params;
		Context context;
		private OnClickListener onClickListener;
		
		public CpsAppAdapter(Context context, ArrayList<AppDto> apps) {
			this.context = context;
			this.apps = apps;
			inflater = LayoutInflater.from(context);
			
			// Each entry gets weight 1 within the page's weight sum of 2, so it takes half the
			// page width.
			params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
			
			onClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
                    // The AppDto was stored as the entry's tag in createPage.
                    AppDto app = (AppDto)v.getTag();
					Flurry.trackCpsClick(app.getName(), Flurry.Location.BAR);
                    CpsController controller = CpsController.getInstance();
                    CpsCallbacks callbacks = controller.getConfiguration().getCallbacks();
                    if (callbacks == null || (!callbacks.onCpsBarClicked(app)))
						controller.startCpsIntent(CpsAppAdapter.this.context, app.getAndroidLink());
				}
			}; 
		}
		
		@Override
		public int getCount() {
			// Two apps fit on each page, rounded up. With 5 apps, 5/2f is 2.5, which gives 3
			// pages; with 0 apps there are 0 pages.
			return (int)Math.ceil(apps.size() / 2f);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so comparing by identity is
			// enough.
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			// Page p holds apps 2p and 2p+1. With 5 apps, page 2 holds only index 4.
			ArrayList<AppDto> appsPerPage = new ArrayList<AppDto>();
			
			//always add first
			appsPerPage.add(apps.get(position * 2));
			
			//only add second if it exists
			if (position*2 + 1 < apps.size()) appsPerPage.add(apps.get(position*2 + 1));
			
			View wrapper = createPage(appsPerPage);
			
			container.addView(wrapper);
			
			return wrapper;
		}
		
		private View createPage(ArrayList<AppDto> apps) {
			LinearLayout llWrapper = new LinearLayout(context);
			llWrapper.setOrientation(LinearLayout.HORIZONTAL);
			llWrapper.setWeightSum(2);
			
			for (AppDto app : apps) {
				View entry = inflater.inflate(R.layout.cps_view_bar_entry, null);
				
				ImageView imageView = (ImageView)entry.findViewById(R.id.cpsBar_ivImage);
				String imageUrl = app.getIconUrl(ImageSize.createInstance(context));
				CpsImageLoader.loadImage(context, imageView, imageUrl);
				
				TextView tvName = (TextView)entry.findViewById(R.id.cpsBar_tvName);
				tvName.setText(app.getName());
				
				entry.setTag(app);
				entry.setOnClickListener(onClickListener);
				
				if (app.isRegistered())
					entry.findViewById(R.id.cpsBar_viewRegistered).setVisibility(VISIBLE);
				else
					entry.findViewById(R.id.cpsBar_viewRegistered).setVisibility(GONE);
				
				
				llWrapper.addView(entry, params);
			}
			
			//on odd-number leave one space empty
			if (apps.size() < 2) {
				View view = new View(context);
				llWrapper.addView(view, params);
			}
			
			return llWrapper;
		}

		@Override
		public Parcelable saveState() {
			// The pager keeps no state across restores; pages are rebuilt from the adapter's list.
			return null;
		}
		
		@Override
		public int getItemPosition (Object object) {
		        // POSITION_NONE makes the pager drop and recreate every page whenever the data set
		        // changes.
		        return POSITION_NONE;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position ,Object object) {
			// This undoes the addView done in instantiateItem.
			container.removeView((View) object);
		}
	}
}
