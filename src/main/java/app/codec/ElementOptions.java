package app.codec;

import java.util.ArrayList;
import java.util.List;

/**
 * Namespace constraint of a wildcard (xs:any, xs:anyAttribute): which namespaces it allows and
 * how matched content is processed (1 skip, 2 lax, 3 strict).
 */
public final class ElementOptions {
    final Node2 owner;
    int processContents;
    /** Namespaces listed explicitly. */
    final List<String> namespaces = new ArrayList<>();
    /** ##any */
    boolean any;
    /** ##other: any namespace but the target namespace (and none). */
    boolean otherNamespace;
    /** ##targetNamespace */
    boolean targetNamespaceOnly;
    /** ##local: no namespace. */
    boolean allowEmpty;
    /** Shared and not to be changed. */
    boolean frozen;
    /** Built from a wildcard element rather than merged. */
    boolean wildcard;
    private String targetNamespace;

    public ElementOptions(Node2 owner) {
        this.owner = owner;
    }

    public String getTargetNamespace() {
        return targetNamespace;
    }

    public void setTargetNamespace(String namespace) {
        targetNamespace = namespace;
    }

    public void setProcessContents(int value) {
        processContents = value;
    }

    /** Reads the namespace attribute: ##any (the default), ##other, or a list of URIs, ##targetNamespace and ##local. */
    public void setNamespace(String value) {
        if (frozen) {
            return;
        }
        any = otherNamespace = targetNamespaceOnly = allowEmpty = false;
        namespaces.clear();
        wildcard = true;
        if (value == null || value.trim().length() == 0 || "##any".equals(value.trim())) {
            any = true;
            return;
        }
        if ("##other".equals(value.trim())) {
            otherNamespace = true;
            return;
        }
        for (String token : value.trim().split("\\s+")) {
            if ("##targetNamespace".equals(token)) {
                targetNamespaceOnly = true;
            } else if ("##local".equals(token)) {
                allowEmpty = true;
            } else {
                namespaces.add(token);
            }
        }
    }

    /** Widens this constraint by another one (the union of the two). */
    public void mergeFrom(ElementOptions other) {
        if (frozen || other == null) {
            return;
        }
        any |= other.any;
        otherNamespace |= other.otherNamespace;
        targetNamespaceOnly |= other.targetNamespaceOnly;
        allowEmpty |= other.allowEmpty;
        for (String ns : other.namespaces) {
            if (!namespaces.contains(ns)) {
                namespaces.add(ns);
            }
        }
        if (targetNamespace == null) {
            targetNamespace = other.targetNamespace;
        }
    }
}
