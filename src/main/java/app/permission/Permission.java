/*
 * Immutable value for one permission outcome: the name, whether it was granted, and the rationale
 * flag. equals, hashCode and toString all cover the same three fields, so equal results also hash
 * alike.
 */
package app.permission;

/**
 * Data holder for permissions info
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // a Permission.
        if (o == null || Permission.class != o.getClass()) return false;
        Permission that = (Permission) o;
        return granted == that.granted &&
                shouldShowRequestPermissionRationale == that.shouldShowRequestPermissionRationale &&
                name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier scheme; e.g. with name hash h, granted true and rationale
        // false, the result is (31*h+1)*31. name must be non-null here and in equals.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Permission{");
        sb.append("name='").append(name).append('\'');
        sb.append(", granted=").append(granted);
        sb.append(", shouldShowRequestPermissionRationale=").append(shouldShowRequestPermissionRationale);
        sb.append('}');
        return sb.toString();
    }
}
