/*
 * Parses a dotted version string into major, minor and build numbers plus an update type, and
 * orders versions by them. Parsing tolerates short or malformed input: missing parts stay 0, and a
 * part that is not a number stops parsing while keeping the parts read before it. compareTo orders
 * by major, then by minor. It looks at build only when the two update types differ and this
 * object's type is 1.
 */
package com.fentedex.news.data;

import androidx.annotation.NonNull;

public class Version implements Comparable<Version>{
    public int major;
    public int minor;
    public int build;
    public int updateType;

    public Version() {
        this.major = 0;
        this.minor = 0;
        this.build = 0;
        this.updateType = 0;
    }

    public Version(String version, int updateType) {
        setVersion(version, updateType);
    }

    private void setVersion(String version, int updateType) {
        String[] values = null;
        try {
            // The pattern "[.]" matches a literal dot. A null version throws inside the try, which
            // leaves values null; that path then returns with zeros and leaves updateType at its
            // default of 0.
            values = version.split("[.]");
        } catch (Exception e) {
        }
        if(values == null) {
            this.major = 0;
            this.minor = 0;
            this.build = 0;
            return;
        }

        try {
            if (values.length > 0) {
                this.major = Integer.parseInt(values[0]);
            }

            if (values.length > 1) {
                this.minor = Integer.parseInt(values[1]);
            }

            if (values.length > 2) {
                this.build = Integer.parseInt(values[2]);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        this.updateType = updateType;
    }

    public int getBuild() {
        return this.build;
    }

    public int getMajor() {
        return this.major;
    }

    public int getMinor() {
        return this.minor;
    }

    public String getString() {
        return this.major + "." + this.minor + "." + this.build;
    }

    public int getUpdateType() {
        return this.updateType;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setUpdateType(int type) {
        this.updateType = type;
    }

    @Override
    public int compareTo(@NonNull Version o) {
        if(this.major != o.getMajor()) {
            // Returns a difference rather than -1, 0 or 1, so callers should test only its sign.
            return this.major - o.getMajor();
        }

        if(this.minor != o.getMinor()) {
            return this.minor - o.getMinor();
        }

        // 更新类型不同且本版本的更新类型为 1 时，进行 build 对比
        if(this.updateType != o.getUpdateType() &&
                this.updateType == 1) {
            // Example: this = 1.2.5 with type 1 against 1.2.3 with type 0 returns 2. Two versions
            // with equal update types and different builds compare as 0.
            return this.build - o.getBuild();
        }

        return 0;
    }
}
