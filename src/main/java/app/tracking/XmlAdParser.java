/*
 * Reads fields from one XML DOM node: text of direct children, wrapped child elements, and string
 * lists gathered from grandchildren. Each list lookup first finds a named child under the stored
 * node through XmlUtils. If that child or its children are missing, it returns an empty list
 * rather than null. getAllTagValues runs getValuesByTag for ten decoded tag names and maps each
 * name to its non-empty text values.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

class XmlAdParser {
    /**
     * Root node read by every getter; the constructor guarantees it is non-null.
     */
    private final Node node;

    XmlAdParser(Node node) {
        Preconditions.checkNotNull(node);
        this.node = node;
    }

    /**
     * Collects non-empty text from the parent's children matched against tag, using the
     * four-argument findChildren. Returns an empty list, never null, when the parent or the
     * matches are missing.
     */
    private ArrayList<String> getValuesByTag(String tag) {
        Preconditions.checkNotNull((Object) tag);
        final ArrayList<String> values = new ArrayList<String>();
        final Node parent = XmlUtils.findChild(node, StringDecoder.decode(""));
        if (parent == null) {
            return values;
        }
        final List<String> targets = Collections.singletonList(tag);
        final List<Node> items = XmlUtils.findChildren(parent, StringDecoder.decode(""),
                StringDecoder.decode(""), targets);
        if (items == null) {
            return values;
        }
        for (Node item : items) {
            final String text = XmlUtils.getText(item);
            // Empty and null texts are dropped, so the list can be shorter than the number of
            // matched nodes.
            if (!TextUtils.isEmpty(text)) {
                values.add(text);
            }
        }
        return values;
    }

    /**
     * Returns null when the parent is missing. Otherwise it returns the text of one named child of
     * that parent.
     */
    String getFirstText() {
        final Node parent = XmlUtils.findChild(node, StringDecoder.decode(""));
        if (parent == null) {
            return null;
        }
        final Node child = XmlUtils.findChild(parent, StringDecoder.decode(""));
        return XmlUtils.getText(child);
    }


    /**
     * Wraps each child of the parent in XmlElementWrapper, keeping the order returned by
     * findChildren.
     */
    List<XmlElementWrapper> getItems() {
        final List<XmlElementWrapper> items = new ArrayList<XmlElementWrapper>();
        final Node parent = XmlUtils.findChild(node, StringDecoder.decode(""));
        if (parent == null) {
            return items;
        }
        final List<Node> children = XmlUtils.findChildren(parent, StringDecoder.decode(""));
        if (children == null) {
            return items;
        }

        for (Node child : children) {
            // Skipping nulls matters because the XmlElementWrapper constructor rejects a null node
            // through Preconditions.
            if (child != null) {
                final XmlElementWrapper item = new XmlElementWrapper(child);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Reads the text of a direct child of the root, unlike the list methods, which go through a
     * parent element.
     */
    String getTitle() {
        return XmlUtils.getText(XmlUtils.findChild(node, StringDecoder.decode("")));
    }

    String getDescription() {
        return XmlUtils.getText(XmlUtils.findChild(node, StringDecoder.decode("")));
    }

    /**
     * Same shape as getItems, but each child is wrapped in XmlNodeValue instead.
     */
    List<XmlNodeValue> getOtherItems() {
        final List<XmlNodeValue> items = new ArrayList<XmlNodeValue>();
        final Node parent = XmlUtils.findChild(node, StringDecoder.decode(""));
        if (parent == null) {
            return items;
        }

        final List<Node> children = XmlUtils.findChildren(parent, StringDecoder.decode(""));
        if (children == null) {
            return items;
        }

        for (Node child : children) {
            if (child != null) {
                XmlNodeValue item = new XmlNodeValue(child);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Like getValuesByTag but without a tag filter: it takes all children returned by the
     * two-argument findChildren and keeps only non-empty texts.
     */
    ArrayList<String> getStrings() {
        final ArrayList<String> items = new ArrayList<String>();
        final Node parent = XmlUtils.findChild(node, StringDecoder.decode(""));
        if (parent == null) {
            return items;
        }
        final List<Node> children = XmlUtils.findChildren(parent, StringDecoder.decode(""));
        if (children == null) {
            return items;
        }

        for (Node child : children) {
            final String text = XmlUtils.getText(child);
            if (!TextUtils.isEmpty(text)) {
                items.add(text);
            }
        }
        return items;
    }

    Map<String, ArrayList<String>> getAllTagValues() {
        // HashMap rounds 10 up to 16 buckets with a threshold of 12, so the ten entries fit
        // without a resize. If two decoded names were equal, the later put would replace the
        // earlier list.
        final Map<String, ArrayList<String>> values = new HashMap<String, ArrayList<String>>(10);
        
        // Each name is decoded twice: once for the lookup and once as the map key.
        ArrayList<String> firstValues = getValuesByTag(StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), firstValues);
        
        ArrayList<String> secondValues = getValuesByTag(StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), secondValues);
        
        ArrayList<String> thirdValues = getValuesByTag(StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), thirdValues);
        
        ArrayList<String> fourthValues = getValuesByTag(StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), fourthValues);
        
        ArrayList<String> fifthValues = getValuesByTag(StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), fifthValues);
        
        ArrayList<String> sixthValues = getValuesByTag(StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), sixthValues);
        
        ArrayList<String> seventhValues = getValuesByTag(StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), seventhValues);
        
        ArrayList<String> eighthValues = getValuesByTag(StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), eighthValues);
        
        ArrayList<String> ninthValues = getValuesByTag(StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), ninthValues);
        
        ArrayList<String> tenthValues = getValuesByTag(StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), tenthValues);
        
        return values;
        
    }
    
}
