// Small stand-in for the NoHttp library, written for this app's calls.
package com.yolanda.nohttp;

public enum RequestMethod {
    GET
}
