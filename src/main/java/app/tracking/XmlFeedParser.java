/*
 * Streams an XML document through Android's pull parser and builds a tree of holder objects whose
 * root, an ItemListHolder, is what parse returns. onStartTag creates a fresh holder for each
 * recognised element and keeps it in a per-element field. onText writes trimmed character data
 * into the holder of the innermost open element, found through a stack of tag names. onEndTag then
 * links the finished holder into whichever parent field is still open. All of these fields are
 * instance state that persists across calls: parse resets only the tag stack, so other fields keep
 * values from any earlier document until their start tags replace them.
 */
package app.tracking;

import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds an {@link ItemListHolder} from an XML document, keeping the currently open
 * elements on a stack and attaching each finished element to its enclosing object.
 */
public class XmlFeedParser {
    /**
     * Set only when its start tag is seen, so a document lacking that element leaves whatever
     * value this field already held.
     */
    private ItemListHolder result;
    private AdBundle currentPlaylist;
    private AdResponse2 currentProgram;
    private CodeHolder currentAuthor;
    private LabelHolder currentDesc;
    private StringHolder3 currentTitle;
    private LabelHolder2 currentDuration;
    private StringHolder2 currentContent;
    private CoverInfo currentCover;
    private UrlHolder currentStream;
    private CreativeList currentSeries;
    private AdResponseHolder currentCategory;
    /**
     * Names of open elements, pushed in onStartTag and popped at the very end of onEndTag, so peek
     * in onText yields the element whose text is being read.
     */
    private Stack<String> tagStack;
    private Settings2 currentChannel;
    private DurationHolder currentStatus;
    private NameHolder currentTrack;
    /**
     * Cleared to null when its element closes, so route entries only join a list that is still
     * open.
     */
    private ItemList routeList;
    private AdConfig6 currentRoute;
    private AdResponse3 currentStickerList;
    private StringPair currentTag;
    private SearchResponse currentRecordList;
    private TextHolder currentImage;
    private ItemList2 currentItemList;
    private MediaItem currentSegment;
    private MediaFileList currentGroup;
    private MediaFileEntry currentItem;
    private StringHolder currentHeader;
    private KeyValuePair currentLink;
    private AdTag currentMeta;
    private TextHolder3 currentSetting;
    private TextHolder2 currentBanner;
    private LocationSettings currentSchedule;

    /**
     * Drives the event loop, sending each pull-parser event to the matching handler, and returns
     * the tree that the end-tag handlers have linked together.
     */
    public ItemListHolder parse(InputStream stream) throws IOException, XmlPullParserException {
        // A new stack per call, so a document that ended early in a previous call cannot leave
        // stale names behind.
        tagStack = new Stack<String>();
        AdLogger2.debug(XmlFeedParser.class.getSimpleName(), StringCodec.decode(""));

        XmlPullParser parser = Xml.newPullParser();
        // The second argument names the character encoding used to read the stream.
        parser.setInput(stream, StringCodec.decode(""));

        int event = parser.getEventType();

        // getEventType reports START_DOCUMENT before the first next(), so onDocumentStart runs
        // once; the loop stops at END_DOCUMENT, which is why onDocumentEnd is called after the
        // loop and not from the switch.
        for (; event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    onDocumentStart(parser);
                    break;
                case XmlPullParser.START_TAG:
                    onStartTag(parser);
                    break;
                case XmlPullParser.TEXT:
                    onText(parser);
                    break;
                case XmlPullParser.END_TAG:
                    onEndTag(parser);
            }
        }

        onDocumentEnd(parser);

