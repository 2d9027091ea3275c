// Stand-in for Facebook SDK 3.x Response: handed to request callbacks; the app reads nothing from
// it.
package com.facebook;

public class Response {
    Response() {
    }
}
