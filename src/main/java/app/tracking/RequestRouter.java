/*
 * Sends each upload target to one of two handlers according to its content type. NATIVE goes to
 * the LogUploadRequest handler and JAVA to the MultipartUploadRequest handler.
 */
package app.tracking;

class RequestRouter implements RecordFilter {

    private final MultipartUploadRequest javaHandler;
    private final LogUploadRequest nativeHandler;

    public RequestRouter(MultipartUploadRequest javaHandler, LogUploadRequest nativeHandler) {
        this.javaHandler = javaHandler;
        this.nativeHandler = nativeHandler;
    }

    /**
     * The return value reports only whether a handler was chosen, and the handler's own accept
     * result is ignored.
     */
    @Override
    public boolean accept(UploadTarget uploadTarget) {
        boolean result;
        switch (uploadTarget.content.getType()) {
            case NATIVE:
                result = true;
                nativeHandler.accept(uploadTarget);
                break;
            case JAVA:
                result = true;
                javaHandler.accept(uploadTarget);
                break;
            // Any other type is refused with false, and neither handler sees it.
            default:
                result = false;
                break;
        }
        return result;
    }

}
