package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoAdParseTest {
    private static final String VAST = "<VAST version=\"3.0\"><Ad id=\"1\" sequence=\"1\"><InLine>"
            + "<Impression>http://127.0.0.1:1/impression</Impression><Creatives><Creative><Linear>"
            + "<Duration>00:00:15</Duration><MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\""
            + " width=\"320\" height=\"240\">http://127.0.0.1:1/ad.mp4</MediaFile></MediaFiles>"
            + "</Linear></Creative></Creatives></InLine></Ad></VAST>";

    /**
     * A video ad's VAST document, parsed (once the cms SDK has started) as the cms ad response parser parses it (and through the DOM reader
     * VideoAdParser.parseUri hands it to): the element names the readers look for are hidden ("" names no
     * element), so a well-formed document yields no ad and ends, like a broken one, in the parse error.
     */
    @Test
    public void aVastDocumentEndsInTheParseErrorWhileItsTagNamesAreHidden() {
        // the ad server's host is stored (on loopback), as the SDK reads it, so the start asks no region lookup
        SettingsManager.FACTORY.getInstance().putString(ApiEndpoint.INSTANCE.getHostKey(), "http://127.0.0.1");
        AdSourceKind.cms.getPlatform().initialize(RuntimeEnvironment.getApplication());
        for (String document : new String[] {VAST, "<VAST><Ad>"}) {
            VideoAdParser parser = new VideoAdParser("request", new AdPrefs(AdsBridge.getContext()), new AdConfig2());
            assertEquals(ErrorCode.ERROR_PARSE_VIDEOAD_ERROR, errorOf(() -> parser.parse(document)));
            assertEquals(ErrorCode.ERROR_PARSE_VIDEOAD_ERROR, errorOf(() -> parser.parseUri(document)));
        }
    }

    private static ErrorCode errorOf(Runnable parse) {
        try {
            parse.run();
        } catch (WrappedException e) {
            return e.getWrapped();
        }
        fail("parsed");
        return null;
    }
}
