/*
 * Serializable device record with a uuid, a name and an operating system string.
 */
package com.alvivex.it.models.domain;

import java.io.Serializable;

public class Device implements Serializable {
    public String uuid;         // 장치 일련번호
    public String name;
    public String os;
}
