package com.alvivex.it.actors;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserTest {

    @Test
    public void emailNeedsNameAtDomainDotEndingAndPasswordSixCharacters() {
        assertTrue(User.isValidEmail("a@b.c"));
        assertTrue(User.isValidEmail("first.last@mail.example.com"));
        assertFalse(User.isValidEmail("a@b"));
        assertFalse(User.isValidEmail("@b.c"));
        assertFalse(User.isValidEmail("a b@.c"));
        assertFalse(User.isValidPassword(""));
        assertFalse(User.isValidPassword("abcde"));
        assertTrue(User.isValidPassword("abcdef"));
    }
}
