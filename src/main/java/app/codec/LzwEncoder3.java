/*
 * Compresses pixel bytes with variable-width LZW codes and writes them in the GIF image-data
 * layout: a minimum-code-size byte, sub-blocks each preceded by its length, then a zero byte.
 * encode reads bytes through nextPixel and finds the longest known string with an open-addressing
 * hash table keyed by prefix code and next byte. It hands each emitted code to writeCode, which
 * packs codes least significant bit first into bytes that writeByte gathers in blockBuffer and
 * flushBlock writes out. The code width grows as the table fills and drops back after a clear
 * code.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

final class LzwEncoder3 {
    private int readPos;
    private int remaining;
    
    // Input data members
    private int pixelCount;
    private int pixelSize;
    private byte[] pixels;
    private int minCodeSize;
    
    /**
     * Count of bytes waiting in blockBuffer; writeByte flushes at 254, so a sub-block never
     * exceeds that length.
     */
    int blockSize;
    
    int codeSize;
    int nextCode;
    int maxCode;
    int maxBits = 12;
    /**
     * maxBits 12 allows codes up to 4095; once 4096 codes exist, the table is cleared instead of
     * widened.
     */
    int maxTableSize = 4096;
    int clearCode;
    int endCode;
    int bitBuffer;
    int bitCount;
    int[] bitMasks = {
        0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535
    };
    /**
     * hashKeys holds each slot's key, (byte << 12) + prefix, or -1 when empty, and hashCodes holds
     * the code given to that string; 5003 slots keep the 4096 entries sparse.
     */
    int[] hashKeys = new int[5003];
    int[] hashCodes = new int[5003];
    int hashSize = 5003;
    boolean needsClear = false;
    byte[] blockBuffer = new byte[256];
    
    LzwEncoder3(int pixCount, int bitDepth, byte[] imageData, int colorDepth) {
        pixelCount = pixCount;
        pixelSize = bitDepth;
        pixels = imageData;
        // Widths below 2 are raised to 2, so clearCode is at least 4.
        minCodeSize = Math.max(2, colorDepth);
    }
    
    private void writeCode(int code, OutputStream out) throws IOException {
        
        // Keeps only the bitCount pending low bits before the new code is ORed in above them.
        bitBuffer &= bitMasks[bitCount];
        if (bitCount > 0)
            bitBuffer |= code << bitCount;
        else
            bitBuffer = code;
        bitCount += codeSize;
        
        while (bitCount >= 8) {
            writeByte((byte) (bitBuffer & 0xff), out);
            bitBuffer >>= 8;
            bitCount -= 8;
        }
        
        // If the next entry is going to be too big for the code size, then
        // increase it, if possible.
        if (nextCode > maxCode || needsClear) {
            if (needsClear) {
                maxCode = (1 << (codeSize = initCodeSize)) - 1;
                needsClear = false;
            } else {
                codeSize++;
                // At 12 bits maxCode becomes 4096, and nextCode never passes that because the
                // table is cleared at 4096, so the width stays 12.
                if (codeSize == maxBits)
                    maxCode = maxTableSize;
                else
                    maxCode = (1 << codeSize) - 1;
            }
        }
        
        if (code == endCode) { // At EOF, write the rest of the buffer.
            // Pushes out the last partial byte, whose unused high bits are zero.
            while (bitCount > 0) {
                writeByte((byte) (bitBuffer & 0xff), out);
                bitBuffer >>= 8;
                bitCount -= 8;
            }
            flushBlock(out);
        }
    }
    
    private void clearTable(int Hsize) {
        for (int i = 0; i < Hsize; ++i)
            hashKeys[i] = -1;
    }
    
    private int nextPixel() {
        if (remaining == 0) 
            return -1;
        --remaining;
        
        return pixels[readPos++] & 0xff;
    }
    
    private void flushBlock(OutputStream out) throws IOException {
        if (blockSize > 0) {
            out.write(blockSize);
            out.write(blockBuffer, 0, blockSize);
            blockSize = 0;
        }
    }
    
    private void writeByte(byte b, OutputStream out) throws IOException {
        blockBuffer[blockSize++] = b;
        
        if (blockSize >= 254)
            flushBlock(out);
    }
    
    int initCodeSize;
    
    final void encode(OutputStream output) throws IOException {
        output.write(minCodeSize); // minimum code size
        
        // Counts bytes, so the pixel count is multiplied by pixelSize.
        remaining = pixelCount * pixelSize;
        readPos = 0;
        
        initCodeSize = minCodeSize + 1;
        needsClear = false;
        
        codeSize = initCodeSize;
        
        // Set up the necessary values
        maxCode = (1 << codeSize) - 1;
        
        // With minCodeSize 8: clear is 256, end is 257, the first free code is 258 and the initial
        // width is 9.
        clearCode = 1 << (minCodeSize + 1 - 1);
        endCode = clearCode + 1;
        nextCode = clearCode + 2;
        
        blockSize = 0;
        
        int c, ent = nextPixel();
        
        int Hshift = 0;
        // Counts the doublings of 5003 until it reaches 65536 (four), giving a shift of 4; with
        // bytes up to 255 and codes below 4096, the XOR index stays below 4096, inside the table.
        for (int fcode = hashSize; fcode < 65536; fcode *= 2)
            ++Hshift;
        Hshift = 8 - Hshift; // set hash code range
        
        int Hsize = hashSize; // Initialise the hash table.
        
        clearTable(Hsize);
        
        writeCode(clearCode, output);
        
        while ((c = nextPixel()) != -1) {
            // The key joins the prefix code with the next byte above its 12 bits, so each string
            // extension has one key.
            int fcode = (c << maxBits) + ent;
            int i = (c << Hshift) ^ ent; // xor hashing
            
            if (hashKeys[i] == fcode) {
                ent = hashCodes[i];
                continue;
            }
            
            // On a collision the probe steps back by Hsize - i, wrapping around, until it finds
            // the key or an empty slot; an empty slot leaves i where the new entry goes.
            if (hashKeys[i] >= 0) { // non-empty slot
                int disp;
                if (i == 0)
                    disp = 1;
                else
                    disp = Hsize - i;
                boolean found;
                while (true) {
                    if ((i -= disp) < 0) i += Hsize;
                    if (hashKeys[i] == fcode) {
                        ent = hashCodes[i];
                        found = true;
                        break;
                    }
                    if (hashKeys[i] < 0) {
                        found = false;
                        break;
                    }
                }
                if (found) {
                    continue;
                }
            }
            // The string is not in the table, so its prefix is emitted, a new string starts at c,
            // and prefix plus c is recorded in the free slot.
            writeCode(ent, output);
            ent = c;
            if (nextCode < maxTableSize) {
                hashCodes[i] = nextCode++; // code -> hashtable
                hashKeys[i] = fcode;
            } else {
                // The table is full: it is reset and a clear code is sent, and needsClear makes
                // writeCode return to the initial width after that code.
                clearTable(Hsize);
                nextCode = clearCode + 2;
                needsClear = true;
                writeCode(clearCode, output);
            }
        }
        // Put out the final code.
        writeCode(ent, output);
        writeCode(endCode, output);
        
        // A zero-length block ends the data.
        output.write(0); // write blocksize 0 to say there is no block
    }
}
