package com.alvivex.it.utils;

import android.util.Pair;

import java.util.regex.Pattern;

/**
 * 1. 권투선수 최요삼의 경우 다음과 같이 검색할 수 있어야 한다.
 * ㄱㅇㅅ, 권ㅉㅅ, ㄱ투, 파이터, 체급, 식스팩, body
 * <p>
 * 2. 검색문자열에 따른 Match 검사
 * 1) 입력의 문자가 초성키인 ㄱ,ㄴ,ㄷ,ㄹ 등을 포함
 * ex) ㄱ(가,결,길 등), ㄴ(나,남,납 등)
 * 2) 검색문자열에 초성 이외의 글자가 혼합된 형태
 * 예1) 가ㅇ → 가(ㅏ) + ㅇ(앙,잉,용,영 등)
 * 예2) 최요ㅅ → 최(ㅚ,ㅣ,ㅗ) + 요(ㅛ,ㅕ,ㅕ) + ㅅ(손,습,실 등)
 */
public class SoundSearcher {
    // 한글 시작 유니코드와 끝 유니코드
    private static final char HANGUL_BEGIN_UNICODE = 0xAC00;
    /**
     * Precomposed syllables run from U+AC00 to U+D7A3: 19 initials × 21 medials × 28 finals =
     * 11172, with offset = (initial × 21 + medial) × 28 + final.
     */
    private static final char HANGUL_LAST_UNICODE = 0xD7A3;
    // 초성 개수
    private static final int INITIAL_SOUND_COUNT = 588;
    /**
     * 588 = 21 × 28 is the number of syllables sharing one initial; 28 is the span of one medial
     * and is the divisor for the medial index.
     */
    private static final int MIDDLE_SOUND_COUNT = 28;


    //자음(초성)
    private static final char[] INITIAL_SOUND_LIST = {0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139,
            0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147,
            0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e};

    //모음(중성)
    private static final char[] MIDDLE_SOUND_LIST = {0x314f, 0x3150, 0x3151, 0x3152, 0x3153, 0x3154,
            0x3155, 0x3156, 0x3157, 0x3158, 0x3159, 0x315a,
            0x315b, 0x315c, 0x315d, 0x315e, 0x315f, 0x3160,
            0x3161, 0x3162, 0x3163};

    /**
     * Index 0 is a space because final index 0 means the syllable has no final consonant.
     */
    private static final char[] END_SOUND_LIST = {' ', 0x3131, 0x3132, 0x3133, 0x3134, 0x3135, 0x3136,
            0x3137, 0x3139, 0x313a, 0x313b, 0x313c, 0x313d,
            0x313e, 0x313f, 0x3140, 0x3141, 0x3142, 0x3144,
            0x3145, 0x3146, 0x3147, 0x3148, 0x314a, 0x314b,
            0x314c, 0x314d, 0x314e};


    /**
     * Entry i is the first syllable with initial i, 0xAC00 + i × 588, e.g. 0xAE4C = 0xAC00 + 588.
     */
    private static final char[] LOWER_SYLLABEL = {0xac00, 0xae4c, 0xb098, 0xb2e4, 0xb530
            , 0xb77c, 0xb9c8, 0xbc14, 0xbe60, 0xc0ac
            , 0xc2f8, 0xc544, 0xc790, 0xc9dc, 0xcc28
            , 0xce74, 0xd0c0, 0xd30c, 0xd558};

    /**
     * Entry i is the last syllable with initial i, one below the next lower bound; the final entry
     * is 0xD7A3.
     */
    private static final char[] UPPER_SYLLABEL = {0xae4b, 0xb097, 0xb2e3, 0xb52f, 0xb77b
            , 0xb9c7, 0xbc13, 0xbe5f, 0xc0ab, 0xc2f7
            , 0xc543, 0xc78f, 0xc9db, 0xcc27, 0xce73
            , 0xd0bf, 0xd30b, 0xd557, 0xd7a3};

    /**
     * 초성 검색에 필요한 사운드(초성)인지 확인
     * 초성키 자음 모음
     *
     * @return boolean
     */
    private static boolean isInitialSound(char searchar) {
        for (char c : INITIAL_SOUND_LIST)
            if (c == searchar)
                return true;
        return false;
    }

    /**
     * @param c
     * @return 한글 음절 c의 초성 자음
     */
    public static char getInitialSound(char c) {
        // c must be a precomposed syllable, otherwise the index leaves 0..18. Example: U+B098 has
        // offset 1176, and 1176 / 588 = 2 gives 0x3134.
        int hanBegin = (c - HANGUL_BEGIN_UNICODE);
        int index = hanBegin / INITIAL_SOUND_COUNT;
        return INITIAL_SOUND_LIST[index];
    }


