/*
 * Builds a text form of a request from decoded constant pieces, the subclass's type name, the
 * parent and the payload field inherited from the builder base.
 */
package app.tracking;

/**
 * Base request carrying a parent and a payload.
 */
public abstract class AbstractRequest<T extends AbstractRequest> extends BaseBuilder<T> {

    JsonPayload parent;

    @Override
    public String toString() {
        return StringDecoder.decode("")
                + typeName()
                + "\""
                + StringDecoder.decode("")
                + parent
                + StringDecoder.decode("")
                + this.payload
                + StringDecoder.decode("");
    }

    /**
     * Supplies the name placed at the front of toString; each concrete subclass decides it.
     */
    abstract String typeName();
}
