/*
 * Compresses a byte array into a bit stream: an optional run-length pass, a header, then a greedy
 * choice between a match and a literal at each position. compress picks the input form, and encode
 * walks the positions. findMatches searches the DictionaryBuffer's index chains for the match with
 * the largest gain, which is the literal cost minus the match cost. Matches and literals become
 * symbols in the buffer's code, match and literal models. matchPrice and distancePrice price, with
 * pathCost, the same symbols that encode writes, so the two must stay in step.
 */
package app.codec;

final class LzmaCompressor {

    // Run-length encodes the data first when that saves more than a quarter of its size.
    static byte[] compress(byte[] data) throws Exception {
        // Null and empty input give a fresh four-byte array of zeros, with no header.
        if (data == null || data.length == 0)
            return new byte[4];
        // A length of 2^24 or more is rejected because the header stores the length in 24 bits.
        // This also keeps data.length * 3 below from overflowing.
        if ((data.length & 0xFF000000L) != 0x00000000L) {
            throw new IllegalArgumentException("Parameter name: data");
        }

        byte[] input = data;
        byte[] rled = null;
        boolean isRle = false;
        rled = RunLengthCodec.encodeRle(data);
        // The run-length form is kept only if it is strictly shorter than three quarters of the
        // original. For 1000 bytes the bound is 750, so a 749-byte result is used and a 750-byte
        // one is not.
        if (rled.length < ((data.length * 3) / 4)) {
            isRle = true;
        }

        if (isRle)
            input = rled;

        return encode(input, isRle);
    }

