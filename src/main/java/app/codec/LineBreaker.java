package app.codec;

/**
 * Word wrap: a line takes items while they fit in the width the policy gives for it, and an item
 * wider than a whole line gets a line of its own.
 */
final class LineBreaker extends LineBreaker2 {
    @Override
    protected boolean exceedsLimit(double itemWidth) {
        return getLineWidth() + itemWidth > getMaxWidth();
    }

    @Override
    protected boolean isBreakPoint() {
        LayoutElement first = (LayoutElement) getItems().get(getIndex());
        if (first.getType() != 2 && first.getWidth() > getMaxWidth()) {
            setIndex(getIndex() + 1);
            return true;
        }
        return false;
    }
}
