// Stand-in for the Play services Status: a status code and its message.
package com.google.android.gms.common.api;

public final class Status {
    final int code;
    /** the status message */
    public final String statusMessage;

    public Status(int code, String message) {
        this.code = code;
        this.statusMessage = message;
    }

    public boolean isSuccess() {
        return code <= 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + code + ", resolution=null, message=" + statusMessage + "}";
    }
}