    private static byte[] encode(byte[] data, boolean rleFlag) throws Exception {
        ByteBuffer2 byteOut = new ByteBuffer2();
        BitOutputStream writer = new BitOutputStream(byteOut, true);
        try {
            // Header: the run-length flag and the 24-bit input length
            writer.writeBit(rleFlag);
            writer.writeBits(data.length, 24);

            DictionaryBuffer buffer = new DictionaryBuffer(data, writer);
            // Scanning starts at the length of getBuffer()'s array. exitNumber is then reused as a
            // scratch value.
            int exitNumber = buffer.getBuffer().length;

            for (int pos = exitNumber; pos < buffer.getBufferLimit(); pos++) {
                Optimal var = findMatches(buffer, pos);

                buffer.indexPosition(pos);

                // A positive gain means a match beats coding its bytes as literals. Zero means no
                // candidate qualified, and a literal is written.
                exitNumber = var.getPrice();
                if (exitNumber > 0) {
                    // Drop or shorten the match when a later one or a literal is cheaper
                    Optimal next = findMatches(buffer, pos + 1);
                    int curByte = buffer.byteAt(pos) & 0xFF;
                    int estimate = buffer.getCodeModel().pathCost(curByte);

                    // The match is dropped when the next position gains at least as much and this
                    // match's cost per byte exceeds a blend of one literal here plus the next
                    // match. With a next length of 4, a next per-byte cost of 10 and a literal
                    // cost of 12, the bound is (40 + 12) / 5 = 10, so a per-byte cost of 11 drops
                    // the match.
                    if (next.getPrice() >= var.getPrice()
                            && var.getAverageDistance() > (next.getLength() * next.getAverageDistance() + estimate)
                            / (next.getLength() + 1)) {
                        var.setLength(0);
                    } else if (var.getLength() > 3) {
                        next = findMatches(buffer, pos + var.getLength());
                        if (next.getLength() >= 2) {
                            Optimal next2 = findMatches(buffer, pos + var.getLength() - 1);
                            if (next2.getLength() > next.getLength()
                                    && next2.getAverageDistance() < next.getAverageDistance()) {
                                int basedOn = posSlotCount(var.getPrevPos() + 1);
                                estimate = matchPrice(buffer, var.getLength() - 1, var.getPrevPos() + 1, basedOn)
                                        + distancePrice(buffer, var.getPrevPos() + 1, basedOn)
                                        + next2.getLength() * next2.getAverageDistance();
                                estimate /= var.getLength() - 1 + next2.getLength();

                                int myEstimate = var.getLength() * var.getAverageDistance()
                                        + next.getLength() * next.getAverageDistance();
                                myEstimate /= var.getLength() + next.getLength();
                                if (myEstimate > estimate) {
                                    var.setLength(var.getLength() - 1);
                                    var.setPrevPos(var.getPrevPos() + 1);
                                }
                            }
                        }
                    }

                    // A two-byte match is dropped when coding both bytes as literals, one of them
                    // through the two-back repeat symbol, costs less than twice its per-byte cost.
                    // Here estimate is still the literal cost from above, because the shortening
                    // branch runs only for lengths above 3.
                    if (var.getLength() == 2) {
                        if (pos >= 2 && buffer.byteAt(pos) == buffer.byteAt(pos - 2)) {
                            int matchRep0Len = buffer.getCodeModel().pathCost(buffer.getLiteralSize());
                            if (var.getAverageDistance() * 2 > matchRep0Len
                                    + buffer.getCodeModel().pathCost(buffer.byteAt(pos + 1) & 0xFF)) {
                                var.setLength(0);
                            }
                        } else if (pos > 0 && (pos + 1) < buffer.getBufferLimit()
                                && buffer.byteAt(pos + 1) == buffer.byteAt(pos - 1)) {
                            int matchRep1Len = buffer.getCodeModel().pathCost(buffer.getLiteralSize());
                            if (var.getAverageDistance() * 2 > estimate + matchRep1Len) {
                                var.setLength(0);
                            }
                        }
                    }
                }

                int curByte;
                // The length minus 2 (minus 3 when the distance value is 512 or more) is sent in
                // 2-bit groups, top first, each with a flag bit that says whether more groups
                // follow. The first group shares a code-model symbol with the slot count. If
                // bitLength gives 3 for len2 = 5 and there are 2 slots, the symbols are code 257 +
                // 8 + 5 - 1 = 269, then match-model 1.
                if (var.getLength() > 0) {
                    exitNumber = posSlotCount(var.getPrevPos());
                    int len2 = var.getLength() - ((var.getPrevPos() >= 512) ? 3 : 2);
                    int len2len = BitUtils.bitLength(len2);
                    int bitIndex;
                    // bitIndex becomes the smallest even number that is at least 2 and at least
                    // the bit count. bitPertinent therefore starts at the top bit of an even-width
                    // field.
                    for (bitIndex = 2; bitIndex < len2len; bitIndex += 2);

                    int bitPertinent = 1 << bitIndex - 1;
                    curByte = (len2len > 2) ? 2 : 0;
                    if ((len2 & bitPertinent) != 0)
                        curByte |= 0x1;

                    bitPertinent >>= 1;
                    curByte <<= 1;
                    if ((len2 & bitPertinent) != 0)
                        curByte |= 0x1;

                    bitPertinent >>= 1;
                    buffer.getCodeModel().encode(257 + ((exitNumber - 1) * 8) + curByte - 1);
                    len2len -= 2;

                    for (; len2len > 0; len2len -= 2) {
                        int alignment = (len2len > 2) ? 2 : 0;
                        if ((len2 & bitPertinent) != 0)
                            alignment |= 0x1;

                        bitPertinent >>= 1;
                        alignment <<= 1;
                        if ((len2 & bitPertinent) != 0)
                            alignment |= 0x1;

                        bitPertinent >>= 1;
                        buffer.getMatchModel().encode(alignment);
                    }

                    // The distance value minus one follows as 3-bit groups, highest first, one per
                    // slot. A distance value of 9 with 2 slots gives 8, sent as groups 1 then 0.
                    int prevPos = var.getPrevPos() - 1;
                    curByte = (exitNumber - 1) * 3;
                    for (; curByte >= 0; curByte -= 3) {
                        int slot = prevPos >> curByte & 0x7;
                        buffer.getLiteralModel().encode(slot);
                    }

                    // Indexes each position the match covers and advances pos, so the outer loop
                    // resumes after the match.
                    for (int step = 1; step < var.getLength(); step++) {
                        pos++;
                        buffer.indexPosition(pos);
                    }

                } else {
                    // A byte equal to the one 2, 4 or 6 back is sent as its own code-model symbol,
                    // with the nearest checked first. Any other byte is sent as its value, 0 to
                    // 255.
                    curByte = buffer.byteAt(pos);

                    if (pos >= 2 && curByte == buffer.byteAt(pos - 2)) {
                        buffer.getCodeModel().encode(buffer.getLiteralSize());
                    } else if (pos >= 4 && curByte == buffer.byteAt(pos - 4)) {
                        buffer.getCodeModel().encode(buffer.getDistSize());
                    } else if (pos >= 6 && curByte == buffer.byteAt(pos - 6)) {
                        buffer.getCodeModel().encode(buffer.getLenSize());
                    } else {
                        buffer.getCodeModel().encode(curByte & 0xFF);
                    }
                }
            }

            // The partial byte is flushed before the array is taken, or its bits would be lost.
            // close in finally runs on both success and failure.
            writer.flushPartialByte();
            return byteOut.toByteArray();
        } finally {
            writer.close();
        }
    }

