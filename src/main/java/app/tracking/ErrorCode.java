package app.tracking;

/** The cms ads' parse, load and render failures; the code is reported with the ad's status. */
public enum ErrorCode {
    ERROR_PARSE_ERROR(1001, "ad response could not be parsed"),
    ERROR_PARSE_FORMAT_UNCONFORMITY(1002, "ad response does not fit the format"),
    ERROR_PARSE_VIDEOAD_ERROR(1003, "video ad could not be parsed"),
    ERROR_PARSE_VIDEOAD_REQUEST_WRAPPER_ERROR(1004, "video ad wrapper request failed"),
    ERROR_PARSE_VIDEO_REQUEST_JUMP_ERROR(1005, "video ad redirect request failed"),
    ERROR_NO_USABLE_AD(2001, "no usable ad"),
    ERROR_RENDER_CREATE_ERROR(3001, "ad view could not be created"),
    ERROR_RENDER_UI_ERROR(3002, "ad view could not be shown"),
    ERROR_RENDER_UI_AFTRE_DESTROY(3003, "ad view shown after it was destroyed"),
    ERROR_RENDER_RICHMEDIA_ERROR(3004, "rich media ad could not be shown"),
    ERROR_RENDER_SPLASH_IMAGE_ERROR(3005, "splash image could not be shown"),
    ERROR_RENDER_SPLASH_VIDEO_ERROR(3006, "splash video could not be shown"),
    ERROR_RENDER_VIDEO_NATIVE_UI_ERROR(3007, "native video ad could not be shown"),
    ERROR_RENDER_VIDEO_H5_UI_ERROR(3008, "html5 video ad could not be shown"),
    ERROR_RENDER_VIDEO_VPAID_UI_ERROR(3009, "vpaid video ad could not be shown"),
    ERROR_RENDER_VIDEO_UI_ERROR_NOTSUPPORT_PLAYER(3010, "video player not supported"),
    ERROR_RENDER_VIDEO_UI_LOAD_VIDEO_CONTENR_ERROR(3011, "video content could not be loaded"),
    ERROR_LOAD_HTMLAD_ERROR(4001, "html ad could not be loaded"),
    ERROR_LOAD_RICHMEDIA_ERROR(4002, "rich media ad could not be loaded"),
    ERROR_SSL_HTMLAD_ERROR(5001, "ssl error in html ad"),
    ERROR_SSL_RICHMEDIA_ERROR(5002, "ssl error in rich media ad"),
    ERROR_LANDINGPAGE_ERROR(6001, "landing page could not be opened");

    private final int errorCode;
    private final String errorMessage;

    ErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