    //char가 한글인지 여부
    public static boolean isHangul(char c) {
        return HANGUL_BEGIN_UNICODE <= c && c <= HANGUL_LAST_UNICODE;
    }

    /**
     * String 중에 한글이 하나라도 있는지 여부
     *
     * @param text
     * @return boolean
     */
    public static boolean hasHangul(String text) {
        char[] array = text.toCharArray();
        for (int i = 0; i < array.length; i++) {
            if (isHangul(array[i])) return true;
        }
        return false;
    }


    /**
     * Same precondition as getInitialSound; the pair bounds every syllable sharing c's initial,
     * e.g. 0xAC00 gives (0xAC00, 0xAE4B).
     */
    public static Pair<Character, Character> getLowerAndUpperSyllabel(char c) {
        int hanBegin = (c - HANGUL_BEGIN_UNICODE);
        int index = hanBegin / INITIAL_SOUND_COUNT;

        return Pair.create(LOWER_SYLLABEL[index], UPPER_SYLLABEL[index]);
    }

    /**
     * String입력에 대하여 초성음 추출
     *
     * @param str
     * @return initialSound (int)
     */
    public static int getInitialSoundUnicode(String str) {
        // Returns the initial index 0..18, not a code point, and reads only the first char.
        // Example: U+D55C has offset 10588, giving initial 18, medial 0, final 4.
        int bInitialSoundValue = str.charAt(0) - HANGUL_BEGIN_UNICODE;
        int initialSound = bInitialSoundValue / INITIAL_SOUND_COUNT;
        int middleSound = (bInitialSoundValue - initialSound * INITIAL_SOUND_COUNT) / MIDDLE_SOUND_COUNT;
        int endSound = (bInitialSoundValue - initialSound * INITIAL_SOUND_COUNT) - middleSound * MIDDLE_SOUND_COUNT;
        return initialSound;
    }

    //String입력에 대하여 중성음 추출
    public static int getMiddleSoundUnicode(String str) {
        int bInitialSoundValue = (int) str.charAt(0) - HANGUL_BEGIN_UNICODE;
        int initialSound = bInitialSoundValue / INITIAL_SOUND_COUNT;
        int middleSound = (bInitialSoundValue - initialSound * INITIAL_SOUND_COUNT) / MIDDLE_SOUND_COUNT;
        int endSound = (bInitialSoundValue - initialSound * INITIAL_SOUND_COUNT) - middleSound * MIDDLE_SOUND_COUNT;
        return middleSound;
    }

    //String입력에 대하여 종성음 추출
    public static int getEndSoundUnicode(String str) {
        // Returns 0 when the syllable has no final consonant.
        int bInitialSoundValue = (int) str.charAt(0) - HANGUL_BEGIN_UNICODE;
        int initialSound = bInitialSoundValue / INITIAL_SOUND_COUNT;
        int middleSound = (bInitialSoundValue - initialSound * INITIAL_SOUND_COUNT) / MIDDLE_SOUND_COUNT;
        int endSound = (bInitialSoundValue - initialSound * INITIAL_SOUND_COUNT) - middleSound * MIDDLE_SOUND_COUNT;
        return endSound;
    }

    /**
     * 실제 검색 수행 파트
     * 초성 중성 종성 별로 char 단위로 분리후 각각 비교(초성은 int형으로 변환 되서 비교)
     *
     * @param value
     * @param search
     * @return boolean
     */
    private static boolean matchString(String value, String search) {
        int t = 0;
        // seof is the last start position at which search still fits; a longer search returns
        // false at once.
        int seof = value.length() - search.length();
        int slen = search.length();
        if (seof < 0) return false;
        // Slides search along value; the inner loop stops at the first mismatch. An empty search
        // matches at position 0, so it always returns true.
        for (int i = 0; i <= seof; i++) {
            t = 0;
            while (t < slen) {
                // Two bare initial jamo must be identical.
                if (isInitialSound(search.charAt(t))
                        && isInitialSound(value.charAt(i + t))) {
                    if (search.charAt(t) != value.charAt(i + t)) {
                        break;// 초성검색일 경우 초성 한개만 검색될 수 있도록 처리
                    }
                } else {
                    // A bare initial in search matches any syllable starting with that consonant,
                    // e.g. 0x3131 matches 가, 결 and 길.
                    if (isInitialSound(search.charAt(t))
                            && isHangul(value.charAt(i + t))) {
                        // 초성으로 검색시 한글 초성만 검색 되도록 필터링
                        if (getInitialSound(value.charAt(i + t)) != search.charAt(t)) {
                            break;
                        }
                    } else if (isHangul(search.charAt(t)) && isInitialSound(value.charAt(i + t))) {
                        // A full syllable in search never matches a bare jamo in value.
                        break;
                    } else {
                        // Two syllables are compared by syllable components; other pairs must be
                        // identical. Case is not folded here.
                        if (isHangul(search.charAt(t)) && isHangul(value.charAt(i + t))
                                ? !isIncluded(search.charAt(t), value.charAt(i + t))
                                : search.charAt(t) != value.charAt(i + t)) {
                            break;
                        }
                    }
                }
                t++;
            }
            // t reaches slen only when every search char matched at start i.
            if (t == slen) return true;
        }
        return false;
    }

