/*
 * Shows the full details of one app, read from the fragment arguments in onCreate, which also logs
 * a view. onCreateView fills the header, name, description, genre and icon. It then wires the two
 * buttons, adds rating rows and sets up the screenshot gallery, each in its own helper working on
 * the freshly inflated view. Rating rows are created in code: a total row first, then one row per
 * named rating. Unlike the other promotion screens, the download click here bypasses CpsCallbacks
 * entirely; it only tracks the click and opens the app link. Back is handed to the activity's own
 * back handling.
 */
package com.seltarex.cps.internal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltarex.cps.CpsController;
import com.seltarex.cps.R;
import com.seltarex.cps.internal.AppDto;
import com.seltarex.cps.internal.CpsImageLoader;
import com.seltarex.cps.internal.Flurry;
import com.seltarex.cps.internal.ImageSize;
import com.seltarex.cps.internal.widget.BackButtonView;
import com.seltarex.cps.internal.widget.GenreView;
import com.seltarex.cps.internal.widget.ImageGalleryPager;
import com.seltarex.cps.internal.widget.RatingView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Map;

public class DetailsFragment extends Fragment {

    /**
     * This key matches the other fragment's, which is harmless because each fragment reads only
     * its own arguments bundle.
     */
    private static final String ARG_APP = "argument_app";
    private AppDto app;

    private BackButtonView btnBack;
    private Button btnDownload;

    public static Fragment createInstance(AppDto appData) {
        Fragment fragment = new DetailsFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_APP, appData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires creation through createInstance; otherwise getArguments() is null and this
        // throws.
        app = getArguments().getParcelable(ARG_APP);
        Flurry.trackCpsView(app.getName(), Flurry.Location.DETAILS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.cps_fragment_details, container, false);

        // Kept in fields because bindClickEvents attaches listeners through them, so it must run
        // after these assignments.
        btnBack = (BackButtonView) view.findViewById(R.id.cpsActionBarBack);
        btnDownload = (Button) view.findViewById(R.id.btnDownload);
        btnDownload.setText(app.getSubmitButtonText());

        TextView tvActionBarTitle = (TextView) view.findViewById(R.id.cpsActionBarTitle);
        tvActionBarTitle.setText(app.getName());

        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        tvName.setText(app.getName());

        TextView tvDescription = (TextView) view.findViewById(R.id.tvDescription);
        tvDescription.setText(app.getDescription());

        GenreView genreView = (GenreView) view.findViewById(R.id.genreView);
        genreView.setGenre(app.getGenre());

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        // Only the icon is shown at the top here; larger images go to the gallery below.
        CpsImageLoader.loadImage(getActivity(), imageView, app.getIconUrl(ImageSize.createInstance(getActivity())));

        bindClickEvents(view);
        configureEvaluationViews(view);
        configureImageGallery(view);

        return view;
    }

    private void configureEvaluationViews(View view) {
        TextView tvConclusion = (TextView) view.findViewById(R.id.tvConclusion);

        AppDto.Evaluation evaluation = app.getEvaluation();
        // Without an evaluation the conclusion is hidden and no rating rows are added.
        if (evaluation != null) {
            tvConclusion.setText(evaluation.getConclusion());
            configureRatingViews(view, evaluation);
        } else {
            tvConclusion.setVisibility(View.GONE);
        }
    }

    /**
     * Rows are appended to llRatings, so this must run once per newly inflated view or rows would
     * repeat. For example, a ratings map with two entries yields three rows: the total, labelled
     * with STRING_RATING_SUM, then the two entries in the map's iteration order.
     */
    private void configureRatingViews(View view, AppDto.Evaluation evaluation) {
        LinearLayout llRatings = (LinearLayout) view.findViewById(R.id.llRatings);

        CpsController controller = CpsController.getInstance();
        String totalRatingTitle = controller.getString(CpsController.STRING_RATING_SUM);

        RatingView ratingView = new RatingView(getActivity());
        ratingView.setRating(totalRatingTitle, evaluation.getTotalRating());
        llRatings.addView(ratingView);

        // Each entry's key is the row label and its value is the rating shown.
        for (Map.Entry<String, Float> rating : evaluation.getRatings().entrySet()) {
            ratingView = new RatingView(getActivity());
            ratingView.setRating(rating.getKey(), rating.getValue());

            llRatings.addView(ratingView);
        }
    }

    private void configureImageGallery(View view) {
        ImageGalleryPager viewPager = (ImageGalleryPager) view.findViewById(R.id.galleryPager);

        CirclePageIndicator viewPagerIndicator = (CirclePageIndicator) view.findViewById(R.id.viewPagerIndicator);

        ArrayList<String> imageUrls = app.getImageUrls(ImageSize.createInstance(getActivity()));
        // With no URLs the pager is left without images and the indicator is hidden.
        if (imageUrls.isEmpty()) {
            viewPagerIndicator.setVisibility(View.GONE);
        } else {
            viewPager.setImageUrls(getFragmentManager(), imageUrls);
            viewPagerIndicator.setViewPager(viewPager);
        }

        // With exactly one URL the pager is set up but the indicator is hidden, since there is
        // nothing to page between. With three URLs, for example, both stay visible.
        if (imageUrls.size() == 1) {
            viewPagerIndicator.setVisibility(View.GONE);
        }
    }

    private void bindClickEvents(View view) {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegating to onBackPressed lets the activity decide what back means, rather
                // than always finishing.
                getActivity().onBackPressed();
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flurry.trackCpsClick(app.getName(), Flurry.Location.DETAILS);
                // The link opens through the controller, and the details screen stays open behind
                // it.
                CpsController.getInstance().startCpsIntent(getActivity(), app.getAndroidLink());
            }
        });

    }
}
