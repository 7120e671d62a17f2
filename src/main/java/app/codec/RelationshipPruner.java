package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Drops relationships whose internal target part is no longer in the package, from the package
 * relationships and from every part's relationships. External relationships stay unless
 * removeExternal is set.
 */
final class RelationshipPruner {
    private RelationshipPruner() {
    }

    static void prune(ZipPackage pkg, boolean removeExternal) {
        pruneSet(pkg, pkg.getRelationships(), removeExternal);
        for (OpcPart part : pkg.getParts()) {
            pruneSet(pkg, part.getRelationships(), removeExternal);
        }
    }

    private static void pruneSet(ZipPackage pkg, Relationships relationships, boolean removeExternal) {
        // Ids are collected first; the collection must not change while it is iterated.
        ArrayList<String> dead = new ArrayList<String>();
        for (Iterator it = relationships.iterator(); it.hasNext();) {
            ConfigEntry relationship = (ConfigEntry) it.next();
            if (relationship.isEnabled()) {
                if (removeExternal) {
                    dead.add(relationship.getId());
                }
                continue;
            }
            String target = OpcPackage.resolveRelativePath(relationships.getBaseUri(), relationship.getTarget());
            if (pkg.findPart(target) == null) {
                dead.add(relationship.getId());
            }
        }
        for (String id : dead) {
            relationships.remove(id);
        }
    }
}
