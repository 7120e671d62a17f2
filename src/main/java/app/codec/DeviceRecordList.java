/*
 * Gives indexed access to the stored items, casting each one to DrawState.
 */
package app.codec;

final class DeviceRecordList extends CultureBase {

    final DrawState getRecord(int pIndex) {
        return (DrawState) items.get(pIndex);
    }
}
