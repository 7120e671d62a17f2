/*
 * Collects per-series chart expressions from a template, checks them, and on each writeRange call
 * streams the evaluated points into a FieldWriter. Setup calls the setters with a series index.
 * These fill the seriesData and removalFlags arrays, sized by the constructor's length, and each
 * setter rejects a second definition. validate then checks the whole set, and writeRange relies on
 * its rules, since it dereferences x, y and bubble-size expressions without null checks.
 * writeRange writes cached type flags and evaluates removal flags. It then iterates the data
 * source once, writing one group field per kept series per row, and finishes with series colors
 * and removed-series marks.
 */
package app.codec;

import java.util.Arrays;
import java.util.Map;

final class ChartSeriesBuilder extends ChainNode {

	/**
	 * Holds a series' Boolean removal expression together with its last evaluated result.
	 * writeRange refreshes that result at the start of each call and reads it in the data loop and
	 * in the final pass.
	 */
	private static final class RemovalFlag {
		private boolean removed;
		private ValueProvider expression;

		RemovalFlag(final ValueProvider expression) {
			super();
			this.expression = expression;
		}

		final void setRemoved(final boolean removed) {
			this.removed = removed;
		}

		final ValueProvider getExpression() {
			return expression;
		}

		final boolean isRemoved() {
			return removed;
		}

	}
	
	/**
	 * Expressions and options for one series; a slot exists only once some setter has touched that
	 * index, and every loop over the slots skips null ones.
	 */
	private static final class SeriesData {
		private ValueProvider xExpression;
		private ValueProvider yExpression;
		private boolean scatter;
		private boolean bubble;
		private ValueProvider bubbleSize;
		private ColorValueReader seriesColor;
		private ColorValueReader pointColor;

		private SeriesData() {
			super();
		}

		final void setBubble(final boolean bubble) {
			this.bubble = bubble;
		}

		final void setXExpression(final ValueProvider expression) {
			this.xExpression = expression;
		}

		final void setSeriesColor(final ColorValueReader expression) {
			this.seriesColor = expression;
		}

		final void setScatter(final boolean scatter) {
			this.scatter = scatter;
		}

		final void setPointColor(final ColorValueReader expression) {
			this.pointColor = expression;
		}

		final void setYExpression(final ValueProvider expression) {
			this.yExpression = expression;
		}

		final ColorValueReader getSeriesColor() {
			return this.seriesColor;
		}

		final boolean isBubble() {
			return bubble;
		}

		final boolean isScatter() {
			return scatter;
		}

		final void setBubbleSize(final ValueProvider expression) {
			this.bubbleSize = expression;
		}

		final ValueProvider getBubbleSize() {
			return bubbleSize;
		}

		final ValueProvider getYExpression() {
			return yExpression;
		}

		final ColorValueReader getPointColor() {
			return pointColor;
		}

		final ValueProvider getXExpression() {
			return xExpression;
		}

	}

	private String chartName;
	private FieldValueIterator dataSource;
	private ValueProvider sharedXExpression;
	/**
	 * seriesData and removalFlags share the constructor length, so every seriesIndex must lie in 0
	 * to length-1; the two arrays are filled independently, so a series can have a removal flag
	 * without data and vice versa.
	 */
	private SeriesData[] seriesData;
	private RemovalFlag[] removalFlags;
	/**
	 * Built on the first writeRange and reused afterwards, so setters called after that do not
	 * change the flags written.
	 */
	private int[] seriesFlags;
	
	ChartSeriesBuilder(final Object graphType, final Object position, final ContextPair dataSource, final String chartName, final int length) {
		super(graphType, position);
		this.dataSource = new FieldValueIterator(dataSource);
		this.chartName = chartName;
		this.seriesData = new SeriesData[length];
		this.removalFlags = new RemovalFlag[length];
	}

	/**
	 * Only builds the exception; each caller throws it.
	 */
	private ColorFormatException templateError(final String message) {
		return new ColorFormatException(StringUtils5.format("A template for chart '{0}' is not well-formed. {1}", this.chartName, message));
	}
	
	/**
	 * Any type other than String counts as numeric here, so the y-value and bubble-size checks
	 * accept every non-String type.
	 */
	private static boolean isNonString(final ValueProvider expression) {
		return expression.getType() != String.class;
	}
	
	/**
	 * Creates the slot on first access, so even setBubble(i, false) or setScatter(i, false) makes
	 * series i count in validate and writeRange.
	 */
	private SeriesData getSeriesData(final int seriesIndex) {
		SeriesData curr = this.seriesData[seriesIndex];
		if (curr == null) {
			curr = new SeriesData();
			this.seriesData[seriesIndex] = curr;
		}
		return curr;
	}
	
