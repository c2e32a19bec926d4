/*
 * Turns a video ad response into one AdData2: parse hands the XML text to XmlFeedParser,
 * parseAdSequence walks the ad items, and parseAd, parseMediaFiles and parseMediaFile fill the
 * shared result. A wrapper item carries a follow-up URI that parseWrapperChain fetches and feeds
 * back into parse, so parsing recurses and every level adds to the same result and the same retry
 * counter. On any failure parse stores the fetched texts with CacheManager and throws a
 * WrappedException whose code reflects how far the chain got. Neither result nor counter is reset,
 * so a second top-level parse on one instance starts from the earlier state.
 */
package app.tracking;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses video ad content.
 */
public class VideoAdParser {

    private AdPrefs prefs;

    /**
     * Single result shared by every recursion level; its lists only grow, so tags, tracking URLs
     * and error URLs from each wrapper level accumulate.
     */
    private AdData2 result;

    private XmlFeedParser xmlParser;

    private AdConfig2 config;

    private String url;

    /**
     * Patterns used by parseMediaFiles to group media items; a URL is tested against them in this
     * order and joins the first group it matches.
     */
    public final static Pattern linearPattern = Pattern.compile(StringDecoder.decode(""));

    public final static Pattern wrapperPattern = Pattern.compile(StringDecoder.decode(""));

    public final static Pattern inlinePattern = Pattern.compile(StringDecoder.decode(""));

    /**
     * Response texts from each wrapper fetch, saved with CacheManager under the starting url when
     * parsing fails.
     */
    private List<String> urlHistory;

    /**
     * Wrapper fetches attempted so far, shared across recursive parse calls; parse uses it to
     * choose the error code, and parseWrapperChain uses it to cap the depth.
     */
    private int retryCount = 0;

    public VideoAdParser(String adUrl, AdPrefs adPrefs, AdConfig2 adConfig) {

        url = adUrl;

        prefs = adPrefs;

        config = adConfig;

        result = new AdData2();

        xmlParser = new XmlFeedParser();

        urlHistory = new ArrayList<>();
    }

    /**
     * Returns the first creative that has a secondary part, or null if none does.
     */
    private AdResponseHolder findFirstCreative(List<AdResponseHolder> creatives) {

        for (AdResponseHolder creative : creatives) {

            if (creative.secondary != null) {

                return creative;
            }
        }

        return null;
    }

    public AdData2 parse(String contents) {

        try {

            parseAdSequence(xmlParser.parseText(contents));

        } catch (Exception e) {

            AdLogger2.printError(e);

            // Failures from nested wrapper levels also land here, and the history collected so far
            // is saved before the error is mapped.
            CacheManager.getInstance().setList(url, urlHistory);

            // A count of 0 means the first document failed, a count above the max depth means too
            // many redirects, and anything between means a wrapper step failed; with the default
            // depth of 3, a count of 2 gives the wrapper error and 4 the jump error.
            if (retryCount == 0)
                throw new WrappedException(ErrorCode.ERROR_PARSE_VIDEOAD_ERROR);

            if (retryCount > prefs.getMaxWrapperDepth())
                throw new WrappedException(ErrorCode.ERROR_PARSE_VIDEO_REQUEST_JUMP_ERROR);

            throw new WrappedException(ErrorCode.ERROR_PARSE_VIDEOAD_REQUEST_WRAPPER_ERROR);
        }

        return result;
    }

    /**
     * Returns true, meaning the item is processed, for a null, empty or non-numeric id and for
     * numbers below 2; so "1" and "x" pass while "2" is skipped.
     */
    private boolean isLastWrapper(String value) {

        if (TextUtils.isEmpty(value))
            return true;

        try {

            return Integer.parseInt(value) < 2;

        } catch (NumberFormatException e) {

            return true;
        }
    }

