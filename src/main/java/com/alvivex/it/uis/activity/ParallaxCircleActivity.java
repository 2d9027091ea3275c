package com.alvivex.it.uis.activity;

import android.os.Bundle;

import com.alvivex.it.actors.SnapshotManager;
import com.alvivex.it.actors.User;
import com.alvivex.it.uis.view.ParallaxCircleParentView;
import com.alvivex.it.utils.ErrorHandler;
import com.alvivex.it.utils.Option;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the signed-in user's snapshots as a parallax cloud of circles.
 */
public class ParallaxCircleActivity extends UserBehaviorActivity {
    private final String TAG = getClass().getSimpleName();

    /**
     * As many as ParallaxCircleParentView has fixed places for.
     */
    private static final int SNAPSHOT_COUNT = 18;

    ParallaxCircleParentView parallaxCircleParentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parallaxCircleParentView = new ParallaxCircleParentView(this);
        setContentView(parallaxCircleParentView);
    }

    /**
     * Runs on the main thread after onCreate. Without a user the screen stays empty.
     */
    @Override
    void onUserChanged(Option<User> user) {
        if (user.isEmpty())
            return;

        new SnapshotManager(user).getMySnapshots(SNAPSHOT_COUNT, System.currentTimeMillis())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(parallaxCircleParentView::setMySnapshotList,
                        throwable -> ErrorHandler.logError(TAG, throwable));
    }
}
