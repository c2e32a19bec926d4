/*
 * Fills a two-field resource, text and type, from an XML element, either into a new instance or
 * into one the caller passes in. parse sets a field only while it is still empty, and only from a
 * non-empty source. Repeated calls with the same resource therefore keep the first non-empty
 * values found. A null element or context throws; any other failure is logged and returns null.
 */
package app.tracking;

public class VastResource
{
    private String type;
    private String text;

    private VastResource() { }

    public static VastResource parse(XmlElement element, VastResource resource, SdkController context)
    {
        if ( element == null )
        {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        if ( context == null )
        {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        try
        {
            // A null argument starts a fresh object; otherwise the caller's object is changed in
            // place and returned.
            resource = (resource == null) ? new VastResource() : resource;

            if ( !StringUtils.isNotEmpty( resource.text) )
            {
                String text = element.getValue();
                // An empty value leaves the field unset, so a later call can still fill it.
                if ( StringUtils.isNotEmpty( text ) ) resource.text = text;
            }

            if ( !StringUtils.isNotEmpty( resource.type) )
            {
                String type = element.getAttributes().get( StringDecoder.decode("") );
                if ( StringUtils.isNotEmpty( type ) ) resource.type = type;
            }

            return resource;
        }
        catch ( Throwable t )
        {
            context.getLogTrace().printErrorWithCause( StringDecoder.decode(""), StringDecoder.decode(""), t );
            return null;
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if ( this == o ) return true;
        if ( !( o instanceof VastResource ) ) return false;

        final VastResource resource = (VastResource) o;

        // Equality and the hash use only text and type, and both tolerate nulls.
        if ( text != null ? !text.equals( resource.text ) : resource.text != null ) return false;
        return type != null ? type.equals( resource.type ) : resource.type == null;
    }

    @Override
    public int hashCode()
    {
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + ( type != null ? type.hashCode() : 0 );
        return result;
    }

    @Override
    public String toString()
    {
        return StringDecoder.decode("") + text + '\'' +
                StringDecoder.decode("") + type + '\'' +
                '}';
    }
}
