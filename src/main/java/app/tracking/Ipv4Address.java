/*
 * Immutable three-part value, each part 0..255, also kept as one packed int that drives equality,
 * hashing and ordering; toString joins the parts with dots.
 */
package app.tracking;

public final class Ipv4Address implements Comparable {
    public static final class Companion {

        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    private final int first;
    private final int second;
    private final int third;
    private final int packed;
    public static final Ipv4Address DEFAULT_ADDRESS = new Ipv4Address(1, 3, 61);
    public static final Companion COMPANION = new Companion((ConstructorMarker) null);

    public Ipv4Address(int i, int i2, int i3) {
        this.first = i;
        this.second = i2;
        this.third = i3;
        this.packed = pack(i, i2, i3);
    }

    // Each part must be in 0..255; the three parts are packed into one int.
    private final int pack(int i, int i2, int i3) {
        if (!(i < 0 || 255 < i)) {
            if (!(i2 < 0 || 255 < i2)) {
                if (!(i3 < 0 || 255 < i3)) {
                    // Example: (10, 0, 1) packs to 10*65536 + 0*256 + 1 = 655361; the largest
                    // result, from (255, 255, 255), is 16777215.
                    return (i << 16) + (i2 << 8) + i3;
                }
            }
        }
        throw new IllegalArgumentException(StringDecoder.decode("") + i + '.' + i2 + '.' + i3);
    }

    @Override
    public String toString() {
        return "" + this.first + '.' + this.second + '.' + this.third;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A non-Ipv4Address becomes null, so the check below returns false; only the packed values
        // are compared.
        if (!(obj instanceof Ipv4Address)) {
            obj = null;
        }
        Ipv4Address ipv4Address = (Ipv4Address) obj;
        return ipv4Address != null && this.packed == ipv4Address.packed;
    }

    @Override
    public int hashCode() {
        return this.packed;
    }

    public int difference(Ipv4Address ipv4Address) {
        Intrinsics.checkNotNullParameter(ipv4Address, StringDecoder.decode(""));
        // Both operands are below 2^24, so the subtraction cannot overflow, and its sign orders
        // addresses part by part with the first part most significant.
        return this.packed - ipv4Address.packed;
    }

    @Override
    public int compareTo(Object obj) {
        // Throws ClassCastException for an argument that is not an Ipv4Address.
        return difference((Ipv4Address) obj);
    }
}
