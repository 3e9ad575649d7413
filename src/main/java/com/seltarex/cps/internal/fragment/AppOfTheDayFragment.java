/*
 * Shows one promoted app as an app-of-the-day screen. The app arrives as a parcelable fragment
 * argument, and onCreate reads it back and logs a view. onCreateView then fills the image, name,
 * price, optional rating and button texts, and routes every clickable view to this fragment's
 * onClick. onResume starts the close button's countdown once per fragment instance. onClick offers
 * each action to the configured CpsCallbacks first and acts itself only when there are none or the
 * callback returns false.
 */
package com.seltarex.cps.internal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarex.cps.CpsCallbacks;
import com.seltarex.cps.CpsController;
import com.seltarex.cps.R;
import com.seltarex.cps.internal.AppDto;
import com.seltarex.cps.internal.CpsImageLoader;
import com.seltarex.cps.internal.Flurry;
import com.seltarex.cps.internal.ImageSize;
import com.seltarex.cps.internal.widget.LargeTotalRatingView;
import com.seltarex.cps.internal.widget.PriceTagView;
import com.seltarex.widget.DisabledCountdownButton;

public class AppOfTheDayFragment extends Fragment implements View.OnClickListener {

    /**
     * Key shared by createInstance, which writes the app, and onCreate, which reads it back.
     */
    private static final String ARG_APP = "argument_app";

    private AppDto app;

    private Button btnMoreInfo;
    private DisabledCountdownButton btnCancel;

    /**
     * Set on the first onResume so that later resumes of the same instance do not restart the
     * close countdown.
     */
    private boolean countDownPlayed = false;

    /**
     * Passing the app through arguments rather than a constructor lets the framework recreate the
     * fragment with the same data.
     */
    public static Fragment createInstance(AppDto appData) {
        Fragment fragment = new AppOfTheDayFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_APP, appData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the fragment to have been built by createInstance; without arguments
        // getArguments() returns null and this line throws.
        app = getArguments().getParcelable(ARG_APP);
        Flurry.trackCpsView(app.getName(), Flurry.Location.APP_OF_THE_DAY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate
        View v = inflater.inflate(R.layout.cps_fragment_appoftheday, container, false);
        // Both buttons are stored before bindStrings runs, because bindStrings sets their texts
        // through these fields.
        btnMoreInfo = (Button) v.findViewById(R.id.btnDetails);
        btnCancel = (DisabledCountdownButton) v.findViewById(R.id.cpsActionBarCountDownBack);

        bindStrings(v);

        // Image
        ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
        // The ImageSize derived from the activity selects which image URL the app returns.
        String imageUrl = app.getAppOfTheDayImageUrl(ImageSize.createInstance(getActivity()));
        CpsImageLoader.loadImage(getActivity(), imageView, imageUrl);

        // Name
        TextView tvName = (TextView) v.findViewById(R.id.tvName);
        tvName.setText(app.getName());

        // Price
        PriceTagView priceTagView = (PriceTagView) v.findViewById(R.id.priceTagView);
        priceTagView.setText(app.getPrice());

        // Rating
        AppDto.Evaluation evaluation = app.getEvaluation();
        // Without an evaluation the rating and conclusion views keep whatever the layout gives
        // them.
        if (evaluation != null) {
            LargeTotalRatingView totalRatingView = (LargeTotalRatingView) v.findViewById(R.id.totalRatingView);
            totalRatingView.setRating(evaluation.getTotalRating());

            TextView tvConclusion = (TextView) v.findViewById(R.id.tvConclusion);
            tvConclusion.setText(evaluation.getConclusion());
        }

        // More Info button
        btnMoreInfo.setOnClickListener(this);

        // Download button
        Button btnDownload = (Button) v.findViewById(R.id.btnDownload);
        btnDownload.setText(app.getSubmitButtonText());
        btnDownload.setOnClickListener(this);

        // Cancel button
        btnCancel.setOnClickListener(this);

        // Complete content row
        v.findViewById(R.id.llContent).setOnClickListener(this);

        return v;
    }

    private void bindStrings(View v) {
        CpsController controller = CpsController.getInstance();

        // Labels come from the controller's configurable strings rather than from app resources.
        btnMoreInfo.setText(controller.getString(CpsController.STRING_MORE_INFO));
        btnCancel.setText(controller.getString(CpsController.STRING_CLOSE));

        TextView tvActionBarTitle = (TextView) v.findViewById(R.id.cpsActionBarTitle);
        tvActionBarTitle.setText(controller.getString(CpsController.STRING_APP_OF_THE_DAY));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Start the countdown only once
        if (!countDownPlayed) {
            countDownPlayed = true;
            // The countdown length is taken from the app itself.
            btnCancel.start(app.getSeconds());
        }
    }

    @Override
    public void onClick(View v) {

        CpsController controller = CpsController.getInstance();
        CpsCallbacks callbacks = controller.getConfiguration().getCallbacks();

        // The download button and the whole content row trigger the same action; the click is
        // tracked before the callback is asked, so it is counted even when the callback handles
        // it.
        if (v.getId() == R.id.btnDownload || v.getId() == R.id.llContent) {

            Flurry.trackCpsClick(app.getName(), Flurry.Location.APP_OF_THE_DAY);

            // A callback returning true means it handled the click, and the default of opening the
            // app link is skipped.
            if (callbacks == null || !callbacks.onCpsAppOfTheDayCtaClicked(app)) {
                controller.startCpsIntent(getActivity(), app.getAndroidLink());
            }

        } else if (v.getId() == R.id.cpsActionBarCountDownBack) {

            if (callbacks == null || !callbacks.onCpsAppOfTheDayCancelClicked(app)) {

                // The default close finishes the hosting activity.
                getActivity().finish();
            }

        } else if (v.getId() == R.id.btnDetails) {

            if (callbacks == null || !callbacks.onCpsAppOfTheDayDetailsClicked(app)) {
                // The default details action opens a separate details screen for the same app.
                controller.startDetailsActivity(getActivity(), app);
            }
        }

    }
}
