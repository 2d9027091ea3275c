/*
 * Popup where the user enters text for an event tied to one snapshot card. onCreate reads the card
 * from the intent, and when a user is present it records in that user's Preference that the popup
 * has been seen. sendCalli trims the input and sends it with the card's UUID on a new thread. Back
 * on the main thread, it either stores the text on the card and closes, or reports the error.
 */
package com.alvivex.it.uis.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivex.it.R;
import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.models.domain.SnapshotCard;
import com.alvivex.it.services.persist.Preference;
import com.alvivex.it.utils.ErrorHandler;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlertDialogEventCalliActivity extends Activity {

    public static String KEY_SNAPSHOT_CARD = "KEY_SNAPSHOT_CARD";

    @Bind(R.id.edit_text_event_calli) EditText edit_text_event_calli;
    @Bind(R.id.btn_send_event_calli) Button btn_send_event_calli;

    SnapshotCard thisSnapshotCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_dialog_event_calli);
        ButterKnife.bind(this);

        // The seen flag is written as soon as the popup opens, before anything is sent, and only
        // when getCurrentUser holds a user.
        if (getIntent() != null) {
            thisSnapshotCard = getIntent().getParcelableExtra(KEY_SNAPSHOT_CARD);

            Preference preference;
            if (MyApplication.getCurrentUser().isDefined()) {
                preference = new Preference(MyApplication.getCurrentUser().get());
                preference.setSeenEventCalliPopUp(true);
            }


        } else {
            finish();
        }

    }

    @OnClick(R.id.btn_send_event_calli)
    public void sendCalli() {
        // Trimmed first, so input made only of spaces counts as empty and is never sent.
        final String newCalli = edit_text_event_calli.getText().toString().trim();
        if (newCalli.isEmpty()) {
            ErrorHandler.showToast("내용을 입력해 주세요");

        } else {
            // The button is disabled while the request is in flight to stop duplicate sends, and
            // only the retryable error branch turns it back on.
            btn_send_event_calli.setEnabled(false);
            SnapshotManager manager = new SnapshotManager();
            manager.sendCalliEvent(thisSnapshotCard.getUuid().toString(), newCalli)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Void>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ErrorHandler.logError(getClass().getName(), e);

                            // For API error code 40406 the button stays disabled and is greyed
                            // out. Any other error re-enables it so the user can try again.
                            if (ErrorHandler.getAPIErrorCode(e) == 40406) {
                                btn_send_event_calli.setTextColor(getResources().getColor(R.color.wp_gray_150));
                                ErrorHandler.showToast("이벤트가 종료되었습니다. 죄송합니다.");
                            } else {
                                btn_send_event_calli.setEnabled(true);
                                ErrorHandler.showToast("이벤트 신청에 실패했습니다. 다시 시도해주세요");
                            }
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            ErrorHandler.showToast("성공적으로 신청했습니다");
                            // The text is stored on this activity's card object only after the
                            // server call succeeds, and then the popup closes.
                            thisSnapshotCard.setCalligraphy(newCalli);
                            closeAlertDialogAndShowNextDIalog();
                        }
                    });
        }
    }

    @OnClick(R.id.btn_close_event_calli)
    public void closeAlertDialogAndShowNextDIalog() {
        finish();
    }
}