        return result;
    }

    public ItemListHolder parseText(String text) throws IOException, XmlPullParserException {
        // getBytes uses the platform default charset, which is UTF-8 on Android; those bytes are
        // then read back with the encoding given to setInput.
        return parse(new ByteArrayInputStream(text.getBytes()));
    }

    /**
     * The name is pushed before any branch runs so onText can route this element's text. Each
     * branch replaces the matching current holder with a new instance, dropping the earlier one,
     * and holders that own lists get empty ArrayLists here so onEndTag can add children to them.
     */
    private void onStartTag(XmlPullParser parser) {
        String name = parser.getName();
        tagStack.push(name);

        AdLogger2.debug(XmlFeedParser.class.getSimpleName(), String.format(StringCodec.decode(""), name));

        if (StringCodec.decode("").equals(name)) {
            result = new ItemListHolder();
            result.items = new ArrayList<AdBundle>();
        } else if (StringCodec.decode("").equals(name)) {
            currentPlaylist = new AdBundle();
        } else if (StringCodec.decode("").equals(name)) {
            currentProgram = new AdResponse2();
            currentProgram.trackers = new ArrayList<CoverInfo>();
            currentProgram.adList = new ArrayList<StringHolder2>();
        } else if (StringCodec.decode("").equals(name)) {
            currentSchedule = new LocationSettings();
            currentSchedule.trackers = new ArrayList<CoverInfo>();
            currentSchedule.adList = new ArrayList<StringHolder2>();
        } else if (StringCodec.decode("").equals(name)) {
            currentAuthor = new CodeHolder();
        } else if (StringCodec.decode("").equals(name)) {
            currentDesc = new LabelHolder();
        } else if (StringCodec.decode("").equals(name)) {
            currentTitle = new StringHolder3();
        } else if (StringCodec.decode("").equals(name)) {
            currentContent = new StringHolder2();
        } else if (StringCodec.decode("").equals(name)) {
            currentDuration = new LabelHolder2();
        } else if (StringCodec.decode("").equals(name)) {
            currentCover = new CoverInfo();
        } else if (StringCodec.decode("").equals(name)) {
            currentSeries = new CreativeList();
            currentSeries.creatives = new ArrayList<AdResponseHolder>();
        } else if (StringCodec.decode("").equals(name)) {
            currentCategory = new AdResponseHolder();
        } else if (StringCodec.decode("").equals(name)) {
            currentChannel = new Settings2();
        } else if (StringCodec.decode("").equals(name)) {
            currentStatus = new DurationHolder();
        } else if (StringCodec.decode("").equals(name)) {
            currentTrack = new NameHolder();
        } else if (StringCodec.decode("").equals(name)) {
            routeList = new ItemList();
            routeList.items = new ArrayList<AdConfig6>();
        } else if (StringCodec.decode("").equals(name)) {
            currentRoute = new AdConfig6();
            // getAttributeValue with a null namespace returns null for a missing attribute, so
            // slotId may be null.
            currentRoute.slotId = parser.getAttributeValue(null, StringCodec.decode(""));
        } else if (StringCodec.decode("").equals(name)) {
            // This holder is not kept in a field; it is hung straight on the open route and
            // dropped if no route is open. Its text later reaches appSecret through
            // currentRoute.appInfo.
            AppInfo app = new AppInfo();
            app.channel = parser.getAttributeValue(null, StringCodec.decode(""));
            app.appId = parser.getAttributeValue(null, StringCodec.decode(""));

            if (currentRoute != null) {
                currentRoute.appInfo = app;
            }
        } else if (StringCodec.decode("").equals(name)) {
            // Like the app info above, this is reachable only through the current route; its text
            // becomes the description in onText.
            AdInfo3 sdk = new AdInfo3();
            sdk.imageUrl = parser.getAttributeValue(null, StringCodec.decode(""));
            sdk.title = parser.getAttributeValue(null, StringCodec.decode(""));

            if (currentRoute != null) {
                currentRoute.adInfo = sdk;
            }
        } else if (StringCodec.decode("").equals(name)) {
            // Gets its value only from the element's text, which onText writes into
            // currentRoute.endpoint.
            if (currentRoute != null) {
                currentRoute.endpoint = new EndpointHolder();
            }
        } else if (StringCodec.decode("").equals(name)) {
            currentStickerList = new AdResponse3();
            currentStickerList.ads = new ArrayList<StringPair>();
        } else if (StringCodec.decode("").equals(name)) {
            currentTag = new StringPair();
            currentTag.key = parser.getAttributeValue(null, StringCodec.decode(""));
        } else if (StringCodec.decode("").equals(name)) {
            currentRecordList = new SearchResponse();
            currentRecordList.items = new ArrayList<UrlHolder>();
        } else if (StringCodec.decode("").equals(name)) {
            currentImage = new TextHolder();
        } else if (StringCodec.decode("").equals(name)) {
            currentStream = new UrlHolder();
        } else if (StringCodec.decode("").equals(name)) {
            currentItemList = new ItemList2();
            currentItemList.items = new ArrayList<MediaItem>();
        } else if (StringCodec.decode("").equals(name)) {
            currentSegment = new MediaItem();

            // Both parses share one try block: a missing or non-numeric first attribute throws
            // NumberFormatException and skips the second parse. For example "12" then "x" sets
            // code to 12 and leaves height unset. The url below is read either way.
            try {
                currentSegment.code = Integer.parseInt(parser.getAttributeValue(null, StringCodec.decode("")));
                currentSegment.height = Integer.parseInt(parser.getAttributeValue(null, StringCodec.decode("")));
            } catch (Exception e) {
                AdLogger2.printError(e);
            }

            currentSegment.url = parser.getAttributeValue(null, StringCodec.decode(""));
        } else if (StringCodec.decode("").equals(name)) {
            currentGroup = new MediaFileList();
            currentGroup.mediaFiles = new ArrayList<MediaFileEntry>();
        } else if (StringCodec.decode("").equals(name)) {
            currentItem = new MediaFileEntry();

            // Same pattern as the segment above: a failure in the bitrate parse also skips the id
            // parse, while text is still read afterwards.
            try {
                currentItem.bitrate = Integer.parseInt(parser.getAttributeValue(null, StringCodec.decode("")));
                currentItem.id = Integer.parseInt(parser.getAttributeValue(null, StringCodec.decode("")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            currentItem.text = parser.getAttributeValue(null, StringCodec.decode(""));
        } else if (StringCodec.decode("").equals(name)) {
            currentHeader = new StringHolder();
        } else if (StringCodec.decode("").equals(name)) {
            currentLink = new KeyValuePair();
            currentLink.secondary = parser.getAttributeValue(null, StringCodec.decode(""));
        } else if (StringCodec.decode("").equals(name)) {
            currentMeta = new AdTag();
        } else if (StringCodec.decode("").equals(name)) {
            currentSetting = new TextHolder3();
        } else if (StringCodec.decode("").equals(name)) {
            currentBanner = new TextHolder2();
        }
    }

    /**
     * Whitespace between child elements also arrives here and, after trimming, becomes an empty
     * string filed under the enclosing element's name, overwriting that holder's value if the name
     * matches a branch.
     */
    private void onText(XmlPullParser parser) {
        String tag = tagStack.peek();
        String text = parser.getText();

        // TextUtils.isEmpty is true for null as well as empty text, so null stays null and only
        // non-empty text is trimmed.
        if (!TextUtils.isEmpty(text)) {
            text = text.trim();
        }

        AdLogger2.debug(XmlFeedParser.class.getSimpleName(), String.format(StringCodec.decode(""), text, tag));

        if (StringCodec.decode("").equals(tag)) {
            if (currentAuthor != null) {
                currentAuthor.code = text;
            }
        } else if (StringCodec.decode("").equals(tag)) {
            if (currentDesc != null) {
                currentDesc.text = text;
            }
        } else if (StringCodec.decode("").equals(tag)) {
            if (currentCover != null) {
                currentCover.value = text;
            }
        } else if (StringCodec.decode("").equals(tag)) {
            if (currentTitle != null) {
                currentTitle.text = text;
            }
        } else if (StringCodec.decode("").equals(tag)) {
            if (currentDuration != null) {
                currentDuration.label = text;
            }
        } else if (StringCodec.decode("").equals(tag)) {
            if (currentContent != null) {
                currentContent.value = text;
            }
        } else if (StringCodec.decode("").equals(tag)) {
            if (currentStatus != null) {
                currentStatus.value = text;
            }
        } else if (StringCodec.decode("").equals(tag)) {
            if (currentTrack != null) {
                currentTrack.name = text;
            }
        } else if (StringCodec.decode("").equals(tag)) {
            // Text for these three elements goes into the sub-objects that onStartTag hung on the
            // current route; if no route was open at the start tag, the sub-object is absent and
            // the text is dropped.
            if (currentRoute != null) {
                AppInfo app = currentRoute.appInfo;

                if (app != null) {
                    app.appSecret = text;
                }
            }
        } else if (StringCodec.decode("").equals(tag)) {
            if (currentRoute != null) {
                AdInfo3 sdk = currentRoute.adInfo;

                if (sdk != null) {
                    sdk.description = text;
                }
            }
        } else if (StringCodec.decode("").equals(tag)) {
            if (currentRoute != null) {
                EndpointHolder endpoint = currentRoute.endpoint;

                if (endpoint != null) {
                    endpoint.endpoint = text;
                }
            }
        } else if (StringCodec.decode("").equals(tag)) {
            if (currentTag != null) {
                currentTag.value = text;
            }
        } else if (StringCodec.decode("").equals(tag)) {
            if (currentImage != null) {
                currentImage.value = text;
            }
        } else if (StringCodec.decode("").equals(tag)) {
            if (currentStream != null) {
                currentStream.url = text;
            }
        } else if (StringCodec.decode("").equals(tag)) {
            // The segment's name comes from its text, while its numbers and url came from
            // attributes at the start tag.
            if (currentSegment != null) {
                currentSegment.name = text;
            }
        } else if (StringCodec.decode("").equals(tag)) {
            if (currentHeader != null) {
                currentHeader.value = text;
            }
        } else if (StringCodec.decode("").equals(tag)) {
            if (currentLink != null) {
                currentLink.primary = text;
            }
        } else if (StringCodec.decode("").equals(tag)) {
            if (currentMeta != null) {
                currentMeta.url = text;
            }
        } else if (StringCodec.decode("").equals(tag)) {
            if (currentSetting != null) {
                currentSetting.text = text;
            }
        } else if (StringCodec.decode("").equals(tag)) {
            if (currentBanner != null) {
                currentBanner.value = text;
            }
        }
    }

    /**
     * Only logs; nothing is finalised here, so the returned tree holds exactly what the end tags
     * linked.
     */
    private void onDocumentEnd(XmlPullParser parser) {
        AdLogger2.debug(XmlFeedParser.class.getSimpleName(), StringCodec.decode(""));
    }

    private void onDocumentStart(XmlPullParser parser) {
        AdLogger2.debug(XmlFeedParser.class.getSimpleName(), StringCodec.decode(""));
    }

    /**
     * Links the finished holder for the closing element into its parent, then pops the stack last.
     * Most holders stay referenced after linking; only those nulled below stop being attach
     * targets, and those null checks let shared children find the parent that is still open.
     */
    private void onEndTag(XmlPullParser parser) {
        String name = parser.getName();

        AdLogger2.debug(XmlFeedParser.class.getSimpleName(), String.format(StringCodec.decode(""), name));

        if (StringCodec.decode("").equals(name)) {
            if (result != null) {
                if (result.items != null) {
                    // The playlist field is not cleared here, so the list receives whatever
                    // instance was started last, which may be null if its start tag never
                    // appeared.
                    result.items.add(currentPlaylist);
                }
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentPlaylist != null) {
                currentPlaylist.meta = currentProgram;
            }

            // Clearing the finished program means later shared children attach only to a schedule,
            // not to this program.
            currentProgram = null;
        } else if (StringCodec.decode("").equals(name)) {
            if (currentPlaylist != null) {
                currentPlaylist.ad = currentSchedule;
            }

            currentSchedule = null;
        } else if (StringCodec.decode("").equals(name)) {
            // Children shared by program and schedule go to whichever of the two is still open; if
            // both happen to be open, both receive the same holder instance.
            if (currentSchedule != null) {
                currentSchedule.request = currentAuthor;
            }

            if (currentProgram != null) {
                currentProgram.request = currentAuthor;
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentSchedule != null) {
                currentSchedule.header = currentDesc;
            }

            if (currentProgram != null) {
                currentProgram.header = currentDesc;
            }
        } else if (StringCodec.decode("").equals(name)) {
            // Unlike its neighbours, this child is linked only to a schedule, never to a program.
            if (currentSchedule != null) {
                currentSchedule.config = currentTitle;
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentSchedule != null) {
                currentSchedule.placement = currentDuration;
            }

            if (currentProgram != null) {
                currentProgram.placement = currentDuration;
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentSchedule != null) {
                // These adds rely on the lists created in onStartTag; a content holder is appended
                // even if it is null or was already added by an earlier end tag.
                currentSchedule.adList.add(currentContent);
            }

            if (currentProgram != null) {
                currentProgram.adList.add(currentContent);
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentSchedule != null) {
                currentSchedule.trackers.add(currentCover);
            }

            if (currentProgram != null) {
                currentProgram.trackers.add(currentCover);
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentSchedule != null) {
                currentSchedule.device = currentSeries;
            }

            if (currentProgram != null) {
                currentProgram.device = currentSeries;
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentSeries != null) {
                if (currentSeries.creatives != null) {
                    currentSeries.creatives.add(currentCategory);
                }
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentCategory != null) {
                currentCategory.secondary = currentChannel;
            }

            // Nulled so that status, track, cache, subtitle and tracking-list children closing
            // later no longer attach to this finished channel.
            currentChannel = null;
        } else if (StringCodec.decode("").equals(name)) {
            if (currentChannel != null) {
                currentChannel.logConfig = currentStatus;
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentChannel != null) {
                currentChannel.networkConfig = currentTrack;
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentSchedule != null) {
                currentSchedule.extra = routeList;
            }

            if (currentProgram != null) {
                currentProgram.extra = routeList;
            }

            // Cleared after linking so the next route list starts from a new start tag rather than
            // appending to this one.
            routeList = null;
        } else if (StringCodec.decode("").equals(name)) {
            if (routeList != null) {
                if (routeList.items != null) {
                    routeList.items.add(currentRoute);
                }
            }

            // Clearing the route stops later tracking lists from being routed to it by the owner
            // chain below.
            currentRoute = null;
        } else if (StringCodec.decode("").equals(name)) {
            // attach to the innermost open owner: route, then channel, then media file
            if (currentRoute != null) {
                currentRoute.response = currentStickerList;
            } else {
                if (currentChannel != null) {
                    currentChannel.videoConfig = currentStickerList;
                } else {
                    if (currentItem != null) {
                        currentItem.trackingNode = currentStickerList;
                    }
                }
            }

            // Nulled so a tag that closes later is not added to a finished list; the branch below
            // checks for this.
            currentStickerList = null;
        } else if (StringCodec.decode("").equals(name)) {
            if (currentStickerList != null) {
                if (currentStickerList.ads != null) {
                    // Each tag is appended to the open tracking list, whose owner is decided only
                    // when that list closes.
                    currentStickerList.ads.add(currentTag);
                }
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentChannel != null) {
                // Cache, subtitle, status and track holders are linked only while a channel is
                // open.
                currentChannel.cacheConfig = currentRecordList;
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentRecordList != null) {
                currentRecordList.summary = currentImage;
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentRecordList != null) {
                if (currentRecordList.items != null) {
                    currentRecordList.items.add(currentStream);
                }
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentChannel != null) {
                currentChannel.subtitleConfig = currentItemList;
            }
        } else if (StringCodec.decode("").equals(name)) {
            // Unlike most list children, a segment is added only when it is non-null.
            if (currentItemList != null) {
                if (currentSegment != null) {
                    currentItemList.items.add(currentSegment);
                }
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentCategory != null) {
                // The media-file group links to the category that is currently open; the category
                // itself joins its series when its own end tag fires.
                currentCategory.primary = currentGroup;
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentGroup != null) {
                currentGroup.mediaFiles.add(currentItem);
            }

            // Clearing the item means later media-file children find no owner, and a tracking list
            // outside a route and channel attaches nowhere.
            currentItem = null;
        } else if (StringCodec.decode("").equals(name)) {
            // The five media-file child holders are linked only while an item is open; once the
            // item closes they are dropped.
            if (currentItem != null) {
                currentItem.mimeInfo = currentHeader;
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentItem != null) {
                currentItem.offsetNode = currentLink;
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentItem != null) {
                currentItem.duration = currentMeta;
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentItem != null) {
                currentItem.mediaUrlNode = currentSetting;
            }
        } else if (StringCodec.decode("").equals(name)) {
            if (currentItem != null) {
                currentItem.clickNode = currentBanner;
            }
        }

        // The pop comes after the branches, so every start tag, recognised or not, is matched by
        // exactly one pop here.
        tagStack.pop();
    }
}
