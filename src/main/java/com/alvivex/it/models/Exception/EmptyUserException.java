/*
 * Checked exception for a missing user; it carries a default Korean message.
 */
package com.alvivex.it.models.Exception;

public class EmptyUserException extends Exception {
    public EmptyUserException(){
        super("User가 없습니다.");
    }
    public EmptyUserException(String message){
        super(message);
    }

}
