/*
 * Parses video ad XML into an AdData2, following wrapper entries by fetching their target over
 * HTTP. parse starts parseAd with an empty visit chain. For each accepted entry, parseAd tries the
 * inline creatives through parseCreatives and selectMediaFile. Failing that, it fetches the
 * wrapper target, parses the fetched text recursively, and merges the wrapper's keywords, tracking
 * URLs and creative into the child result. wrapperCount and errorUrls are never reset, so a second
 * parse call on one instance inherits the first call's counts. Failures are reported through
 * reportError with the visited URL chain, and parse turns any failure into a WrappedException
 * chosen by the fetch count.
 */
package app.tracking;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdk.ads.core.support.DeviceInfo;

public class VastParser {
   private String xmlSource;
   /**
    * Collects the response text of every wrapper fetch. parse stores this list in CacheManager
    * under xmlSource when parsing fails.
    */
   private List<String> errorUrls;
   private AdPrefs config;
   private AdConfig2 adContext;
   /**
    * Counts every wrapper fetch over this instance's life, sibling branches included, so it is a
    * total and not a nesting depth.
    */
   private int wrapperCount = 0;

   public VastParser(String xml, AdPrefs config, AdConfig2 source) {
      this.xmlSource = xml;
      this.config = config;
      this.errorUrls = new ArrayList<>();
      this.adContext = source;
   }

   /**
    * Returns an AdData for the first node with positive priority and type whose built AdData
    * reports hasMedia. Null items, non-positive values and candidates without media are skipped,
    * and null is returned when none qualify. The description, click URLs and tracking URLs are
    * copied only after hasMedia passes.
    */
   private AdData pickCreative(List data) {
      Preconditions.checkNotNull(data, StringDecoder.decode(""));
      Iterator localIterator = data.iterator();

      while(localIterator.hasNext()) {
         AdCreativeNode item = (AdCreativeNode)localIterator.next();
         if(item == null) {
            continue;
         }

         Integer priority = item.getIntegerValue();
         Integer type = item.getDurationValue();
         if(priority != null && priority.intValue() > 0 && type != null && type.intValue() > 0) {
            AdData adData = new AdData();
            adData.priority = priority;
            adData.adType = type;
            adData.htmlContent = item.getMediaText();
            adData.title = item.getTitleText();
            adData.imageUrl = item.getClickText();
            adData.videoUrl = item.getTrackingText();
            if(adData.hasMedia()) {
               adData.description = item.getTextValue();
               adData.clickUrls.addAll(item.getUrlList());
               adData.trackingUrls.addAll(item.getCategoryList());
               return adData;
            }
         }
      }

      return null;
   }

   /**
    * Only the first node with non-empty text sets packageName and version. If no node has text, ad
    * is left unchanged.
    */
   private void applyClickUrl(List data, AdData2 ad) {
      Preconditions.checkNotNull(data);
      Preconditions.checkNotNull(ad);
      Iterator localIterator = data.iterator();

      while(localIterator.hasNext()) {
         XmlNodeValue node = (XmlNodeValue)localIterator.next();
         if(node != null) {
            String target = node.getNodeText();
            if(!TextUtils.isEmpty(target)) {
               ad.packageName = target;
               ad.version = node.getNodeAttribute();
               return;
            }
         }
      }

   }

   /**
    * Empty or non-numeric input counts as under two. For example, "abc" and "1" give true, "-5"
    * gives true, and "2" gives false.
    */
   private boolean isUnderTwo(String input) {
      if(TextUtils.isEmpty(input)) {
         return true;
      }

      try {
         int version = Integer.parseInt(input);
         return version < 2;
      } catch (NumberFormatException e) {
         return true;
      }
   }

   /**
    * Returns 15 when duration is null, fails the decoded pattern, or any parse step throws.
    * Otherwise group 1 is parsed with the decoded format and measured against a reference parsed
    * by the same format. Integer division drops the milliseconds: a gap of 45 999 ms gives 45.
    */
   private int parseDurationSeconds(String duration) {
      int timeSeconds = 15;
      Date startDate;

      if(duration != null) {
         try {
            String regex = StringDecoder.decode("");
            Pattern pattern = Pattern.compile(regex);
            Matcher m = pattern.matcher(duration);
            if (!m.matches()) {
               return 15;
            }

            String sStartTime = m.group(1);
            SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
            startDate = dateFormat.parse(sStartTime);
            String zeroDate = StringDecoder.decode("");

            Date zero = dateFormat.parse(zeroDate);
            timeSeconds = (int)((startDate.getTime() - zero.getTime()) / 1000);
         } catch (Exception e) {
            AdLogger2.printError(e);
         }
      }

      return timeSeconds;
   }

