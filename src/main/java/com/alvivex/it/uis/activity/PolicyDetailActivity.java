/*
 * Shows one policy document chosen by the launching intent. onCreate inflates the layout, binds
 * the views through ButterKnife, reads a PolicyType extra and sets the title and WebView content
 * to match. The open-source licence comes from a bundled asset, while the other four types clear
 * the WebView cache and load a server URL that APIClient builds for the app's current language.
 * The back button closes the screen.
 */
package com.alvivex.it.uis.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.services.api.APIClient;

public class PolicyDetailActivity extends Activity {

    /**
     * Callers put the PolicyType extra under this key, and onCreate reads it back with the same
     * key.
     */
    static String KEY_POLICY_TYPE = "KEY_POLICY_TYPE";

    @Bind(R.id.web_policy_webview)
    WebView web_view;
    @Bind(R.id.title_policy_webview)
    TextView text_title;

    public enum PolicyType {
        OpenSourceLicense,
        TermsOfService,
        TermsOfLocationService,
        PrivacyPolicy,
        TermsOfService_TermsOfLocationService
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_detail);
        // Binding has to come after setContentView so the ids resolve; until then web_view and
        // text_title are null.
        ButterKnife.bind(this);


        // The extra is required: if it is missing, type is null and the switch on it throws
        // NullPointerException.
        PolicyType type = (PolicyType) getIntent().getSerializableExtra(KEY_POLICY_TYPE);

        switch (type) {
            case OpenSourceLicense:
                text_title.setText(R.string.open_source_licence);
                web_view.loadUrl("file:///android_asset/html/open_source_license.html");
                break;
            case TermsOfService:
                text_title.setText(R.string.terms_of_service);
                // Passing true also drops disk-cached files, so the page is fetched again from the
                // server.
                web_view.clearCache(true);
                web_view.loadUrl(APIClient.getUrlTermsOfService(MyApplication.getLanguage()));
                break;
            case TermsOfLocationService:
                text_title.setText(R.string.terms_of_location_service);
                web_view.clearCache(true);
                web_view.loadUrl(APIClient.getUrlTermsOfLocationService(MyApplication.getLanguage()));
                break;
            case PrivacyPolicy:
                text_title.setText(R.string.privacy_policy);
                web_view.clearCache(true);
                web_view.loadUrl(APIClient.getUrlPrivacyPolicy(MyApplication.getLanguage()));
                break;
            case TermsOfService_TermsOfLocationService:
                // Joins the two titles with " / " for the combined document.
                text_title.setText(getString(R.string.terms_of_service) +
                        " / " + getString(R.string.terms_of_location_service));
                web_view.clearCache(true);
                web_view.loadUrl(APIClient.getUrlTermsBundle(MyApplication.getLanguage()));
                break;
        }
    }

    @OnClick(R.id.btn_back_policy_web_view)
    public void finishActivity() {
        finish();
    }
}
