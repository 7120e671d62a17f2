package app.codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A fixed collection of items (certificates) handed out by getItems().
 */
public class CertificateHolderBase implements CollectionProvider {

    private final List items;

    public CertificateHolderBase(Collection items) {
        this.items = new ArrayList(items);
    }

    @Override
    public Collection getItems() {
        return new ArrayList(items);
    }
}