   /**
    * The limit is checked before the increment. With a maximum of 2, fetches run at counts 0, 1
    * and 2, and the fourth is refused, so at most max+1 fetches occur. A failed fetch still uses
    * up a count. The method returns the fetched text, or null after reporting NO_URL,
    * REQUEST_FAILED or WRAPPER_LIMIT.
    */
   private String resolveUrl(AdTextNode node, List visitUrls) {
      String text = node.getNodeText();
      String data = null;
      DeviceInfo error;
      if(text == null) {
         error = DeviceInfo.NO_URL;
      } else {
         if(this.wrapperCount <= this.config.getMaxWrapperDepth()) {
            try {
               ++this.wrapperCount;
               data = HttpClient.getText(text, null);
               this.errorUrls.add(data);
            } catch (Exception e) {
               AdLogger2.printError(e);
               error = DeviceInfo.REQUEST_FAILED;
               this.reportError(error, visitUrls);
            }

            return data;
         }

         error = DeviceInfo.WRAPPER_LIMIT;
      }

      this.reportError(error, visitUrls);
      return null;
   }

   private AdData2 parseAd(String content, List visitUrls) {
      Preconditions.checkNotNull(content, StringDecoder.decode(""));
      Preconditions.checkNotNull(visitUrls, StringDecoder.decode(""));
      XmlDocument doc = new XmlDocument();

      try {
         doc.parse2(content);
      } catch (Exception e) {
         AdLogger2.printError(e);
         this.reportError(DeviceInfo.XML_PARSE, visitUrls);
         return null;
      }

      List items = doc.getItems();
      // A document with no ads but with error entries is reported and stops here. With no ads and
      // no entries, control falls through the empty loop and returns null without a report.
      if(this.handleEmptyAds(items, doc)) {
         return null;
      }

      Iterator localIterator = items.iterator();

      while(localIterator.hasNext()) {
         AdNodeReader item = (AdNodeReader)localIterator.next();
         // Only entries whose text is empty, non-numeric or a number below 2 are processed. An
         // entry with "3", for example, is skipped.
         if(!this.isUnderTwo(item.getNodeText())) {
            continue;
         }

         AdListNode wrapper = item.getChildListNode();
         if(wrapper != null) {
            // The inline form is tried first. The same entry's wrapper is consulted only when that
            // yields nothing, and by then parseCreatives has already reported NO_CREATIVE.
            AdData2 firstText = this.parseCreatives(wrapper, visitUrls);
            if(firstText != null) {
               return firstText;
            }
         }

         AdTextNode firstText1 = item.getFirstChildNode();
         if(firstText1 != null) {
            // The chain is copied so that sibling entries do not see each other's URLs.
            ArrayList chain = new ArrayList(visitUrls);
            chain.addAll(firstText1.getChainUrls());
            String vastUrl = this.resolveUrl(firstText1, chain);
            if(vastUrl == null) {
               continue;
            }

            // The fetched response text is itself parsed as a document. Recursion ends when
            // resolveUrl refuses a fetch past the limit.
            AdData2 childAd = this.parseAd(vastUrl, chain);
            if(childAd == null) {
               continue;
            }

            // Wrapper keywords and tracking URLs are appended after the child's own, so outer
            // wrappers come last.
            childAd.keywords.addAll(firstText1.getKeywords());
            Iterator parser = firstText1.getTrackingNodes().iterator();

            while(parser.hasNext()) {
               XmlAdParser tracking = (XmlAdParser)parser.next();
               this.mergeTrackingUrls(tracking, childAd);
            }

            // The wrapper's creative is used only when the child lacks one with media; the
            // template may still end up null.
            if(childAd.template == null || !childAd.template.hasMedia()) {
               childAd.template = this.pickCreative(firstText1.getCreativeNodes());
            }

            return childAd;
         }
      }

      return null;
   }

