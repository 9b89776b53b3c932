/*
 * Request body for getUserIMBasceInfo holding a single string, hxUserNames, set before posting.
 */
package com.sydelia.core.module.message.request;

public class GetUserIMBasceInfoParam {

    private String hxUserNames;

    public String getHxUserNames() {
        return hxUserNames;
    }

    public void setHxUserNames(String hxUserNames) {
        this.hxUserNames = hxUserNames;
    }
}
