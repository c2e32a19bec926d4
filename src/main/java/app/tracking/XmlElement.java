/*
 * Represents one parsed XML element: its name, a read-only attribute map, its text value, a parent
 * link and a child list, with lookups by name. All name matching is case-insensitive. getChild
 * returns the first direct child that matches, getChildrenNamed collects every direct match in
 * order, and findDescendant searches breadth-first starting from the element itself. The public
 * constructor leaves value null and children empty; both fields are protected so they can be
 * filled in after construction. EMPTY is a shared node with an empty name and value and immutable
 * empty collections.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class XmlElement
{
    public static final XmlElement EMPTY = new XmlElement();

    private final XmlElement parent;
    private final String name;
    private final Map<String, String> attributes;
    protected String value;
    protected final List<XmlElement> children;

    private XmlElement()
    {
        parent = null;
        name = "";
        attributes = Collections.emptyMap();
        value = "";
        children = Collections.emptyList();
    }

    public XmlElement(String name, Map<String, String> attributes, XmlElement parent)
    {
        this.parent = parent;
        this.name = name;
        // This wraps the caller's map rather than copying it, so later changes to that map show
        // through the read-only view.
        this.attributes = Collections.unmodifiableMap( attributes );
        children = new ArrayList<XmlElement>();
    }

    @Override
    public String toString()
    {
        return StringDecoder.decode( "" ) + name + '\'' + StringDecoder.decode( "" ) + value + '\'' + StringDecoder.decode( "" ) + attributes + '}';
    }

    public Map<String, String> getAttributes()
    {
        return attributes;
    }

    public XmlElement getChild(String name)
    {
        if ( name == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode( "" ) );
        }

        for ( XmlElement sub : children )
        {
            if ( name.equalsIgnoreCase( sub.getName() ) ) return sub;
        }

        return null;
    }

    public List<XmlElement> getChildren()
    {
        // Returns a read-only view, so callers see children added later but cannot add any
        // themselves.
        return Collections.unmodifiableList( children );
    }

    public String getValue()
    {
        return value;
    }

    public XmlElement findDescendant(String name)
    {
        if ( name == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode( "" ) );
        }

        // With no children this returns null without testing the element's own name, so a leaf
        // never matches itself.
        if ( children.size() > 0 )
        {
            // Breadth first search
            List<XmlElement> q = new ArrayList<XmlElement>();
            q.add( this );

            while ( !q.isEmpty() )
            {
                XmlElement e = q.get( 0 );
                q.remove( 0 );

                // The queue yields nodes level by level. For a root A with children B and C, where
                // B has child D, the order checked is A, B, C, D. The shallowest match wins, and
                // among equals the earliest child wins.
                if ( name.equalsIgnoreCase( e.getName() ) ) return e;

                q.addAll( e.getChildren() );
            }
        }

        return null;
    }

    public String getName()
    {
        return name;
    }

    public List<XmlElement> getChildrenNamed(String name)
    {
        if ( name == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode( "" ) );
        }

        // Sized to the child count, the most matches there can be.
        List<XmlElement> result = new ArrayList<XmlElement>( children.size() );

        for ( XmlElement sub : children )
        {
            if ( name.equalsIgnoreCase( sub.getName() ) ) result.add( sub );
        }

        return result;
    }
}