   /**
    * Builds the result from the first reader that has a tracking child and a selectable media
    * file. If no reader qualifies, NO_CREATIVE is reported with the chain extended by this node's
    * URLs.
    */
   private AdData2 parseCreatives(AdListNode wrapper, List visitUrls) {
      Preconditions.checkNotNull(wrapper);
      ArrayList chain = new ArrayList(visitUrls);
      chain.addAll(wrapper.getChainUrls());
      Iterator localIterator = wrapper.getTextNodeReaders().iterator();

      while(localIterator.hasNext()) {
         AdTextNodeReader i = (AdTextNodeReader)localIterator.next();
         if(i != null) {
            XmlAdParser tracking = i.getChildNode();
            if(tracking != null) {
               MediaItem item = this.selectMediaFile(tracking.getItems());
               if(item != null) {
                  AdData2 result = new AdData2();
                  result.tags.addAll(chain);
                  result.title = i.getNodeValue();
                  result.category = i.getAttributeValue();
                  result.landingUrl = wrapper.getNodeText();
                  // coverUrl takes item.name, which selectMediaFile filled from the node text.
                  // sign takes item.url, which was filled from the type string.
                  result.coverUrl = item.name;
                  result.sign = item.url;
                  result.duration = item.code;
                  result.height = item.height;
                  result.width = item.width;
                  this.mergeTrackingUrls(tracking, result);
                  result.description = tracking.getFirstText();
                  result.keywords.addAll(wrapper.getKeywords());

                  // These steps are optional. An exception is logged and the result is still
                  // returned with the fields set before it. adType holds the duration in seconds,
                  // or 15 when that cannot be parsed.
                  try {
                     result.adType = this.parseDurationSeconds(tracking.getDescription());
                     result.brand = tracking.getTitle();
                     result.template = this.pickCreative(wrapper.getCreativeNodes());
                     this.applyExtensions(wrapper.getChildAds(), result);
                     this.applyClickUrl(tracking.getOtherItems(), result);
                  } catch (Exception e) {
                     AdLogger2.printError(e);
                  }

                  return result;
               }
            }
         }
      }

      this.reportError(DeviceInfo.NO_CREATIVE, chain);
      return null;
   }

   /**
    * A candidate needs a positive delivery value, a positive bitrate, and a non-empty type and
    * URL. Patterns are tested in the order linear, wrapper, inline. An item matching several
    * patterns joins only the first group, and one matching none is dropped. width records 1, 3 or
    * 2 by group.
    */
   private MediaItem selectMediaFile(List mediaNodes) {
      Preconditions.checkNotNull(mediaNodes, StringDecoder.decode(""));
      ArrayList highList = new ArrayList();
      ArrayList mediumList = new ArrayList();
      ArrayList lowList = new ArrayList();
      Iterator localIterator = mediaNodes.iterator();

      while(localIterator.hasNext()) {
         XmlElementWrapper node = (XmlElementWrapper)localIterator.next();
         if(node != null) {
            Integer delivery = node.getInteger();
            Integer bitrate = node.getIntegerValue();
            String type = node.getStringValue();
            String url = node.getText();
            if(delivery != null && delivery.intValue() > 0 && bitrate != null && bitrate.intValue() > 0 && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(url)) {
               MediaItem item = new MediaItem();
               item.code = delivery;
               item.height = bitrate;
               item.url = type;
               item.name = url;
               if(VideoAdParser.linearPattern.matcher(type).matches()) {
                  item.width = 1;
                  highList.add(item);
               } else if(VideoAdParser.wrapperPattern.matcher(type).matches()) {
                  item.width = 3;
                  mediumList.add(item);
               } else if(VideoAdParser.inlinePattern.matcher(type).matches()) {
                  item.width = 2;
                  lowList.add(item);
               }
            }
         }
      }

      // Only the first non-empty group is offered to the picker
      AdSizePicker picker = new AdSizePicker(this.adContext.mode);
      if(highList.size() > 0) {
         localIterator = highList.iterator();

         while(localIterator.hasNext()) {
            MediaItem media = (MediaItem)localIterator.next();
            picker.offer(media);
         }
      } else if(mediumList.size() > 0) {
         localIterator = mediumList.iterator();

         while(localIterator.hasNext()) {
            MediaItem media = (MediaItem)localIterator.next();
            picker.offer(media);
         }
      } else if(lowList.size() > 0) {
         localIterator = lowList.iterator();

         while(localIterator.hasNext()) {
            MediaItem media = (MediaItem)localIterator.next();
            picker.offer(media);
         }
      }

      // The picker, built with adContext.mode, chooses only within the one group it was given.
      return picker.getBest();
   }