    private void parseWrapperChain(String uri) {

        // An empty follow-up URI still counts as an attempt, so a count of 0 becomes 1 and parse
        // reports the wrapper error rather than the plain parse error.
        if (TextUtils.isEmpty(uri)) {

            retryCount++;
            throw new WrappedException(ErrorCode.ERROR_PARSE_VIDEOAD_ERROR);
        }

        uri = resolveText(uri);

        // Each round fetches the URI, parses the response into the shared result and continues
        // with the adId that parse left there; an inline response clears adId, which ends the
        // loop.
        while (!TextUtils.isEmpty(uri)) {

            try {

                int maxDepth = prefs.getMaxWrapperDepth();

                // The check runs before the increment, so with the default depth of 3 it passes at
                // counts 0 to 3 and fails at 4, allowing at most four fetches across the whole
                // recursive chain.
                if (retryCount > maxDepth) {

                    throw new WrappedException(ErrorCode.ERROR_PARSE_VIDEOAD_ERROR);
                }

                retryCount++;

                // The fetched response text replaces uri and is what gets recorded and parsed
                // next.
                uri = HttpClient.getText(uri, null);

                urlHistory.add(uri);

                // Recursive: this nested parse may reach parseWrapperChain again, sharing
                // retryCount and result.
                AdData2 data = parse(uri);

                uri = data.adId;

            } catch (Exception e) {

                // Every failure, including the depth limit, is rethrown here with one code; the
                // enclosing parse then chooses the final code from retryCount.
                throw new WrappedException(ErrorCode.ERROR_PARSE_VIDEOAD_ERROR);
            }
        }
    }

    private void parseAdSequence(ItemListHolder items) {

        // A missing or empty item list is a parse error, which parse reports according to the
        // current counter.
        if (items == null || items.items == null || items.items.size() == 0) {

            throw new WrappedException(ErrorCode.ERROR_PARSE_VIDEOAD_ERROR);
        }

        for (int i = 0; i < items.items.size(); i++) {

            String sequence = items.items.get(i).id;

            if (!isLastWrapper(sequence)) {

                continue;
            }

            AdBundle bundle = items.items.get(i);

            // wrapper response
            if (bundle.ad != null && bundle.ad.config != null) {

                // For a wrapper item, its impressions, tracking URLs, creatives and extensions are
                // collected first, and its follow-up URI is then stored in adId and followed at
                // once, so deeper levels add their data after this one.
                addImpressionUrls(bundle.ad.trackers);

                addTrackingUrls(bundle.ad.adList);

                parseAd(bundle.ad.device);

                parseExtensions(bundle.ad.extra);

                result.adId = bundle.ad.config.text;

                parseWrapperChain(result.adId);

                continue;
            }

            // regular response
            AdResponse2 meta = bundle.meta;

            if (meta != null) {

                addImpressionUrls(meta.trackers);

                addTrackingUrls(meta.adList);

                parseAd(meta.device);

                parseExtensions(meta.extra);

                // Clearing adId marks the chain as finished, which stops the loop in
                // parseWrapperChain that reads it.
                result.adId = "";

                continue;
            }
        }
    }

    /**
     * Each non-null extension becomes one AdInfo4 of slot id, app secret and endpoint, the last
     * two null when their holders are missing.
     */
    private void parseExtensions(ItemList extensions) {

        if (extensions == null || extensions.items == null) {
            return;
        }

        for (AdConfig6 ext : extensions.items) {

            if (ext == null) {
                continue;
            }

            String type = ext.slotId;

            String id = null;

            if (ext.appInfo != null) {

                id = ext.appInfo.appSecret;
            }

            String url = null;

            if (ext.endpoint != null) {

                url = ext.endpoint.endpoint;
            }

            result.links.add(new AdInfo4(type, id, url));
        }
    }

    /**
     * Error URLs are resolved and appended to result.images.
     */
    private void parseErrorUrls(SearchResponse errors) {

        if (errors != null && errors.items != null && errors.items.size() != 0) {

            for (UrlHolder url : errors.items)
                result.images.add(resolveText(url.url));
        }
    }

    /**
     * Trims the text and, when it starts with a decoded prefix, passes it through a decoded format
     * string; null or empty input is returned unchanged.
     */
    private String resolveText(String source) {

        if (!TextUtils.isEmpty(source)) {

            source = source.trim();

            if (source.startsWith(StringDecoder.decode(""))) {

                source = String.format(StringDecoder.decode(""), source);
            }
        }

        return source;
    }