	/**
	 * Returns 1 for a String-typed x-value and 2 otherwise; writeRange ORs in 4 when the x-value
	 * is shared by the chart.
	 */
	private static int typeFlags(final ValueProvider expression) {
		return isNonString(expression) ? 2 : 1;
	}
	
	/**
	 * No type check here; the shared x type only matters for scatter series in validate and for
	 * the flags built in writeRange.
	 */
	final void setSharedX(final ValueProvider expression) {
		if (this.sharedXExpression != null) {
			throw templateError("A shared x-value expression cannot be defined multiple times for a single chart.");
		}
		this.sharedXExpression = expression;
	}
	
	final void setXValue(final int seriesIndex, final ValueProvider expression) {
		final SeriesData curr = getSeriesData(seriesIndex);
		if (curr.getXExpression() != null) {
			throw templateError("An x-value expression cannot be defined multiple times for a single series.");			
		}
		curr.setXExpression(expression);
	}
	
	final void setBubbleSize(final int seriesIndex, final ValueProvider expression) {
		final SeriesData curr = getSeriesData(seriesIndex);
		if (curr.getBubbleSize() != null) {
			throw templateError("A bubble-size expression cannot be defined multiple times for a single series.");			
		}
		if (isNonString(expression)) {
			curr.setBubbleSize(expression);
		} else {
			throw templateError("A bubble-size expression must return a numeric value.");
		}
	}
	
	/**
	 * Does not create a SeriesData slot. The type must be exactly primitive boolean
	 * (Boolean.TYPE), so an expression typed Boolean.class is rejected.
	 */
	final void setRemovalFlag(final int seriesIndex, final ValueProvider expression) {
		if (this.removalFlags[seriesIndex] != null) {
			throw templateError("A removal flag expression cannot be defined multiple times for a single series.");			
		}
		if (expression.getType() != Boolean.TYPE) {
			throw templateError("A removal flag expression must return a Boolean value.");			
		}
		this.removalFlags[seriesIndex] = new RemovalFlag(expression);
	}
	
	/**
	 * No type check here; the color is only read during writeRange through the ColorValueReader
	 * wrapper.
	 */
	final void setPointColor(final int seriesIndex, final ValueProvider expression) {
		final SeriesData curr = getSeriesData(seriesIndex);
		if (curr.getPointColor() != null) {
			throw templateError("The point color expression cannot be defined multiple times for a single series.");
		}
		curr.setPointColor(new ColorValueReader(expression));
	}
	
	/**
	 * No duplicate check, so the last call wins; validate then requires a bubble-size expression
	 * exactly when this is true.
	 */
	final void setBubble(final int seriesIndex, final boolean bubble) {
		getSeriesData(seriesIndex).setBubble(bubble);
	}
	
	final void setYValue(final int seriesIndex, final ValueProvider expression) {
		final SeriesData curr = getSeriesData(seriesIndex);
		if (curr.getYExpression() != null) {
			throw templateError("An y-value expression cannot be defined multiple times for a single series.");			
		}
		if (isNonString(expression)) {
			curr.setYExpression(expression);
		} else {
			throw templateError("An y-value expression must return a numeric value.");
		}
	}

