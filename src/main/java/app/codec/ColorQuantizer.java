/*
 * Reduces 24-bit pixel data to a 256-colour palette by training a self-organising network of 256
 * neurons, each an int[4] holding three channel values and, after training, its original index.
 * learn samples byte triples from pixels and pulls the closest neuron and its neighbours toward
 * each sample. unbiasNetwork then drops the four fraction bits and stamps each neuron's position
 * into slot 3, and buildNetIndex sorts neurons by the middle channel and fills the table indexOf
 * searches from. Calls must follow that order, because getColorMap inverts slot 3 and indexOf
 * reads netIndex and the sorted network.
 */
package app.codec;

final class ColorQuantizer
{
    /**
     * For each middle-channel value 0..255, the sorted position where indexOf begins its outward
     * search; filled by buildNetIndex.
     */
    protected int[] netIndex;
    /**
     * Per-neuron bias, raised a little on every sample and cut by 65536 when a neuron is the plain
     * winner, so neurons that rarely win gain an edge in the biased choice in learn.
     */
    protected int[] bias;
    /**
     * Per-neuron win frequency, decayed by 1/1024 of itself each sample and raised by 64 for the
     * plain winner; the decayed amount is moved into bias.
     */
    protected int[] frequency;
    /**
     * Neighbour update strength by distance from the winner, up to 32 entries; entry 0 at full
     * alpha equals 262144, the divisor used in learn, so it means a full move.
     */
    protected int[] radPower;
    protected byte[] pixels;
    /**
     * Number of bytes of pixels to use, three per pixel.
     */
    protected int length;
    protected int sampleFactor;
    protected int alphaDecrement;
    protected int[][] network;
    
    public ColorQuantizer(final byte[] pixels, final int length, final int sampleFactor) {
        this.netIndex = new int[256];
        this.bias = new int[256];
        this.frequency = new int[256];
        this.radPower = new int[32];
        this.pixels = pixels;
        this.length = length;
        this.sampleFactor = sampleFactor;
        this.network = new int[256][];
        for (int i = 0; i < 256; ++i) {
            this.network[i] = new int[4];
            // Spreads the neurons evenly along the grey diagonal with four extra fraction bits:
            // neuron i starts at i*16 in all three channels, e.g. neuron 128 at 2048.
            final int value = (i << 12) / 256;
            this.network[i][0] = (this.network[i][1] = (this.network[i][2] = value));
            this.frequency[i] = 256;
            this.bias[i] = 0;
        }
    }
    
    public final void unbiasNetwork() {
        // Drops the four fraction bits learn works in, bringing channels back to byte scale, and
        // records each neuron's position in slot 3 before buildNetIndex reorders them.
        for (int i = 0; i < 256; ++i) {
            this.network[i][0] >>= 4;
            this.network[i][1] >>= 4;
            this.network[i][2] >>= 4;
            this.network[i][3] = i;
        }
    }
    
    public final void buildNetIndex() {
        int previousColor = 0;
        int startPosition = 0;
        int next;
        // Selection sort on the middle channel (slot 1), ascending; all four slots are swapped
        // together so slot 3 keeps each neuron's original index.
        for (int i = 0; i < 256; i = next) {
            int smallestValue = this.network[i][1];
            int smallestPosition = i;
            for (int j = i + 1; j < 256; ++j) {
                if (this.network[j][1] < smallestValue) {
                    smallestPosition = j;
                    smallestValue = this.network[j][1];
                }
            }
            final int value0 = this.network[smallestPosition][0];
            this.network[smallestPosition][0] = this.network[i][0];
            this.network[i][0] = value0;
            final int value1 = this.network[smallestPosition][1];
            this.network[smallestPosition][1] = this.network[i][1];
            this.network[i][1] = value1;
            final int value2 = this.network[smallestPosition][2];
            this.network[smallestPosition][2] = this.network[i][2];
            this.network[i][2] = value2;
            final int value3 = this.network[smallestPosition][3];
            this.network[smallestPosition][3] = this.network[i][3];
            this.network[i][3] = value3;
            // At each new middle-channel value, the previous value's entry gets the midpoint of
            // its run and the skipped values in between get the start of the new run; e.g. sorted
            // values 0,0,5 give netIndex[0]=(0+2)>>1=1 and netIndex[1..4]=2. The shift applies to
            // the sum, since + binds tighter than >>.
            if (smallestValue != previousColor) {
                this.netIndex[previousColor] = startPosition + i >> 1;
                while (++previousColor < smallestValue) {
                    this.netIndex[previousColor] = i;
                }
                startPosition = i;
                previousColor = smallestValue;
            }
            next = i + 1;
        }
        // Closes the last run against position 255 and points every larger value at 255.
        this.netIndex[previousColor] = startPosition + 255 >> 1;
        for (int k = previousColor + 1; k < 256; ++k) {
            this.netIndex[k] = 255;
        }
    }
    
