/*
 * Shows the promoted apps on a list screen. onCreateView builds the action bar and two tab
 * buttons, then asks the repository for the list; the answer replaces apps and is drawn by
 * showApps. The tabs only set the tips flag and redraw, so switching sorts the same fetched data
 * again without another request.
 */
package com.seltarex.cps.internal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltarex.cps.CpsController;
import com.seltarex.cps.R;
import com.seltarex.cps.internal.AppDto;
import com.seltarex.cps.internal.CpsImageLoader;
import com.seltarex.cps.internal.CpsRepository;
import com.seltarex.cps.internal.Flurry;
import com.seltarex.cps.internal.ImageSize;
import com.seltarex.cps.internal.request.CpsListResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists all apps of the list, each with icon, name and price, by list position (Popular) or by
 * random list position (Tips). A click opens the app's details.
 */
public class ListFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView listView;
    /**
     * Starts empty, so a tab click before the answer arrives shows an empty list instead of
     * failing.
     */
    private ArrayList<AppDto> apps = new ArrayList<AppDto>();
    /**
     * False shows the Popular order; onClick sets it from which button was pressed.
     */
    private boolean tips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cps_fragment_list, container, false);
        CpsController controller = CpsController.getInstance();

        TextView tvActionBarTitle = (TextView) view.findViewById(R.id.cpsActionBarTitle);
        tvActionBarTitle.setText(controller.getString(CpsController.STRING_FINDER_TITLE));
        view.findViewById(R.id.cpsActionBarBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        Button btnPopular = (Button) view.findViewById(R.id.btnPopular);
        btnPopular.setText(controller.getString(CpsController.STRING_POPULAR));
        btnPopular.setOnClickListener(this);
        Button btnTips = (Button) view.findViewById(R.id.btnTips);
        btnTips.setText(controller.getString(CpsController.STRING_TIPPS));
        btnTips.setOnClickListener(this);

        // Must be assigned before fetchList, since a cached list calls onFetched at once, still
        // inside this method, and showApps needs listView.
        listView = (ListView) view.findViewById(R.id.lvApps);
        listView.setOnItemClickListener(this);

        controller.getRepository().fetchList(controller.getUserInfo(), new CpsRepository.OnFetchedListener<CpsListResult>() {
            @Override
            public void onFetched(CpsListResult result) {
                apps = result.getApps();
                showApps();
            }

            @Override
            public void onFailed() {
                // the list stays empty
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any click that is not the Tips button, i.e. Popular, selects list-position order.
        tips = v.getId() == R.id.btnTips;
        showApps();
    }

    private void showApps() {
        // Sorted as a copy because apps is the very list held in CpsCache; sorting it in place
        // would reorder the cached answer.
        ArrayList<AppDto> sorted = new ArrayList<AppDto>(apps);
        Collections.sort(sorted, new Comparator<AppDto>() {
            @Override
            public int compare(AppDto lhs, AppDto rhs) {
                // Ascending positions, e.g. positions 3, 1 and 2 give rows in the order 1, 2, 3.
                return tips ? lhs.getRandomListPosition() - rhs.getRandomListPosition()
                        : lhs.getListPosition() - rhs.getListPosition();
            }
        });

        // Resource id 0 is never inflated, because getView builds each row itself.
        listView.setAdapter(new ArrayAdapter<AppDto>(getActivity(), 0, sorted) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list offers one, and refills all three fields so
                // no old values remain.
                View entry = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.cps_list_entry, parent, false);
                AppDto app = getItem(position);
                ImageView imageView = (ImageView) entry.findViewById(R.id.imageView);
                CpsImageLoader.loadImage(getContext(), imageView, app.getIconUrl(ImageSize.createInstance(getContext())));
                ((TextView) entry.findViewById(R.id.tvName)).setText(app.getName());
                ((TextView) entry.findViewById(R.id.priceTagView)).setText(app.getPrice());
                return entry;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from the adapter, so the position matches the current tab's order.
        AppDto app = (AppDto) parent.getItemAtPosition(position);
        Flurry.trackCpsClick(app.getName(), Flurry.Location.LIST);
        CpsController.getInstance().startDetailsActivity(getActivity(), app);
    }
}
