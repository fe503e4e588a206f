// Stand-in for GroMore's (ByteDance mediation SDK) AdError, which is not served by any Maven repository.
package com.bytedance.msdk.api;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
