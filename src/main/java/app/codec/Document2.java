/*
 * Wraps an encoded container whose parsed structure holds digest algorithms and signer infos. The
 * constructors parse the structure and set up the content, either from a caller's ContentSource or
 * from the content embedded in the structure. getSignerInfos builds the signer entries on its
 * first call and caches them in parts. merge yields a copy whose structure, container and cached
 * entries come from a given EntryGroups, and getBytes encodes whichever container is current.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Document2 {
    private static final Encodings encoding = Encodings.encoding;
    /**
     * Maps digest algorithm identifiers, or their id strings, to digests; when set, signer entries
     * get these digests instead of the content.
     */
    private Map lookup;
    DocumentStructure structure;
    AlgorithmInfo container;
    ResourceProvider content;
    EntryGroups parts;

    /**
     * Used by merge: the four references are shared with the source rather than duplicated.
     */
    private Document2(Document2 other) {
        this.structure = other.structure;
        this.container = other.container;
        this.content = other.content;
        this.parts = other.parts;
    }

    /**
     * Class-cast and argument errors from parsing are rewrapped so callers see a single checked
     * exception for bad input.
     */
    private DocumentStructure parseStructure() throws CertProcessingException {
        try {
            return DocumentStructure.parse(container.getContent());
        } catch (ClassCastException | IllegalArgumentException ex) {
            throw new CertProcessingException("Malformed content.", ex);
        }
    }

    /**
     * Copies the document with the given entries; the second and the last item of the
     * structure are replaced by the entries' digest algorithms and signer infos.
     */
    public static Document2 merge(Document2 document, EntryGroups entries) {
        Document2 merged = new Document2(document);
        // Setting parts here means getSignerInfos returns the given entries instead of re-reading
        // the new structure.
        merged.parts = entries;
        NodeList2 digestAlgorithms = new NodeList2(),
                signerInfos = new NodeList2();
        for (PdfPageContent entry : entries.copyEntries()) {
            digestAlgorithms.add(Encodings.encode(entry.getDigestAlgorithm()));
            signerInfos.add(entry.getSignerInfo());
        }
        EncodedNodeSet digestAlgorithmSet = new EncodedNodeSet(digestAlgorithms),
                signerInfoSet = new EncodedNodeSet(signerInfos);
        AsnSequence structureValue = (AsnSequence) document.structure.toValue();
        // The rebuilt sequence keeps item 0, puts the new digest set at 1, copies items 2 through
        // size-2 unchanged and ends with the new signer set, so the old item 1 and the old last
        // item are dropped.
        NodeList2 nodeList2 = new NodeList2();
        nodeList2.add(structureValue.getObjectAt(0));
        nodeList2.add(digestAlgorithmSet);
        for (int i = 2; i != structureValue.size() - 1; i++) {
            nodeList2.add(structureValue.getObjectAt(i));
        }
        nodeList2.add(signerInfoSet);
        merged.structure = DocumentStructure.parse(new DerSequence(nodeList2));
        // The container is rebuilt around the new structure with the same content type, so getBytes
        // encodes the merged entries.
        merged.container = new AlgorithmInfo(merged.container.getContentType(), merged.structure);

        return merged;
    }

    public final byte[] getBytes() throws IOException {
        return container.getEncoded();
    }

    public final ResourceProvider getSignedContent() {
        return content;
    }

    public final AlgorithmInfo getContainer() {
        return container;
    }

    public final String getName() {
        // Returns the id string of the content type held in the structure's info.
        return structure.getInfo().getContentType().getId();
    }

    public final EntryGroups getSignerInfos() {
        // Built once and cached; a Document2 from merge already has parts set, so it skips this
        // branch.
        if (parts == null) {
            BindingArray arr = structure.getSignerInfos();
            List<PdfPageContent> entries = new ArrayList<>();
            for (int i = 0; i != arr.size(); i++) {
                PageContext signerInfo = PageContext.getInstance(arr.getObjectAt(i));
                ObjectIdentifier typeId = structure.getInfo().getContentType();
                if (lookup == null) {
                    // Without a lookup, each entry reads from content. With a lookup, content is
                    // passed as null and the digest bytes are passed instead.
                    entries.add(new PdfPageContent(signerInfo, typeId, content, null));
                } else {
                    // The key type is judged by the first key alone: String keys are matched
                    // against the algorithm's id, any other keys against the identifier object
                    // itself.
                    byte[] digest = (byte[]) (lookup.keySet().iterator().next() instanceof String
                            ? this.lookup.get(signerInfo.getDigestAlgorithm().getAlgorithm().getId())
                            : this.lookup.get(signerInfo.getDigestAlgorithm().getAlgorithm()));
                    entries.add(new PdfPageContent(signerInfo, typeId, null, digest));
                }
            }
            parts = new EntryGroups(entries);
        }
        return parts;
    }

    public Document2(ContentSource source, AlgorithmInfo container) throws CertProcessingException {
        if (source instanceof ResourceProvider) {
            this.content = (ResourceProvider) source;
        } else {
            // The adapter reads structure only when called, so it works even though structure is
            // assigned after content in this constructor.
            this.content = new ResourceProvider() {
                @Override
                public final ObjectIdentifier getContentType() {
                    return Document2.this.structure.getInfo().getContentType();
                }

                @Override
                public final Object getContent() {
                    return source.getContent();
                }

                @Override
                public final void write(OutputStream stream) throws IOException, CertProcessingException {
                    source.write(stream);
                }
            };
        }
        this.container = container;
        this.structure = parseStructure();
    }

    public Document2(AlgorithmInfo container) throws CertProcessingException {
        this.container = container;
        this.structure = parseStructure();
        AsnConvertible parameters = structure
                .getInfo().getContent();
        // An octet primitive is exposed as its raw bytes and any other value through a DER
        // wrapper; with no embedded content, content stays null and getSignedContent returns null.
        if (parameters != null) {
            if (parameters instanceof Asn1Primitive) {
                this.content = new ByteArrayContent2(structure
                        .getInfo().getContentType(), ((Asn1Primitive) parameters).getOctets());
            } else {
                this.content = new DerContentWrapper(structure
                        .getInfo().getContentType(), parameters);
            }
        } else {
            this.content = null;
        }
    }
}