   /**
    * Each reader with non-empty text adds one AdInfo4 link and all its list items to trackers.
    * Readers with empty text add nothing.
    */
   private void applyExtensions(List extensionReaders, AdData2 ad) {
      Preconditions.checkNotNull(extensionReaders);
      Preconditions.checkNotNull(ad);
      Iterator localIterator = extensionReaders.iterator();

      while(localIterator.hasNext()) {
         XmlNodeReader reader = (XmlNodeReader)localIterator.next();
         if(reader != null) {
            String href = reader.getText();
            if(!TextUtils.isEmpty(href)) {
               AdInfo4 entry = new AdInfo4(reader.getAttribute(), href, reader.getSummary());
               ad.links.add(entry);
               ad.trackers.addAll(reader.getListItems());
            }
         }
      }

   }

   /**
    * Appends per key instead of replacing, so merging a wrapper after an inline node accumulates
    * both. For example, {k:[a]} then {k:[b]} gives [a, b]. Duplicates are kept, and empty lists
    * create no key. images is appended to on every call.
    */
   private void mergeTrackingUrls(XmlAdParser parser, AdData2 target) {
      Preconditions.checkNotNull(parser, StringDecoder.decode(""));
      Preconditions.checkNotNull(target, StringDecoder.decode(""));
      Map map = parser.getAllTagValues();
      Iterator localIterator = map.keySet().iterator();

      while(localIterator.hasNext()) {
         String key = (String)localIterator.next();
         ArrayList urls = (ArrayList)map.get(key);
         if(urls != null && !urls.isEmpty()) {
            ArrayList existing = (ArrayList)target.extras.get(key);
            if(existing == null) {
               existing = new ArrayList();
            }

            existing.addAll(urls);
            target.extras.put(key, existing);
         }
      }

      target.images.addAll(parser.getStrings());
   }

   /**
    * Exceptions are logged and swallowed, so error reporting never interrupts parsing.
    */
   private void reportError(DeviceInfo code, List entries) {
      try {
         (new UrlSigner(entries)).setDevice(code).send();
      } catch (Exception e) {
         AdLogger2.printError(e);
      }

   }

   /**
    * Reports WRAPPER_EMPTY once any fetch has happened, and NO_ADS for the top-level document.
    */
   private boolean handleEmptyAds(List ads, XmlDocument doc) {
      List entries = doc.getTextList();
      if(ads.isEmpty() && entries.size() > 0) {
         this.reportError(this.wrapperCount > 0?DeviceInfo.WRAPPER_EMPTY:DeviceInfo.NO_ADS, entries);
         return true;
      } else {
         return false;
      }
   }

   /**
    * On failure, errorUrls is cached before the throw, and the code depends on wrapperCount. Zero
    * fetches give VIDEOAD_ERROR. More than the maximum, for example 4 with a maximum of 3, gives
    * REQUEST_JUMP. Any other count gives REQUEST_WRAPPER. Success returns without caching.
    */
   public AdData2 parse(String xml) {
      try {
         AdData2 ad = this.parseAd(xml, new ArrayList());
         if(ad == null) {
            throw new WrappedException(ErrorCode.ERROR_PARSE_VIDEOAD_ERROR);
         } else {
            return ad;
         }
      } catch (Exception e) {
         AdLogger2.printError(e);
         CacheManager.getInstance().setList(this.xmlSource, this.errorUrls);
         if(this.wrapperCount == 0) {
            throw new WrappedException(ErrorCode.ERROR_PARSE_VIDEOAD_ERROR);
         } else {
            if(this.wrapperCount > this.config.getMaxWrapperDepth()) {
               throw new WrappedException(ErrorCode.ERROR_PARSE_VIDEO_REQUEST_JUMP_ERROR);
            } else {
               throw new WrappedException(ErrorCode.ERROR_PARSE_VIDEOAD_REQUEST_WRAPPER_ERROR);
            }
         }
      }
   }
}
