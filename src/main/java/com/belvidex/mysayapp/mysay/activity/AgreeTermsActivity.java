/*
 * Shows the terms screen, turns the privacy policy and terms phrases into links, and moves on once
 * the user agrees. Agreeing stores the flag in DataStore. It then forwards the launching intent
 * with its extras to the main screen or the tutorial, depending on whether the tutorial is done. A
 * link intent that reaches onNewIntent opens the matching document screen.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.cache.DataStore;

import java.util.regex.Pattern;

public class AgreeTermsActivity extends BaseActivity {
  @BindView(R.id.tap_agree_text_view)
  TextView tapAgreeTextView;
  @BindView(R.id.agree_and_continue)
  TextView agreeAndContinueTextView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_agree_terms);
    ButterKnife.bind(this);
    // The two link phrases are inserted as literal English text so the patterns below match them
    // exactly.
    tapAgreeTextView.setText(String.format("%s%s%s%s%s%s", getResources().getString(R.string.read_our), " ", "Privacy Policy", getResources().getString(R.string.tab_agree), " ", "Terms of Service."));
    tapAgreeTextView.setMovementMethod(LinkMovementMethod.getInstance());

    Pattern pattern =  Pattern.compile("Terms of Service.");
    // Linkify prefixes each match with the scheme, giving URIs such as terms:Terms of Service.,
    // whose scheme is what onNewIntent checks.
    Linkify.addLinks(tapAgreeTextView, pattern,  "terms:");

    Pattern pattern1 =  Pattern.compile("Privacy Policy");
    Linkify.addLinks(tapAgreeTextView, pattern1,  "privacy:");

    agreeAndContinueTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
       DataStore.setAgreeTerms(true);
        // Reusing the incoming intent keeps its extras for the next screen; setClass only changes
        // the destination.
        Intent intent = getIntent();
        if (getIntent() != null && getIntent().hasExtra("share_url")){
          intent.putExtra("share_url",getIntent().getStringExtra("share_url"));
        }
        if (DataStore.getTutorialDone()) {

          intent.setClass(AgreeTermsActivity.this, LauncherActivity.class);
        } else {
          intent.setClass(AgreeTermsActivity.this, TutorialActivity.class);
        }

        startActivity(intent);

        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        finish();
      }
    });

  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent.getScheme() != null) {
      Intent intent1 = new Intent(this, TermsConditionsPrivacyPolicyActivity.class);

      // Any scheme other than these two still opens the document screen, just with no type extra.
      if (intent.getScheme().equals("terms")) {
        intent1.putExtra("type", "terms");
      } else if (intent.getScheme().equals("privacy")) {
        intent1.putExtra("type", "privacy");
      }

      startActivity(intent1);
    }
  }
}
