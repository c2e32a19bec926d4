package app.tracking;

import java.io.File;
import java.util.List;

/**
 * Uploads event files in a single multipart request.
 */
class FileUploadRequest extends BaseUpdateClient implements Uploader {

    static final String PART_NAME_PREFIX = StringDecoder.decode("");

    static final String FILE_CONTENT_TYPE = StringDecoder.decode("");
    private final String clientId;

    public FileUploadRequest(final AppContext appContext, final String url, final String agent,
                             AdEventSink eventSink, String clientId) {
        super(appContext, url, agent, eventSink, HttpMethod.POST);

        this.clientId = clientId;
    }

    /**
     * Attempts to upload events specified by the files in the list.
     *
     * @param files A list of files, each containing one event.
     * @return false if the upload did not succeed. True otherwise.
     */
    @Override
    public boolean upload(List<File> files) {
        boolean success = false;
        HttpRequest requestBuilder = createBuilder()
                .addField(StringDecoder.decode(""), StringDecoder.decode(""))
                .addField(StringDecoder.decode(""), SdkVersion.get())
                .addField(StringDecoder.decode(""), clientId);

        int i = 0;
        for (File f : files) {
            requestBuilder.addFile(PART_NAME_PREFIX + i++, f.getName(),
                    FILE_CONTENT_TYPE, f);
        }

        Logger2.getLogger()
                .log(StringDecoder.decode(""),
                        StringDecoder.decode("")
                                + files.size()
                                + StringDecoder.decode(""
                        ) + typeName());

        final int statusCode = requestBuilder.execute();

        Logger2.getLogger()
                .log(StringDecoder.decode(""),
                        StringDecoder.decode("")
                                + statusCode);

        if (HttpStatus.check(statusCode) == 0) {
            success = true;
        }
        return success;
    }

}
