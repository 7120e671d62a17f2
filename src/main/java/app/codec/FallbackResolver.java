package app.codec;

/**
 * Chains two handlers: the second always sees the first's output, setters reach both, and numeric
 * limits take the lower value.
 */
public final class FallbackResolver extends AbstractSecurityHandler {
    protected AbstractSecurityHandler second;
    protected AbstractSecurityHandler first;

    public FallbackResolver(AbstractSecurityHandler abstractSecurityHandler, AbstractSecurityHandler abstractSecurityHandler2) {
        this.first = abstractSecurityHandler;
        this.second = abstractSecurityHandler2;
    }

    @Override
    public final String encodeChars(String str, String str2, String str3, char[] cArr, int i, int i2) throws ParseException2 {
        // A non-null result from the first handler is refined by the second's buildPassword. On
        // null, the second encodes from the raw characters instead.
        String str4 = this.first.encodeChars(str, str2, str3, cArr, i, i2);
        if (str4 != null) {
            return this.second.buildPassword(str, str2, str3, str4);
        }
        return this.second.encodeChars(str, str2, str3, cArr, i, i2);
    }

    @Override
    public final int getRevision(String str, String str2, String str3) throws ParseException2 {
        int revision = this.first.getRevision(str, str2, str3);
        int revision2 = this.second.getRevision(str, str2, str3);
        // The lower revision is chosen, so the result never exceeds either handler's value.
        return revision < revision2 ? revision : revision2;
    }

    @Override
    public final String buildPassword(String str, String str2, String str3, String str4) throws ParseException2 {
        String str5 = this.first.buildPassword(str, str2, str3, str4);
        // When the first handler returns null, the original input is passed through unchanged to
        // the second.
        if (str5 == null) {
            str5 = str4;
        }
        return this.second.buildPassword(str, str2, str3, str5);
    }

    @Override
    public final void setEncryptMetadata(boolean z) throws ParseException2 {
        // The first handler runs before the second. If it throws, the second is never updated.
        this.first.setEncryptMetadata(z);
        this.second.setEncryptMetadata(z);
    }

    @Override
    public final int getKeyLength() throws ParseException2 {
        int keyLength = this.first.getKeyLength();
        int keyLength2 = this.second.getKeyLength();
        return keyLength < keyLength2 ? keyLength : keyLength2;
    }

    @Override
    public final void storeKey(String str, String str2, String str3) throws ParseException2 {
        this.first.storeKey(str, str2, str3);
        this.second.storeKey(str, str2, str3);
    }
}