    // 일반 문자열 검색
    // 초성 중성 종성을 한번에 비교
    private static boolean isIncluded(char searchChar, char valueChar) {
        boolean result = true;
        int bInitialSoundValue = (int) searchChar - HANGUL_BEGIN_UNICODE;
        int initialSound = bInitialSoundValue / INITIAL_SOUND_COUNT;
        int middleSound = (bInitialSoundValue - initialSound * INITIAL_SOUND_COUNT) / MIDDLE_SOUND_COUNT;
        int endSound = (bInitialSoundValue - initialSound * INITIAL_SOUND_COUNT) - middleSound * MIDDLE_SOUND_COUNT;

        int bInitialSoundValue2 = (int) valueChar - HANGUL_BEGIN_UNICODE;
        int initialSound2 = bInitialSoundValue2 / INITIAL_SOUND_COUNT;
        int middleSound2 = (bInitialSoundValue2 - initialSound2 * INITIAL_SOUND_COUNT) / MIDDLE_SOUND_COUNT;
        int endSound2 = (bInitialSoundValue2 - initialSound2 * INITIAL_SOUND_COUNT) - middleSound2 * MIDDLE_SOUND_COUNT;

        // Initial and medial must be equal. A search syllable without a final (0) accepts any
        // final, so 가 matches 각, while 각 does not match 가.
        if (initialSound == initialSound2
                && middleSound == middleSound2) {
            if (endSound != 0) {
                if (endSound != endSound2) {
                    result = false;
                }
            }
        } else result = false;
        return result;
    }

    /**
     * 입력 문자열에 대하여 ""(공백)을 치환함.
     *
     * @param string
     * @return String
     */
    private static String deleteSpace(String string) {
        // \p{Space} strips ASCII whitespace including line breaks, so '.' in the match pattern
        // never meets a line terminator; lowercasing uses the default locale.
        return string.replaceAll("\\p{Space}", "").toLowerCase();
    }

    /**
     * searchValue 중에 searchKeyWord 있는지 체크하는 함수
     * isMatch와 다른점 : 초성검색이 반영되어 있지 않습니다.
     *
     * @param searchValue   : 검색된 값(검색 대상)
     * @param searchKeyWord : 검색어(검색에 입력된 값)
     * @return boolean
     */
    public static boolean isSimpleMatch(String searchValue, String searchKeyWord) {
        if (searchValue != null && searchKeyWord != null) {
            // Pattern.quote makes regex metacharacters in the keyword literal, so "a.b" needs a
            // real dot. Null on either side gives false.
            if (deleteSpace(searchValue)
                    .matches(".*" + Pattern.quote(deleteSpace(searchKeyWord)) + ".*")) {
                return true;
            }
        }
        return false;
    }

    /**
     * searchValue 중에 searchKeyWord 있는지 체크하는 함수
     * 초성검색 체크 및 일반 검색 2가지로 분류
     *
     * @param searchValue   : 검색된 값(검색 대상)
     * @param searchKeyWord : 검색어(검색에 입력된 값)
     * @return boolean
     */
    public static boolean isMatch(String searchValue, String searchKeyWord) {
        // Null on either side gives false. The jamo-aware pass runs on the raw strings, spaces and
        // case kept; only if it fails is the space-stripped, lowercased substring test tried.
        if (searchValue != null && searchKeyWord != null) {
            // ㄱㄴㄷ 으로 검색할때 처리 로직
            if (matchString(searchValue, searchKeyWord)) return true;
                // 일반 문자열 검색
            else {
                if (deleteSpace(searchValue)
                        .matches(".*" + Pattern.quote(deleteSpace(searchKeyWord)) + ".*")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 단일 문자의 첫번째 문자 추출 ex)Alvivex 일때 return w
     * ex)ALVIVEX 일때 return w
     * ex) 가나다 일때 return ㄱ
     * @param string
     * @return String
     */
    public static String getFirstCharacter(String string) {
        // Empty input yields a single space.
        String first = " ";

        if(string.length() > 0) {
            if(isHangul(string.charAt(0))) {
                // A Hangul syllable reduces to its initial jamo; other first chars are lowercased
                // with the default locale.
                first = String.valueOf(getInitialSound(string.charAt(0)));
            } else {
                first = string.substring(0,1).toLowerCase();

            }
        }
        return first;
    }
}
