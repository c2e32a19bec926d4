package app.tracking;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Reads the nodes of an ad's XML: child elements by name, their text and attributes; a null node gives null. */
public final class XmlUtils {
    private XmlUtils() {
    }

    public static Node findChild(Node node, String name) {
        List<Node> children = findChildren(node, name);
        return children == null || children.isEmpty() ? null : children.get(0);
    }

    public static List<Node> findChildren(Node node, String name) {
        return findChildren(node, name, null, null);
    }

    /** The children of that name, and when an attribute is given only those whose attribute has one of the values. */
    public static List<Node> findChildren(Node node, String name, String attribute, List<String> values) {
        if (node == null || name == null) {
            return null;
        }
        List<Node> result = new ArrayList<>();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (name.equals(child.getNodeName()) && (attribute == null || values == null || values.contains(getAttribute(child, attribute)))) {
                result.add(child);
            }
        }
        return result;
    }

    /** The texts of the children of that name, leaving out the empty ones. */
    public static ArrayList<String> getTexts(Node node, String name) {
        ArrayList<String> texts = new ArrayList<>();
        List<Node> children = findChildren(node, name);
        if (children != null) {
            for (Node child : children) {
                String text = getText(child);
                if (!TextUtils.isEmpty(text)) {
                    texts.add(text);
                }
            }
        }
        return texts;
    }

    public static String getText(Node node) {
        if (node == null || node.getTextContent() == null) {
            return null;
        }
        return node.getTextContent().trim();
    }

    public static String getAttribute(Node node, String name) {
        if (node == null || node.getAttributes() == null) {
            return null;
        }
        Node attribute = node.getAttributes().getNamedItem(name);
        return attribute == null ? null : attribute.getNodeValue();
    }

    public static Integer getIntAttribute(Node node, String name) {
        String value = getAttribute(node, name);
        if (value == null) {
            return null;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
