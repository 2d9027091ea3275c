/*
 * Checks SoundSearcher's Hangul-aware matching. A bare initial consonant in the keyword matches
 * any syllable that starts with it. A syllable without a final consonant matches the same syllable
 * with any final, but not the other way round. Bare jamo in the text match only the same jamo, and
 * hasHangul counts only full syllables. Plain-text matching ignores spaces and case, and a null
 * text never matches.
 */
package com.alvivex.it.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SoundSearcherTest {

    @Test
    public void initialSoundsMatchSyllablesOfThatConsonant() {
        assertTrue(SoundSearcher.isMatch("최요삼", "ㅊㅇㅅ"));
        // The keyword can mix an initial (ㄱ, matching 권) with a whole syllable (투).
        assertTrue(SoundSearcher.isMatch("권투선수", "ㄱ투"));
        // ㄱ does not match 최, so the whole keyword fails.
        assertFalse(SoundSearcher.isMatch("최요삼", "ㄱㅇㅅ"));
    }

    @Test
    public void syllableWithoutFinalMatchesAnyFinalButNotTheOtherWay() {
        assertTrue(SoundSearcher.isMatch("각도", "가"));
        assertFalse(SoundSearcher.isMatch("가도", "각"));
    }

    @Test
    public void bareJamoInTheTextMatchOnlyTheSameJamoAndAreNoSyllables() {
        assertTrue(SoundSearcher.isMatch("ㅋㅋ케이크", "ㅋㅋ케"));
        // The text's ㄱ is a bare jamo, not a syllable, so the syllable 가 does not match it.
        assertFalse(SoundSearcher.isMatch("ㄱ", "가"));
        assertFalse(SoundSearcher.hasHangul("ㅋㅋ cake"));
        assertTrue(SoundSearcher.hasHangul("by 민지"));
    }

    @Test
    public void plainTextIgnoresSpacesAndCaseAndNull() {
        assertTrue(SoundSearcher.isMatch("Body Builder", "bodybuilder"));
        assertTrue(SoundSearcher.isSimpleMatch("a.b c", "A.BC"));
        // The dot is matched literally, so x in the text does not match it.
        assertFalse(SoundSearcher.isSimpleMatch("axb", "a.b"));
        assertFalse(SoundSearcher.isMatch("cafe", "d"));
        assertFalse(SoundSearcher.isMatch(null, "a"));
    }

    @Test
    public void firstCharacterIsInitialJamoOrLowercaseLetter() {
        assertEquals("ㄱ", SoundSearcher.getFirstCharacter("가나다"));
        assertEquals("w", SoundSearcher.getFirstCharacter("Weplace"));
        // An empty string gives a single space.
        assertEquals(" ", SoundSearcher.getFirstCharacter(""));
    }
}
