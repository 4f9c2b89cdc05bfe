package app.nativead.bridge;

import com.qq.e.comm.util.AdError;

/**
 * The ad SDK's error as it is handed to the mediation under 50006: its code and message, or -1 and
 * no message when the SDK gave no error.
 */
public final class AdErrorWrapper {
    public final int code;
    public final String message;

    public AdErrorWrapper(AdError adError) {
        // A null error gives code -1 and a null message, so receivers always get a wrapper.
        this.code = adError != null ? adError.getErrorCode() : -1;
        this.message = adError != null ? adError.getErrorMsg() : null;
    }
}
