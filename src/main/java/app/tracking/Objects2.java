/*
 * Small helpers for equals, hashCode and toString. equal treats two nulls as equal, and hashCode
 * hashes its arguments as one array. toStringHelper collects name=value pairs and renders them
 * after the subject's simple class name.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Objects2 {
    public static boolean equal(Object a, Object b) { return a == b || (a != null && a.equals(b)); }

    public static int hashCode(Object... objects) { return Arrays.hashCode(objects); }

    public static ToStringHelper toStringHelper(Object instance) { return new ToStringHelper(instance); }
    
    public static final class ToStringHelper {

        private final Object subject;

        private ToStringHelper(Object instance) {
            // The subject must be non-null because toString reads its class name.
            this.subject = Preconditions.checkNotNull(instance);

            this.values = new ArrayList<String>();
        }


        public final ToStringHelper add(String name, Object instance) {
            String key = (String) Preconditions.checkNotNull((Object) name);
            String value = String.valueOf(instance);
            // For example, add("id", 7) stores "id=7", and a null value is stored as "null"
            // through String.valueOf.
            this.values.add(new StringBuilder((key.length() + 1) + String.valueOf(value).length()).append(key).append("=").append(value).toString());
            return this;
        }
 
        @Override
        public final String toString() {
            // With pairs id=7 and name=x on a Foo, the result is "Foo{id=7, name=x}"; with no
            // pairs it is "Foo{}".
            StringBuilder builder = new StringBuilder(100).append(this.subject.getClass().getSimpleName()).append('{');
            int size = this.values.size();
            for (int i = 0; i < size; i++) {
                builder.append(this.values.get(i));
                if (i < size - 1) {
                    builder.append(", ");
                }
            }
            return builder.append('}').toString();
        }
        
        private final List<String> values;
    }
}
