/*
 * Wraps one XML DOM element of an ad response and reads typed values from it through XmlUtils,
 * each getter looking up a decoded attribute name on the element itself or a decoded child element
 * name. The node is fixed at construction and every getter reads it afresh, so nothing is cached
 * and the getters may be called in any order. The two list getters gather the non-empty text of
 * matching children and return an empty list rather than null when nothing matches.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Node;

class AdCreativeNode {

    private final Node node;

    AdCreativeNode(Node node) {
        // A null node is rejected here, so the getters pass node to XmlUtils without their own
        // null checks.
        Preconditions.checkNotNull(node, StringDecoder.decode(""));
        this.node = node;
    }

    Integer getIntegerValue() {
        return XmlUtils.getIntAttribute(node, StringDecoder.decode(""));
    }

    String getTextValue() {

        Node child = XmlUtils.findChild(node, StringDecoder.decode(""));

        return XmlUtils.getText(child);
    }

    ArrayList<String> getUrlList() {

        ArrayList<String> list = new ArrayList<>();

        // A null result from findChildren means there are no matching children, and the empty list
        // is returned as is.
        List<Node> urls = XmlUtils.findChildren(node, StringDecoder.decode(""));

        if (urls == null) {
            return list;
        }

        for (Node urlNode : urls) {

            String url = XmlUtils.getText(urlNode);

            // Null and empty texts are skipped, so three matching children with one blank text
            // give a two-element list.
            if (!TextUtils.isEmpty(url)) {

                list.add(url);
            }
        }

        return list;
    }

    String getTitleText() {

        // Reads an attribute of a child element, not of this node.
        Node child = XmlUtils.findChild(node, StringDecoder.decode(""));

        return XmlUtils.getAttribute(child, StringDecoder.decode(""));
    }

    Integer getDurationValue() {

        return XmlUtils.getIntAttribute(node, StringDecoder.decode(""));
    }

    String getMediaText() {

        Node child = XmlUtils.findChild(node, StringDecoder.decode(""));

        return XmlUtils.getText(child);
    }

    String getClickText() {

        Node child = XmlUtils.findChild(node, StringDecoder.decode(""));

        return XmlUtils.getText(child);
    }

    String getTrackingText() {

        Node child = XmlUtils.findChild(node, StringDecoder.decode(""));

        return XmlUtils.getText(child);
    }

    ArrayList<String> getCategoryList() {

        ArrayList<String> list = new ArrayList<>();

        // Categories sit one level down: a container child is found first, and without it the
        // empty list is returned.
        Node mediaAttributes = XmlUtils.findChild(node, StringDecoder.decode(""));

        if (mediaAttributes == null) {

            return list;
        }

        // A one-element list of accepted values, passed to findChildren with two further decoded
        // strings to narrow which children of the container are taken.
        List<String> nodes = Collections.singletonList(StringDecoder.decode(""));

        List<Node> passbackNodes = XmlUtils.findChildren(mediaAttributes, StringDecoder.decode(""), StringDecoder.decode(""), nodes);

        if (passbackNodes == null) {

            return list;
        }

        // Only non-empty texts are kept, in the order findChildren returns them.
        for (Node passbackNode : passbackNodes) {

            String category = XmlUtils.getText(passbackNode);

            if (!TextUtils.isEmpty(category)) {

                list.add(category);
            }
        }

        return list;
    }
}
