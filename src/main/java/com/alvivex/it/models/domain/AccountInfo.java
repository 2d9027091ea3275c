package com.alvivex.it.models.domain;

import java.util.ArrayList;

/**
 * The boxed Long fields may be null. isFirstTime is primitive and defaults to false.
 */
public class AccountInfo {
    public String uuid;         // 계정 ID
    public String email;        // 계정으로 사용한 이메일
    public String name;         // 계정으로 사용한 이름
    public String photoFileName;// 사용자 프로필 사진
    public String authToken;
    public Long expiresIn;
    public boolean isFirstTime;
    public ArrayList<Device> devices;
    public ArrayList<SocialAccount> socialAccounts;
    public Long passwordChangedAt;
}