    /**
     * Mirrors encode's distance groups, pricing each 3-bit group of distance - 1 with the literal
     * model.
     */
    private static int distancePrice(DictionaryBuffer buffer, int distance, int count) {
        int bit;
        int price = 0;
        for (int exit = distance - 1, shift = (count - 1) * 3; shift >= 0; shift -= 3) {
            bit = (exit >> shift) & 0x7;
            price += buffer.getLiteralModel().pathCost(bit);
        }
        return price;
    }

    /**
     * Number of 3-bit groups for distance - 1, rounded up. If bitLength gives 4 for 8 (distance
     * 9), the count is (4 + 2) / 3 = 2.
     */
    private static int posSlotCount(int distance) {
        return (BitUtils.bitLength(distance - 1) + 3 - 1) / 3;
    }

    /**
     * Mirrors encode's length symbols with pathCost. threshold is the length, candidate the
     * distance value that selects the offset of 2 or 3, and basedOn the slot count.
     */
    private static int matchPrice(DictionaryBuffer buffer, int threshold, int candidate, int basedOn) {
        int bit = threshold - ((candidate >= 512) ? 3 : 2);
        int bit1 = BitUtils.bitLength(bit);

        int bitIndex;
        for (bitIndex = 2; bitIndex < bit1; bitIndex += 2);

        int bitPertinent = 1 << bitIndex - 1;
        int idx = (bit1 > 2) ? 2 : 0;
        if ((bit & bitPertinent) != 0)
            idx |= 0x1;

        bitPertinent >>= 1;
        idx <<= 1;
        if ((bit & bitPertinent) != 0)
            idx |= 0x1;

        bitPertinent >>= 1;
        int profit = buffer.getCodeModel().pathCost(257 + ((basedOn - 1) * 8) + idx - 1);
        bit1 -= 2;

        for (; bit1 > 0; bit1 -= 2) {
            int next = (bit1 > 2) ? 2 : 0;
            if ((bit & bitPertinent) != 0)
                next |= 0x1;

            bitPertinent >>= 1;
            next <<= 1;
            if ((bit & bitPertinent) != 0)
                next |= 0x1;

            bitPertinent >>= 1;
            profit += buffer.getMatchModel().pathCost(next);
        }

        return profit;
    }

    /**
     * price holds the gain, prevPos the distance value and distSum the match's total cost.
     * getAverageDistance is therefore the cost per matched byte, and zero when length is zero.
     */
    private static final class Optimal {
        private int price;

        private int length;

        private int prevPos;

        private int distSum;

        final int getLength() {
            return this.length;
        }

        final void setDistSum(int value) {
            this.distSum = value;
        }

        final void setPrice(int value) {
            this.price = value;
        }

        final int getAverageDistance() {
            if (this.length != 0) {
                return this.distSum / this.length;
            }
            return 0;
        }

        final void setLength(int value) {
            this.length = value;
        }

        final int getPrice() {
            return this.price;
        }

        final int getPrevPos() {
            return this.prevPos;
        }

        final void setPrevPos(int value) {
            this.prevPos = value;
        }

        private Optimal() {
        }
    }

