/*
 * A serializable pair of an account type string and a sid.
 */
package com.alvivex.it.models.domain;

import java.io.Serializable;

public class SocialAccount implements Serializable {
    public String type;
    public String sid;
}
