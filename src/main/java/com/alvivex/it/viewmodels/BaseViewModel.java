package com.alvivex.it.viewmodels;

import android.os.Parcelable;

import com.alvivex.it.actors.User;
import com.alvivex.it.utils.Option;

/**
 * 모든 ViewModel이 상속해야 하는 부모 클래스입니다.
 * 생성시 전달 받아야하는 인자 사이즈가 큰 경우 생성자대신
 * initialize메소드로 정의해놓은 뒤 fragment에서 instance를 생성할 때
 * 1. default 생성자
 * 2. initialize 호출
 * 순으로 viewModel을 생성해서 쓰는 것을 기본으로 함.
 * viewModel에서 Intent나 Bundle인자를 직접 다루고 싶지 않음.
 */
public abstract class BaseViewModel implements Parcelable {
    /**
     * Built from the runtime class, so each subclass logs under its own simple name.
     */
    final String TAG = getClass().getSimpleName();

    /**
     * 생성자대신 초기화 작업을 합니다. 생성자와 같은 기능을 합니다.
     * @param initializableCurrentUser
     */
    public abstract void initialize(Option<User> initializableCurrentUser);
}
