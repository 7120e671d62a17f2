package app.codec;

public final class GradientStops {
    private float positions[];	
	private int colors[];
	
	/**
	 * Missing end stops are padded with the nearest colour. For example, positions {0.2, 0.8} with
	 * colours {A, B} become {0, 0.2, 0.8, 1} with colours {A, A, B, B}.
	 */
	public GradientStops(float as[], int ai[]) {
        if(as.length != ai.length) throw new IllegalArgumentException("Colors and positions must have equal size");
        if(ai.length < 2) throw new IllegalArgumentException("User must specify at least 2 colors");
        for(int i = 0; i < as.length; i++) {
			if(as[i] >= 0.0F && as[i] <= 1.0F) continue;
			else throw new IllegalArgumentException((new StringBuilder()).append("Fraction values must be in the range 0 to 1: ").append(as[i]).toString());
        }
        int fracLen = as.length;
        int startIndex = 0;
        int endIndex = 0;
        //Add zero stop if first postion not equal to zero
		if(as[0] != 0.0F) {
            fracLen++;
            startIndex = 1;
        }
		//Add end stop if last position not equal to 1
        if(as[as.length - 1] != 1.0F) {
            fracLen++;
            endIndex = 1;
        }
        positions = new float[fracLen];
        System.arraycopy(as, 0, positions, startIndex, as.length);
        colors = new int[fracLen];
        System.arraycopy(ai, 0, colors, startIndex, ai.length);
		//Add zero stop if first postion not equal to zero
		if(startIndex != 0 ) {
			positions[0] = 0f;
            colors[0] = ai[0];
		}
		//Add end stop if last position not equal to 1
        if(endIndex != 0) {
            positions[fracLen - 1] = 1.0F;
            colors[fracLen - 1] = ai[ai.length - 1];
        }
    }
	/**
	 * Both getters return the internal arrays, not copies.
	 */
	public final int[] getColors() { return colors; }
	public final float[] getPositions() { return positions; }
}
