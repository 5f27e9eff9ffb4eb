package encoding;

import java.util.Collections;
import java.util.Map;

/**
 * Identifies a field by name and annotates it with some metadata.
 */
public final class FieldDescriptor {

    public final String name;
    public final Map<Class<?>, Object> properties;

    /**
     * The map is stored as given, so later changes to it change equality and the hash.
     */
    public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    /**
     * Creates a {@link FieldDescriptor} with the provided name.
     *
     * @param name name that will identify the corresponding field.
     */
    public static FieldDescriptor withName(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor that = (FieldDescriptor) o;
        // Both name and properties decide equality; a null name makes equals and hashCode throw.
        return this.name.equals(that.name) && this.properties.equals(that.properties);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal descriptors hash alike.
        return (31 * name.hashCode()) + properties.hashCode();
    }

    @Override
    public String toString() {
        // Only property values are printed, not their class keys.
        return "FieldDescriptor{"
                + "name=" + name
                + ", properties=" + properties.values()
                + "}";
    }
}