    /**
     * Impression URLs are resolved into result.tags, and tracking URLs below into result.keywords.
     */
    private void addImpressionUrls(List<CoverInfo> images) {

        if (images == null)
            return;

        for (CoverInfo img : images)
            result.tags.add(resolveText(img.value));
    }

    private void addTrackingUrls(List<StringHolder2> urls) {

        if (urls == null)
            return;

        for (StringHolder2 url : urls) {

            result.keywords.add(resolveText(url.value));
        }
    }

    /**
     * Groups tracking URLs by event key in result.extras, appending to any list already there; two
     * events with key K give K a two-element list, and entries for K from earlier wrapper levels
     * are kept.
     */
    private void parseTrackingEvents(AdResponse3 events) {

        if (events == null || events.ads == null || events.ads.size() == 0)
            return;

        for (StringPair event : events.ads) {

            ArrayList<String> trackers = result.extras.get(event.key);

            if (trackers == null) {

                trackers = new ArrayList<>();
            }

            trackers.add(resolveText(event.value));

            result.extras.put(event.key, trackers);
        }
    }

    /**
     * Chooses one media item: items are grouped by which pattern their URL matches, and only the
     * first non-empty group is offered to an AdSizePicker set up with config.mode.
     */
    private void parseMediaFiles(ItemList2 mediaItems) {

        if (mediaItems == null || mediaItems.items == null || mediaItems.items.size() == 0) {

            return;
        }

        List<MediaItem> items = mediaItems.items;

        ArrayList<MediaItem> loaderFiles = new ArrayList<>();
        ArrayList<MediaItem> wrapperFiles = new ArrayList<>();
        ArrayList<MediaItem> inlineFiles = new ArrayList<>();

        // Each item's url is matched directly, so it must be non-null; items that match no pattern
        // are dropped, and the width field is overwritten with the group rank 1, 3 or 2.
        for (MediaItem item : items) {

            if (linearPattern.matcher(item.url).matches()) {

                item.width = 1;
                loaderFiles.add(item);
            } else if (wrapperPattern.matcher(item.url).matches()) {

                item.width = 3;
                wrapperFiles.add(item);
            } else if (inlinePattern.matcher(item.url).matches()) {

                item.width = 2;
                inlineFiles.add(item);
            }
        }

        AdSizePicker picker = new AdSizePicker(config.mode);

        // Groups are tried in the order linear, wrapper, inline, so a single linear match hides
        // every other item.
        if (loaderFiles.size() > 0) {

            for (MediaItem item : loaderFiles) {

                picker.offer(item);
            }
        } else if (wrapperFiles.size() > 0) {

            for (MediaItem item : wrapperFiles) {

                picker.offer(item);
            }
        } else if (inlineFiles.size() > 0) {

            for (MediaItem item : inlineFiles) {

                picker.offer(item);
            }
        }

        // The picked item's fields are copied into the result, so result.width receives the group
        // rank set above.
        MediaItem bestMedia = picker.getBest();

        result.sign = bestMedia.url;
        result.coverUrl = bestMedia.name;
        result.duration = bestMedia.code;
        result.height = bestMedia.height;
        result.width = bestMedia.width;
    }

    /**
     * Converts an offset into seconds by parsing the captured text and a decoded reference time
     * with the same decoded date format and taking the difference; null input, no match or a parse
     * error give the fallback of 15, and a captured time 30 seconds after the reference gives 30.
     */
    private int parseDurationOffset(String offset) {

        if (offset != null) {

            try {

                String timePattern = StringDecoder.decode("");

                Pattern pattern = Pattern.compile(timePattern);

                Matcher matcher = pattern.matcher(offset);

                if (matcher.matches()) {

                    // time given in the value
                    String offsetText = matcher.group(1);

                    SimpleDateFormat offsetFormat = new SimpleDateFormat(StringDecoder.decode(""));

                    Date videoOffsetTime = offsetFormat.parse(offsetText);

                    // reference time subtracted from it
                    String defaultTime = StringDecoder.decode("");

                    Date currentTime = offsetFormat.parse(defaultTime);

                    // Date times are in milliseconds, so dividing by 1000 gives whole seconds,
                    // truncated.
                    return (int) ((videoOffsetTime.getTime() - currentTime.getTime()) / 1000);
                }

            } catch (Exception e) {

                AdLogger2.printError(e);
            }
        }

        return 15;
    }