    /**
     * Walks the index chain keyed by readShort(pos) and keeps the candidate with the largest
     * positive gain. A zero-gain result means no usable match, including when fewer than two bytes
     * remain.
     */
    private static Optimal findMatches(DictionaryBuffer buffer, int pos) {
        Optimal opt = new Optimal();
        int[] matchPrices = new int[33];
        int len = buffer.getBufferLimit() - pos;
        int matchMaxLen = 0;
        if (len > 1) {
            int searchLimit = buffer.readShort(pos);
            Node3 candidateNode = (Node3) buffer.getIndexTable().get(searchLimit);
            Node3 lastNode = null;
            int loopCount = 0;
            while (candidateNode != null) {
                int delta = candidateNode.getValue();
                int dist = pos - delta;
                loopCount++;
                // This fires on the 17th node, so at most 16 candidates are compared per search.
                if (loopCount > 16 || dist > Integer.MAX_VALUE) {
                    // Searched enough candidates: cut the rest of the chain off
                    if (buffer.getIndexTable().get(searchLimit) == candidateNode) {
                        buffer.getIndexTable().remove(searchLimit);
                    } else if (lastNode != null) {
                        lastNode.clearNext();
                    }
                    while (candidateNode != null) {
                        Node3 nextNode = candidateNode.getNext();
                        candidateNode.clearNext();
                        candidateNode = nextNode;
                    }
                    return opt;
                }
                Node3 nextNode = candidateNode.getNext();
                // Capping at dist keeps the source bytes before pos. The first two bytes count as
                // matched, and comparison resumes at offset 2.
                int matchLen = Math.min(len, dist);
                if (matchLen >= 2) {
                    int matchLenAfter = buffer.matchLength(delta + 2, pos + 2, matchLen - 2);
                    matchLen = matchLenAfter + 2;
                    int distValue = dist - matchLen + 1;
                    // A candidate is priced only within getDictLimit, and a 2-byte match only
                    // below 512. It must also be longer, no farther, nearly as long within 8 times
                    // the distance, or as long within 16 times.
                    if (distValue <= buffer.getDictLimit() && (matchLen != 2 || distValue < 512) && (
                            matchLen > opt.getLength() || distValue <= opt.getPrevPos() || (
                                    matchLen > opt.getLength() - 2 && (distValue <= opt.getPrevPos() << 3 || (
                                            matchLen >= opt.getLength() && distValue <= opt.getPrevPos() << 4))))) {
                        int price;
                        // matchPrices[k] is the summed literal cost of the first k bytes at pos,
                        // filled lazily up to 32.
                        if (matchLen > matchMaxLen) {
                            int min = (matchLen > 32) ? 32 : matchLen;
                            for (; matchMaxLen < min; matchMaxLen++) {
                                int curByte = buffer.byteAt(pos + matchMaxLen) & 0xFF;
                                int x = buffer.getCodeModel().pathCost(curByte);
                                matchPrices[matchMaxLen + 1] = matchPrices[matchMaxLen] + x;
                            }
                            // Beyond 32 bytes the cost is extrapolated from the first 32. A total
                            // of 320 and a length of 40 give 320 + 10 * 8 = 400.
                            if (matchLen > 32) {
                                price = matchPrices[32];
                                price += price / 32 * (matchLen - 32);
                            } else {
                                price = matchPrices[matchLen];
                            }
                        } else {
                            price = matchPrices[matchLen];
                        }
                        if (price > opt.getPrice()) {
                            int posSlots = posSlotCount(distValue);
                            int lengthCost = matchPrice(buffer, matchLen, distValue, posSlots);
                            // This cheaper test uses posSlots << 16 in place of the distance
                            // price, so distancePrice runs only when it passes.
                            if (price - lengthCost - (posSlots << 16) > opt.getPrice()) {
                                int cost = lengthCost + distancePrice(buffer, distValue, posSlots);
                                int gain = price - cost;
                                if (gain > opt.getPrice()) {
                                    opt.setPrice(gain);
                                    opt.setLength(matchLen);
                                    opt.setPrevPos(distValue);
                                    opt.setDistSum(cost);
                                }
                            }
                        }
                    }
                }
                lastNode = candidateNode;
                candidateNode = nextNode;
            }
        }
        return opt;
    }
}