    public final void learn() {
        // Images under 1509 bytes are sampled at every pixel.
        int step = 1509;
        if (this.length < 1509) {
            this.sampleFactor = 1;
        }
        // Divisor for learning-rate decay: sampleFactor 10 gives (10-1)/3+30=33, so alpha drops by
        // 1/33 every delta samples.
        this.alphaDecrement = (this.sampleFactor - 1) / 3 + 30;
        final byte[] pixels = this.pixels;
        // E.g. 300000 bytes at sampleFactor 10 gives 10000 samples and a decay every 100 of them.
        final int samplePixels = this.length / (this.sampleFactor * 3);
        int delta = samplePixels / 100;
        // radius carries six fraction bits: 2048>>6 gives the starting neighbourhood of 32
        // neurons.
        int radius = 2048;
        int rad = 32;
        for (int k = 0; k < 32; ++k) {
            // Strength falls off with distance: k=0 gives 262144, a full move, and k=31 gives
            // (63*256/1024)*1024=15360.
            this.radPower[k] = (1024 - k * k) * 256 / 1024 * 1024;
        }
        // Step through the image by a stride that is not a multiple of the length.
        if (this.length < 1509) {
            step = 3;
        }
        else if (this.length % 499 != 0) {
            // 1497 is 3*499, so steps land on pixel starts; 1473, 1461 and the default 1509 are
            // likewise 3 times 491, 487 and 503.
            step = 1497;
        }
        else if (this.length % 491 != 0) {
            step = 1473;
        }
        else if (this.length % 487 != 0) {
            step = 1461;
        }
        // Winner learning rate out of 1024; at 1024 the first winner is set exactly to the sample.
        int alpha = 1024;
        int counter = 0;
        int pix = 0;
        while (counter < samplePixels) {
            // Bytes are read in b, g, r order and shifted left four to match the neurons' fraction
            // bits.
            final int b = (pixels[pix + 0] & 0xFF) << 4;
            final int g = (pixels[pix + 1] & 0xFF) << 4;
            final int r = (pixels[pix + 2] & 0xFF) << 4;
            int bestDistance = Integer.MAX_VALUE;
            int bestPosition = -1;
            int bestBiasPosition = -1;
            int bestBiasDistance = Integer.MAX_VALUE;
            // One pass finds both the plainly nearest neuron by summed absolute channel difference
            // and the nearest after subtracting bias>>12, and also decays every neuron's frequency
            // into its bias.
            for (int n = 0; n < 256; ++n) {
                final int[] neuron = this.network[n];
                int distance0 = neuron[0] - b;
                if (distance0 < 0) {
                    distance0 = -distance0;
                }
                int distance1 = neuron[1] - g;
                if (distance1 < 0) {
                    distance1 = -distance1;
                }
                final int partial = distance0 + distance1;
                int distance2 = neuron[2] - r;
                if (distance2 < 0) {
                    distance2 = -distance2;
                }
                final int distance = partial + distance2;
                if (distance < bestDistance) {
                    bestPosition = n;
                    bestDistance = distance;
                }
                final int biasDistance = distance - (this.bias[n] >> 12);
                if (biasDistance < bestBiasDistance) {
                    bestBiasPosition = n;
                    bestBiasDistance = biasDistance;
                }
                final int betaFrequency = this.frequency[n] >> 10;
                this.frequency[n] -= betaFrequency;
                this.bias[n] += betaFrequency << 10;
            }
            // The plain winner's frequency rises and its bias drops, while the biased winner is
            // the one moved toward the sample.
            this.frequency[bestPosition] += 64;
            this.bias[bestPosition] -= 65536;
            final int[] winner = this.network[bestBiasPosition];
            winner[0] -= (winner[0] - b) * alpha / 1024;
            winner[1] -= (winner[1] - g) * alpha / 1024;
            winner[2] -= (winner[2] - r) * alpha / 1024;
            // Neighbours within rad positions on each side move by radPower[m]/262144 at distance
            // m; low and high are exclusive bounds clamped to -1 and 256.
            if (rad != 0) {
                int low = bestBiasPosition - rad;
                if (low < -1) {
                    low = -1;
                }
                int high = bestBiasPosition + rad;
                if (high > 256) {
                    high = 256;
                }
                int up = bestBiasPosition + 1;
                int down = bestBiasPosition - 1;
                int m = 1;
                while (up < high || down > low) {
                    final int strength = this.radPower[m++];
                    if (up < high) {
                        final int[] neuron = this.network[up++];
                        try {
                            neuron[0] -= (neuron[0] - b) * strength / 262144;
                            neuron[1] -= (neuron[1] - g) * strength / 262144;
                            neuron[2] -= (neuron[2] - r) * strength / 262144;
                        }
                        catch (Exception e) {
                        }
                    }
                    if (down > low) {
                        final int[] neuron = this.network[down--];
                        try {
                            neuron[0] -= (neuron[0] - b) * strength / 262144;
                            neuron[1] -= (neuron[1] - g) * strength / 262144;
                            neuron[2] -= strength * (neuron[2] - r) / 262144;
                        }
                        catch (Exception e) {
                        }
                    }
                }
            }
            // pix+step stays below twice length, so one subtraction keeps pix in range.
            pix += step;
            if (pix >= this.length) {
                pix -= this.length;
            }
            ++counter;
            // Fewer than 100 samples make delta 0; forcing it to 1 avoids a modulo by zero and
            // decays after every sample.
            if (delta == 0) {
                delta = 1;
            }
            if (counter % delta == 0) {
                // E.g. with alphaDecrement 33, alpha 1024 becomes 993, radius 2048 becomes 1980
                // and rad 30.
                alpha -= alpha / this.alphaDecrement;
                radius -= radius / 30;
                rad = radius >> 6;
                // A radius of one or less turns neighbour updates off.
                if (rad <= 1) {
                    rad = 0;
                }
                for (int n = 0; n < rad; ++n) {
                    final int radSquared = rad * rad;
                    // Same falloff scaled by the current alpha: rad 30 and alpha 993 give entry 0
                    // as 256*993=254208.
                    this.radPower[n] = (radSquared - n * n) * 256 / radSquared * alpha;
                }
            }
        }
    }
    
