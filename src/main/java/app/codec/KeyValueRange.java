package app.codec;

/**
 * PDF encryption settings, fixed at construction: the user and owner passwords and the permission
 * flags. The fourth value is kept but nothing reads it.
 */
public final class KeyValueRange
{
    private String userPassword;
    private String ownerPassword;
    private int permissions;
    private int end;
    
    public KeyValueRange(final String userPassword, final String ownerPassword, final int permissions, final int end) {
        this.userPassword = userPassword;
        this.ownerPassword = ownerPassword;
        this.permissions = permissions;
        this.end = end;
    }
    
    public final int getEnd() {
        return this.end;
    }
    
    public final int getPermissions() {
        return this.permissions;
    }
    
    public final String getOwnerPassword() {
        return this.ownerPassword;
    }
    
    public final String getUserPassword() {
        return this.userPassword;
    }
}
