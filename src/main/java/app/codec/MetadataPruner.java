/*
 * Removes metadata relationships from a package's top-level relationships. prune scans them,
 * collects those that isMetadata matches, and deletes each from the relationship list. It also
 * deletes the target part when isEnabled() is false and the part exists. isMetadata matches the
 * listed types ignoring case and matches the thumbnail type exactly.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Removes the package-level metadata parts of an OPC package (core, extended and custom
 * properties, digital-signature origin, and the thumbnail unless keepThumbnail) together with the
 * package relationships that point at them.
 */
final class MetadataPruner {
    private static final String[] METADATA_TYPES = {
        "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties",
        "http://schemas.openxmlformats.org/officedocument/2006/relationships/metadata/core-properties",
        "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties",
        "http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties",
        "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin",
    };

    private static final String THUMBNAIL_TYPE =
        "http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail";

    private MetadataPruner() {
    }

    static void prune(ZipPackage pkg, boolean keepThumbnail) {
        Relationships relationships = pkg.getRelationships();
        // Matches are collected first and removed in a second loop, so the relationships are not
        // changed while the iterator is walking them.
        ArrayList<ConfigEntry> dead = new ArrayList<ConfigEntry>();
        for (Iterator it = relationships.iterator(); it.hasNext();) {
            ConfigEntry relationship = (ConfigEntry) it.next();
            if (isMetadata(relationship.getType(), keepThumbnail)) {
                dead.add(relationship);
            }
        }
        for (ConfigEntry relationship : dead) {
            if (!relationship.isEnabled()) {
                String target = OpcPackage.resolveRelativePath("/", relationship.getTarget());
                if (pkg.getParts().containsName(target)) {
                    pkg.getParts().remove(target);
                }
            }
            // Each collected relationship is removed by id, whether or not its target part was
            // removed.
            relationships.remove(relationship.getId());
        }
    }

    private static boolean isMetadata(String type, boolean keepThumbnail) {
        // A null type never matches. The thumbnail type is compared case-sensitively and matches
        // only when keepThumbnail is false.
        if (type == null) {
            return false;
        }
        if (THUMBNAIL_TYPE.equals(type)) {
            return !keepThumbnail;
        }
        for (String metadataType : METADATA_TYPES) {
            if (metadataType.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }
}
