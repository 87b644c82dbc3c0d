/*
 * Holds an ad error's integer code and text message, copied from a MimoAdError's ERROR_CODE and
 * ERROR_MSG or filled in through the setters.
 */
package app.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

/**
 * Error code and message handed to an ad load listener.
 */
public class ErrorInfo {
    private int errorCode;
    private String errorMsg;

    /**
     * Leaves the code at 0 and the message null until the setters run.
     */
    public ErrorInfo() {
    }

    public ErrorInfo(MimoAdError error) {
        this.errorCode = error.ERROR_CODE;
        this.errorMsg = error.ERROR_MSG;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