    public final byte[] getColorMap() {
        final byte[] colorMap = new byte[768];
        final int[] inverse = new int[256];
        for (int i = 0; i < 256; ++i) {
            // Slot 3 holds each neuron's pre-sort index, so inverse maps that index back to its
            // current position.
            inverse[this.network[i][3]] = i;
        }
        int i = 0;
        int position = 0;
        // Writes 256 entries of three bytes in original-index order, channels in the b, g, r order
        // the pixels were read, so entry k matches the value indexOf returns.
        while (i < 256) {
            final int index = inverse[i];
            colorMap[position++] = (byte)this.network[index][0];
            colorMap[position++] = (byte)this.network[index][1];
            colorMap[position++] = (byte)this.network[index][2];
            ++i;
        }
        return colorMap;
    }
    
    public final int indexOf(final int b, final int g, final int r) {
        // Search starts at the table entry for the middle channel and moves outward both ways
        // through the list sorted by that channel.
        int up = this.netIndex[g];
        int down = up - 1;
        // 1000 exceeds 765, the largest summed difference between colours whose channels lie in
        // 0..255, so the first neuron examined always becomes a candidate.
        int bestDistance = 1000;
        int best = -1;
        while (up < 256 || down >= 0) {
            if (up < 256) {
                final int[] neuron = this.network[up];
                int distance = neuron[1] - g;
                // Because the list is sorted, once the middle-channel gap alone reaches the best
                // distance no neuron further up can win, so that direction stops.
                if (distance >= bestDistance) {
                    up = 256;
                }
                else {
                    ++up;
                    if (distance < 0) {
                        distance = -distance;
                    }
                    int difference = neuron[0] - b;
                    if (difference < 0) {
                        difference = -difference;
                    }
                    // The b difference is added and checked before the r one, so a neuron is
                    // dropped as soon as its partial sum is no better.
                    distance += difference;
                    if (distance < bestDistance) {
                        difference = neuron[2] - r;
                        if (difference < 0) {
                            difference = -difference;
                        }
                        distance += difference;
                        if (distance < bestDistance) {
                            // Returns the neuron's original index, not its sorted position.
                            best = neuron[3];
                            bestDistance = distance;
                        }
                    }
                }
            }
            if (down >= 0) {
                final int[] neuron = this.network[down];
                int distance = g - neuron[1];
                // Same cut-off for the downward side.
                if (distance >= bestDistance) {
                    down = -1;
                    continue;
                }
                --down;
                if (distance < 0) {
                    distance = -distance;
                }
                int difference = neuron[0] - b;
                if (difference < 0) {
                    difference = -difference;
                }
                distance += difference;
                if (distance < bestDistance) {
                    difference = neuron[2] - r;
                    if (difference < 0) {
                        difference = -difference;
                    }
                    distance = difference + distance;
                    if (distance < bestDistance) {
                        best = neuron[3];
                        bestDistance = distance;
                    }
                }
            }
        }
        return best;
    }
}
