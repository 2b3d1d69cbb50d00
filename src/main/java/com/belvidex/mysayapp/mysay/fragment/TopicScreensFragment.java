/*
 * Renders one page from string arguments: a title, body text, a link button, a Lottie animation
 * and an image. Each element is shown only when its argument is non-empty and is set to GONE
 * otherwise. In right-to-left locales the whole layout is mirrored. Tapping the link opens its URL
 * in OpenUrlWebViewActivity.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.OpenUrlWebViewActivity;
import com.belvidex.mysayapp.mysay.utils.Util;

public class TopicScreensFragment extends Fragment {
    /**
     * Argument keys. Callers must build the Bundle with these constants, because several key
     * strings differ from the constant names.
     */
    public static final String TITLE = "titles";
    public static final String TEXT = "texts";
    public static final String ANIMATIONS = "animation";
    public static final String IMAGE = "image";
    public static final String CALLBACK_URL = "callback_url";
    public static final String BUTTON_TEXT = "button_text";
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.title_text_view)
    TextView title;
    @BindView(R.id.text_text_view)
    TextView text;
    @BindView(R.id.imageview)
    ImageView imageView;
    @BindView(R.id.animation_view)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.callback_url_text_view)
    TextView callbackUrlTextView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_screens, container, false);
        ButterKnife.bind(this, view);
        if(Util.isRTL()) {
            // Rotating 180 degrees about the Y axis mirrors the layout horizontally, including its
            // text.
            mainLayout.setRotationY(180);
        }
        // Arguments must be set before the view is created; a null bundle throws
        // NullPointerException on the first getString.
        Bundle bundle = getArguments();
        if (!TextUtils.isEmpty(bundle.getString(TITLE))) {
            title.setText(bundle.getString(TITLE));
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bundle.getString(TEXT))) {
            text.setText(bundle.getString(TEXT));
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.GONE);
        }
        // The label is BUTTON_TEXT when present and the URL itself otherwise. The click always
        // sends the CALLBACK_URL value under the extra key "url".
        if (!TextUtils.isEmpty(bundle.getString(CALLBACK_URL))) {
            callbackUrlTextView.setText(bundle.getString(CALLBACK_URL));
            callbackUrlTextView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bundle.getString(BUTTON_TEXT))) {
                callbackUrlTextView.setText(bundle.getString(BUTTON_TEXT));
            } else {
                callbackUrlTextView.setText(bundle.getString(CALLBACK_URL));
            }
            // The lambda reads from the bundle captured here, so each click uses the arguments as
            // they are at click time.
            callbackUrlTextView.setOnClickListener(v -> {
                Intent defaultSharingIntent = new Intent(getActivity(), OpenUrlWebViewActivity.class);
                defaultSharingIntent.putExtra("url", bundle.getString(CALLBACK_URL));
                startActivity(defaultSharingIntent);
            });
        } else {
            callbackUrlTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bundle.getString(ANIMATIONS))) {
            // Lottie fetches the animation from this URL over the network.
            lottieAnimationView.setAnimationFromUrl(bundle.getString(ANIMATIONS));
            lottieAnimationView.setVisibility(View.VISIBLE);
        } else {
            lottieAnimationView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bundle.getString(IMAGE))) {
            // Passes the two placeholder drawables to the shared loader along with the target
            // view.
            Util.ImageLoader.loadImage(getActivity(), bundle.getString(IMAGE), imageView, R.drawable.popup_dialog_image_placeholder, R.drawable.broken_image_placeholder);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        return view;
    }
}
