/*
 * Shows one tutorial page with a title, a body text and a Lottie animation, all read from the
 * fragment's arguments. Whoever creates the fragment must supply an arguments bundle under the
 * TITLE, TEXT and ANIMATIONS keys before its view is created.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.utils.Util;

public class DemoObjectFragment extends Fragment {

    /**
     * Argument keys; the creator must use these same constants when filling the bundle.
     */
    public static final String ANIMATIONS = "animation";
    public static final String TITLE = "titles";
    public static final String TEXT = "texts";

    @BindView(R.id.title_text_view)
    TextView title;

    @BindView(R.id.text_text_view)
    TextView text;

    @BindView(R.id.animation_view)
    LottieAnimationView lottieAnimationView;

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toturial_demo, container, false);
        ButterKnife.bind(this, view);
        // In right-to-left mode the whole page is mirrored by a 180 degree turn around the
        // vertical axis.
        if (Util.isRTL()) {
            mainLayout.setRotationY(180f);
        }
        Bundle bundle = getArguments();
        title.setText(bundle.getString(TITLE));
        text.setText(bundle.getString(TEXT));
        // The string is passed to Lottie as the name of an animation asset.
        lottieAnimationView.setAnimation(bundle.getString(ANIMATIONS));
        return view;
    }
}
