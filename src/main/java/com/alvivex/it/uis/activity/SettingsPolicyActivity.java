/*
 * Policy menu: the back button closes the screen, and each of three buttons opens
 * PolicyDetailActivity with a different PolicyType stored under KEY_POLICY_TYPE. That extra is the
 * only thing the intent passes to say which policy was chosen.
 */
package com.alvivex.it.uis.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;

public class SettingsPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_policy);

        // Attaches the click handlers; without this call no button on this screen responds.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_back_policy)
    public void finishActivity() {
        finish();
    }

    /** 이용 약관 보여주기 */
    @OnClick(R.id.btn_show_policy_terms_of_service)
    public void showPolicy1() {
        // A new intent is built on each click, and its extra is set before startActivity so the
        // started screen receives it.
        Intent intent = new Intent(getApplicationContext(), PolicyDetailActivity.class);
        intent.putExtra(PolicyDetailActivity.KEY_POLICY_TYPE, PolicyDetailActivity.PolicyType.TermsOfService);
        startActivity(intent);
    }
    /** 위치 서비스 약관 보여주기 */
    @OnClick(R.id.btn_show_policy_terms_of_location_service)
    public void showPolicy2() {
        // Same launch as showPolicy1; only the PolicyType value differs.
        Intent intent = new Intent(getApplicationContext(), PolicyDetailActivity.class);
        intent.putExtra(PolicyDetailActivity.KEY_POLICY_TYPE, PolicyDetailActivity.PolicyType.TermsOfLocationService);
        startActivity(intent);
    }
    /** 개인 정보 정책 보여주기 */
    @OnClick(R.id.btn_show_policy_privacy)
    public void showPolicy3() {
        Intent intent = new Intent(getApplicationContext(), PolicyDetailActivity.class);
        intent.putExtra(PolicyDetailActivity.KEY_POLICY_TYPE, PolicyDetailActivity.PolicyType.PrivacyPolicy);
        startActivity(intent);
    }
}
