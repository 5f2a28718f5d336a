// Stand-in for the Play services ApiException: a failed call with its status.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    final Status status;

    public ApiException(Status status) {
        // A null message shows as "null" in this stub; Play services puts an empty string in its
        // place.
        super(status.code + ": " + status.statusMessage);
        this.status = status;
    }

    public int getStatusCode() {
        return status.code;
    }
}