    /**
     * Without a creative that has a secondary part, nothing from this list is taken, the
     * media-file template included.
     */
    private void parseAd(CreativeList root) {

        if (root == null)
            return;

        AdResponseHolder holder = findFirstCreative(root.creatives);

        if (holder == null || holder.secondary == null) {

            return;
        }

        Settings2 settingsHolder = holder.secondary;

        if (settingsHolder.cacheConfig != null) {

            if (settingsHolder.cacheConfig.summary != null) {

                result.description = resolveText(settingsHolder.cacheConfig.summary.value);
            }
        }

        // Parse tracking events and tracking pixels
        if (settingsHolder.cacheConfig != null) {

            parseErrorUrls(settingsHolder.cacheConfig);
        }

        if (settingsHolder.videoConfig != null) {

            parseTrackingEvents(settingsHolder.videoConfig);
        }

        // Parse time offset in seconds
        if (settingsHolder.logConfig != null) {

            // adType receives the offset in seconds, or 15 when it cannot be read.
            result.adType = parseDurationOffset(settingsHolder.logConfig.value);
        }

        if (settingsHolder.networkConfig != null) {

            result.brand = settingsHolder.networkConfig.name;
        }

        // Parsing media files
        if (settingsHolder.subtitleConfig != null) {

            parseMediaFiles(settingsHolder.subtitleConfig);
        }

        // Runs last and scans root again, independently of the creative chosen above.
        parseMediaFile(root);
    }

    /**
     * Builds result.template from the first media-file entry of the last creative with a primary
     * part, since the loop keeps overwriting; each call that finds entries replaces the template.
     */
    private void parseMediaFile(CreativeList root) {

        MediaFileList nonLinearAds = null;

        for (AdResponseHolder html : root.creatives) {

            if (html.primary != null) {

                nonLinearAds = html.primary;
            }
        }

        if (nonLinearAds == null || nonLinearAds.mediaFiles == null || nonLinearAds.mediaFiles.size() <= 0) {

            return;
        }

        MediaFileEntry nonLinear = nonLinearAds.mediaFiles.get(0);

        result.template = new AdData();

        result.template.priority = nonLinear.bitrate;

        result.template.adType = nonLinear.id;

        if (nonLinear.offsetNode != null) {

            result.template.htmlContent = resolveText(nonLinear.offsetNode.primary);
            result.template.title = nonLinear.offsetNode.secondary;
        }

        if (nonLinear.mimeInfo != null) {

            result.template.imageUrl = nonLinear.mimeInfo.value;
        }

        if (nonLinear.duration != null) {

            result.template.videoUrl = nonLinear.duration.url;
        }

        // A missing media URL node or click node still yields a value resolved from the empty
        // fallback, so each call that gets this far adds exactly one click URL.
        result.template.description = resolveText(nonLinear.mediaUrlNode != null ? nonLinear.mediaUrlNode.text : "");

        result.template.clickUrls.add(resolveText(nonLinear.clickNode != null ? nonLinear.clickNode.value : ""));

        if (nonLinear.trackingNode != null) {

            if (nonLinear.trackingNode.ads != null) {

                for (StringPair tracker : nonLinear.trackingNode.ads) {

                    if (tracker == null || TextUtils.isEmpty(tracker.value)) {
                        continue;
                    }

                    // Tracking URLs skip null and empty values and, unlike the other URLs, are not
                    // passed through resolveText.
                    result.template.trackingUrls.add(tracker.value);
                }
            }
        }
    }

    /**
     * Delegates to a new VastParser built from this parser's url, prefs and config; this
     * instance's result, history and counter are not passed along.
     */
    public AdData2 parseUri(String uri) {

        return new VastParser(url, prefs, config).parse(uri);
    }
}
