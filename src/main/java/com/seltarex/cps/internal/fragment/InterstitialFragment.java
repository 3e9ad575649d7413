/*
 * Shows a full-screen promotion for one app, read from the fragment arguments. onCreate logs a
 * view and notifies the callbacks through onCpsInterstitialView. onCreateView fills the header,
 * image, name, price, optional rating and both button texts, and routes the clickable views to
 * onClick. onResume starts the cancel button's countdown on every resume, with no once-only guard.
 * In onClick the callbacks are asked first; by default cancel finishes the activity, and the call
 * to action opens the app link and then finishes it.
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

public class InterstitialFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_INTERSTITIAL = "interstitial";
    private AppDto interstitial;

    private DisabledCountdownButton btnCancel;

    public static Fragment createInstance(AppDto interstitial) {
        Fragment fragment = new InterstitialFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_INTERSTITIAL, interstitial);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires creation through createInstance; without arguments getArguments() is null and
        // this throws.
        interstitial = getArguments().getParcelable(ARG_INTERSTITIAL);
        Flurry.trackCpsView(interstitial.getName(), Flurry.Location.INTERSTITIAL);
        // Both the view tracking and the callback run every time onCreate runs, including when the
        // framework recreates the fragment.
        CpsCallbacks callbacks = CpsController.getInstance().getConfiguration().getCallbacks();
        if (callbacks != null) callbacks.onCpsInterstitialView(interstitial);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.cps_fragment_interstitial, container, false);

        // Header title
        TextView tvActionBarTitle = (TextView) v.findViewById(R.id.cpsActionBarTitle);
        tvActionBarTitle.setText(interstitial.getName());

        // Image
        ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
        String imageUrl = interstitial.getInterstitialImageUrl(ImageSize.createInstance(getActivity()));
        CpsImageLoader.loadImage(getActivity(), imageView, imageUrl);

        // Name
        TextView tvName = (TextView) v.findViewById(R.id.tvName);
        tvName.setText(interstitial.getName());

        // Price
        PriceTagView priceTagView = (PriceTagView) v.findViewById(R.id.priceTagView);
        priceTagView.setText(interstitial.getPrice());

        // Ratings
        AppDto.Evaluation evaluation = interstitial.getEvaluation();
        if (evaluation != null) {

            LargeTotalRatingView totalRatingView = (LargeTotalRatingView) v.findViewById(R.id.totalRatingView);
            totalRatingView.setRating(evaluation.getTotalRating());

            TextView tvConclusion = (TextView) v.findViewById(R.id.tvConclusion);
            tvConclusion.setText(evaluation.getConclusion());
        }

        // Cancel button
        btnCancel = (DisabledCountdownButton) v.findViewById(R.id.btnCancel);
        // The cancel label comes from the app data, not from the controller strings.
        btnCancel.setText(interstitial.getCancelButtonText());
        btnCancel.setOnClickListener(this);

        // Download button
        Button btnDownload = (Button) v.findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(this);
        btnDownload.setText(interstitial.getSubmitButtonText());

        // Complete content row
        View completeRow = v.findViewById(R.id.llContent);
        completeRow.setOnClickListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This restarts with the app's seconds on every resume, so returning to this screen begins
        // the countdown again.
        btnCancel.start(interstitial.getSeconds());
    }

    @Override
    public void onClick(View v) {

        CpsController cpsController = CpsController.getInstance();
        CpsCallbacks callbacks = cpsController.getConfiguration().getCallbacks();

        // Cancel does not track a click; only the call to action does.
        if (v.getId() == R.id.btnCancel) {

            if (callbacks == null || !callbacks.onCpsInterstitialCancelClicked(interstitial)) {
                getActivity().finish();
            }

        } else if (v.getId() == R.id.btnDownload || v.getId() == R.id.llContent) {

            Flurry.trackCpsClick(interstitial.getName(), Flurry.Location.INTERSTITIAL);

            // A callback returning true suppresses both opening the link and finishing the
            // activity.
            if (callbacks == null || !callbacks.onCpsInterstitialCtaClicked(interstitial)) {
                cpsController.startCpsIntent(getActivity(), interstitial.getAndroidLink());
                // Finishing right after starting the intent closes the interstitial once the link
                // has been opened.
                getActivity().finish();
            }
        }
    }
}
