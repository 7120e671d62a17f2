/*
 * Maps each visited character through the CharMapTable and appends the mapped value unless the
 * table marks it ignored.
 */
package app.codec;

abstract class AbstractIndexMapper extends IndexCallback {
    protected AbstractIndexMapper(CharMapTable mapper) {
        this.mapper = mapper;
    }

    @Override
    final void visit(int ch, IntList v) {
        int c = mapper.map(ch);
        if (!CharMapTable.isIgnored(c)) {
            v.add(c);
        }
    }

    private CharMapTable mapper;
}