	@Override
	protected final void writeRange(final FieldWriter fieldWriter, final Object position, final Object receiver, final Map parameters) throws Exception {
		// Example: a numeric shared x gives 2 | 4 = 6 in every used slot; with no shared x, a
		// series with a String x gets 1 and one with a numeric x gets 2; unused slots stay 0.
		if (this.seriesFlags == null) {
			int seriesMask = 0;
			if (this.sharedXExpression != null) {
				seriesMask |= typeFlags(this.sharedXExpression) | 4;
			}
			this.seriesFlags = new int[seriesData.length];
			for (int seriesIndex = 0; seriesIndex < seriesFlags.length; seriesIndex++) {
				final SeriesData srcData = seriesData[seriesIndex];
				if (srcData != null) {
					// With a shared x, seriesMask already holds its bits; otherwise seriesMask is
					// 0 and the series' own x-value decides.
					final int commonFlags = this.sharedXExpression == null ? seriesMask | typeFlags(srcData.getXExpression()) : seriesMask;
					seriesFlags[seriesIndex] = commonFlags;
				}
			}			
		}
		fieldWriter.writeIntArray(position, receiver, seriesFlags);
		// Removal flags are evaluated once per call, before any rows, so a series is kept or
		// dropped for the whole range; unboxing throws NullPointerException if evaluate returns
		// null.
		for (final RemovalFlag curr : this.removalFlags) {
			if (curr != null) {
				curr.setRemoved((Boolean) curr.getExpression().evaluate());
			}
		}
		boolean updateData = false;
		// Example: with three slots all evaluating true, or with length 0, the data loop is
		// skipped; a null slot counts as kept.
		if (Arrays.stream(this.removalFlags).anyMatch(curr -> (curr == null) || !curr.isRemoved())) {
			// At least one series is not removed.
			for (final Object source : dataSource) {
				// Evaluated once per row and reused for every series in that row.
				final Object fieldValue = sharedXExpression == null ? null : sharedXExpression.evaluate();
				for (int seriesIndex = 0; seriesIndex < this.seriesData.length; seriesIndex++) {
					final SeriesData srcData = seriesData[seriesIndex];
					if (srcData != null) {
						final RemovalFlag removalFlag = this.removalFlags[seriesIndex];
						if ((removalFlag == null) || !removalFlag.isRemoved()) {
							// The bubble size is evaluated only for bubble series, otherwise null
							// is passed; a series without a point color gets
							// ColorUtils.TRANSPARENT.
							fieldWriter.writeGroupField(seriesIndex, this.sharedXExpression == null ? srcData.getXExpression().evaluate() : fieldValue, srcData.getYExpression().evaluate(), srcData.isBubble() ? srcData.getBubbleSize().evaluate() : null, srcData.getPointColor() == null ? ColorUtils.TRANSPARENT : srcData.getPointColor().readColor());
						}
					}
				}
				// Set inside the row loop, so it is true only when the source yielded at least one
				// row.
				updateData = true;
			}
		}
		// With no rows, or with every series removed, only flushBuffer runs, and neither series
		// colors nor removal marks are written.
		if (!updateData) {
			fieldWriter.flushBuffer();
		} else {
			for (int seriesIndex = 0; seriesIndex < this.seriesData.length; seriesIndex++) {
				final SeriesData srcData = seriesData[seriesIndex];
				if ((srcData != null) && (srcData.getSeriesColor() != null)) {
					fieldWriter.setLimit(seriesIndex, srcData.getSeriesColor().readColor());
				}
			}
			fieldWriter.resetBuffer();
			// Passes only series whose flag evaluated true in this call, highest index first;
			// series without a flag are never passed.
			for (int closeIndex = this.removalFlags.length - 1; closeIndex >= 0; closeIndex--) {
				final RemovalFlag curr = removalFlags[closeIndex];
				if ((curr != null) && curr.isRemoved()) {
					fieldWriter.setDepth(closeIndex);
				}
			}
		}
		// Runs in both branches, so every writeRange ends its group.
		fieldWriter.endGroup();
	}
	
	final FieldValueIterator getDataSource() {
		return this.dataSource;
	}

	final void setScatter(final int seriesIndex, final boolean scatter) {
		getSeriesData(seriesIndex).setScatter(scatter);
	}

	/**
	 * Throws on the first rule broken by any used slot, for example a scatter series whose
	 * effective x-value is String-typed; it also fails when no slot was ever created, even if
	 * removal flags exist.
	 */
	final void validate() {
		boolean validSeries = false;
		for (final SeriesData curr : seriesData) {
			if(curr != null) {
				if ((this.sharedXExpression != null) && (curr.getXExpression() != null)) {
					throw templateError("An x-value expression defined for the whole chart can not be redefined for an individual series.");			
				}
				if ((this.sharedXExpression == null) && (curr.getXExpression() == null)) {
					throw templateError("An x-value expression is not defined for a series.");			
				}
				if (curr.getYExpression() == null) {
					throw templateError("An y-value expression is not defined for a series.");							
				}
				if (curr.isBubble() && (curr.getBubbleSize() == null)) {
					throw templateError("A bubble-size expression is not defined for a bubble series.");
				}
				if (!curr.isBubble() && (curr.getBubbleSize() != null)) {
					throw templateError("A bubble-size expression can not be defined for a non-bubble series.");
				}
				// With a shared x-value, the scatter check uses it in place of the series' own x,
				// which the first check has already required to be null.
				if (curr.isScatter() && !isNonString(this.sharedXExpression == null ? curr.getXExpression() : this.sharedXExpression)) {
					throw templateError("An x-value expression for a scatter series must return a numeric value.");					
				}
				validSeries = true;
			}
		}
		if (!validSeries) {
			throw templateError("Found no series with values calculated from expressions.");
		}
	}
	
	final void setSeriesColor(final int seriesIndex, final ValueProvider expression) {
		final SeriesData curr = getSeriesData(seriesIndex);
		if (curr.getSeriesColor() != null) {
			throw templateError("The series color expression cannot be defined multiple times for a single series.");
		}
		curr.setSeriesColor(new ColorValueReader(expression));
	}
	
}
